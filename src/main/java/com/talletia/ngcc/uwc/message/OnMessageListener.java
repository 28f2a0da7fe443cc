package com.talletia.ngcc.uwc.message;

import com.talletia.sipphone.android.message.Message;

import java.util.EventListener;

/**
 * 
 * <b>事件监听接口</b> <br/>
 */
public interface OnMessageListener extends EventListener {

    /**
     * message receiving event
     * 
     * @param message message event
     */
    void onMessage(Message message);
}
