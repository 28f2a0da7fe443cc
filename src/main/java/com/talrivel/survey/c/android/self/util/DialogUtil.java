/*
 * Sets the back text and the title in an activity's title bar and makes the back control finish
 * the activity.
 */
package com.talrivel.survey.c.android.self.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.talrivel.survey.c.android.self.R;

/**
 * Fills the title bar (layout title_bar) that a screen includes.
 */
public class DialogUtil {

	/**
	 * The activity must already hold a layout with title_back and title_text, so call this after
	 * setContentView.
	 */
	public static void initTitleBar(final Activity activity, String backText, String title) {
		TextView back = (TextView) activity.findViewById(R.id.title_back);
		back.setText(backText);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		((TextView) activity.findViewById(R.id.title_text)).setText(title);
	}
}
