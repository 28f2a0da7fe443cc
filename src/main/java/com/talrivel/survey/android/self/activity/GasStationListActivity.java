/*
 * Lists the POI entries passed in the "list" extra in an ExListView, titled by the "type" extra.
 * The adapter, refresh/load listener, item-click listener and close/back listeners are separate
 * classes given this activity. startNavigation opens Baidu Map navigation from the app's stored
 * coordinates. If that is unsupported, it shows a confirm dialog handled by NaviAppChooseListener
 * and DialogDismissListener.
 */
package com.talrivel.survey.android.self.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.client.android.self.app.ChewangwangApp;
import com.talrivel.survey.c.android.self.entity.PoiInfoEntity;
import com.talrivel.survey.c.android.self.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.client.android.self.view.ExListView;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class GasStationListActivity extends CheWWBaseActivity {

	ExListView listView;
	private BaseAdapter adapter;

	List<PoiInfoEntity> stations = new ArrayList<PoiInfoEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int type = intent.getIntExtra("type", 0);
		context =this;
		// The "list" extra is required: without it, getSerializableExtra returns null and addAll
		// throws.
		List<PoiInfoEntity> temp = (List<PoiInfoEntity>) intent.getSerializableExtra("list");
		stations.addAll(temp);
		// The layout is set before any findViewById call, since those lookups need it.
		setContentView(R.layout.gas_list_layout);
		TextView title= ((TextView)findViewById(R.id.gas_title_name));
		// Type 0, also the default when the extra is missing, gives the gas station title; any
		// other value gives the vehicle-office title.
		if(type==0){
			title.setText("加油站");
		}else{
			title.setText("车管所");
		}
		findViewById(R.id.cheguan_map)
				.setOnClickListener(new GasStationListCloseListener(this));
		findViewById(R.id.img_back).setOnClickListener(new GasStationListBackListener(this));

		listView = (ExListView) findViewById(R.id.time_lv);

		adapter = new GasStationListAdapter(this);

		listView.setAdapter(adapter);
		listView.finishRefresh();
		listView.setExListViewListener(new GasStationListLoadListener(this));
		listView.setOnItemClickListener(new GasStationListItemClickListener(this));
	}

	AlertDialog dialog = null;


 
	Context context;

	void startNavigation(LatLng latLng) {
	  
	    NaviPara para = new NaviPara();
	    // Starts from the app-wide static coordinates, which may lag behind a fresh fix.
	    para.startPoint= new LatLng(ChewangwangApp.latitude,ChewangwangApp.longitude);
	    para.startName = "从这里开始";

	    //指定终点
	    para.endPoint = latLng;
	    para.endName = "到这里结束";

	    //调起导航
	    try {
	        BaiduMapNavigation.openBaiduMapNavi(para, this);
	    } catch (BaiduMapAppNotSupportNaviException e) {
	        e.printStackTrace();
	        // Unlike the map screen, there is no in-map route fallback here; the user is asked to
	        // install or update the map app instead.
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
			builder.setTitle("提示");

			builder.setPositiveButton("确认",  new NaviAppChooseListener(this));

			builder.setNegativeButton("取消",  new DialogDismissListener(this));
			builder.create().show();
	    }
	  
	}

	/**
	 * Builds a viewMap URI from the POI's name, latitude and longitude without escaping. A parse
	 * failure is only logged, so the tap then has no visible effect.
	 */
	private void openAmap(PoiInfoEntity pe) {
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
			
		}
		 
	}

}
