package com.talrivel.survey.c.android.self.model.service.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.c.android.self.model.base.activity.CheWWBaseActivity;

/**
 * Shown while the case whose number is "dataOne" uploads; it starts the upload once it listens for
 * the upload's end, which closes it.
 */
public class ShowConfirmActivity extends CheWWBaseActivity {

	private BroadcastReceiver actionReceiver = new FinishReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_show_confirm_layout);
		// Registered before the thread starts, so the end broadcast is heard even if the upload
		// finishes at once.
		registerReceiver(actionReceiver, new IntentFilter("ACTION_All_MODEL_UP_TASK_FINISH"));
		// The application context keeps the thread, which may outlive this screen, from holding
		// it.
		new CaseUploadThread(getApplicationContext(), getIntent().getStringExtra("dataOne")).start();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(actionReceiver);
		super.onDestroy();
	}
}
