/*
 * Opens the open-map choice dialog for one station, keeping the overlay, the station's marker
 * index and its entry so the dialog's three options can act on them. Each click builds a new
 * dialog and stores it in the activity's dialog field, which is where the option handlers find the
 * dialog to dismiss.
 */
package com.talrivel.survey.android.self.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.c.android.self.entity.PoiInfoEntity;

class PoiMarkerClickListener implements android.view.View.OnClickListener {

    final GasStationPoiOverlay overlay;
    final int index;
    final PoiInfoEntity entity;

    PoiMarkerClickListener(GasStationPoiOverlay gasstationpoioverlay, int i,
            PoiInfoEntity poiinfoentity) {
        super();
        overlay = gasstationpoioverlay;
        index = i;
        entity = poiinfoentity;
    }

    public void onClick(View view) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(overlay.activity.context);
        builder.setTitle("\u5F00\u542F\u5730\u56FE");
        View dialogView = LayoutInflater.from(overlay.activity.context).
                inflate(R.layout.map_outside_layout,
                        null);
        builder.setView(dialogView);
        overlay.activity.dialog = builder.create();
        // The dialog is shown before its option views are wired, so the listeners are attached to
        // views inside the already-shown dialog.
        overlay.activity.dialog.show();
        TextView mapSelect1 = (TextView) dialogView.findViewById(R.id.map_select1);
        TextView mapSelect2 = (TextView) dialogView.findViewById(R.id.map_select2);
        TextView mapSelectCancel = (TextView) dialogView.findViewById(R.id.map_select_cancle);
        // The first option navigates by the stored index into latLngs, the second by the stored
        // entity, and the third only closes the dialog.
        mapSelect1.setOnClickListener(new PoiMapSelectListener(this));
        mapSelect2.setOnClickListener(new PoiSelectEntityListener(this));
        mapSelectCancel.setOnClickListener(new MapDialogCancelListener(this));
    }
}
