package standin;

import java.util.Map;

/**
 * Stand-in app service /app/changeArtificial: hands the case of the uuid in caseno to an agent
 * when it is a case of the loginid, marking it with the type (case.<number>.artificial); result
 * code 1 then, else 0.
 */
class ChangeArtificialService extends AppService {

    ChangeArtificialService(AppData app) {
        super(app);
    }

    @Override
    String answer(Map<String, String> params, Map<String, Object> jsonstr) {
        String caseNo = app.caseOfUuid(params.get("caseno"));
        if (caseNo == null || !app.caseField(caseNo, "login").equals(params.get("loginid"))) {
            return "0";
        }
        app.cases.setProperty("case." + caseNo + ".artificial", params.get("type"));
        return "1";
    }
}
