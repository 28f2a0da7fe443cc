/*
 * Runs the video-call screen. onCreate starts UserPhoneService, adds this activity as a UWC client
 * listener and registers callReleaseReceiver for two call-release actions. Tapping the video
 * button shows the loading layout and submits CancelCallThread and then ManifestLoadThread to the
 * app executor. applyVideoSettings is package-private and works in three steps: it builds
 * resolution and frame-rate parameters with buildVideoParams, pushes them to the UWC client, then
 * submits BeginCallThread. Login notifications reach messageHandler as codes 1003 and 1004.
 * onDestroy submits UnregisterThread, stops the service and unregisters the receiver.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.c.android.self.util.ToastUtil;
import com.talrivel.survey.client.android.self.app.ChewangwangApp;
import com.talrivel.survey.c.android.self.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.client.android.self.video.PreviewSizes;
import com.talrivel.survey.client.android.self.video.RecordingPolicy;
import com.talrivel.survey.client.android.self.video.UserPhoneService;
import com.talletia.ngcc.uwc.UwcClientFactory;
import com.talletia.ngcc.uwc.message.OnMessageListener;
import com.talletia.ngcc.uwc.util.NetStateType;
import com.talletia.sipphone.android.message.Message;

import java.util.HashMap;
import java.util.List;

public class ExploreVideoActivity extends CheWWBaseActivity implements View.OnClickListener,
		OnMessageListener {
	private LinearLayout originLayout;

	private LinearLayout loadingLayout;

	/**
	 * This field, and the fields below without a private modifier, are package-private, so other
	 * classes in this package can read and change them.
	 */
	LinearLayout settingLayout;

	String pendingKey;

	TextView checkMessageView;
	
	String agentId = "6595";

	String queueId = "154";

	String webCallProxyUrl = "http://203.0.113.10:8081/was/webcallproxy";

	String ngccServiceUrl = "http://203.0.113.10:7274/NGCC/Service.asmx";

	String seatPhone = "13800000000";

	String callType = "1";

	/**
	 * Receives the empty messages with codes 1003 and 1004 that onMessage sends.
	 */
	Handler messageHandler = new ExploreVideoHandler(this);
	
	/**
	 * Registered for two call-release actions in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver callReleaseReceiver = new ExploreVideoReceiver(this);

	// 消息提示
	String messageForCode(int code) {
		// Any code not listed, such as 0 or 4, returns null, so callers must handle a null
		// message.
		String message = null;
		switch (code) {
		case 1:
			message = "排队成功，转接坐席失败";
			break;
		case 2:
			message = "排队超时";
			break;
		case 3:
			message = "无坐席在线";
			break;
		case 10:
			message = "排队失败";
			break;
		case 999:
			message = "排队成功接入坐席";
			break;
		case 1000:
			message = "其它异常";
			break;
		case 1001:
			message = "超过该虚中心会话限制";
			break;
		case 1002:
			message = "呼叫用户失败";
			break;
		case 1003:
			message = "排队前用户挂机";
			break;
		case 1100:
			message = "转接IVR/IVVR成功";
			break;
		case 1101:
			message = "转接IVR/IVVR失败";
			break;
		case 1102:
			message = "转接IVR/IVVR前用户挂机";
			break;
		}
		return message;
	}

	// 应用视频参数后在后台执行呼叫任务
	void applyVideoSettings(boolean withTicket) {
		// A non-zero return from setVideoParam counts as failure, but the call is started either
		// way, unless the screen is closing.
		if (UwcClientFactory.getUwcClient(getApplicationContext()).setVideoParam(buildVideoParams()) != 0) {
			ToastUtil.showToast(ExploreVideoActivity.this, "设置清晰度失败");
		} else {
			ToastUtil.showToast(ExploreVideoActivity.this, "设置清晰度完成");
		}
		// Checked after the toast because buildVideoParams may call finish() when no resolution is
		// supported. In that case BeginCallThread is never submitted.
		if (isFinishing())
			return;

		ChewangwangApp.getInstance().getExecutor()
				.execute(new BeginCallThread(this, withTicket));
	}

	// 设备支持的视频输入分辨率
	private boolean isPreviewSizeSupported(int width, int height) {
		// Scans the back camera's preview sizes for an exact width and height match. A null list
		// counts as unsupported.
		boolean isSupport = false;
		List<Camera.Size> list = UwcClientFactory.getUwcClient(getApplicationContext())
				.getCameraSupportPreviewSizes(Camera.CameraInfo.CAMERA_FACING_BACK);
		if (list != null) {
			for (int index = 0; index < list.size(); index++) {
				if (width == list.get(index).width && height == list.get(index).height) {
					isSupport = true;
					break;
				}
			}
		}
		return isSupport;
	}

	// 设置视频清晰度（11: CIF，12: VGA，13: 720P，-1: 未选定）
	private HashMap<String, String> buildVideoParams() {
		String tmpResolution = null;
		// A stored value other than -1 is used as is, skipping both network detection and the
		// camera checks.
		int resolution = RecordingPolicy.getInstance(this).getResolution();
		if (resolution == -1) {
			int networkType = NetStateType.getNetworkType(this);
			// Network type 4 starts at 13, type 3 at 12 and anything else at 11; the checks below
			// then step down one level at a time. Example: type 4, with a back camera that lacks
			// the HD size but has the VGA size, drops from 13 to 12. The VGA check then passes, so
			// 12 is saved and "VGA" is sent.
			if (networkType == 4) {
				resolution = 13;
			} else if (networkType == 3) {
				resolution = 12;
			} else {
				resolution = 11;
			}
			// 当视频输入用720p的分辨率时，想降低到VGA的分辨率
			if (resolution == 13
					&& !isPreviewSizeSupported(PreviewSizes.HD_WIDTH, PreviewSizes.HD_HEIGHT)) {
				resolution = 12;
			}
			// 当视频输入用VGA的分辨率时，想降低到CIF的分辨率
			if (resolution == 12
					&& !isPreviewSizeSupported(PreviewSizes.VGA_WIDTH, PreviewSizes.VGA_HEIGHT)) {
				resolution = 11;
			}
			// 当视频输入用CIF的分辨率时，无分辨率返回
			if (resolution == 11
					&& !isPreviewSizeSupported(PreviewSizes.CIF_WIDTH, PreviewSizes.CIF_HEIGHT)) {

				// When even CIF is unsupported, the app is told by broadcast and the screen
				// finishes. The method still returns "CIF" parameters.
				Intent intent = new Intent("TOAST_ACTION_TO_APP");
				intent.putExtra("dataOne", "无分辨率支持");
				sendBroadcast(intent);
				finish();
			}
			// Saved so later calls skip network detection and use this choice; a closing screen
			// saves nothing.
			if (!isFinishing())
				RecordingPolicy.getInstance(this).setResolution(resolution);
		}
		// Maps 11, 12 and 13 to the names sent to the client; any other stored value falls back to
		// "VGA".
		switch (resolution) {
		case 11:
			tmpResolution = "CIF";
			break;
		case 12:
			tmpResolution = "VGA";
			break;
		case 13:
			tmpResolution = "720P";
			break;
		default:
			tmpResolution = "VGA";
			break;
		}
		Log.e("tmpResolution", tmpResolution);
		HashMap<String, String> initParam = new HashMap<String, String>();
		initParam.put("resolution", tmpResolution);
		// The frame rate stays at 5 whatever resolution is chosen.
		initParam.put("fps", "5");
		return initParam;
	}

	// 启动通讯服务
	private void startPhoneService() {
		Intent intent = new Intent(this, UserPhoneService.class);
		startService(intent);
	}

	// 关闭通讯服务
	private void stopPhoneService() {
		Intent intent = new Intent(this, UserPhoneService.class);
		stopService(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.video_btn:
			// Swaps to the loading layout, then submits CancelCallThread ahead of
			// ManifestLoadThread. Whether the second waits for the first depends on the executor.
			originLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			ToastUtil.showToast(ExploreVideoActivity.this, "初始化");
			ChewangwangApp.getInstance().getExecutor()
					.execute(new CancelCallThread(ExploreVideoActivity.this));
			ChewangwangApp.getInstance().getExecutor()
					.execute(new ManifestLoadThread(ExploreVideoActivity.this));
			break;
		case R.id.video_cancle:
			// Restores the starting layout, also hides the setting layout, and submits
			// CancelCallThread.
			originLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			settingLayout.setVisibility(View.GONE);
			ChewangwangApp.getInstance().getExecutor()
					.execute(new CancelCallThread(ExploreVideoActivity.this));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.explore_video_main);
		findViewById(R.id.img_back).setOnClickListener(this);

		originLayout = (LinearLayout) findViewById(R.id.video_orign);
		loadingLayout = (LinearLayout) findViewById(R.id.video_loading);
		settingLayout = (LinearLayout) findViewById(R.id.video_set);

		checkMessageView = (TextView) findViewById(R.id.checkMessageContent);
		originLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		settingLayout.setVisibility(View.GONE);

		((Button) findViewById(R.id.video_btn)).setOnClickListener(this);
		findViewById(R.id.video_cancle).setOnClickListener(this);

		// Makes onMessage receive notifications from the UWC client for this screen.
		UwcClientFactory.getUwcClient(getApplicationContext()).addListener(this);
		startPhoneService();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.talletia.ngcc.sipphone.release.call");
		filter.addAction("BROAD_CAST_SIPPHONE_MY_RELEASE_CALL");
		registerReceiver(callReleaseReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// UnregisterThread is only submitted here, so it may run after the activity has been
		// destroyed.
		ChewangwangApp.getInstance().getExecutor()
				.execute(new UnregisterThread(ExploreVideoActivity.this));
		stopPhoneService();
		unregisterReceiver(callReleaseReceiver);
		super.onDestroy();
	}

	@Override
	public void onMessage(Message message) {
		// Only the login success and failure types are forwarded; every other message type is
		// dropped here.
		switch (message.getType()) {
		case NOTIFY_LOGIN_SUCC:
			messageHandler.sendEmptyMessage(1003);
			break;
		case NOTIFY_LOGIN_FAIL:
			messageHandler.sendEmptyMessage(1004);
			break;
		default:
			break;
		}
	}
}
