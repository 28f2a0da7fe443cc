/*
 * Runs the queue request for the given phone off the main thread and reports the outcome to the
 * video activity: setParams(phone) yields a string that parse turns into a result object, and its
 * two result flags choose between finishing the activity, message 1007 or message 1008 on the
 * activity's handler.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import android.util.Log;

import com.talrivel.survey.c.android.self.parser.ApplyAndCheckQueueParser;

/**
 * 
 * 申请排队的线程
 * 
 */
class ApplyQueueThread extends Thread {

	final ExploreVideoActivity activity;

	private String				phone;

	public ApplyQueueThread(ExploreVideoActivity ac, String phone) {
		super();
		this.activity = ac;
		this.phone = phone;
	}

	@Override
	public void run() {
		super.run();

		ApplyAndCheckQueueParser applyQueueParser = null;

		String jsonString = ApplyAndCheckQueueParser.setParams(phone);
		Log.e("欲占信息接口", String.valueOf(jsonString));

		applyQueueParser = ApplyAndCheckQueueParser.parse(jsonString);

		// A null parser or reply body posts nothing, so the activity gets no queue result at all.
		if (applyQueueParser != null && applyQueueParser.getJsonstr() != null) {
			// A failed result code finishes the activity and posts nothing.
			if (!"1".equals(applyQueueParser.getJsonstr().getReturnMsgDto().getResultCode())) {
				activity.finish();
			} else if ("1".equals(applyQueueParser.getJsonstr().getQueueDto().getResultFlag())) {
				activity.messageHandler.sendEmptyMessage(1007);
			} else {
				activity.messageHandler.sendEmptyMessage(1008);
			}
		}

	}

}
