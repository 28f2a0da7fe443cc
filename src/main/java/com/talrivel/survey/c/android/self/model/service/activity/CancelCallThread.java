/*
 * Background thread that gets the UWC client from the activity's application context and asks it
 * to cancel the call, reporting nothing back to the activity.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import com.talletia.ngcc.uwc.UwcClientFactory;

class CancelCallThread extends Thread {
    final ExploreVideoActivity activity;

    CancelCallThread(ExploreVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        UwcClientFactory.getUwcClient(activity.getApplicationContext()).cancelCall();
    }
}
