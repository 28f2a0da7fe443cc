/*
 * Handles taps on the station map. A tap on empty map hides the route panel and any info window,
 * and hands marker clicks back to the POI overlay, undoing the route overlay's takeover.
 */
package com.talrivel.survey.android.self.activity;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class GasStationMapClickListener implements BaiduMap.OnMapClickListener {

    final GasStationActivity activity;

   GasStationMapClickListener(GasStationActivity gasstationactivity) {
        super();
        activity = gasstationactivity;
    }

    public boolean onMapPoiClick(MapPoi mappoi) {
         // Returning false leaves taps on the map's own POI labels unhandled here.
         return false;
    }

    public void onMapClick(LatLng latlng) {
        activity.lineLayout.setVisibility(View.GONE);
        activity.baiduMap.setOnMarkerClickListener(activity.poiOverlay);
        activity.baiduMap.hideInfoWindow();
    }
}
