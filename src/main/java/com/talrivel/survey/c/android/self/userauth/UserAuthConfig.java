package com.talrivel.survey.c.android.self.userauth;

import android.content.Context;

public class UserAuthConfig {

	/**
	 * Keeps the package name the user's sign-in belongs to.
	 */
	public static void setPackageName(Context context, String packageName) {
		// apply writes in the background. The key lives in "user_auth", a different file from
		// PrefUtil's "app_prefs".
		context.getSharedPreferences("user_auth", Context.MODE_PRIVATE).edit()
				.putString("package_name", packageName).apply();
	}
}
