/*
 * Dialog button handler that dismisses the dialog, then calls the map SDK's getLatestBaiduMapApp
 * with the station list activity as context. The pressed button index is not checked.
 */
package com.talrivel.survey.android.self.activity;

import android.content.DialogInterface;

import com.baidu.mapapi.navi.BaiduMapNavigation;

class NaviAppChooseListener implements android.content.DialogInterface.OnClickListener {

    final GasStationListActivity activity;

    NaviAppChooseListener(GasStationListActivity gasstationlistactivity) {
        super();
        activity = gasstationlistactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        BaiduMapNavigation.getLatestBaiduMapApp(activity);
    }
}
