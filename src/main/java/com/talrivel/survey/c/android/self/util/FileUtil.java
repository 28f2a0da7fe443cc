package com.talrivel.survey.c.android.self.util;

import android.os.Environment;

import java.io.File;

public class FileUtil {

	/**
	 * The folder for the app's media files (photos, videos, recordings), made when missing.
	 */
	public static String getLocalPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "user/media");
		if (!dir.exists()) {
			// The result of mkdirs is not checked. The path is returned even when the folder could
			// not be made.
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
