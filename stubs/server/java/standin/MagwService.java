package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.io.SAXReader;

/**
 * Stand-in MAGW: the SOAP NGCCServiceRequest of BeginCallWebService and EndCallWebService. The
 * passwd must be the MD5 of the configured password followed by the flowno. beginCallEx takes a
 * free agent of the skill and answers qresult 999, or 3 when the skill has none; EndCallEx with
 * the flowno of a begun call frees its agent and answers operresult 0, otherwise 1.
 */
class MagwService implements HttpHandler {

    private final String password;
    private final String vcid;
    private final Map<String, LinkedList<String>> freeAgents = new HashMap<String, LinkedList<String>>();
    /** flowno of a begun call to its skill and agent */
    private final Map<String, String[]> calls = new HashMap<String, String[]>();
    private int dialogs;

    MagwService(Properties data) {
        password = data.getProperty("magw.password");
        vcid = data.getProperty("magw.vcid");
        for (String key : data.stringPropertyNames()) {
            if (key.startsWith("magw.skill.")) {
                LinkedList<String> agents = new LinkedList<String>();
                for (String agent : data.getProperty(key).split(",")) {
                    agents.add(agent.trim());
                }
                freeAgents.put(key.substring("magw.skill.".length()), agents);
            }
        }
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String result = "0";
        String msg;
        String flowno = "";
        String content = "";
        try {
            Document request = new SAXReader().read(new ByteArrayInputStream(StandInServer.body(exchange)));
            Element req = request.getRootElement().element("Body").element("NGCCServiceRequest")
                    .element("NGCCServiceReq");
            flowno = req.elementText("flowno");
            if (!md5(password + flowno).equals(req.elementText("passwd"))) {
                msg = "authentication failed";
            } else {
                Element in = DocumentHelper.parseText(req.elementText("content")).getRootElement();
                String service = req.elementText("service");
                if ("beginCallEx".equals(service)) {
                    content = beginCall(flowno, in);
                    result = "1";
                    msg = "ok";
                } else if ("EndCallEx".equals(service)) {
                    content = endCall(in);
                    result = "1";
                    msg = "ok";
                } else {
                    msg = "unknown service " + service;
                }
            }
        } catch (Exception e) {
            msg = "bad request: " + e;
        }
        Namespace soap = DocumentHelper.createNamespace("soapenv",
                "http://schemas.xmlsoap.org/soap/envelope/");
        Namespace tem = DocumentHelper.createNamespace("tem", "http://tempuri.org/");
        Document response = DocumentHelper.createDocument();
        Element res = response.addElement(DocumentHelper.createQName("Envelope", soap))
                .addElement(DocumentHelper.createQName("Body", soap))
                .addElement(DocumentHelper.createQName("NGCCServiceResponse", tem))
                .addElement(DocumentHelper.createQName("NGCCServiceRes", tem));
        res.addElement("result").setText(result);
        res.addElement("serverid").setText("magw-standin");
        res.addElement("flowno").setText(flowno == null ? "" : flowno);
        res.addElement("msg").setText(msg);
        res.addElement("content").setText(content);
        StandInServer.replyText(exchange, "text/xml", response.asXML());
    }

    private String beginCall(String flowno, Element in) {
        LinkedList<String> agents = freeAgents.get(in.elementText("skillno"));
        String qresult = "3";
        String operid = "0";
        if (agents != null && !agents.isEmpty()) {
            operid = agents.removeFirst();
            calls.put(flowno, new String[] { in.elementText("skillno"), operid });
            qresult = "999";
        }
        Element out = DocumentHelper.createElement("out");
        out.addElement("callflowno").setText(flowno);
        out.addElement("dialogid").setText(String.valueOf(++dialogs));
        out.addElement("sysaccount").setText(in.elementText("sysaccount"));
        out.addElement("usraccount").setText(in.elementText("usraccount"));
        out.addElement("vcid").setText(vcid);
        out.addElement("qresult").setText(qresult);
        out.addElement("operid").setText(operid);
        return out.asXML();
    }

    private String endCall(Element in) {
        String[] call = calls.remove(in.elementText("begincallflowno"));
        if (call != null) {
            freeAgents.get(call[0]).add(call[1]);
        }
        Element out = DocumentHelper.createElement("out");
        out.addElement("operresult").setText(call != null ? "0" : "1");
        return out.asXML();
    }

    static String md5(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
        return String.format("%032x", new BigInteger(1, digest));
    }
}
