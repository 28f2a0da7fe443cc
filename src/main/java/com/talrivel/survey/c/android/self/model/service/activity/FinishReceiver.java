/*
 * Broadcast receiver that calls finish on the ShowConfirmActivity it was built with when
 * ACTION_All_MODEL_UP_TASK_FINISH arrives; every other action is ignored.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {
    final ShowConfirmActivity activity;

    FinishReceiver(ShowConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "ACTION_All_MODEL_UP_TASK_FINISH":
                activity.finish();
                break;
        }
    }
}
