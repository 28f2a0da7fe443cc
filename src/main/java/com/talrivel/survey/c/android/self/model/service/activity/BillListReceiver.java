/*
 * Turns the bill list's reject and accept broadcasts into a ConfirmBillThread for the case number
 * in the activity's "dataThree" extra, with confirm flag "0" for ACTION_NO_REN_KE and "1" for
 * ACTION_REN_KE.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrivel.survey.c.android.self.userauth.UserAuth;

/**
 * 
 * 单证列表广播接受者
 */
class BillListReceiver extends BroadcastReceiver {
	
	final BillListActivity activity;
	
	BillListReceiver(BillListActivity ac) {
		activity = ac;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		switch (intent.getAction()) {
		case "ACTION_NO_REN_KE":
			// Without a case number in the launching intent the broadcast is dropped and no
			// confirmation is sent.
			if (activity.getIntent().getStringExtra("dataThree") != null) {
				new ConfirmBillThread(activity, activity.getIntent().getStringExtra("dataThree"), UserAuth.getUserId(), "0").start();
			}
			break;
		case "ACTION_REN_KE":
			if (activity.getIntent().getStringExtra("dataThree") != null) {
				new ConfirmBillThread(activity, activity.getIntent().getStringExtra("dataThree"), UserAuth.getUserId(), "1").start();
			}
			break;
		default:
			break;
		}
	}

}
