/*
 * Back-button handler that finishes the station list activity. The clicked view is not consulted,
 * and no result is set before finishing.
 */
package com.talrivel.survey.android.self.activity;

import android.view.View;

class GasStationListBackListener implements android.view.View.OnClickListener {

    final GasStationListActivity activity;

    GasStationListBackListener(GasStationListActivity gasstationlistactivity) {
        super();
        activity = gasstationlistactivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
