package com.talrivel.survey.c.android.self.userauth;

/**
 * Addresses of the app's servers.
 */
public class ServerConfig {

	/** Base URL of the pictures ImageLoadThread fetches; ChewangwangApp.initNetwork sets it. */
	public static String imageBaseUrl;

	/** Base URL of the app server the parsers call. */
	public static String appServerUrl = "http://app.example/";

	/** Address the case's photos and videos are uploaded to. */
	public static String uploadUrl = "http://app.example/upload";
}
