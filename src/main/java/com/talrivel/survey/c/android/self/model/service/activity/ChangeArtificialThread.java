/*
 * Asks the server on a background thread to switch the case to manual handling for the given login
 * and case number, with a fixed third parameter "1", and reports the outcome by broadcast. Success
 * sends ACTION_CHANGE_REN_GONG, which ExploreReceiver answers by finishing the activity. Any other
 * outcome sends ACTION_CHANGE_REN_GONG_FAIL, which ExploreReceiver shows as a toast.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import android.content.Intent;

import com.talrivel.survey.c.android.self.entity.RegistInfoEntity;
import com.talrivel.survey.c.android.self.parser.ChangeArtificialParser;

/**
 * 
 * 转人工线程
 */
class ChangeArtificialThread extends Thread {

	final ExploreActivity activity;

	private String				loginId;
	private String				caseNo;

	public ChangeArtificialThread(ExploreActivity ac, String loginId, String caseNo) {
		super();
		this.activity = ac;
		this.loginId = loginId;
		this.caseNo = caseNo;
	}

	@Override
	public void run() {
		super.run();

		ChangeArtificialParser changeArtificialParser = ChangeArtificialParser.parse(ChangeArtificialParser.setParams(loginId, caseNo, "1"));

		// A failed request or an unreadable reply takes the failure broadcast.
		if (changeArtificialParser != null && changeArtificialParser.getJsonstr() != null
				&& "1".equals(changeArtificialParser.getJsonstr().getReturnMsgDto().getResultCode())) {
			Intent intent = new Intent("ACTION_CHANGE_REN_GONG");
			RegistInfoEntity carInfo = (RegistInfoEntity) activity.getIntent().getSerializableExtra("carinfo");
			// The case number broadcast comes from the carinfo extra, not from the caseNo field
			// passed in.
			intent.putExtra("dataOne", carInfo.getCaseNo());
			activity.sendBroadcast(intent);
		} else {
			Intent intent = new Intent("ACTION_CHANGE_REN_GONG_FAIL");
			activity.sendBroadcast(intent);
		}

	}

}
