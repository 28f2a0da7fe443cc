package com.talrivel.survey.client.android.self.video;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.talletia.ngcc.uwc.UwcClientFactory;

/**
 * The phone service of the video survey: while it runs, the UWC client's call events go to a
 * CallMessageListener; its handler reports option timeouts.
 */
public class UserPhoneService extends Service {

	Handler handler;

	private CallMessageListener listener;

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler(new TimeoutHandler(this));
		listener = new CallMessageListener(this);
		// Added in onCreate and removed in onDestroy, so call events reach the listener only while
		// the service lives.
		UwcClientFactory.getUwcClient(getApplicationContext()).addListener(listener);
	}

	@Override
	public void onDestroy() {
		UwcClientFactory.getUwcClient(getApplicationContext()).removeListener(listener);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is started, not bound; binding gives no interface.
		return null;
	}
}
