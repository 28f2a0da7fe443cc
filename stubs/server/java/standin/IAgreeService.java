package standin;

import java.util.Map;

/**
 * Stand-in app service /app/iAgree: records the user's answer to the loss assessment of the case
 * numbered caseno, confirmflag 1 accept or 0 reject (case.<number>.agree=<flag> by <userid>);
 * result code 1 then, 0 for an unknown case or another flag.
 */
class IAgreeService extends AppService {

    IAgreeService(AppData app) {
        super(app);
    }

    @Override
    String answer(Map<String, String> params, Map<String, Object> jsonstr) {
        String flag = params.get("confirmflag");
        if (app.caseField(params.get("caseno"), "uuid") == null || !("1".equals(flag) || "0".equals(flag))) {
            return "0";
        }
        app.cases.setProperty("case." + params.get("caseno") + ".agree", flag + " by " + params.get("userid"));
        return "1";
    }
}
