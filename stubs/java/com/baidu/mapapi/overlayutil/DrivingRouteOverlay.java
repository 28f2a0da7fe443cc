package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's driving route overlay: a marker where each step of the route
 * starts, and one at its end.
 */
public class DrivingRouteOverlay extends MarkerOverlay {

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) {
        List<LatLng> positions = new ArrayList<LatLng>();
        List<String> texts = new ArrayList<String>();
        for (DrivingRouteLine.DrivingStep step : line.getAllStep()) {
            positions.add(step.getEntrace().getLocation());
            texts.add(step.getInstructions());
        }
        if (!line.getAllStep().isEmpty()) {
            positions.add(line.getAllStep().get(line.getAllStep().size() - 1).getExit().getLocation());
            texts.add("终点");
        }
        setPoints(positions, texts);
    }
}
