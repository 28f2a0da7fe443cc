/*
 * Starts the video call on a background thread. It reads the case entity from the activity's
 * "carinfo" extra and builds two attribute strings from its skill ID, its case number and the
 * activity's callType. It hands them, with agentId and queueId, to the UWC client's beginCall and
 * posts the returned map to the activity's handler as message 1009. The app state is marked logged
 * in before the post, whatever beginCall returned.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import android.os.Message;
import android.util.Log;

import com.talrivel.survey.c.android.self.entity.RegistInfoEntity;
import com.talrivel.survey.c.android.self.util.PrefUtil;
import com.talrivel.survey.client.android.self.app.ChewangwangApp;
import com.talletia.ngcc.uwc.UwcClientFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 发起视频呼叫的线程
 *
 */
class BeginCallThread extends Thread {

	final ExploreVideoActivity activity;

	/**
	 * When true, fixuserdata ends with a ticket entry that carries the case number.
	 */
	private boolean				withTicket;

	public BeginCallThread(ExploreVideoActivity ac, boolean withTicket) {
		super();
		this.activity = ac;
		this.withTicket = withTicket;
	}

	@Override
	public void run() {
		super.run();

		RegistInfoEntity carInfo = (RegistInfoEntity) activity.getIntent().getSerializableExtra("carinfo");
		UwcClientFactory.getUwcClient(activity.getApplicationContext()).getUWCData();
		String authPhone = PrefUtil.getString("tec_auth_phone", "");
		// userData is joined with '^' in this order: callType, skill, case number, the fixed 2,
		// then the stored phone.
		String userData = activity.callType + "^" + carInfo.getSkillID() + "^" + carInfo.getCaseNo() + "^2^" + authPhone;
		
		Log.e("userdata", userData);

		String fixuserData;// 固定附加参数
		if (withTicket) {
			// Example with skill 12, callType 3 and case C1: this branch gives
			// JZ=12;PP=2;FQ=3;ticket=C1, with no trailing semicolon, while the other branch stops
			// after FQ=3;.
			fixuserData = "JZ=" + carInfo.getSkillID() + ";PP=2;FQ=" + activity.callType + ";" + "ticket=" + carInfo.getCaseNo();
		} else {
			fixuserData = "JZ=" + carInfo.getSkillID() + ";PP=2;FQ=" + activity.callType + ";";
		}

		Log.e("fixuserdata", fixuserData);

		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("accesscode", activity.agentId);
		attr.put("servicekey", activity.queueId);
		attr.put("skillno", carInfo.getSkillID());
		attr.put("priority", "1");
		attr.put("userdata", userData);
		attr.put("fixuserdata", fixuserData);

		Map<String, String> qresultMap = UwcClientFactory.getUwcClient(activity.getApplicationContext()).beginCall(attr);

		ChewangwangApp.getInstance().getAppState().loggedIn = true;

		// ExploreVideoHandler reads the "qresult" entry of this map when it handles message 1009.
		Message message = activity.messageHandler.obtainMessage();
		message.what = 1009;
		message.obj = qresultMap;
		activity.messageHandler.sendMessage(message);
	}

}
