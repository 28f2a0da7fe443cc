package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Stand-in for the Baidu map SDK's hand-over to the Baidu Map app (not rebuilt here). Navigation
 * starts that app by an intent, and fails when it is not installed; the latest app is offered by
 * its page in the app store.
 */
public class BaiduMapNavigation {

    static final String MAP_APP = "com.baidu.BaiduMap";

    public static void openBaiduMapNavi(NaviPara para, Context context)
            throws BaiduMapAppNotSupportNaviException {
        try {
            // Only checks that the app is installed, while the SDK also throws when the app is too
            // old to navigate.
            context.getPackageManager().getPackageInfo(MAP_APP, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new BaiduMapAppNotSupportNaviException("Baidu Map app not installed");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin=latlng:"
                + para.startPoint.latitude + "," + para.startPoint.longitude + "|name:" + para.startName
                + "&destination=latlng:" + para.endPoint.latitude + "," + para.endPoint.longitude
                + "|name:" + para.endName + "&mode=driving"));
        intent.setPackage(MAP_APP);
        context.startActivity(intent);
    }

    public static void getLatestBaiduMapApp(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + MAP_APP)));
    }
}
