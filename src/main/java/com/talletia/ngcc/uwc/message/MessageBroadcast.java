/*
 * Routes each Message to the listeners registered for its MessageType, through one shared instance
 * that is created on first use. Each type keeps a Vector of listeners, so delivery follows
 * registration order and a listener registered twice hears each message twice. broadcastMessage
 * delivers to a snapshot of that type's list. removeListener takes the listener out of each type
 * where it is found, and dispose empties the whole registry.
 */
package com.talletia.ngcc.uwc.message;

import com.talletia.ngcc.uwc.logging.LogClass;
import com.talletia.sipphone.android.message.Message;
import com.talletia.sipphone.android.message.MessageType;

import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

/**
 * <b>消息广播器</b> <br/>
 * <p>
 * 负责分发各种事件，消息广播器中可以添加监听者 {@link OnMessageListener} ， 分发消息 {@link MessageBroadcast#broadcastMessage} ，
 * 通知所有注册的监听者
 * </p>
 */
public class MessageBroadcast {

    /** LOG TAG */
    private static String TAG = MessageBroadcast.class.getSimpleName();

    /** 消息广播器实例 */
    private static MessageBroadcast instance;

    /** 消息事件与监听者Map */
    private Map<MessageType, Vector<OnMessageListener>> map = new WeakHashMap<MessageType, Vector<OnMessageListener>>();

    private MessageBroadcast() {
    }

    /**
     * 获取消息广播器单例对象 <br/>
     * 
     * @return created MessageBroadcast object
     */
    public synchronized static MessageBroadcast getInstance() {
        // Synchronized, so concurrent first calls create and log only one instance.
        if (instance == null) {
            LogClass.getLogInstance().addLog(TAG, "UserSDK new MessageBroadcast");
            instance = new MessageBroadcast();
        }
        return instance;
    }

    /**
     * 添加整体事件监听 <br/>
     * 
     * @param listener listener
     * @return listener
     */
    public OnMessageListener addListener(OnMessageListener listener) {
        MessageType[] messages = MessageType.values();
        for (MessageType messageType : messages) {
            // UNKNOWN is skipped, so listeners added this way never see messages of that type.
            if (!messageType.equals(MessageType.UNKNOWN)) {
                addListener(messageType, listener);
            }
        }
        return listener;
    }

    /**
     * 添加单个事件监听 <br/>
     * 
     * @param key key
     * @param listener listener
     * @return listener
     */
    public OnMessageListener addListener(MessageType key, OnMessageListener listener) {
        // The first registration for a key creates its Vector; later ones append with no duplicate
        // check.
        if (!map.containsKey(key)) {
            map.put(key, new Vector<OnMessageListener>());
        }
        map.get(key).add(listener);
        return listener;
    }

    /**
     * 分发消息（通知） <br/>
     * 
     * @param message Message
     */
    public void broadcastMessage(Message message) {
        // Messages without a type are ignored silently, and so are types with no listeners.
        if (message == null || message.getType() == null) {
            return;
        }
        if (map.containsKey(message.getType())) {
            // A copy is walked, so a listener may remove itself while the message is delivered.
            for (OnMessageListener listener : new Vector<OnMessageListener>(map.get(message.getType()))) {
                // A throwing listener is only logged, and the remaining listeners still receive
                // the message.
                try {
                    listener.onMessage(message);
                } catch (Exception e) {
                    LogClass.getLogInstance().addLog(TAG, "broadcastMessage Error! err:", e);
                }
            }
        }
    }

    /**
     * 释放资源 <br/>
     */
    public void dispose() {
        // Each Vector is emptied before a fresh map replaces the old one, so the singleton stays
        // usable and later registrations start from nothing.
        MessageType[] messages = map.keySet().toArray(new MessageType[map.size()]) ;
        for (MessageType messageType : messages) {
            map.get(messageType).clear();
        }
        map.clear();
        map = null;
        map = new WeakHashMap<MessageType, Vector<OnMessageListener>>();
    }

    /**
     * 移除监听器 <br/>
     * 
     * @param listener listener
     */
    public void removeListener(OnMessageListener listener) {
        // Vector.remove drops only the first match and listenerType carries over between keys, so
        // how many duplicate registrations disappear depends on the map's key order.
        MessageType listenerType = null;
        for (MessageType key : map.keySet()) {
            for (OnMessageListener l : map.get(key)) {
                if (l.equals(listener)) {
                    listenerType = key;
                    break;
                }
            }
            if (listenerType != null) {
                map.get(listenerType).remove(listener);
            }
        }
    }
}
