/*
 * Places one marker for each stored point and centres the map on the middle of their bounding box;
 * zoomToSpan here only recentres, unlike the SDK's overlays, which also zoom the map to fit those
 * bounds.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in overlays (see PoiOverlay, DrivingRouteOverlay): puts a marker on the map
 * for each point the data gave, and centres the map on their span.
 */
abstract class MarkerOverlay implements BaiduMap.OnMarkerClickListener {

    final BaiduMap baiduMap;
    final List<LatLng> points = new ArrayList<LatLng>();
    final List<String> titles = new ArrayList<String>();
    final List<Marker> markers = new ArrayList<Marker>();

    MarkerOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    void setPoints(List<LatLng> points, List<String> titles) {
        this.points.clear();
        this.points.addAll(points);
        this.titles.clear();
        this.titles.addAll(titles);
    }

    public void addToMap() {
        for (int i = 0; i < points.size(); i++) {
            markers.add(baiduMap.addMarker(points.get(i), titles.get(i)));
        }
    }

    public void zoomToSpan() {
        if (points.isEmpty()) {
            return;
        }
        double south = 90, north = -90, west = 180, east = -180;
        for (LatLng point : points) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            west = Math.min(west, point.longitude);
            east = Math.max(east, point.longitude);
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(
                new LatLng((south + north) / 2, (west + east) / 2)));
    }

    public boolean onMarkerClick(Marker marker) {
        return markers.contains(marker);
    }
}
