package com.talletia.sipphone.android;

import java.util.Map;

/**
 * Call control for one SIP phone; SipPhone implements it by forwarding to native calls.
 */
public abstract interface ISipPhone {
    
    abstract void acceptCall();
    
    abstract void dispose();
    
    abstract SipPhoneState getState();
    
    abstract void hungupAndBye();
    
    /**
     * Returns 0 on success, following the native convention.
     */
    abstract int initSipPhone(Map<String, Object> params);
    
    abstract void rejectCall();
    
    abstract void resetCall();
    
    abstract void sendInfoMsg(String message);
    
    abstract void setFilePath(String filePath);
    
    abstract void setLogPath(String logPath);
    
    abstract void setNegoType(int type);
    
    abstract void setRecordFile(String recordFile);
    
    abstract void unInitSipPhone();
}
