/*
 * Closes the video survey screen when a call is released. The app's own release action just
 * finishes it. The SIP phone release action first broadcasts a case state change with state 1 for
 * the carinfo case number, then a toast saying the connection ended.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrivel.survey.c.android.self.entity.RegistInfoEntity;

/**
 * 
 * 视频查勘的广播接收者
 */
class ExploreVideoReceiver extends BroadcastReceiver {
	
	final ExploreVideoActivity activity;
	
	ExploreVideoReceiver(ExploreVideoActivity a) {
		activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		switch (intent.getAction()) {
		case "BROAD_CAST_SIPPHONE_MY_RELEASE_CALL":
			activity.finish();
			break;
		case "com.talletia.ngcc.sipphone.release.call": {
			RegistInfoEntity carInfo = (RegistInfoEntity) activity.getIntent().getSerializableExtra("carinfo");
			Intent caseState = new Intent("ACTION_CASE_STATE_CHANGE");
			caseState.putExtra("dataOne", carInfo.getCaseNo());
			// The state is sent as an int extra, so receivers must read it with getIntExtra.
			caseState.putExtra("dataTwo", 1);
			activity.sendBroadcast(caseState);
			Intent toastIntent = new Intent("TOAST_ACTION_TO_APP");
			toastIntent.putExtra("dataOne", "连接结束");
			activity.sendBroadcast(toastIntent);
			activity.finish();
		}
			break;
		default:
			break;
		}
	}
}
