package com.talrivel.survey.c.android.self.model.location.cache;

import com.talrivel.survey.c.android.self.util.PrefUtil;

/**
 * Keeps the city of the last location fix in the app's preferences.
 */
public class CityStore {

	public static void setCity(String city) {
		// Each call replaces the value stored under "city".
		PrefUtil.putString("city", city);
	}
}
