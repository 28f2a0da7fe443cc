/*
 * Tests PhotoView's zoom and pan by sending it hand-built one- and two-finger MotionEvents and
 * running the main looper for set times. setUp shows a 200 by 100 bitmap in a view inside a
 * FrameLayout whose override records whether the photo lets the parent take touches, and keeps the
 * last rectangle the matrix listener reported. The tests check the fitted rectangle, double-tap
 * scale steps, pinch limits, dragging against the edge and which tap listener receives each
 * gesture.
 */
package com.talrivel.survey.client.android.self.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {

    private Activity activity;
    private PhotoView photo;
    /**
     * Set on each ACTION_DOWN and reused by later events so they count as one gesture.
     */
    private long downTime;
    /**
     * Last request from the photo: true once it lets the parent intercept, false while it keeps
     * the touches.
     */
    private boolean parentMayTake;
    /**
     * Last display rectangle reported through the matrix listener.
     */
    private final RectF heard = new RectF();
    private final StringBuilder taps = new StringBuilder();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        photo = new PhotoView(activity);
        photo.setBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // Overrides the parent's method so the request is recorded rather than acted on.
        FrameLayout parent = new FrameLayout(activity) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                parentMayTake = !disallow;
            }
        };
        parent.addView(photo);
        activity.setContentView(parent);
        photo.setOnMatrixChangeListener(new MatrixChangeListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                heard.set(rect);
            }
        });
        // A zero-length idle runs only work already due, such as the first layout.
        idle(0);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Sends one touch event; xy holds x and y of each finger. */
    private void send(int action, float... xy) {
        // Pointer ids equal their index and an odd trailing value is dropped by the halving; x and
        // y precision are 1 and the other fields 0.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        photo.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, n,
                properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void tap(float x, float y) {
        send(MotionEvent.ACTION_DOWN, x, y);
        send(MotionEvent.ACTION_UP, x, y);
        // 60 ms between taps keeps two calls close enough to form the double tap the tests expect.
        idle(60);
    }

    /** Two fingers about the middle, from span 200 to span 200 * factor. */
    private void pinch(float factor) {
        // Fingers start 200 apart, move to 240 apart, then to 240 times factor, so the span
        // changes by factor from the first move; e.g. 1.25 ends 300 apart.
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        send(MotionEvent.ACTION_DOWN, x - 100, y);
        // The second finger's index 1 is shifted into the action's pointer-index bits.
        send(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 100, y, x + 100, y);
        send(MotionEvent.ACTION_MOVE, x - 120, y, x + 120, y);
        send(MotionEvent.ACTION_MOVE, x - 120 * factor, y, x + 120 * factor, y);
        send(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 120 * factor, y, x + 120 * factor, y);
        send(MotionEvent.ACTION_UP, x - 120 * factor, y);
    }

    private void assertRect(float width, RectF rect) {
        // The 200 by 100 bitmap keeps its 2:1 shape at any scale and stays centred vertically in
        // the view.
        assertEquals(width, rect.width(), 0.5f);
        assertEquals(width / 2, rect.height(), 0.5f);
        assertEquals(photo.getHeight() / 2f, rect.centerY(), 0.5f);
    }

    @Test
    public void fitsAndDoubleTapStepsTheScales() {
        int w = photo.getWidth();
        assertRect(w, photo.getDisplayRect());
        // Fitted at scale 1, the picture spans the view width from its left edge.
        assertEquals(0, photo.getDisplayRect().left, 0.01f);
        // Each double tap steps the scale from 1 to 1.75, then 3, then back to 1; 1000 ms lets the
        // zoom settle before reading.
        float[] steps = {1.75f, 3f, 1f};
        for (float step : steps) {
            tap(w / 2f, photo.getHeight() / 2f);
            tap(w / 2f, photo.getHeight() / 2f);
            idle(1000);
            assertEquals(step, photo.getScale(), 0.01f);
            assertRect(w * step, photo.getDisplayRect());
            assertEquals(photo.getDisplayRect(), heard);
        }
    }

    @Test
    public void pinchZoomsWithinTheLimitsAndDragHandsOverAtTheEdge() {
        int w = photo.getWidth();
        // Shrinking below scale 1 ends back at 1 and enlarging past 3 stops at 3, e.g. 1.25 times
        // 3 would be 3.75 but ends at 3.
        pinch(0.8f);
        assertEquals(1f, photo.getScale(), 0.01f);
        pinch(1.25f);
        assertEquals(1.25f, photo.getScale(), 0.01f);
        assertRect(w * 1.25f, heard);
        pinch(3f);
        assertEquals(3f, photo.getScale(), 0.01f);
        float left = photo.getDisplayRect().left;
        // A 40-pixel drag left moves the picture by 40 while the photo keeps the parent from
        // intercepting.
        send(MotionEvent.ACTION_DOWN, 100, 100);
        send(MotionEvent.ACTION_MOVE, 90, 100);
        send(MotionEvent.ACTION_MOVE, 60, 100);
        assertEquals(left - 40, photo.getDisplayRect().left, 0.5f);
        assertFalse(parentMayTake);
        // Dragging far right pulls the picture's left edge back to 0, and after release the parent
        // may take touches again.
        send(MotionEvent.ACTION_MOVE, 100 + 3 * w, 100);
        send(MotionEvent.ACTION_UP, 100 + 3 * w, 100);
        assertEquals(0, photo.getDisplayRect().left, 0.01f);
        assertTrue(parentMayTake);
        assertRect(w * 3, heard);
    }

    @Test
    public void tapsReachTheirListenersAndASingleTapWithoutOneCloses() {
        // With no tap listener set, a single tap finishes the activity.
        tap(10, 10);
        idle(300);
        assertTrue(activity.isFinishing());
        photo.setOnPhotoTapListener(new PhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                taps.append("photo ").append(x).append(' ').append(y).append(';');
            }
        });
        photo.setOnViewTapListener(new ViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                taps.append("view ").append(x).append(' ').append(y).append(';');
            }
        });
        photo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                taps.append("long;");
                return true;
            }
        });
        RectF rect = photo.getDisplayRect();
        // A tap at a quarter of the width and half the height reports 0.25 and 0.5 to the photo
        // listener, while the tap at 10,10 reaches the view listener in view pixels.
        tap(rect.left + rect.width() / 4, rect.top + rect.height() / 2);
        idle(300);
        tap(10, 10);
        idle(300);
        // Holding a finger still for 1000 ms triggers the long-click listener before the up is
        // sent.
        send(MotionEvent.ACTION_DOWN, 10, 10);
        idle(1000);
        send(MotionEvent.ACTION_UP, 10, 10);
        assertEquals("photo 0.25 0.5;view 10.0 10.0;long;", taps.toString());
    }
}
