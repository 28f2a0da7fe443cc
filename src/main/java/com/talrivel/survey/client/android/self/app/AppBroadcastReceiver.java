/*
 * Receiver registered by the application for two custom actions: showing a toast whose text is in
 * the dataOne extra, and stopping location updates.
 */
package com.talrivel.survey.client.android.self.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrivel.survey.c.android.self.util.ToastUtil;

/**
* 广播接收器：提示消息与关闭定位
*/

class AppBroadcastReceiver extends BroadcastReceiver {
    final ChewangwangApp app;

    AppBroadcastReceiver(ChewangwangApp app) {
        this.app = app;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Unrecognised actions reach the empty default and are ignored.
        switch (intent.getAction()) {
            case "TOAST_ACTION_TO_APP" : {
                String toastMessage = intent.getStringExtra("dataOne");
                ToastUtil.show(app.getApplicationContext(), toastMessage);
                break;
            }
            case "ACTION_NOTIFY_LOCATION_CITY_INFO_CLOSE" : {
                // The client stays null until initLocation has run.
                if (app.locationClient != null) {
                    app.locationClient.stop();
                }
                break;
            }
            default:
        }
    }
}
