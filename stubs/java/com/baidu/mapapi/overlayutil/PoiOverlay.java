package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's POI overlay: a marker for each POI of a search answer; a tap on
 * one of its markers calls onPoiClick with that POI's index.
 */
public class PoiOverlay extends MarkerOverlay {

    public PoiOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(PoiResult result) {
        List<LatLng> positions = new ArrayList<LatLng>();
        List<String> names = new ArrayList<String>();
        if (result.getAllPoi() != null) {
            for (PoiInfo poi : result.getAllPoi()) {
                positions.add(poi.location);
                names.add(poi.name);
            }
        }
        setPoints(positions, names);
    }

    /** Called with the index of the tapped POI; true when the tap was handled. */
    public boolean onPoiClick(int index) {
        return false;
    }

    public boolean onMarkerClick(Marker marker) {
        int index = markers.indexOf(marker);
        return index >= 0 && onPoiClick(index);
    }
}
