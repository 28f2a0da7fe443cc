/*
 * Checks the loss assessment status of a case on a background thread and decides how to open its
 * documents. A success code starts SingleLossThread with the accept flag true for statuses 1, 2
 * and 5 or no status, and false for 3 and 4. Any other result code broadcasts the server's message
 * as a toast, and unlisted status values start nothing.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import android.content.Intent;

import com.talrivel.survey.c.android.self.parser.LossStateParser;

/**
 * 
 * 查看定损状态信息
 */
class LossStateThread extends Thread {

	final ExploreActivity activity;

	private String		caseNo;

	public LossStateThread(ExploreActivity ac, String caseNo) {
		super();
		this.activity = ac;
		this.caseNo = caseNo;
	}

	@Override
	public void run() {
		super.run();

		LossStateParser lossStateParser = LossStateParser.parse(LossStateParser.setParams(caseNo));
		// A failed request or an unreadable reply ends here, as in CheckQueueThread.
		if (lossStateParser == null || lossStateParser.getJsonstr() == null)
			return;

		if ("1".equals(lossStateParser.getJsonstr().getReturnMsgDto().getResultCode())) {

			if (lossStateParser.getJsonstr().getLossStatus() != null) {

				// Example: status "3" starts SingleLossThread with isRenKe false, and that thread
				// passes the flag on to BillListActivity as dataTwo.
				switch (lossStateParser.getJsonstr().getLossStatus()) {
				case "1":
					new SingleLossThread(activity, caseNo, true).start();
					break;
				case "2":
					new SingleLossThread(activity, caseNo, true).start();
					break;
				case "3":
					new SingleLossThread(activity, caseNo, false).start();
					break;
				case "4":
					new SingleLossThread(activity, caseNo, false).start();
					break;
				case "5":
					new SingleLossThread(activity, caseNo, true).start();
					break;

				default:
					break;
				}

			} else {
				new SingleLossThread(activity, caseNo, true).start();
			}

		} else {
			Intent intent = new Intent("TOAST_ACTION_TO_APP");
			// A blank message shows the default in-progress text, and a null message sends no
			// toast at all.
			if (lossStateParser.getJsonstr().getReturnMsgDto().getExtMessage() != null) {
				if ("".equals(lossStateParser.getJsonstr().getReturnMsgDto().getExtMessage().trim())) {
					intent.putExtra("dataOne", "正在定损中");
				} else {
					intent.putExtra("dataOne", lossStateParser.getJsonstr().getReturnMsgDto().getExtMessage());
				}
				activity.sendBroadcast(intent);
			}
		}

	}

}
