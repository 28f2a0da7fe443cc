/*
 * First option of the open-map dialog. It starts navigation toward the latLngs entry at the marker
 * index captured by the parent listener, then dismisses the held dialog if one is set.
 */
package com.talrivel.survey.android.self.activity;

import android.view.View;

class PoiMapSelectListener implements android.view.View.OnClickListener {

    final PoiMarkerClickListener parent;

    PoiMapSelectListener(PoiMarkerClickListener poimarkerclicklistener) {
        super();
        parent = poimarkerclicklistener;
    }

    public void onClick(View view) {
        parent.overlay.activity.startNavigation(parent.overlay.activity.latLngs.get(parent.index));
            if (parent.overlay.activity.dialog != null)
                parent.overlay.activity.dialog.dismiss();
    }
}
