package com.talrivel.survey.client.android.self.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.client.android.self.app.ChewangwangApp;
import com.talletia.ngcc.uwc.UwcClientFactory;

/**
 * The ringing screen of an incoming video call (the caller in extra "dstobj"): answer or reject;
 * it closes when the call is released.
 */
public class RingCallActivity extends Activity implements View.OnClickListener {

	/**
	 * Closes the ringing screen on a released call, so the screen does not outlive the call it
	 * rings for.
	 */
	private BroadcastReceiver releaseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ring_call);
		((TextView) findViewById(R.id.ring_caller)).setText(getIntent().getStringExtra("dstobj"));
		findViewById(R.id.ring_answer).setOnClickListener(this);
		findViewById(R.id.ring_reject).setOnClickListener(this);
		// Registered here and unregistered in onDestroy; the two must stay paired, since
		// unregistering a receiver that was never registered throws.
		registerReceiver(releaseReceiver, new IntentFilter("com.talletia.ngcc.sipphone.release.call"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(releaseReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ring_answer) {
			// CallMessageListener opens the talking screen on the CONNECTED that follows
			ChewangwangApp.getInstance().getAppState().answering = true;
			// The flag is set before answerCall so it is already in place when the CONNECTED event
			// arrives.
			UwcClientFactory.getUwcClient(getApplicationContext()).answerCall();
		} else {
			UwcClientFactory.getUwcClient(getApplicationContext()).rejectCall();
		}
		// Answer and reject both close the ringing screen straight after the client call.
		finish();
	}
}
