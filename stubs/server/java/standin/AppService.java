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
 * meaning success.
 */
abstract class AppService implements HttpHandler {

    final AppData app;

    AppService(AppData app) {
        this.app = app;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> jsonstr = new LinkedHashMap<String, Object>();
        synchronized (app) {
            String code = answer(StandInServer.query(exchange), jsonstr);
            jsonstr.put("returnMsgDto", Collections.singletonMap("resultCode", code));
        }
        StandInServer.replyText(exchange, "application/json",
                new Gson().toJson(Collections.singletonMap("jsonstr", jsonstr)));
    }

    /** Puts the reply's fields for the request's parameters into jsonstr; returns the result code. */
    abstract String answer(Map<String, String> params, Map<String, Object> jsonstr);
}
