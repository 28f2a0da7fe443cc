/*
 * Click handler that closes the owning browser activity by calling finish on it, whichever view
 * was clicked.
 */
package com.talrivel.survey.android.self.activity;

import android.view.View;

class BrowserCloseListener implements android.view.View.OnClickListener {
    final BrowserActivity activity;

    BrowserCloseListener(BrowserActivity browseractivity) {
        super();
        activity = browseractivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
