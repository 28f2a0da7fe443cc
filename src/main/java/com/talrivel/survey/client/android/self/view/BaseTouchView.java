package com.talrivel.survey.client.android.self.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * The drag part of the gesture helper: once the fingers have moved past the touch slop, each move
 * is reported to the callback as a drag. The fingers' mean point is followed, so a finger going
 * down or up does not make a jump.
 */
class BaseTouchView {

	TouchCallback callback;

	private final float touchSlop;
	private float lastX, lastY;
	private boolean dragging;

	public BaseTouchView(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public boolean isScaling() {
		return false;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// the finger going up is left out of the mean
		int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		// count is never zero: POINTER_UP has at least two fingers, so one always stays in the
		// mean.
		float x = 0, y = 0;
		int count = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i != skip) {
				x += event.getX(i);
				y += event.getY(i);
				count++;
			}
		}
		x /= count;
		y /= count;
		if (action == MotionEvent.ACTION_MOVE) {
			float dx = x - lastX, dy = y - lastY;
			if (!dragging) {
				// Once past the slop, dragging stays true until the next ACTION_DOWN.
				dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
			}
			if (dragging) {
				if (!isScaling()) {
					callback.onDrag(dx, dy);
				}
				// Until dragging starts the reference point stays put, so small moves add up
				// toward the slop instead of being lost.
				lastX = x;
				lastY = y;
			}
		} else {
			if (action == MotionEvent.ACTION_DOWN) {
				dragging = false;
			}
			// On down and finger changes the reference jumps to the new mean, so the next move
			// gives no jump.
			lastX = x;
			lastY = y;
		}
		return true;
	}

}
