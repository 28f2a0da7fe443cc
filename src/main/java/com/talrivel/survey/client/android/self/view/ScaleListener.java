package com.talrivel.survey.client.android.self.view;

import android.view.ScaleGestureDetector;

/**
 * Reports each scale step of a pinch to the helper's callback, about the fingers' focus.
 */
class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	final ScaleTouchHelper helper;

	ScaleListener(ScaleTouchHelper helper) {
		this.helper = helper;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Returning true makes the detector measure the next factor from this step, so each factor
		// is per step.
		helper.callback.onZoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		return true;
	}

}
