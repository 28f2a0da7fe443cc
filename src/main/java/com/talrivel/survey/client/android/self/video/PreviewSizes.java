package com.talrivel.survey.client.android.self.video;

/**
 * The camera preview sizes of the video resolutions: 720P, VGA and CIF.
 */
public class PreviewSizes {
	/**
	 * Each pair is width then height in pixels, so every size is wider than tall.
	 */
	public static final int HD_WIDTH = 1280;
	public static final int HD_HEIGHT = 720;
	public static final int VGA_WIDTH = 640;
	public static final int VGA_HEIGHT = 480;
	public static final int CIF_WIDTH = 352;
	public static final int CIF_HEIGHT = 288;
}
