package com.talrivel.survey.android.self.activity;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

/**
 * Opens the list screen with the current search results and search type.
 */
class GasStationListClickListener implements android.view.View.OnClickListener {

    final GasStationActivity activity;

    GasStationListClickListener(GasStationActivity gasstationactivity) {
        super();
        activity = gasstationactivity;
    }

    public void onClick(View view) {
            Intent intent = new Intent(activity.context, GasStationListActivity.class);
            // The cast requires poiList to be a serializable list; a non-serializable one makes
            // the cast throw.
            intent.putExtra("list", (Serializable) activity.poiList);
            intent.putExtra("type", activity.type);
            activity.startActivity(intent);
    }
}
