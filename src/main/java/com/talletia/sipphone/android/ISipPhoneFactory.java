package com.talletia.sipphone.android;

/**
 * Source of the ISipPhone used by SipPhoneDriver.
 */
public abstract interface ISipPhoneFactory {//get SipPhone实例
	public abstract ISipPhone getInstance();
}
