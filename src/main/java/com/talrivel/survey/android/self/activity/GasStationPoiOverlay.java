/*
 * Marker layer for the searched stations. A marker tap toggles the activity's detail panel and
 * fills it from the tapped entry of poiList. Marker index i must match the poiList index; both are
 * built in the order of the same search result.
 */
package com.talrivel.survey.android.self.activity;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.talrivel.survey.c.android.self.entity.PoiInfoEntity;

class GasStationPoiOverlay extends PoiOverlay {

    final GasStationActivity activity;
    /**
     * Index of the marker whose details were last shown. The value -1 matches no marker, so the
     * first tap always opens the panel.
     */
    private int shownPoi = -1;

    public GasStationPoiOverlay(GasStationActivity gasstationactivity, BaiduMap baidumap) {
        super(baidumap);
        activity = gasstationactivity;
    }

    public boolean onPoiClick(int i) {
        // A tap on the station the open panel shows closes it; a tap on any other marker opens it.
        activity.overlayShown = !(activity.overlayShown && i == shownPoi);
        shownPoi = i;
        if (activity.overlayShown)
            activity.overlayLayout.setVisibility(View.VISIBLE);
        else
            activity.overlayLayout.setVisibility(View.GONE);
        PoiInfoEntity poiinfoentity = activity.poiList.get(i);
        activity.nameText.setText(poiinfoentity.getName());
        activity.addressText.setText(poiinfoentity.getAddress());
        // Action listeners are rebuilt on each tap so that they target station i.
        activity.goLayout.setOnClickListener(new PoiMarkerClickListener(this, i, poiinfoentity));
        activity.gasPhoneLayout.setOnClickListener(new PoiPhoneToastListener(this));
        return super.onPoiClick(i);
    }
}
