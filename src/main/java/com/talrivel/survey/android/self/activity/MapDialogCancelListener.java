/*
 * Cancel option of the open-map dialog. It dismisses the dialog the activity currently holds, does
 * nothing when none has been created, and starts no navigation.
 */
package com.talrivel.survey.android.self.activity;

import android.view.View;

class MapDialogCancelListener implements android.view.View.OnClickListener {

    final PoiMarkerClickListener parent;

    MapDialogCancelListener(PoiMarkerClickListener poimarkerclicklistener) {
        super();
        parent = poimarkerclicklistener;
    }

    public void onClick(View view) {
            if (parent.overlay.activity.dialog != null)
                parent.overlay.activity.dialog.dismiss();
    }
}
