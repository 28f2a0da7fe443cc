package com.talrivel.survey.client.android.self.video;

import android.content.Context;

import com.talrivel.survey.c.android.self.util.PrefUtil;

/**
 * The video call settings kept in the app's preferences: the resolution (-1 until chosen; 11 CIF,
 * 12 VGA, 13 720P) and whether calls are recorded (on unless set off).
 */
public class RecordingPolicy {

	/**
	 * One shared instance: both getters ignore their argument, so every caller reads the same
	 * preferences.
	 */
	private static final RecordingPolicy instance = new RecordingPolicy();

	public static RecordingPolicy getInstance(Context context) {
		return instance;
	}

	static RecordingPolicy forService(UserPhoneService service) {
		return instance;
	}

	/**
	 * Stored as a string; a stored value that is not a number makes parseInt throw.
	 */
	public int getResolution() {
		return Integer.parseInt(PrefUtil.getString("video_resolution", "-1"));
	}

	public void setResolution(int resolution) {
		PrefUtil.putString("video_resolution", String.valueOf(resolution));
	}

	/**
	 * Any value but exactly "off", a missing one included, means recording.
	 */
	public boolean isRecording() {
		return !"off".equals(PrefUtil.getString("video_recording", "on"));
	}
}
