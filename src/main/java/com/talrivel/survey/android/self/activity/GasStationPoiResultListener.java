/*
 * Turns a finished nearby search into map state: a new overlay for the result, plus the activity's
 * poiList and latLngs rebuilt from every returned place in result order. The two lists stay
 * index-aligned with each other and with the overlay's markers, which the marker-tap and
 * navigation handlers rely on. Detail results are ignored.
 */
package com.talrivel.survey.android.self.activity;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.talrivel.survey.c.android.self.entity.PoiInfoEntity;

class GasStationPoiResultListener implements OnGetPoiSearchResultListener {
    final GasStationActivity activity;

    GasStationPoiResultListener(GasStationActivity gasstationactivity) {
        super();
        activity = gasstationactivity;
    }

    public void onGetPoiDetailResult(PoiDetailResult poidetailresult) {
    }

    public void onGetPoiResult(PoiResult poiresult) {
        // A null result leaves the previous overlay, lists and map untouched.
        if (poiresult != null) {
            activity.poiOverlay = new GasStationPoiOverlay(activity, activity.baiduMap);
            activity.poiOverlay.setData(poiresult);
            // Both lists are cleared before filling, so entries never mix across searches. If
            // getAllPoi is null, they stay empty and the new overlay is never drawn or wired to
            // marker clicks.
            activity.poiList.clear();
            activity.latLngs.clear();
            if (poiresult.getAllPoi() != null) {
                for (int i = 0; i < poiresult.getAllPoi().size(); i++) {
                    PoiInfoEntity poiinfoentity = new PoiInfoEntity();
                    poiinfoentity
                            .setAddress(poiresult.getAllPoi().get(i).address);
                    poiinfoentity
                            .setName(poiresult.getAllPoi().get(i).name);
                    poiinfoentity
                            .setPhoneNum(poiresult.getAllPoi().get(i).phoneNum);
                    LatLng latlng = poiresult.getAllPoi().get(i).location;
                    poiinfoentity.setLatitude(latlng.latitude);
                    poiinfoentity.setLongitude(latlng.longitude);
                    activity.latLngs.add(latlng);
                    activity.poiList.add(poiinfoentity);
                }

                // The overlay becomes the marker click listener before it is drawn; then the
                // camera zooms to fit all markers.
                activity.baiduMap.setOnMarkerClickListener(activity.poiOverlay);
                activity.poiOverlay.addToMap();
                activity.poiOverlay.zoomToSpan();
            }
        }
    }
}
