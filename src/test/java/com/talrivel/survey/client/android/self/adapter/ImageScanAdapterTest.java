/*
 * Checks that ImageScanAdapter first fills each ViewPager page with a square placeholder as wide
 * as the screen, then swaps in the downloaded picture scaled to that width once its
 * ImageLoadThread workers finish. The run starts a StandInServer, points ServerConfig.imageBaseUrl
 * at it, builds the pager, waits on the loader threads, then drains the main looper so the posted
 * results land.
 */
package com.talrivel.survey.client.android.self.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.talrivel.survey.c.android.self.userauth.ServerConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ImageScanAdapterTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new File("target/standin-uploads"));
        // Set before the adapter is built, so each page's image address resolves against this
        // server's /images/ path.
        ServerConfig.imageBaseUrl = server.url("/images/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Assumes the page is an ImageView holding a BitmapDrawable; any other view or drawable throws
     * ClassCastException.
     */
    private static Bitmap shown(View page) {
        return ((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap();
    }

    @Test
    public void pagesShowThePlaceholderThenTheLargePictureScaledToTheScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<View> pages = new ArrayList<View>();
        pages.add(new ImageView(activity));
        pages.add(new ImageView(activity));
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setAdapter(new ImageScanAdapter(pages, new String[] {"car", "nothing"}, activity));

        int width = activity.getResources().getDisplayMetrics().widthPixels;
        for (View page : pages) {
            assertEquals(width, shown(page).getWidth());
            assertEquals(width, shown(page).getHeight());
        }
        // Loader threads are found by type among all live threads; each join waits at most ten
        // seconds, so a hung download ends in failed asserts instead of a stuck run.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof ImageLoadThread) {
                thread.join(10000);
            }
        }
        // The loaded bitmaps reach the pages through the main looper, so it has to be drained
        // after the joins and before any check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(width, shown(pages.get(0)).getWidth());
        // The car picture is drawn at screen width with half that height, e.g. 480 wide gives 240
        // high, while the name with no picture keeps its square placeholder.
        assertEquals(width / 2, shown(pages.get(0)).getHeight());
        assertEquals(0xff208040, shown(pages.get(0)).getPixel(5, 5));
        assertEquals(width, shown(pages.get(1)).getHeight());
    }
}
