package com.talrivel.survey.c.android.self.userauth;

import com.talrivel.survey.c.android.self.util.PrefUtil;

/**
 * The signed-in user, as the sign-in keeps it in the app's preferences.
 */
public class UserAuth {

	/**
	 * Each getter returns "" when its key is not set, for example before sign-in.
	 */
	public static String getUserName() {
		return PrefUtil.getString("tec_auth_username", "");
	}

	public static String getPhone() {
		return PrefUtil.getString("tec_auth_phone", "");
	}

	public static String getLoginId() {
		return PrefUtil.getString("tec_auth_loginid", "");
	}

	public static String getUserId() {
		return PrefUtil.getString("tec_auth_userid", "");
	}
}
