package com.talrivel.survey.c.android.self.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts, posted to the main thread so worker threads may call them too.
 */
public class ToastUtil {

	public static void show(final Context context, final String message) {
		// Posting to the main looper lets callers on any thread show a toast.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Does the same as show.
	 */
	public static void showToast(Context context, String message) {
		show(context, message);
	}
}
