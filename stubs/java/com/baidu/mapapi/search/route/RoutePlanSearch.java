package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu map SDK's route search (its search server is not served here). A driving
 * search answers one route from the start to the end node, worked out from the two points: first
 * along the meridian to the end's latitude, then along the parallel to the end, one step for each
 * leg that has a length. The answer reaches the listener on the main thread, as a server's would.
 */
public class RoutePlanSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        LatLng from = option.from.location;
        LatLng to = option.to.location;
        LatLng corner = new LatLng(to.latitude, from.longitude);
        double northward = DistanceUtil.getDistance(from, corner);
        double eastward = DistanceUtil.getDistance(corner, to);
        DrivingRouteLine line = new DrivingRouteLine();
        List<DrivingRouteLine.DrivingStep> steps = line.getAllStep();
        if (northward > 0) {
            steps.add(new DrivingRouteLine.DrivingStep(new RouteNode(from), new RouteNode(corner),
                    "从起点向" + (to.latitude > from.latitude ? "北" : "南") + "行驶" + km(northward)
                            + (eastward > 0 ? "" : "，到达终点")));
        }
        if (eastward > 0) {
            steps.add(new DrivingRouteLine.DrivingStep(new RouteNode(corner), new RouteNode(to),
                    (northward > 0 ? "" : "从起点") + "向" + (to.longitude > from.longitude ? "东" : "西")
                            + "行驶" + km(eastward) + "，到达终点"));
        }
        final DrivingRouteResult result = new DrivingRouteResult();
        result.lines.add(line);
        handler.post(new Runnable() {
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        // Always true here, while the SDK gives false when it cannot send the request.
        return true;
    }

    public void destroy() {
        destroyed = true;
    }

    private static String km(double metres) {
        return String.format(Locale.CHINA, "%.1f公里", metres / 1000);
    }
}
