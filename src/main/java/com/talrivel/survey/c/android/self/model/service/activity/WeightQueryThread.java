package com.talrivel.survey.c.android.self.model.service.activity;

import com.talrivel.survey.c.android.self.parser.VideoWeightParser;

/**
 * Runs the weight query for a license number and type, then reports 1005 or 1006.
 */
class WeightQueryThread extends Thread {
    final ExploreVideoActivity activity;
    private String firstParam;
    private String secondParam;


    public WeightQueryThread(ExploreVideoActivity activity, String licenseNo, String licenseType) {
        this.activity = activity;
        this.firstParam = licenseNo;
        this.secondParam = licenseType;
    }

    @Override
    public void run() {
        super.run();
        String jsonString = VideoWeightParser.setParams(firstParam, secondParam);
        VideoWeightParser videoWeightParser = VideoWeightParser.parse(jsonString);
        if (videoWeightParser != null && videoWeightParser.getJsonstr() != null) {
            // A result code of "1" maps to 1005 and any other code to 1006. If the parse or
            // payload is null, no message is sent at all.
            if ("1".equals(videoWeightParser.getJsonstr().getReturnMsgDto().getResultCode())) {
                activity.messageHandler.sendEmptyMessage(1005);
            } else {
                activity.messageHandler.sendEmptyMessage(1006);
            }
        }
    }
}
