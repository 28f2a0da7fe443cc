/*
 * Handles driving route plans for the station map; transit and walking results are ignored. A
 * missing or failed result shows a short toast. Any non-null result other than an
 * ambiguous-address one closes the detail panel. A successful result draws its first route line as
 * a new overlay, stores it with stepIndex reset to -1, and zooms to it.
 */
package com.talrivel.survey.android.self.activity;

import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

class GasStationRouteResultListener implements OnGetRoutePlanResultListener {
    final GasStationActivity activity;

    GasStationRouteResultListener(GasStationActivity gasstationactivity) {
        super();
        activity = gasstationactivity;
    }

    public void onGetDrivingRouteResult(DrivingRouteResult drivingrouteresult) {
        // The toast covers every null or unsuccessful result, including the ambiguous-address
        // case, which the next check then leaves otherwise untouched.
        if (drivingrouteresult == null
                || drivingrouteresult.error != SearchResult.ERRORNO.NO_ERROR)
            Toast.makeText(activity, "\u62B1\u6B49\uFF0C\u672A\u627E\u5230\u7ED3\u679C", Toast.LENGTH_SHORT)
                    .show();
        // The empty statement makes null and ambiguous-address results do nothing more; every
        // other result falls into the else branch.
        if (drivingrouteresult == null
                || drivingrouteresult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) ;
        else {
            // Errors other than ambiguous-address still hide the panel, but nothing is drawn for
            // them.
            activity.overlayShown = false;
            activity.overlayLayout.setVisibility(View.GONE);
            if (drivingrouteresult.error == SearchResult.ERRORNO.NO_ERROR) {
                activity.stepIndex = -1;
                activity.routeLine = drivingrouteresult.getRouteLines().get(0);
                activity.drivingOverlay = new DrivingRouteOverlay(activity.baiduMap);
                // Marker clicks go to the route overlay from now on, until a map tap hands them
                // back to poiOverlay.
                activity.baiduMap.setOnMarkerClickListener(activity.drivingOverlay);
                activity.drivingOverlay.setData(drivingrouteresult
                        .getRouteLines().get(0));
                activity.drivingOverlay.addToMap();
                activity.drivingOverlay.zoomToSpan();
                return;
            }
        }
    }

    public void onGetTransitRouteResult(TransitRouteResult transitrouteresult) {

    }

    public void onGetWalkingRouteResult(WalkingRouteResult walkingrouteresult) {
    }
}
