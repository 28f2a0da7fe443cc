/*
 * Background thread that fetches a code list and copies selected entries into the video activity's
 * connection fields. It then sends message 1000 so the handler can go on with those values; the
 * writes happen before the send. A null or empty response shows a network-error toast and sends
 * nothing.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import com.talrivel.survey.c.android.self.util.ToastUtil;
import com.talrivel.survey.c.android.self.parser.VideoManifestParser;

class ManifestLoadThread extends Thread {
    final ExploreVideoActivity activity;

    ManifestLoadThread(ExploreVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();

        String result = VideoManifestParser.setParams();
        // A non-empty response that fails to parse, or has no code list, ends silently with no
        // toast and no message.
        if (result != null && !("").equals(result)) {
            VideoManifestParser parser = VideoManifestParser.parse(result);
            if (parser != null && parser.getJsonstr() != null && parser.getJsonstr().getMobileCodeDtoList() != null) {
                for (VideoManifestParser.MobileCodeDto dto : parser
                        .getJsonstr().getMobileCodeDtoList()) {
                    // Each entry is matched by its code and its name is the value stored; unknown
                    // codes are skipped, and a repeated code overwrites the earlier value.
                    if ("url_WAS".equals(dto.getCodeCode())) {
                        activity.webCallProxyUrl = dto.getCodeName();
                    } else if ("vcid".equals(dto.getCodeCode())) {
                        activity.callType = dto.getCodeName();
                    } else if ("url_MAGW".equals(dto.getCodeCode())) {
                        activity.ngccServiceUrl = dto.getCodeName();
                    } else if ("accesscode".equals(dto.getCodeCode())) {
                        activity.agentId = dto.getCodeName();
                    } else if ("servicekey".equals(dto.getCodeCode())) {
                        activity.queueId = dto.getCodeName();
                    } else if ("businessType".equals(dto.getCodeCode())) {
                        // Only the presence of this code matters: pendingKey becomes "2" whatever
                        // name the entry carries.
                        activity.pendingKey = "2";
                    }
                }
                // Sent even when no code matched, leaving the activity's fields as they were.
                activity.messageHandler.sendEmptyMessage(1000);
            }
        } else {
            ToastUtil.show(activity, "网络异常");
        }

    }
}
