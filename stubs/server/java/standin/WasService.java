package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in WAS: GET with vcid, uid, type (0 register, 1 unregister), mac and version. A
 * registration keeps the terminal and answers result 0 with its SIP data; an unregistration of a
 * known terminal answers 0, of any other 1; a request without uid or vcid is refused with 1.
 */
class WasService implements HttpHandler {

    private final Properties data;
    private final Map<String, String> terminals = new HashMap<String, String>();
    private int nextTel;

    WasService(Properties data) {
        this.data = data;
        nextTel = Integer.parseInt(data.getProperty("was.firsttel"));
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = StandInServer.query(exchange);
        String uid = params.get("uid");
        String vcid = params.get("vcid");
        String terminal = uid + "|" + vcid + "|" + params.get("mac");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
        if (uid == null || uid.isEmpty() || vcid == null || vcid.isEmpty()) {
            xml.append("<result>1</result>");
        } else if ("0".equals(params.get("type"))) {
            String tel = terminals.get(terminal);
            if (tel == null) {
                tel = String.valueOf(nextTel++);
                terminals.put(terminal, tel);
            }
            xml.append("<result>0</result>")
                    .append("<stch>").append(data.getProperty("was.stch")).append("</stch>")
                    .append("<strh>").append(data.getProperty("was.strh")).append("</strh>")
                    .append("<tel>").append(tel).append("</tel>")
                    .append("<snapshotpath>").append(data.getProperty("was.snapshotpath"))
                    .append("</snapshotpath>")
                    .append("<sipserver>").append(data.getProperty("was.sipserver"))
                    .append("</sipserver>");
        } else if ("1".equals(params.get("type"))) {
            xml.append(terminals.remove(terminal) != null ? "<result>0</result>" : "<result>1</result>");
        } else {
            xml.append("<result>1</result>");
        }
        StandInServer.replyText(exchange, "text/xml", xml.append("</response>").toString());
    }
}
