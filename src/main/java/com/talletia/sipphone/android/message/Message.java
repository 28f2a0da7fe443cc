/*
 * Carries one native event as a type plus a raw argument string, parsed on demand into pairs
 * written as "key=value|key=value". Nothing is cached, so each value lookup rebuilds the map from
 * arg.
 */
package com.talletia.sipphone.android.message;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Message extends EventObject {
    private static final long serialVersionUID = 1756879805990335755L;
    private String arg;
    private MessageType type;

    public Message(MessageType type, String arg) {
        // EventObject rejects a null source, so the broadcaster singleton is used as the source
        // here.
        super(MessageBroadcast.getInstance());
        this.arg = arg;
        this.type = type;
    }

    public Message(Object source, MessageType type, String arg) {
        super(source);
        this.arg = arg;
        this.type = type;
    }

    public String getArg() {
        return arg;
    }

    /**
     * Keys are trimmed and lower-cased, values only trimmed, and a later duplicate key overwrites
     * an earlier one: " Code=5 | name=abc " gives {code=5, name=abc}. A piece is kept only if
     * splitting on "=" yields exactly two parts, so "a=b=c" and "a=" are dropped. Null or blank
     * arg gives null rather than an empty map.
     */
    public Map<String, String> getArgPair() {
        Map<String, String> pair = new HashMap<String, String>();
        if (arg != null && !arg.trim().equals("")) {
            String[] args = arg.split("\\|");
            for (String str : args) {
                String[] strs = str.split("=");
                if (strs.length == 2) {
                    pair.put(strs[0].trim().toLowerCase(Locale.ENGLISH),
                            strs[1].trim());
                }
            }
        } else {
            pair = null;
        }
        return pair;
    }

    /**
     * Gives defValue when key is null, arg is blank, the key is absent or the value isn't a
     * decimal int; "code=x" prints a stack trace and returns defValue.
     */
    public int getArgValueAsInt(String key, int defValue) {
        int value = defValue;
        String key0 = null;
        if (key != null) {
            key0 = key.trim().toLowerCase(Locale.ENGLISH);
            Map<String, String> pair = getArgPair();
            if (pair != null) {
                String str = null;
                if (pair.containsKey(key0)) {
                    str = pair.get(key0);
                }
                if (str != null) {
                    try {
                        value = Integer.parseInt(str);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return value;
    }

    public String getArgValueAsString(String key, String defValue) {
        String value = defValue;
        String key0 = null;
        if (key != null) {
            key0 = key.trim().toLowerCase(Locale.ENGLISH);
            Map<String, String> pair = getArgPair();
            if (pair != null) {
                if (pair.containsKey(key0)) {
                	value = pair.get(key0);
                } else {
                	value = defValue;
                }
            }
        }
        return value;
    }
    
    public MessageType getType() {
        return type;
    }
}
