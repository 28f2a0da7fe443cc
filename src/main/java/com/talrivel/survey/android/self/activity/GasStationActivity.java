/*
 * Shows a Baidu map with the user's location and leads to a chosen point. The map, location
 * client, POI search and route search live here. Location fixes, POI results, map clicks, list
 * clicks and route plans go to separate listener classes given this activity, which can reach its
 * package-private fields. startNavigation tries the Baidu Map app's navigation and, if that is
 * unsupported, plans a driving route on the map. nodeClick then walks through that route's steps.
 * Map lifecycle calls are forwarded to mapView in onPause, onResume and onDestroy.
 */
package com.talrivel.survey.android.self.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.client.android.self.app.ChewangwangApp;
import com.talrivel.survey.c.android.self.entity.PoiInfoEntity;
import com.talrivel.survey.c.android.self.model.base.activity.CheWWBaseActivity;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class GasStationActivity extends CheWWBaseActivity {
	
	LinearLayout gasPhoneLayout;
	
	
	LocationClient locationClient;
	MapView mapView;
	BaiduMap baiduMap;
	public   GasStationLocationListener locationListener = new GasStationLocationListener(this);
	/**
	 * Cleared once the map has been centred on the first fix.
	 */
	boolean firstLocate = true;
	
	PoiSearch poiSearch;
	List<PoiInfoEntity> poiList = new ArrayList<PoiInfoEntity>();
	
	LinearLayout overlayLayout,lineLayout;
 
	TextView addressText,nameText;
	 
	LinearLayout goLayout;
 
	RoutePlanSearch routeSearch = null; 
	DrivingRouteOverlay drivingOverlay; 
	GasStationPoiOverlay poiOverlay;
	BDLocation myLocation;
	/**
	 * -1 means no route step shown yet; the first "next" press moves it to 0.
	 */
	int stepIndex = -1;
	/**
	 * Null until a route result is stored; nodeClick ignores presses while it is null.
	 */
	RouteLine routeLine = null;
	InfoWindow infoWindow;
	private TextView stepText;
	boolean overlayShown = false;
	Context context;
	
	AlertDialog dialog = null;
	List<LatLng> latLngs = new ArrayList<LatLng>();
	int type;
	
	OnGetPoiSearchResultListener poiListener = new GasStationPoiResultListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gasstation_layout);
		context = this;
		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing; only 1 changes the title here.
		type = intent.getIntExtra("type", 0);
		findViewById(R.id.img_back).setOnClickListener(new GasStationCloseListener(this)); 
		TextView title = ((TextView) findViewById(R.id.map_search));
		 
		nameText = (TextView) findViewById(R.id.cheguan_name);
		addressText = (TextView)findViewById(R.id.cheguan_address);
		goLayout = (LinearLayout)findViewById(R.id.gas_go);
		gasPhoneLayout = (LinearLayout)findViewById(R.id.gas_phone);
		
		lineLayout = (LinearLayout)findViewById(R.id.gas_line);
		// The step panel starts hidden and is shown only when navigation falls back to in-map
		// route planning.
		lineLayout.setVisibility(View.GONE);
		if(type==1){
			title.setText("车管所");
		}
		

		mapView = (MapView) findViewById(R.id.bmapView);

		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		locationClient.setLocOption(option);

		locationClient.start();

		LinearLayout listlayout = (LinearLayout) findViewById(R.id.cheguan_map);
		listlayout.setOnClickListener(new GasStationListClickListener(this));
		 

		baiduMap.setOnMapClickListener(new GasStationMapClickListener(this));
		overlayLayout = (LinearLayout)findViewById(R.id.gas_overlay);
		overlayLayout.setVisibility(View.GONE);
		routeSearch = RoutePlanSearch.newInstance();
		routeSearch
				.setOnGetRoutePlanResultListener(new GasStationRouteResultListener(this));

	}

 
	

	
	@Override
	protected void onDestroy() {

		// poiSearch is not created in onCreate, so it may still be null; routeSearch and
		// locationClient always are, and need no check.
		if (poiSearch != null)
			poiSearch.destroy();
		routeSearch.destroy();
		locationClient.stop();
		baiduMap.setMyLocationEnabled(false);

		mapView.onDestroy();
		mapView = null;
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}


	// 调起百度导航，不支持时改为在地图上规划驾车路线
	void startNavigation(LatLng latLng) {
		NaviPara para = new NaviPara();
		// The start point comes from the app-wide static latitude/longitude, not from myLocation.
		para.startPoint = new LatLng(ChewangwangApp.latitude, ChewangwangApp.longitude);
		para.startName = "从这里开始";
		para.endPoint = latLng;
		para.endName = "到这里结束";
		try {
			BaiduMapNavigation.openBaiduMapNavi(para, this);
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
			lineLayout.setVisibility(View.VISIBLE);
			// Clearing routeLine stops nodeClick from stepping through the old route until the new
			// driving result is stored.
			routeLine = null;
			PlanNode stNode = PlanNode.withLocation(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
			PlanNode enNode = PlanNode.withLocation(latLng);
			routeSearch.drivingSearch((new DrivingRoutePlanOption())
				.from(stNode).to(enNode));
		}
	}
 
 
	/**
	 * Builds a viewMap intent URI from the POI's name, latitude and longitude. If Intent.getIntent
	 * cannot parse it, for example because the name has characters that break the URI, it falls
	 * back to the same in-map driving route as startNavigation.
	 */
	void openAmap(PoiInfoEntity pe) {
		try {  
			Intent intent = Intent
					.getIntent("androidamap://viewMap?sourceApplication=车旺旺&poiname="
							+ pe.getName()
							+ "&lat="
							+ pe.getLatitude()
							+ "&lon="
							+ pe.getLongitude()
							+ "&dev=0");
			startActivity(intent);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			lineLayout.setVisibility(View.VISIBLE); 
			routeLine = null;
			PlanNode stNode = PlanNode.withLocation(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
			PlanNode enNode = PlanNode.withLocation(new LatLng(pe.getLatitude(), pe.getLongitude()));
			routeSearch.drivingSearch((new DrivingRoutePlanOption())
				.from(stNode).to(enNode));
		}
	}

	

	

	
	/**
	 * Steps through routeLine with the pre/next buttons, centring the map on each step and showing
	 * its instructions in an info window. With 3 steps and stepIndex -1, "next" gives 0, 1, then
	 * 2; a fourth "next" returns because 2 is not below 2. "pre" at 0 returns, and "pre" at -1
	 * does nothing.
	 */
	public void nodeClick(View v) {
		if(routeLine!=null&&routeLine.getAllStep()!=null){
			if(stepIndex==-1&&v.getId()==R.id.pre){
				
			}else{
				if(v.getId()==R.id.next){
				 if(stepIndex<routeLine.getAllStep().size()-1){
					 stepIndex++;
				 }else{
					 return;
				 }	 
			}else if(v.getId()==R.id.pre){
				if(stepIndex>0){
					stepIndex--;
				}else{
					return;
				}
			}
			Object step = routeLine.getAllStep().get(stepIndex);
			LatLng stepLatlng = null;
			String instructions = null;
			// A step may be a driving, walking or transit step; any other type leaves both values
			// null, so nothing is shown.
			if (step instanceof DrivingRouteLine.DrivingStep) {
				stepLatlng = ((DrivingRouteLine.DrivingStep) step).getEntrace().getLocation();
				instructions = ((DrivingRouteLine.DrivingStep) step).getInstructions();
			} else if (step instanceof WalkingRouteLine.WalkingStep) {
				stepLatlng = ((WalkingRouteLine.WalkingStep) step).getEntrace().getLocation();
				instructions = ((WalkingRouteLine.WalkingStep) step).getInstructions();
			} else if (step instanceof TransitRouteLine.TransitStep) {
				stepLatlng = ((TransitRouteLine.TransitStep) step).getEntrace().getLocation();
				instructions = ((TransitRouteLine.TransitStep) step).getInstructions();
			}
			if(stepLatlng!=null&&instructions!=null){
			 
				baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(stepLatlng));
				// A fresh TextView is built for every step and wrapped in a new InfoWindow at the
				// step's entrance, offset 0.
				stepText = new TextView(this);
				stepText.setBackgroundResource(R.drawable.bg1);
				stepText.setTextColor(Color.BLACK);
				 
				stepText.setText(instructions);
				infoWindow = new InfoWindow(stepText, stepLatlng, 0);
				baiduMap.showInfoWindow(infoWindow);
				
			}
		}
		
		}
	}
	
	
}
