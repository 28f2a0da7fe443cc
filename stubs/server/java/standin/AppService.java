package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's own server (under /app/): the base of its services. Each answers a GET
 * with the JSON reply {"jsonstr": {..., "returnMsgDto": {"resultCode": code}}}, resultCode "1"
 * meaning success; an extMessage the service puts into jsonstr goes into returnMsgDto.
 */
abstract class AppService implements HttpHandler {

    final AppData app;

    AppService(AppData app) {
        this.app = app;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> jsonstr = new LinkedHashMap<String, Object>();
        Map<String, Object> returnMsgDto = new LinkedHashMap<String, Object>();
        synchronized (app) {
            returnMsgDto.put("resultCode", answer(StandInServer.query(exchange), jsonstr));
        }
        if (jsonstr.containsKey("extMessage")) {
            returnMsgDto.put("extMessage", jsonstr.remove("extMessage"));
        }
        jsonstr.put("returnMsgDto", returnMsgDto);
        StandInServer.replyText(exchange, "application/json",
                new Gson().toJson(Collections.singletonMap("jsonstr", jsonstr)));
    }

    /** Whether the case numbered caseNo is unknown; the reply's extMessage then says so. */
    boolean unknownCase(String caseNo, Map<String, Object> jsonstr) {
        if (app.caseField(caseNo, "uuid") != null) {
            return false;
        }
        jsonstr.put("extMessage", "无此案件");
        return true;
    }

    /** Puts the reply's fields for the request's parameters into jsonstr; returns the result code. */
    abstract String answer(Map<String, String> params, Map<String, Object> jsonstr);
}
