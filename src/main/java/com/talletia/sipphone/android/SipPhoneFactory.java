/*
 * Lazily creates one SipPhone that is shared by every factory object, under a lock on the class.
 */
package com.talletia.sipphone.android;

public class SipPhoneFactory
  implements ISipPhoneFactory
{
  private static SipPhone instance;

  public ISipPhone getInstance()
  {
    synchronized (SipPhoneFactory.class) {
      if (instance == null) {
        instance = new SipPhone();
      }
    }
    return instance;
  }
}
