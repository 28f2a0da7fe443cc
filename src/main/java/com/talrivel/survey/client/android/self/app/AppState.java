/*
 * Plain holder of session and call state, created lazily by the application's getAppState and
 * shared through it.
 */
package com.talrivel.survey.client.android.self.app;

public class AppState {
	final ChewangwangApp app;
	public String sessionId;
	public String sessionKey;
	public boolean loggedIn;
	public boolean registered;
	public boolean answering;
	public String peerNumber;
	public String localNumber;

	public AppState(ChewangwangApp app) {
		this.app = app;
	}
}
