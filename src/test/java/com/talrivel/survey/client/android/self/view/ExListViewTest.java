/*
 * Tests ExListView's pull-down refresh and pull-up load-more by sending it synthetic finger drags
 * built from MotionEvents and running the main looper after each event. setUp fills the list with
 * ten rows, counts each onRefresh and onLoadMore call and finds the header through its progress
 * bar's parent. Most tests call finishRefresh first so the header starts collapsed, and pull
 * distances are then given in multiples of the header's laid-out height.
 */
package com.talrivel.survey.client.android.self.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrivel.survey.c.android.self.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExListViewTest {

    private ExListView list;
    private View head;
    /**
     * Counts of listener calls; tests check both that an action happens and that it happens only
     * once.
     */
    private int refreshes, loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ExListView(activity);
        String[] rows = new String[10];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = "row " + i;
        }
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        list.setExListViewListener(new ExListViewListener() {
            public void onRefresh() {
                refreshes++;
            }

            public void onLoadMore() {
                loads++;
            }

            public void onScrollIdle() {
            }
        });
        activity.setContentView(list);
        // The header is the progress bar's parent; its height shows how far it is open.
        head = (View) list.findViewById(R.id.head_progressBar).getParent();
        idle();
    }

    /**
     * Runs main-looper work due within 500 ms, so pending layout and posted work finish between
     * steps.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** One finger from y to each of the later ys, then up (the map's list screen drags too). */
    public static void drag(View list, int... ys) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 100, ys[i], 0));
            idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
        idle();
    }

    private String text(int id) {
        TextView view = (TextView) list.findViewById(id);
        // Hidden views read as empty, so one string checks both text and visibility.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void pullPastTwiceTheHeaderRefreshesOnce() {
        // Read before finishRefresh, while the header still has its full height.
        int height = head.getHeight();
        list.finishRefresh();
        idle();
        assertEquals(0, head.getHeight());
        // A pull 2 pixels short of twice the header height must not refresh and one 2 pixels past
        // it must; e.g. a 60-pixel header moves to 70 then 128 versus 132.
        drag(list, 10, 10 + height, 10 + 2 * height - 2);
        assertEquals(0, refreshes);
        drag(list, 10, 10 + height, 10 + 2 * height + 2);
        assertEquals(1, refreshes);
        assertEquals(height, head.getHeight());
        assertEquals("正在刷新...", text(R.id.head_tipsTextView));
        // A further long pull while refreshing leaves the count at 1.
        drag(list, 10, 10 + height, 10 + 3 * height);
        assertEquals(1, refreshes);
        list.finishRefresh();
        idle();
        // finishRefresh collapses the header again, and the footer then shows its no_content text.
        assertEquals(0, head.getHeight());
        assertEquals("没有更多了", text(R.id.no_content));
    }

    @Test
    public void scrollingToTheEndLoadsMoreOnceUntilFinished() {
        list.finishRefresh();
        // Dragging up from 400 to 0 reaches the end of the ten rows; the repeated 0 adds a move of
        // no distance before release.
        drag(list, 400, 300, 200, 100, 0, 0);
        assertEquals(1, loads);
        assertEquals("正在加载...", text(R.id.loading_content));
        assertEquals("", text(R.id.no_content));
        // While loading, another short drag must not start a second load.
        drag(list, 400, 300, 300);
        assertEquals(1, loads);
        // finishLoadMore(true) hides the loading text and lets a later drag load again, while
        // false shows no_content.
        list.finishLoadMore(true);
        assertEquals("", text(R.id.loading_content));
        drag(list, 400, 300, 300);
        assertEquals(2, loads);
        list.finishLoadMore(false);
        assertEquals("没有更多了", text(R.id.no_content));
        assertEquals("", text(R.id.loading_content));
    }

    @Test
    public void disabledPullsNeitherRefreshNorLoad() {
        int height = head.getHeight();
        // With pull-down off, even a pull of three header heights leaves the header closed and
        // refreshes nothing.
        list.setPullDownEnable(false);
        list.finishRefresh();
        idle();
        assertEquals(0, head.getHeight());
        drag(list, 10, 10 + height, 10 + 3 * height);
        assertEquals(0, refreshes);
        assertEquals(0, head.getHeight());

        list.setPullUpEnable(false);
        drag(list, 400, 300, 200, 100, 0, 0);
        assertEquals(0, loads);
    }
}
