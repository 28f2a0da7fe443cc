package com.talrivel.survey.android.self.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one station row, kept in the row's tag.
 */
class GasStationViewHolder {

    /**
     * The fields have package access so that classes in this package may set and read them.
     */
    final GasStationListActivity activity;
    TextView addressText;
    TextView nameText;
    TextView milesText;
    RelativeLayout localLayout;
    RelativeLayout phoneLayout;

    GasStationViewHolder(GasStationListActivity gasstationlistactivity) {
        super();
        activity = gasstationlistactivity;
    }
}
