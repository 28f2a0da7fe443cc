package standin;

import java.util.Map;

/**
 * Stand-in app service /app/lossState: the lossStatus of the case numbered caseno (none before
 * the assessment) with result code 1; an unknown case gets 0 and an extMessage.
 */
class LossStateService extends AppService {

    LossStateService(AppData app) {
        super(app);
    }

    @Override
    String answer(Map<String, String> params, Map<String, Object> jsonstr) {
        if (unknownCase(params.get("caseno"), jsonstr)) {
            return "0";
        }
        jsonstr.put("lossStatus", app.caseField(params.get("caseno"), "lossStatus"));
        return "1";
    }
}
