/*
 * String keys that callers use in the parameter map for initSipPhone, plus the result codes that
 * SipPhone compares native results against.
 */
package com.talletia.sipphone.android;

public interface Constants {
    
    /**
     * -1 is also the value initSipPhone returns when it does not reach the native call or that
     * call throws.
     */
    static final int VOIP_GENERAL_ERR = -1;
    static final int VOIP_NO_ERR = 0;
    
    /**
     * SipPhone lowercases each key before sending it, so keys with capitals such as "szLogPath"
     * reach the native side as "szlogpath".
     */
    static final String szAccountId = "sipaccount";
    static final String szAccountPwd = "sippassword";
    static final String szServerIPPort = "sipserver";
    static final String szLocalIPAddr = "localipaddr";
    static final String wLocalPort = "wlocalport";
    static final String szLocalMediaIPAddr = "szlocalmediaipaddr";
    static final String wLocalMediaPort = "wlocalmediaport";
    static final String registTimer = "u8registtimer";
    static final String szCodec = "codec";
    static final String autoAnswer = "nautoanswer";
    static final String szServerType = "servertype";
    static final String packetTime = "u8packettime";
    static final String szLogPath = "szLogPath";
    static final String rtpCheckTimer = "u8rtpCheckTimer";
}
