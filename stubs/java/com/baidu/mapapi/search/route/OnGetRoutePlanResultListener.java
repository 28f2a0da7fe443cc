package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu map SDK's listener of route search answers (see RoutePlanSearch).
 */
public interface OnGetRoutePlanResultListener {

    void onGetWalkingRouteResult(WalkingRouteResult result);

    void onGetTransitRouteResult(TransitRouteResult result);

    void onGetDrivingRouteResult(DrivingRouteResult result);
}
