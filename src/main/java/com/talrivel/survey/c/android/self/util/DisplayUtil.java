/*
 * Reads the screen width in pixels from the activity's default display metrics.
 */
package com.talrivel.survey.c.android.self.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen width in pixels.
 */
public class DisplayUtil {

	public static int getScreenWidth(Activity activity) {
		return metrics(activity).widthPixels;
	}

	/**
	 * Fills a fresh DisplayMetrics on each call, so the width follows the current rotation.
	 */
	private static DisplayMetrics metrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}
}
