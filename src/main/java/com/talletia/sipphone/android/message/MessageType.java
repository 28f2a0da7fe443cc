/*
 * Maps the native integer message codes to named constants; codes not listed resolve to UNKNOWN.
 */
package com.talletia.sipphone.android.message;

public enum MessageType {
        NOTIFY_INCOMING_CALL(1007),
        NOTIFY_PEER_HANGUP(1006),
        NOTIFY_PEER_CANCELED(1026),
        NOTIFY_CONNECTED(1025),
        NOTIFY_CONNECTERR(1027),
		START_MEDIA(1047),
		CHANGE_MEDIA(1048),
		STOP_MEDIA(1049),
        NOTIFY_INFO_MSG(1050),
        NOTIFY_RESET(1051),
        NOTIFY_OPTION_TIMEOUT(1052),
        NOTIFY_LOGIN_SUCC(1001),
        NOTIFY_LOGIN_FAIL(1002),
        STATE_CHANGED(-1000),
        UNKNOWN(0);
    private int type;
    private MessageType(int type) {
        this.type = type;
    }

    /**
     * Linear scan in declaration order returning the first match; e.g. 1007 gives
     * NOTIFY_INCOMING_CALL, 999 gives UNKNOWN.
     */
    public static MessageType getMessageByType(int type) {
        for (MessageType msg : MessageType.values()) {
            if (msg.getType() == type) {
                return msg;
            }
        }
        return MessageType.UNKNOWN;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
