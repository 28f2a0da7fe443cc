/*
 * States of SipPhone: NOT_READY before init, then IDLE, RING and CALL.
 */
package com.talletia.sipphone.android;

public enum SipPhoneState
{
  NOT_READY, IDLE, CALL, RING;

  private SipPhoneState() {
  }
}
