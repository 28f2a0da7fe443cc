package com.talrivel.survey.c.android.self.parser;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talrivel.survey.c.android.self.userauth.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The parsers' calls to the app server (ServerConfig.appServerUrl) and the reading of its JSON
 * replies.
 */
class AppServer {

	/**
	 * GETs the service with the given names and values as its query; returns the reply's body, or
	 * null when the request fails.
	 */
	static String request(String service, String... namesAndValues) {
		try {
			StringBuilder url = new StringBuilder(ServerConfig.appServerUrl).append(service);
			// Names and values alternate. With an odd count, the last name throws
			// ArrayIndexOutOfBoundsException. Only values are encoded: ("lossState", "caseno", "A
			// 1") gives appServerUrl + "lossState?caseno=A+1". A null value throws
			// NullPointerException, which is not caught here.
			for (int i = 0; i < namesAndValues.length; i += 2) {
				url.append(i == 0 ? '?' : '&').append(namesAndValues[i]).append('=')
						.append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
			// Allows 20 s to connect and 60 s per read. A timeout is an IOException and ends as
			// null.
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(60000);
			try {
				// Any status other than 200 returns null without reading the body.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
				return body.toString("UTF-8");
			} finally {
				// Runs on the success path and on every early return.
				connection.disconnect();
			}
		} catch (IOException e) {
			// Callers get null for both a network failure and a non-200 reply.
			return null;
		}
	}

	/** The reply read into the parser's type, or null for text that is not JSON of that form. */
	static <T> T parse(String text, Class<T> type) {
		// Null text, which request returns on failure, also parses to null.
		try {
			return new Gson().fromJson(text, type);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
