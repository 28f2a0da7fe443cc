/*
 * Background thread that unregisters the UWC client, logs whether that worked, and clears the
 * app-wide registered flag.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import android.util.Log;

import com.talrivel.survey.client.android.self.app.ChewangwangApp;
import com.talletia.ngcc.uwc.UwcClientFactory;

class UnregisterThread extends Thread {

    final ExploreVideoActivity activity;

    UnregisterThread(ExploreVideoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();

        int ret = UwcClientFactory.getUwcClient(activity).unregist();
        if (ret == 0) {
            Log.e("was", "释放成功");
        } else {
            Log.e("was", "释放失败");
        }
        // Cleared even when unregist returns non-zero, so later code treats the client as
        // unregistered either way.
        ChewangwangApp.getInstance().getAppState().registered = false;
    }
}
