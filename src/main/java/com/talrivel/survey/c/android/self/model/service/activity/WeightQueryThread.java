/*
 * Background thread that passes both phone values to setParams, parses the JSON reply and turns
 * its result code into a message on ExploreVideoActivity's handler.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import com.talrivel.survey.c.android.self.parser.VideoWeightParser;

/**
 * Runs the weight query for the signed-in user's phone and the client's phone number, then
 * reports 1005 or 1006.
 */
class WeightQueryThread extends Thread {
    final ExploreVideoActivity activity;
    private String phone;
    private String phoneNumber;


    public WeightQueryThread(ExploreVideoActivity activity, String phone, String phoneNumber) {
        this.activity = activity;
        this.phone = phone;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void run() {
        super.run();
        String jsonString = VideoWeightParser.setParams(phone, phoneNumber);
        VideoWeightParser videoWeightParser = VideoWeightParser.parse(jsonString);
        // If the reply cannot be parsed or has no payload, no message is posted, so the activity
        // receives neither code.
        if (videoWeightParser != null && videoWeightParser.getJsonstr() != null) {
            // Only the exact string "1" counts as success; any other result code, including null,
            // sends 1006.
            if ("1".equals(videoWeightParser.getJsonstr().getReturnMsgDto().getResultCode())) {
                activity.messageHandler.sendEmptyMessage(1005);
            } else {
                activity.messageHandler.sendEmptyMessage(1006);
            }
        }
    }
}
