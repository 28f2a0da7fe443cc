package com.ez08.support.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the message-server client's message factory (not served here). AddMessageProto
 * parses "message NAME(ID){required|repeated TYPE field = N;...}" definitions and keeps each by
 * name and by id.
 */
public class EzMessageFactory {

    private static final Pattern MESSAGE = Pattern.compile("message\\s+([\\w.]+)\\((\\d+)\\)\\{([^}]*)\\}");
    private static final Pattern FIELD = Pattern.compile("(required|repeated)\\s+([\\w.]+)\\s+(\\w+)\\s*=\\s*(\\d+)");

    public static final Map<String, MessageProto> PROTOS_BY_NAME = new HashMap<String, MessageProto>();
    public static final Map<Integer, MessageProto> PROTOS_BY_ID = new HashMap<Integer, MessageProto>();

    /** One message definition: its fields in order, each as {rule, type, name, number}. */
    public static class MessageProto {
        public final String name;
        public final int id;
        public final List<String[]> fields = new ArrayList<String[]>();

        MessageProto(String name, int id) {
            this.name = name;
            this.id = id;
        }
    }

    public static void AddMessageProto(String definitions) {
        Matcher message = MESSAGE.matcher(definitions);
        while (message.find()) {
            MessageProto proto = new MessageProto(message.group(1), Integer.parseInt(message.group(2)));
            for (String declaration : message.group(3).split(";")) {
                Matcher field = FIELD.matcher(declaration.trim());
                if (field.matches()) {
                    proto.fields.add(new String[] { field.group(1), field.group(2), field.group(3), field.group(4) });
                }
            }
            PROTOS_BY_NAME.put(proto.name, proto);
            PROTOS_BY_ID.put(proto.id, proto);
        }
    }
}
