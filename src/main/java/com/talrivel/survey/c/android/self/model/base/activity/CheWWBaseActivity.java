package com.talrivel.survey.c.android.self.model.base.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.talrivel.survey.client.android.self.app.ChewangwangApp;

/**
 * Base of the app's screens: registers each screen with the application until it is destroyed,
 * and shows a progress dialog while work runs.
 */
public class CheWWBaseActivity extends Activity {

	private ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added after super.onCreate and removed before super.onDestroy, so the application holds
		// each screen only while it lives.
		ChewangwangApp.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		ChewangwangApp.getInstance().removeActivity(this);
		super.onDestroy();
	}

	protected void showProgress() {
		// Made once and reused on every show. Calling dismissProgress before any show does
		// nothing.
		if (progress == null) {
			progress = new ProgressDialog(this);
			progress.setMessage("请稍候...");
		}
		progress.show();
	}

	protected void dismissProgress() {
		if (progress != null) {
			progress.dismiss();
		}
	}
}
