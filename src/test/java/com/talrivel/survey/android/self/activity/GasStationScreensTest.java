/*
 * Tests the map screen (GasStationActivity) and the list screen (GasStationListActivity) under
 * Robolectric. openMap creates the map with a type extra, 0 for gas stations and 1 for vehicle
 * offices, then plays a first fix at 31.2, 121.5. The stations near that fix are marked, and
 * markers, info window and camera target are read back through BaiduMap. Tapping a marker toggles
 * the detail panel, and "go" opens a choice dialog. Choice 1 draws an in-app driving route when
 * Baidu Map is not installed and hands off to Baidu Map when it is. installBaiduMap registers that
 * package with the shadow PackageManager. The list screen receives the stations from the map's
 * intent, and each row can call, navigate or offer Baidu Map's market page.
 */
package com.talrivel.survey.android.self.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.talrivel.survey.LocationFixes;
import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.c.android.self.entity.PoiInfoEntity;
import com.talrivel.survey.client.android.self.view.ExListView;
import com.talrivel.survey.client.android.self.view.ExListViewTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GasStationScreensTest {

    /**
     * The toast shown when a station's phone button is tapped and the station has no phone number.
     */
    private static final String NO_PHONE = "无法获取电话信息";

    /** The map screen of this type, after the device's first fix at 31.2, 121.5. */
    private static GasStationActivity openMap(int type) {
        GasStationActivity activity = Robolectric.buildActivity(GasStationActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        // The fix is played after setup, once the screen's location listener is registered. The
        // markers are placed at this first fix.
        LocationFixes.play(LocationManager.GPS_PROVIDER, 31.2, 121.5);
        return activity;
    }

    private static GasStationListActivity openList(Intent intent) {
        GasStationListActivity activity = Robolectric.buildActivity(GasStationListActivity.class, intent).setup().get();
        // Runs work the list posts during creation before any row is read.
        idle();
        return activity;
    }

    /**
     * Registering a package named com.baidu.BaiduMap is what makes the screens treat Baidu Map as
     * installed.
     */
    private static void installBaiduMap() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.baidu.BaiduMap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void idle() {
        // Runs main-looper tasks scheduled up to 500 ms ahead, not only those already due, such as
        // delayed results and dialog dismissals.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static List<String> titles(BaiduMap map) {
        List<String> titles = new ArrayList<String>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    /**
     * A hidden view reads as "", so one equality checks both visibility and text.
     */
    private static String text(View parent, int id) {
        TextView view = (TextView) parent.findViewById(id);
        return view.isShown() ? view.getText().toString() : "";
    }

    /** Taps a choice of the dialog that "go" opens. */
    private static Dialog choose(GasStationActivity activity, int choice) {
        // Whichever choice is tapped, the dialog must close.
        activity.findViewById(R.id.gas_go).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(choice).performClick();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    private static String infoWindowText(BaiduMap map) {
        // The info window's view is a single TextView holding the step text.
        return ((TextView) map.getInfoWindow().getView()).getText().toString();
    }

    @Test
    public void gasStationsNearTheFirstFixAreMarkedAndATapShowsTheStation() {
        GasStationActivity activity = openMap(0);
        BaiduMap map = activity.baiduMap;
        assertEquals(31.2, map.getMyLocationData().latitude, 1e-9);
        // Five stations, in the order the search returned them.
        assertEquals(Arrays.asList("南浦大桥加油站", "世纪大道加油站", "浦东大道加油站", "龙阳路加油站", "虹桥加油站"),
                titles(map));
        // later fixes move the user's dot but search no more
        LocationFixes.play(LocationManager.GPS_PROVIDER, 31.3, 121.4);
        assertEquals(31.3, map.getMyLocationData().latitude, 1e-9);
        // The marker count stays at 5: no second search ran.
        assertEquals(5, map.getMarkers().size());

        View panel = activity.findViewById(R.id.gas_overlay);
        // The panel stays hidden until a marker is tapped.
        assertEquals(View.GONE, panel.getVisibility());
        map.clickMarker(map.getMarkers().get(2));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("浦东大道加油站", text(panel, R.id.cheguan_name));
        assertEquals("上海市浦东新区浦东大道1200号", text(panel, R.id.cheguan_address));
        // This station has no phone number, so tapping call only shows the toast.
        activity.findViewById(R.id.gas_phone).performClick();
        assertEquals(NO_PHONE, ShadowToast.getTextOfLatestToast());
        map.clickMarker(map.getMarkers().get(1));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("世纪大道加油站", text(panel, R.id.cheguan_name));
        // Tapping the marker that is already shown hides the panel again, so a marker tap toggles
        // it.
        map.clickMarker(map.getMarkers().get(1));
        assertEquals(View.GONE, panel.getVisibility());

        // Opens the list with the same type and all 5 stations as the serializable "list" extra.
        activity.findViewById(R.id.cheguan_map).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(GasStationListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(0, list.getIntExtra("type", -1));
        assertEquals(5, ((List<?>) list.getSerializableExtra("list")).size());

        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutBaiduMapGoDrawsADrivingRouteToStepThrough() {
        GasStationActivity activity = openMap(0);
        BaiduMap map = activity.baiduMap;
        View panel = activity.findViewById(R.id.gas_overlay);
        View steps = activity.findViewById(R.id.gas_line);
        map.clickMarker(map.getMarkers().get(2));
        // Without Baidu Map, choice 1 shows the step bar at once. The panel hides only once the
        // route arrives, after idle.
        choose(activity, R.id.map_select1);
        assertEquals(View.VISIBLE, steps.getVisibility());
        idle();
        assertEquals(View.GONE, panel.getVisibility());
        // The route's markers are appended after the 5 station markers, at indexes 5 to 7: two
        // steps and the end point.
        assertEquals(Arrays.asList("从起点向北行驶3.9公里", "向东行驶2.9公里，到达终点", "终点"),
                titles(map).subList(5, 8));
        // the route's markers are tapped now, not the stations'
        map.clickMarker(map.getMarkers().get(0));
        assertEquals(View.GONE, panel.getVisibility());

        // Before any step is chosen, pre does nothing and no info window appears.
        activity.findViewById(R.id.pre).performClick();
        assertNull(map.getInfoWindow());
        activity.findViewById(R.id.next).performClick();
        assertEquals("从起点向北行驶3.9公里", infoWindowText(map));
        activity.findViewById(R.id.next).performClick();
        // Stepping stops at the last step: the third next still shows the second step, and two
        // pres later the first step shows again.
        activity.findViewById(R.id.next).performClick();
        assertEquals("向东行驶2.9公里，到达终点", infoWindowText(map));
        // Each step also moves the camera to its point; for this step that is 31.235, 121.5.
        assertEquals(31.235, map.getTarget().latitude, 1e-9);
        assertEquals(121.5, map.getTarget().longitude, 1e-9);
        activity.findViewById(R.id.pre).performClick();
        activity.findViewById(R.id.pre).performClick();
        assertEquals("从起点向北行驶3.9公里", infoWindowText(map));

        // A tap on the bare map ends the route view: the step bar and info window go away, and
        // marker taps show the station panel again.
        map.clickMap(new LatLng(31.21, 121.51));
        assertEquals(View.GONE, steps.getVisibility());
        assertNull(map.getInfoWindow());
        map.clickMarker(map.getMarkers().get(0));
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void vehicleOfficesOpenInBaiduMapOrAmap() {
        // Installed before the screen opens, so choice 1 hands off to Baidu Map instead of drawing
        // a route.
        installBaiduMap();
        GasStationActivity activity = openMap(1);
        BaiduMap map = activity.baiduMap;
        // Type 1 labels the search field 车管所 and marks the two vehicle offices.
        assertEquals("车管所", ((TextView) activity.findViewById(R.id.map_search)).getText().toString());
        assertEquals(Arrays.asList("浦东新区车管所金桥分所", "闵行区车管所"), titles(map));
        map.clickMarker(map.getMarkers().get(1));

        choose(activity, R.id.map_select1);
        Intent navi = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", navi.getPackage());
        // The Baidu Map intent is addressed to that package and carries the tapped office's
        // coordinates, 31.18,121.34, as destination.
        assertTrue(navi.getDataString(), navi.getDataString().contains("destination=latlng:31.18,121.34|"));
        // The route bar stays hidden because navigation leaves the app.
        assertEquals(View.GONE, activity.findViewById(R.id.gas_line).getVisibility());

        choose(activity, R.id.map_select2);
        // Choice 2 opens an Amap URI holding the office's name and the same coordinates.
        assertEquals("androidamap://viewMap?sourceApplication=车旺旺&poiname=闵行区车管所&lat=31.18&lon=121.34&dev=0",
                shadowOf(activity).getNextStartedActivity().getDataString());

        choose(activity, R.id.map_select_cancle);
        // Cancel only closes the dialog; nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void listRowsShowTheStationsAndNavigateOrOfferBaiduMap() {
        GasStationActivity map = openMap(1);
        map.findViewById(R.id.cheguan_map).performClick();
        Intent intent = shadowOf(map).getNextStartedActivity();
        GasStationListActivity activity = openList(intent);
        assertEquals("车管所", text(activity.getWindow().getDecorView(), R.id.gas_title_name));
        ExListView list = activity.listView;
        // Child 0 is the pull header, so child 2 is the second office, the same one marker 1
        // showed on the map.
        View row = list.getChildAt(2); // after the pull header
        assertEquals("闵行区车管所", text(row, R.id.cheguan_name));
        assertEquals("上海市闵行区华翔路2000号", text(row, R.id.cheguan_address));
        row.findViewById(R.id.gas_list_phone).performClick();
        assertEquals(NO_PHONE, ShadowToast.getTextOfLatestToast());

        // Without Baidu Map, the navigate button offers to get it. The negative button starts
        // nothing, and the positive one opens its market page.
        row.findViewById(R.id.gas_list_local).performClick();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(offer.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        row.findViewById(R.id.gas_list_local).performClick();
        offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(offer.isShowing());
        assertEquals("market://details?id=com.baidu.BaiduMap",
                shadowOf(activity).getNextStartedActivity().getDataString());

        installBaiduMap();
        // Once Baidu Map is installed, the same button navigates directly without the offer.
        row.findViewById(R.id.gas_list_local).performClick();
        Intent navi = shadowOf(activity).getNextStartedActivity();
        assertTrue(navi.getDataString(), navi.getDataString().contains("destination=latlng:31.18,121.34|"));

        // Tapping a row finishes the list.
        list.performItemClick(row, 2, 1);
        assertTrue(activity.isFinishing());
        // The map button and back button each finish the list; each is tried on a fresh list
        // screen built from the same intent.
        for (int id : new int[]{R.id.cheguan_map, R.id.img_back}) {
            Activity other = openList(intent);
            other.findViewById(id).performClick();
            assertTrue(other.isFinishing());
        }
    }

    @Test
    public void pullToRefreshAndLoadMoreEndAtOnce() {
        // Six stations are passed straight in with no type extra, so the list does not depend on
        // the map screen.
        ArrayList<PoiInfoEntity> stations = new ArrayList<PoiInfoEntity>();
        for (int i = 0; i < 6; i++) {
            PoiInfoEntity station = new PoiInfoEntity();
            station.setName("加油站" + i);
            station.setAddress("地址" + i);
            stations.add(station);
        }
        GasStationListActivity activity = openList(new Intent().putExtra("list", stations));
        ExListView list = activity.listView;
        // Pulling down and releasing leaves the header at its idle tip with no spinner, so the
        // refresh ends at once.
        ExListViewTest.drag(list, 10, 150, 400);
        assertEquals("下拉刷新", text(list, R.id.head_tipsTextView));
        assertFalse(list.findViewById(R.id.head_progressBar).isShown());

        // Dragging up to the bottom shows "没有更多了" and hides the loading text, so load more also
        // ends at once.
        ExListViewTest.drag(list, 400, 300, 200, 100, 0, 0);
        assertEquals("没有更多了", text(list, R.id.no_content));
        assertEquals("", text(list, R.id.loading_content));
    }
}
