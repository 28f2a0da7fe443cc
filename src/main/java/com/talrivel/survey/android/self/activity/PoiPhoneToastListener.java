/*
 * Phone button handler for the marker detail panel. It shows a fixed long toast on the application
 * context and never reads any station's phone number.
 */
package com.talrivel.survey.android.self.activity;

import android.view.View;
import android.widget.Toast;

class PoiPhoneToastListener implements android.view.View.OnClickListener {

    final GasStationPoiOverlay overlay;

    PoiPhoneToastListener(GasStationPoiOverlay gasstationpoioverlay) {
        super();
        overlay = gasstationpoioverlay;
    }

    public void onClick(View view) {
        Toast.makeText(overlay.activity.getApplicationContext(), "\u65E0\u6CD5\u83B7\u53D6\u7535\u8BDD\u4FE1\u606F",
                Toast.LENGTH_LONG).show();
    }
}
