/*
 * Reads and writes strings in the app's private "app_prefs" preferences, fetched through the
 * application instance on each call.
 */
package com.talrivel.survey.c.android.self.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrivel.survey.client.android.self.app.ChewangwangApp;

/**
 * The app's preferences.
 */
public class PrefUtil {

	private static SharedPreferences prefs() {
		return ChewangwangApp.getInstance().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
	}

	public static void putString(String key, String value) {
		// apply() writes to disk in the background, while a getString right after it already sees
		// the new value.
		prefs().edit().putString(key, value).apply();
	}

	public static String getString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}
}
