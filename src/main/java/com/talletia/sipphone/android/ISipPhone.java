/*
 * Operations of a SIP phone: setting up and tearing down the phone, handling calls, sending INFO
 * text and setting the file, log and record paths, plus reading the current SipPhoneState.
 */
package com.talletia.sipphone.android;

import java.util.Map;

public interface ISipPhone {
    
    void acceptCall();
    
    void dispose();
    
    SipPhoneState getState();
    
    void hungupAndBye();
    
    int initSipPhone(Map<String, Object> params);
    
    void rejectCall();
    
    void resetCall();
    
    void sendInfoMsg(String message);
    
    void setFilePath(String filePath);
    
    void setLogPath(String logPath);
    
    void setNegoType(int type);
    
    void setRecordFile(String recordFile);
    
    void unInitSipPhone();
}
