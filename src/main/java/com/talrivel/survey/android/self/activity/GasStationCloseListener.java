/*
 * Click handler that finishes the owning station map activity, ignoring which view triggered the
 * click.
 */
package com.talrivel.survey.android.self.activity;

import android.view.View;

class GasStationCloseListener implements android.view.View.OnClickListener {

    final GasStationActivity activity;

    GasStationCloseListener(GasStationActivity gasstationactivity) {
        super();
        activity = gasstationactivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
