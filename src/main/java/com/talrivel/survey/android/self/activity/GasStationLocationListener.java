/*
 * Receives location fixes for the station map screen, stores each fix on the activity and moves
 * the my-location marker to it. Only the first fix after firstLocate is set does more: it centres
 * the map, creates the POI search wired to the activity's poiListener, and starts a nearby keyword
 * search around the fix. That first fix also publishes the coordinates app-wide. Search results
 * arrive later through that listener.
 */
package com.talrivel.survey.android.self.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.talrivel.survey.client.android.self.app.ChewangwangApp;

public class GasStationLocationListener implements BDLocationListener {

    final GasStationActivity activity;

    public GasStationLocationListener(GasStationActivity gasstationactivity) {
        super();
        activity = gasstationactivity;
    }

    public void onReceiveLocation(BDLocation bdlocation) {
        // Fixes that arrive while mapView is null are dropped entirely, so myLocation is not
        // updated for them either.
        if (bdlocation == null || activity.mapView == null)
            return;
        activity.myLocation = bdlocation;
        MyLocationData mylocationdata = (new MyLocationData.Builder())
                .accuracy(bdlocation.getRadius())
                .direction(100F).latitude(bdlocation.getLatitude())
                .longitude(bdlocation.getLongitude()).build();

        activity.baiduMap.setMyLocationData(mylocationdata);
        // Clearing the flag first makes this branch run once. Later fixes update the marker but
        // never re-centre the map or repeat the search.
        if (activity.firstLocate) {
            activity.firstLocate = false;

            MapStatusUpdate mapstatusupdate = MapStatusUpdateFactory.newLatLng(new LatLng(bdlocation.getLatitude(), bdlocation.getLongitude()));
            activity.baiduMap.animateMapStatus(mapstatusupdate);
            activity.poiSearch = PoiSearch.newInstance();
            activity.poiSearch.setOnGetPoiSearchResultListener(activity.poiListener);
            String keyword;
            // Type 0 selects the first keyword; any other value selects the second.
            if (activity.type == 0)
                keyword = "\u52A0\u6CB9\u7AD9";
            else
                keyword = "\u8F66\u7BA1\u6240";
            // The search asks for up to 50 results in one page, within a 25000 radius of the fix.
            activity.poiSearch.searchNearby((new PoiNearbySearchOption()).location(new LatLng(bdlocation.getLatitude(), bdlocation.getLongitude())).
                    keyword(keyword).
                    pageCapacity(50).
                    radius(25000));
            ChewangwangApp.latitude = bdlocation.getLatitude();
            ChewangwangApp.longitude = bdlocation.getLongitude();
        }
    }

    /**
     * POI callbacks only record the fix, with no marker or search update.
     */
    public void onReceivePoi(BDLocation bdlocation) {
        activity.myLocation = bdlocation;
    }
}
