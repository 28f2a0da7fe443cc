package com.talrivel.survey.c.android.self.model.service.activity;

import android.content.Intent;

import com.talrivel.survey.c.android.self.parser.IAgreeParser;

/**
 * 
 * 确认简易查勘单证的线程(包括不认可和认可)
 */
class ConfirmBillThread extends Thread {

	final BillListActivity	activity;

	private String	caseNo;
	private String	userId;

	private String	confirmFlag;

	public ConfirmBillThread(BillListActivity ac, String caseNo, String userId, String confirmFlag) {
		super();
		this.activity = ac;
		this.caseNo = caseNo;
		this.userId = userId;
		this.confirmFlag = confirmFlag;
	}

	@Override
	public void run() {
		super.run();

		// This runs a blocking request off the UI thread, so the activity may already be gone when
		// the result arrives.
		IAgreeParser iAgreeParser = IAgreeParser.parse(IAgreeParser.setParams(caseNo, userId, confirmFlag));

		// Only result code "1" counts as success; any other code, including null, a failed request
		// or an unreadable reply, takes the failure toast and leaves the activity open.
		if (iAgreeParser != null && iAgreeParser.getJsonstr() != null
				&& "1".equals(iAgreeParser.getJsonstr().getReturnMsgDto().getResultCode())) {
			Intent intent = new Intent("TOAST_ACTION_TO_APP");
			intent.putExtra("dataOne", "1".equals(confirmFlag) ? "认可成功" : "不认可成功");
			activity.sendBroadcast(intent);

			// The list closes only after the success toast is broadcast.
			activity.finish();
		} else {
			Intent intent = new Intent("TOAST_ACTION_TO_APP");
			intent.putExtra("dataOne", "1".equals(confirmFlag) ? "认可失败" : "不认可失败");
			activity.sendBroadcast(intent);
		}

	}

}
