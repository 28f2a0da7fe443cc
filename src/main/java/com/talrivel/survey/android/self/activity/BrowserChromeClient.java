/*
 * Mirrors a WebView's page-load progress into the owning activity's progress bar, and hides the
 * bar once loading completes.
 */
package com.talrivel.survey.android.self.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserChromeClient extends WebChromeClient {
    final BrowserActivity activity;

    BrowserChromeClient(BrowserActivity browseractivity) {
        super();
        activity = browseractivity;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        activity.progressBar.setProgress(i);
        // Progress runs from 0 to 100. Only the final value hides the bar, and nothing here makes
        // it visible again for a later load.
        if (i == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }

    }
}
