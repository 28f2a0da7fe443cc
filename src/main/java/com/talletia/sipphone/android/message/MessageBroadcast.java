/*
 * Process-wide dispatcher: handlers register per MessageType, and broadcastMessage calls, in
 * registration order, each handler listed under the message's type. The singleton is created
 * lazily on the first getInstance call, which includes building a Message without an explicit
 * source.
 */
package com.talletia.sipphone.android.message;

import com.talletia.sipphone.logging.LoggerFactory;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MessageBroadcast {

	private static Logger LOG = LoggerFactory.getLogger(MessageBroadcast.class.getName());
	
	private static MessageBroadcast instance;
	
	/**
	 * One handler list per type; copy-on-write lists let dispatch iterate a snapshot while
	 * handlers are added or removed.
	 */
	private Map<MessageType, CopyOnWriteArrayList<MessageHandler>>map = new WeakHashMap<MessageType, CopyOnWriteArrayList<MessageHandler>>();
	
	private MessageBroadcast(){
		
	}
	
	public static synchronized MessageBroadcast getInstance() {
		if (instance == null) {
			LOG.log(Level.FINE, "SipPhoneJar new MessageBroadcast");
			instance = new MessageBroadcast();
		}
		return instance;
	}
	
	/**
	 * Registers on every type except UNKNOWN, so unrecognised native codes reach only handlers
	 * added for UNKNOWN explicitly.
	 */
	public MessageHandler addListener(MessageHandler handler) {
		for (MessageType type : MessageType.values()) {
			if (!type.equals(MessageType.UNKNOWN)) {
				addListener(type, handler);
			}
		}
		return handler;
	}
	
	public MessageHandler addListener(MessageType type, MessageHandler handler) {
		if (!map.containsKey(type)) {
			map.put(type, new CopyOnWriteArrayList<MessageHandler>());
		}
		// Duplicates are allowed: adding the same handler twice makes it run twice per message.
		map.get(type).add(handler);
		return handler;
	}
	
	public void broadcastMessage(Message msg) {
		if (msg != null) {
			if (msg.getType() != null) {
				if (map.containsKey(msg.getType())) {
					CopyOnWriteArrayList<MessageHandler> list = map.get(msg.getType());
					if (list != null) {
						for (MessageHandler obj : list) {
							// Each handler's exception is logged and swallowed so the rest of the
							// list still runs.
							try{
							obj.onMessage(msg);
							LOG.log(Level.FINE, String.format("broadcastMessage msg: %d", msg.getType().getType()));
							} catch(Exception e) {
								LOG.log(Level.SEVERE, "broadcastMessage Error! err:", e);
							}
						}
					}
				}
			}
		}
	}
	
	public void dispose() {
		for (MessageType mType : map.keySet()) {
			map.get(mType).clear();
		}
		map.clear();
		map = null;
		map = new WeakHashMap<MessageType, CopyOnWriteArrayList<MessageHandler>>();
	}
	
	/**
	 * Removes one occurrence of the handler from each type's list, matched with equals.
	 */
	public void removeListener(MessageHandler handler) {
		MessageType type = null;
		for (MessageType mType : map.keySet()) {
			type = null;
			for (MessageHandler mHandler : map.get(mType)) {
				if (mHandler.equals(handler)) {
					type = mType;
					break;
				}
			}
			if (type != null) {
				map.get(type).remove(handler);
			}
		}
	}
	
}
