/*
 * Click listener for one row's navigation control, holding the list adapter and the row's
 * position.
 */
package com.talrivel.survey.android.self.activity;

import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.talrivel.survey.c.android.self.entity.PoiInfoEntity;

/**
 * Starts navigation to the station of the row.
 */
class StationLocalClickListener implements android.view.View.OnClickListener {

    final GasStationListAdapter adapter;
    final int position;

    StationLocalClickListener(GasStationListAdapter gasstationlistadapter, int i) {
        super();
        adapter = gasstationlistadapter;
        position = i;
    }

    public void onClick(View view) {
        // The station is looked up by position at click time, so that position must still be valid
        // in the activity's stations list at that moment.
        PoiInfoEntity poiinfoentity = adapter.activity.stations.get(position);
        adapter.activity.startNavigation(new LatLng(poiinfoentity.getLatitude(), poiinfoentity.getLongitude()));
    }
}
