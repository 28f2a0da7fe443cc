/*
 * Background thread that calls setParams with one user id to get a JSON string and parses it. When
 * parsing yields a parser with a non-null payload, it posts that parser to the activity's handler
 * as message 1010; otherwise nothing is sent.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import android.os.Message;

import com.talrivel.survey.c.android.self.parser.CheckCurrentQueueParser;

class CheckQueueThread extends Thread {
    final ExploreVideoActivity activity;
    private String userId;

    CheckQueueThread(ExploreVideoActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void run() {
        super.run();
        String jsonString = CheckCurrentQueueParser.setParams(userId);
        CheckCurrentQueueParser checkCurrentQueueParser = CheckCurrentQueueParser.parse(jsonString);
        if (checkCurrentQueueParser != null && checkCurrentQueueParser.getJsonstr() != null) {
            // obtainMessage takes a Message bound to this handler, so sendMessage delivers it on
            // the handler's thread.
            Message msg = activity.messageHandler.obtainMessage();
            msg.what = 1010;
            msg.obj = checkCurrentQueueParser;
            activity.messageHandler.sendMessage(msg);
        }
    }
}
