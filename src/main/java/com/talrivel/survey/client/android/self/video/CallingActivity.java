/*
 * Shows the call's media type and the far end's INFO texts, runs the back camera's preview on the
 * surface and feeds each preview frame to the client's encoder. The camera is opened when the
 * surface is created and released when it is destroyed. A release-call broadcast closes the
 * screen. The hang-up control releases the call itself, announces it with its own broadcast and
 * finishes.
 */
package com.talrivel.survey.client.android.self.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.talrivel.survey.c.android.self.R;
import com.talletia.ngcc.uwc.UwcClientFactory;

/**
 * The talking screen of a video call (media type in extra "mediatype"): shows the back camera's
 * preview and hands each frame to the video encoder, shows the INFO texts from the far end, and
 * hangs up.
 */
public class CallingActivity extends Activity implements View.OnClickListener,
		SurfaceHolder.Callback, Camera.PreviewCallback {

	private TextView mediaTypeView;

	private TextView infoView;

	Camera camera;

	private BroadcastReceiver callReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Of the three actions in the filter, only the release-call action has no case, so it
			// falls to default and finishes the screen.
			switch (intent.getAction()) {
			case "com.talletia.ngcc.sipphone.info.message":
				// Each INFO message goes on its own line after the earlier ones.
				infoView.append(intent.getStringExtra("InfoMessage") + "\n");
				break;
			case "com.talletia.ngcc.sipphone.media.type":
				mediaTypeView.setText(intent.getStringExtra("mediatype"));
				break;
			default:
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calling);
		mediaTypeView = (TextView) findViewById(R.id.calling_mediatype);
		infoView = (TextView) findViewById(R.id.calling_info);
		mediaTypeView.setText(getIntent().getStringExtra("mediatype"));
		((SurfaceView) findViewById(R.id.calling_preview)).getHolder().addCallback(this);
		findViewById(R.id.calling_hangup).setOnClickListener(this);
		IntentFilter filter = new IntentFilter("com.talletia.ngcc.sipphone.release.call");
		filter.addAction("com.talletia.ngcc.sipphone.info.message");
		filter.addAction("com.talletia.ngcc.sipphone.media.type");
		// Registered here and unregistered in onDestroy, so broadcasts reach the screen for its
		// whole life.
		registerReceiver(callReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(callReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Releases through the client first; the broadcast after it tells receivers that this side
		// hung up.
		UwcClientFactory.getUwcClient(getApplicationContext()).releaseCall();
		sendBroadcast(new Intent("BROAD_CAST_SIPPHONE_MY_RELEASE_CALL"));
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// If opening or starting the preview throws, the catch only logs it and the screen
			// stays without a preview.
			camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
			camera.setPreviewDisplay(holder);
			// Set before startPreview, so the first frames already reach onPreviewFrame.
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			Log.e("Video", "camera preview failed", e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// The callback is cleared before stopping, so no frame arrives for a released camera.
			// Setting camera to null afterwards makes a second destroy do nothing.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// the back camera's frames, upright in portrait after 90 degrees
		UwcClientFactory.getUwcClient(getApplicationContext()).putFrameToEncoder(data, 90);
	}
}
