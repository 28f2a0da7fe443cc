/*
 * Row-click handler for the station list that finishes the activity on any tap. The tapped
 * position, row view and id are all ignored, so every row behaves alike.
 */
package com.talrivel.survey.android.self.activity;

import android.view.View;
import android.widget.AdapterView;

class GasStationListItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final GasStationListActivity activity;

    GasStationListItemClickListener(GasStationListActivity gasstationlistactivity) {
        super();
        activity = gasstationlistactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        activity.finish();
    }
}
