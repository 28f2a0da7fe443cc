/*
 * Checks that HomeVewPager ignores scrollTo until setScanScroll(true) is called, building it with
 * a null attribute set as layout inflation would and comparing getScrollX before and after.
 */
package com.talrivel.survey.client.android.self.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeVewPagerTest {

    @Test
    public void pagerScrollsOnlyOnceScanScrollIsOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeVewPager pager = new HomeVewPager(activity, null); // as a layout inflates it
        pager.scrollTo(100, 0);
        assertEquals(0, pager.getScrollX());
        pager.setScanScroll(true);
        pager.scrollTo(100, 0);
        assertEquals(100, pager.getScrollX());
    }
}
