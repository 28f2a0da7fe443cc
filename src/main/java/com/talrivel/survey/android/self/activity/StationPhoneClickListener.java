package com.talrivel.survey.android.self.activity;

import android.view.View;
import android.widget.Toast;

/**
 * Shows a toast saying the phone number cannot be got, as on the map.
 */
class StationPhoneClickListener implements android.view.View.OnClickListener {

    final GasStationListAdapter adapter;

    StationPhoneClickListener(GasStationListAdapter gasstationlistadapter) {
        super();
        adapter = gasstationlistadapter;
    }

    public void onClick(View view) {
        // The same toast appears for every row. The application context keeps the toast from
        // holding the activity.
        Toast.makeText(adapter.activity.getApplicationContext(), "\u65E0\u6CD5\u83B7\u53D6\u7535\u8BDD\u4FE1\u606F",
                Toast.LENGTH_LONG).show();
    }
}
