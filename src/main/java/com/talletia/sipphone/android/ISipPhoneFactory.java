/*
 * Supplies the ISipPhone instance that SipPhoneDriver forwards its calls to.
 */
package com.talletia.sipphone.android;

public interface ISipPhoneFactory {//get SipPhone实例
	public ISipPhone getInstance();
}
