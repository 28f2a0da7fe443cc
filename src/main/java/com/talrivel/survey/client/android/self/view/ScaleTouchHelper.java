/*
 * Adds pinch-scale detection to BaseTouchView. Every touch event goes first to a
 * ScaleGestureDetector and then to the base handling, and isScaling reports whether a scale
 * gesture is in progress. The detector reports gestures to a ScaleListener built around this view.
 */
package com.talrivel.survey.client.android.self.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(Build.VERSION_CODES.FROYO)
class ScaleTouchHelper extends BaseTouchView {

	// -----------------------------------------------------------------------------
	// ///////////////////////// Fields ///////////////////////////////////////
	// -----------------------------------------------------------------------------

	private final ScaleGestureDetector scaleDetector;

	// -----------------------------------------------------------------------------
	// ///////////////////////// Initialization /////////////////////////////////////
	// -----------------------------------------------------------------------------

	private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener(
			this);

	public ScaleTouchHelper(Context context) {
		super(context);
		// scaleListener is a field initializer, so it already exists when the constructor body
		// runs and can be handed to the detector here.
		scaleDetector = new ScaleGestureDetector(context, scaleListener);
	}

	// -----------------------------------------------------------------------------
	// //////////////////////// Getters & Setters ///////////////////////////////////
	// -----------------------------------------------------------------------------

	@Override
	public boolean isScaling() {
		return scaleDetector.isInProgress();
	}

	// -----------------------------------------------------------------------------
	// //////////////////////// Utils ////////////////////////////////////////////
	// -----------------------------------------------------------------------------

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's return value is ignored and the result comes from the base class, so the
		// base still receives every event, including those that are part of a scale gesture.
		scaleDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

}
