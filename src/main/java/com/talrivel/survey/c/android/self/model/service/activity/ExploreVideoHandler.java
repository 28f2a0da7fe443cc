/*
 * Runs the video call steps on the handler's thread: each message code shows a status, and some
 * submit the next background thread to the app executor. Code 1000 sets the two server URLs and
 * starts RegisterThread, 1003 starts WeightQueryThread, and 1005 starts ApplyQueueThread, whose
 * outcome comes back as 1007 or 1008. Code 1009, posted by BeginCallThread, may start
 * CheckQueueThread. Codes 1002, 1004 and 1006 submit UnregisterThread instead, and 1010 shows the
 * queue position and the expected wait.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talrivel.survey.c.android.self.util.ToastUtil;
import com.talrivel.survey.client.android.self.app.ChewangwangApp;
import com.talrivel.survey.c.android.self.parser.CheckCurrentQueueParser;
import com.talrivel.survey.c.android.self.util.PrefUtil;
import com.talrivel.survey.c.android.self.userauth.UserAuth;
import com.talletia.ngcc.uwc.UwcClientFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 视频查勘的handler
 *
 */
class ExploreVideoHandler extends Handler {

	final ExploreVideoActivity activity;

	ExploreVideoHandler(ExploreVideoActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);

		switch (msg.what) {
		case 1000:// 注册中
			// Both URLs are handed to the UWC client before RegisterThread is submitted, so the
			// thread starts with them already set.
			HashMap<String, String> serverURLAttr = new HashMap<String, String>();
			serverURLAttr.put("wasurl", activity.webCallProxyUrl);
			serverURLAttr.put("magwurl", activity.ngccServiceUrl);
			UwcClientFactory.getUwcClient(activity.getApplicationContext()).setServerURL(serverURLAttr);
			ToastUtil.show(activity, "注册WAS中");
			ChewangwangApp.getInstance().getExecutor().execute(new RegisterThread(activity));
			break;

		case 1002:// 注册WAS失败
			ToastUtil.show(activity, "注册WAS失败");
			ChewangwangApp.getInstance().getExecutor().execute(new UnregisterThread(activity));
			break;

		case 1001:// 注册WAS成功
			ToastUtil.show(activity, "注册WAS成功");
			break;

		case 1004: {// 注册sipPhone失败
			Toast.makeText(activity, "SipPhone登录失败", Toast.LENGTH_SHORT).show();
			Log.e("Video", "SipPhone登录失败");
			ChewangwangApp.getInstance().getExecutor().execute(new UnregisterThread(activity));
		}
			break;

		case 1003: {// 注册sipPhone成功
			Toast.makeText(activity, "SipPhone登录成功", Toast.LENGTH_SHORT).show();
			HashMap<String, String> userInfo = UwcClientFactory.getUwcClient(activity.getApplicationContext()).getUWCData();
			// The stored auth phone falls back to an empty string, and the local number from the
			// UWC data is saved in app state before the weight query starts.
			String authPhone = PrefUtil.getString("tec_auth_phone", "");
			String phoneNumber = userInfo.get("phonenum");
			ChewangwangApp.getInstance().getAppState().localNumber = phoneNumber;
			ChewangwangApp.getInstance().getExecutor().execute(new WeightQueryThread(activity, authPhone, phoneNumber));
		}
			break;

		case 1006: {// 绑定sipPhone话机失败
			ToastUtil.show(activity, "绑定控件失败");
			Log.e("Video", "绑定控件失败");
			ChewangwangApp.getInstance().getExecutor().execute(new UnregisterThread(activity));
		}
			break;

		case 1005: {// 绑定sipPhone话机成功
			ToastUtil.show(activity, "绑定控件成功");
			Log.e("Video", "绑定控件成功");
			ChewangwangApp.getInstance().getExecutor().execute(new ApplyQueueThread(activity, PrefUtil.getString("tec_auth_phone", "")));
		}
			break;

		case 1008:// 排队失败
			ToastUtil.show(activity, "排队失败");
			Log.e("Video", "排队失败");
			activity.applyVideoSettings(false);
			break;

		case 1007:// 排队成功
			ToastUtil.show(activity, "排队成功");
			Log.e("Video", "排队成功");
			activity.applyVideoSettings(true);
			break;

		case 1009:// 发起呼叫结果
            Map<String,String> qresultMap = (Map<String, String>)msg.obj;
            int qResult = Integer.parseInt(qresultMap.get("qresult"));
            Log.e("qResult", qResult+"");
            // 999 shows the activity's text for that code, and -1 or -2 show a call failure. Any
            // other value counts as a placed call and starts the queue check for the current user.
            // A missing or non-numeric qresult makes parseInt throw before this point.
            if(999 == qResult){
            	Toast.makeText(activity, activity.messageForCode(qResult), Toast.LENGTH_SHORT).show();
            }else if(-2 == qResult || -1 == qResult){
            	Toast.makeText(activity, "发起呼叫失败", Toast.LENGTH_SHORT).show();
            }else{
            	ChewangwangApp.getInstance().getExecutor().execute(new CheckQueueThread(activity, UserAuth.getUserId()));
            }
			Log.e("Video", "WHAT_BEGIN_CALL_OUT");
			break;

		case 1010:
			// 获取前排人数，预计等待时间
			CheckCurrentQueueParser checkParser = (CheckCurrentQueueParser) msg.obj;
			int time = Integer.parseInt(checkParser.getJsonstr().getForecast());
			// Integer division turns the forecast into whole minutes: a forecast of 150 with queue
			// count 2 shows position 2 and 2 minutes.
			time = time / 60;
			// Each view is checked for null, so the text or the layout is skipped when that view
			// is absent.
			if(activity.checkMessageView != null){
				activity.checkMessageView.setText("您当前排在第" + checkParser.getJsonstr().getQueuecnt() + "位,预计等待时间为" + time + "分钟,请稍候....");
			}
			if(activity.settingLayout != null){
				activity.settingLayout.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

}
