/*
 * Drives ForRescueActivity under Robolectric. setUp stores the signed-in user's name and phone
 * before the activity is created, and both appear in the SMS body. LocationFixes.play feeds fixes
 * through the shadow LocationManager. The tests check the location text, the SMS intent with and
 * without a remark, the locate dialog and the back button. They also check that destroying the
 * screen removes it from ChewangwangApp's list and stops it receiving fixes.
 */
package com.talrivel.survey.android.self.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.talrivel.survey.LocationFixes;
import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.c.android.self.util.PrefUtil;
import com.talrivel.survey.client.android.self.app.ChewangwangApp;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ForRescueActivityTest {

    private ActivityController<ForRescueActivity> controller;
    private ForRescueActivity activity;

    @Before
    public void setUp() {
        // These must be written before setup, because the SMS body begins with this name and
        // phone.
        PrefUtil.putString("tec_auth_username", "张三");
        PrefUtil.putString("tec_auth_phone", "13800000001");
        controller = Robolectric.buildActivity(ForRescueActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Fills in the remark, taps send and checks for an ACTION_SENDTO intent to the fixed number
     * 13000000000, then returns its sms_body. getNextStartedActivity consumes the intent, so send
     * can be called again.
     */
    private String send(String remark) {
        ((EditText) activity.findViewById(R.id.remark_edite)).setText(remark);
        activity.findViewById(R.id.rescue_send_msg).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13000000000", sms.getDataString());
        return sms.getStringExtra("sms_body");
    }

    @Test
    public void fixesShowWhereAndSendOpensTheSmsApp() throws Exception {
        TextView where = (TextView) activity.findViewById(R.id.rescue_location_tv);
        LocationFixes.play(LocationManager.GPS_PROVIDER, 31.2, 121.5);
        // With no geocoded address, the text shows the fix's coordinates.
        assertEquals("坐标 :\n纬度 : 31.2°, \n经度 : 121.5°", where.getText().toString());
        // A BDLocation left at its defaults counts as a failed fix: both ChewangwangApp.latitude
        // and the text keep the previous fix.
        activity.locationListener.onReceiveLocation(new BDLocation()); // a failed fix
        assertEquals(31.2, ChewangwangApp.latitude, 1e-9);
        assertEquals("坐标 :\n纬度 : 31.2°, \n经度 : 121.5°", where.getText().toString());

        // The geocoder's answer must be set before the next fix; after that fix the address
        // replaces the coordinates.
        LocationFixes.setAddress(activity.locationClient, "上海市浦东新区世纪大道1号", "上海市");
        LocationFixes.play(LocationManager.NETWORK_PROVIDER, 31.23, 121.5);
        assertEquals("地址 : 上海市浦东新区世纪大道1号", where.getText().toString());

        String body = send("爆胎");
        // With a remark, the body ends with a 备注 line holding it.
        assertTrue(body, body.startsWith("张三,\n联系电话：13800000001\n位于地址 : 上海市浦东新区世纪大道1号 发生故障"));
        assertTrue(body, body.endsWith("\n备注：爆胎"));
        // With an empty remark the 备注 line is left out. The expected prefix also differs from the
        // one above in the colon after 联系电话.
        body = send("");
        assertTrue(body, body.startsWith("张三,\n联系电话:13800000001\n位于地址 : "));
        assertFalse(body, body.contains("备注"));
    }

    @Test
    public void locateWaitsForTheNextFixAndBackCloses() {
        // The locate button opens a dialog that stays open until the next fix arrives.
        activity.findViewById(R.id.rescue_local_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        LocationFixes.play(LocationManager.GPS_PROVIDER, 31.2, 121.5);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingStopsLocatingAndReleasesTheScreen() throws Exception {
        // Reads the app's private activities list by reflection. The activity is in it after setup
        // and gone after destroy.
        Field screens = ChewangwangApp.class.getDeclaredField("activities");
        screens.setAccessible(true);
        List<?> held = (List<?>) screens.get(ChewangwangApp.getInstance());
        assertTrue(held.contains(activity));
        LocationFixes.play(LocationManager.GPS_PROVIDER, 31.2, 121.5);
        controller.destroy();
        assertFalse(held.contains(activity));
        // A fix after destroy leaves latitude at 31.2, so the screen no longer gets location
        // updates.
        LocationFixes.play(LocationManager.GPS_PROVIDER, 30.0, 120.0);
        assertEquals(31.2, ChewangwangApp.latitude, 1e-9);
    }
}
