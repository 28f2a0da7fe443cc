/*
 * Exercises the application object Robolectric creates for the run: the start-up settings it gives
 * NetManager, EzMessageFactory's message tables, saved preferences and ImageLoader, where LogClass
 * writes its file, and the broadcasts it reacts to. Location fixes are fed in through
 * LocationFixes, and the reported city is checked both among sent broadcasts and in PrefUtil. The
 * tests read state that the app's onCreate has already set up before they begin.
 */
package com.talrivel.survey.client.android.self.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;

import com.ez08.support.net.EzMessageFactory;
import com.ez08.support.net.NetManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talletia.ngcc.uwc.logging.LogClass;
import com.talrivel.survey.LocationFixes;
import com.talrivel.survey.c.android.self.util.PrefUtil;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChewangwangAppTest {

    /**
     * The cast needs the run's application to be a ChewangwangApp; otherwise each test fails when
     * the class is constructed.
     */
    private final ChewangwangApp app = (ChewangwangApp) RuntimeEnvironment.getApplication();

    /**
     * Counts every broadcast sent so far with the city action whose dataOne extra equals city;
     * broadcasts accumulate within a test, so callers compare counts before and after a step.
     */
    private int cityBroadcasts(String city) {
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("ACTION_NOTIFY_LOCATION_CITY_INFO".equals(intent.getAction())
                    && city.equals(intent.getStringExtra("dataOne"))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void startSetsUpNetworkMessagesLoggingAndImages() {
        assertSame(app, ChewangwangApp.getInstance());
        assertEquals("car_app", NetManager.appName);
        assertEquals("car_android", NetManager.platformName);
        assertEquals(6883, NetManager.port);
        // Message tables are looked up both by name and by numeric id; the entry at index 2 of the
        // last field row holds the field name.
        assertEquals(4701, EzMessageFactory.PROTOS_BY_NAME.get("msg.teceasy.dynamic").id);
        List<String[]> fields = EzMessageFactory.PROTOS_BY_ID.get(2021).fields;
        assertEquals("msg.user.pubdetail", EzMessageFactory.PROTOS_BY_ID.get(2021).name);
        assertEquals("title", fields.get(fields.size() - 1)[2]);
        assertEquals(app.getPackageName(), PrefUtil.getString("pack", null));
        assertTrue(ImageLoader.getInstance().isInited());
    }

    @Test
    public void sdkLogsUnderUserLogOnceStorageIsMounted() {
        File log = new File(Environment.getExternalStorageDirectory(), "user/log/UwcClient.log");
        // Clearing the file name first makes the log path depend on the following onCreate call;
        // with external storage not mounted no file appears.
        LogClass.getLogInstance().setFileName("");
        app.onCreate();
        LogClass.getLogInstance().addLog("AppStart", "removed storage");
        assertFalse(log.exists());

        // Only after storage reports mounted does a second onCreate lead to the log file under
        // user/log.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.onCreate();
        LogClass.getLogInstance().addLog("AppStart", "mounted storage");
        assertTrue(log.exists());
    }

    @Test
    public void cityFixIsKeptAndBroadcastUntilLocationIsClosed() throws Exception {
        LocationFixes.setAddress(app.locationClient, "上海市浦东新区世纪大道1号", "上海市");
        LocationFixes.play(LocationManager.NETWORK_PROVIDER, 31.23, 121.50);

        assertEquals(1, cityBroadcasts("上海市"));
        assertEquals("上海市", PrefUtil.getString("city", null));

        // Once the close broadcast has been handled on the main looper, a new fix must add no
        // further city broadcast, so the count stays at 1.
        app.sendBroadcast(new Intent("ACTION_NOTIFY_LOCATION_CITY_INFO_CLOSE"));
        shadowOf(Looper.getMainLooper()).idle();
        LocationFixes.play(LocationManager.NETWORK_PROVIDER, 31.24, 121.51);
        assertEquals(1, cityBroadcasts("上海市"));
    }

    @Test
    public void toastBroadcastShowsItsText() {
        app.sendBroadcast(new Intent("TOAST_ACTION_TO_APP").putExtra("dataOne", "上传失败"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
    }
}
