/*
 * Fetches the case's self-service loss documents on a background thread. Result code "0"
 * broadcasts the server's message as a toast, a non-empty document list opens BillListActivity,
 * and an empty or missing list shows a toast that assessment is still in progress. The isRenKe
 * flag chosen by LossStateThread is only passed through to the list screen.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import android.content.Intent;

import com.talrivel.survey.c.android.self.entity.RegistInfoEntity;
import com.talrivel.survey.c.android.self.parser.SelfSingleLossParser;

/**
 * 
 * 查询单证的线程
 */
class SingleLossThread extends Thread {

	final ExploreActivity activity;

	private String		caseNo;
	private boolean		isRenKe;

	public SingleLossThread(ExploreActivity ac, String caseNo, boolean isRenKe) {
		super();
		this.activity = ac;
		this.caseNo = caseNo;
		this.isRenKe = isRenKe;
	}

	@Override
	public void run() {
		super.run();

		SelfSingleLossParser singleLossParser = SelfSingleLossParser.parse(SelfSingleLossParser.setParams(caseNo));
		// A failed request or an unreadable reply ends here, as in CheckQueueThread.
		if (singleLossParser == null || singleLossParser.getJsonstr() == null)
			return;
		// Only "0" counts as failure here; any other code, including null, goes on to the list
		// check.
		if ("0".equals(singleLossParser.getJsonstr().getReturnMsgDto().getResultCode())) {
			
			Intent intent = new Intent("TOAST_ACTION_TO_APP");
			intent.putExtra("dataOne", singleLossParser.getJsonstr().getReturnMsgDto().getExtMessage());
			activity.sendBroadcast(intent);
			
		} else {
			
			if (singleLossParser.getJsonstr().getLossSingleSelfDtoList() != null && singleLossParser.getJsonstr().getLossSingleSelfDtoList().size() != 0) {
				
				Intent intent = new Intent(activity, BillListActivity.class);
				RegistInfoEntity carInfo = (RegistInfoEntity) activity.getIntent().getSerializableExtra("carinfo");
				// BillListActivity receives the whole reply body as dataOne, the flag as dataTwo
				// and the carinfo case number as dataThree, which BillListReceiver later reads to
				// send the confirmation.
				intent.putExtra("dataOne", singleLossParser.getJsonstr());
				intent.putExtra("dataTwo", isRenKe);
				intent.putExtra("dataThree", carInfo.getCaseNo());
				activity.startActivity(intent);
				
			} else {
				Intent intent = new Intent("TOAST_ACTION_TO_APP");
				intent.putExtra("dataOne", "正在定损中");
				activity.sendBroadcast(intent);
			}
		}
	}

}
