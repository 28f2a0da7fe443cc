/*
 * Reacts to broadcasts for the loss assessment screen. A successful manual transfer, a released
 * call or finished uploads each close the activity, and a failed transfer shows a toast.
 * ACTION_SHOW_IMAGE_VIEW opens ShowPicImageActivity.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrivel.survey.c.android.self.util.ToastUtil;
import com.talrivel.survey.c.android.self.entity.RegistInfoEntity;

/**
 * 
 * 定损
 */
class ExploreReceiver extends BroadcastReceiver {
	
	final ExploreActivity activity;
	
	ExploreReceiver(ExploreActivity a) {
		activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		switch (intent.getAction()) {
		case "ACTION_CHANGE_REN_GONG":
			activity.finish();
			break;
		case "ACTION_CHANGE_REN_GONG_FAIL":
			ToastUtil.show(activity, "转人工失败");
			break;
		case "BROAD_CAST_SIPPHONE_MY_RELEASE_CALL":
			activity.finish();
			break;
		case "ACTION_SHOW_IMAGE_VIEW":
			RegistInfoEntity carInfo = (RegistInfoEntity) activity.getIntent().getSerializableExtra("carinfo");
			Intent showPicIntent = new Intent(activity, ShowPicImageActivity.class);
			// The new screen gets the case number from this activity's carinfo extra as dataOne
			// and the broadcast's own dataOne passed on as dataTwo.
			showPicIntent.putExtra("dataOne", carInfo.getCaseNo());
			showPicIntent.putExtra("dataTwo", intent.getStringExtra("dataOne"));
			activity.startActivity(showPicIntent);
			break;
		case "ACTION_All_MODEL_UP_TASK_FINISH":
			activity.finish();
			break;
		default:
			break;
		}
	}
}
