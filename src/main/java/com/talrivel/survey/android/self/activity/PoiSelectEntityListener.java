/*
 * Second option of the open-map dialog. It passes the station entity captured when the marker was
 * tapped to the activity's openAmap, then dismisses the held dialog if present.
 */
package com.talrivel.survey.android.self.activity;

import android.view.View;

class PoiSelectEntityListener implements android.view.View.OnClickListener {

    final PoiMarkerClickListener parent;

    PoiSelectEntityListener(PoiMarkerClickListener poimarkerclicklistener) {
        super();
        parent = poimarkerclicklistener;
    }

    public void onClick(View view) {
        parent.overlay.activity.openAmap(parent.entity);
            if (parent.overlay.activity.dialog != null)
                parent.overlay.activity.dialog.dismiss();

    }
}
