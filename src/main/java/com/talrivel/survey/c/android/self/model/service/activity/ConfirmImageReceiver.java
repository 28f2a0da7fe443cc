/*
 * Closes the image confirmation screen when the broadcast that all upload tasks finished arrives;
 * every other action is ignored.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 
 * 确认图片广播接收者
 */
class ConfirmImageReceiver extends BroadcastReceiver {
	
	final ConfirmImageActivity activity;
	
	ConfirmImageReceiver(ConfirmImageActivity a) {
		activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		switch (intent.getAction()) {
		case "ACTION_All_MODEL_UP_TASK_FINISH":
			activity.finish();
			break;
		
		default:
			break;
		}
	}

}
