/*
 * Close-button handler for the station list screen. Any click on the attached view finishes the
 * activity without setting a result.
 */
package com.talrivel.survey.android.self.activity;

import android.view.View;

class GasStationListCloseListener implements android.view.View.OnClickListener {

    final GasStationListActivity activity;

    GasStationListCloseListener(GasStationListActivity gasstationlistactivity) {
        super();
        activity = gasstationlistactivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
