/*
 * Callback invoked by the broadcaster for each message of a registered type.
 */
package com.talletia.sipphone.android.message;

import java.util.EventListener;

public interface MessageHandler extends EventListener {
	void onMessage(Message msg);
}
