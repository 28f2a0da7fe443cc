/*
 * Background thread that registers the UWC client with the activity's callType as "vcid" and
 * seatPhone as "uid", then reports the outcome to the activity's handler.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import android.util.Log;

import com.talletia.ngcc.uwc.UwcClientFactory;

import java.util.HashMap;

class RegisterThread extends Thread {

    final ExploreVideoActivity activity;

    RegisterThread(ExploreVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        HashMap<String, String> pConfigs = new HashMap<String, String>();
        pConfigs.put("vcid", activity.callType);
        pConfigs.put("uid", activity.seatPhone);
        Log.e("test__", "绑定：vcid:" + activity.callType);
        Log.e("test__", "绑定：uid:" + activity.seatPhone);
        int ret = UwcClientFactory.getUwcClient(activity).regist(pConfigs);

        // A return of 0 sends 1001; any other value sends 1002.
        if (ret == 0) {
            activity.messageHandler.sendEmptyMessage(1001);
        } else {
            activity.messageHandler.sendEmptyMessage(1002);
        }
    }

}
