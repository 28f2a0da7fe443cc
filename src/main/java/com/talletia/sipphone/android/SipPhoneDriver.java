/*
 * Static front for the SIP phone. Each method calls ensureInstance, which builds the ISipPhone
 * through SipPhoneFactory on first use, then logs and forwards the call. Because the factory keeps
 * one SipPhone, all callers share one phone and its state.
 */
package com.talletia.sipphone.android;

import com.talletia.sipphone.logging.LoggerFactory;

import java.util.Map;
import java.util.logging.Logger;

public class SipPhoneDriver
{
  private static final Logger LOG = LoggerFactory.getLogger(SipPhoneDriver.class.getCanonicalName());
  private static ISipPhoneFactory factory;
  private static ISipPhone sipPhone;

  public static void answer()
  {
    ensureInstance();
    LOG.info("Answer SipPhone");
    sipPhone.acceptCall();
  }

  public static void dispose() {
    ensureInstance();
    LOG.info("Dispose SipPhone");
    sipPhone.dispose();
  }

  /**
   * Synchronized on the class so that concurrent first calls create only one factory and instance.
   * The other methods read sipPhone only after this returns.
   */
  static synchronized void ensureInstance()
  {
    if (sipPhone == null) {
      factory = new SipPhoneFactory();
      LOG.info("Create ISipPhone instance");
      sipPhone = factory.getInstance();
    }
  }

  public static SipPhoneState getState() {
    ensureInstance();
    return sipPhone.getState();
  }

  public static void hungupAndBye() {
    ensureInstance();
    LOG.info("Hungup Bye SipPhone");
    sipPhone.hungupAndBye();
  }

  public static int initSipPhone(Map<String, Object> paramMap) {
    ensureInstance();
    LOG.info("Init SipPhone");
    return sipPhone.initSipPhone(paramMap);
  }

  public static void rejectCall() {
    ensureInstance();
    LOG.info("Reject SipPhone");
    sipPhone.rejectCall();
  }

  public static void resetCall()
  {
    ensureInstance();
    LOG.info("Reset SipPhone");
    sipPhone.resetCall();
  }

  public static void sendInfoMsg(String message)
  {
    ensureInstance();
    LOG.info("sendInfoMsg SipPhone");
    sipPhone.sendInfoMsg(message);
  }

  public static void setFilePath(String filePath) {
    ensureInstance();
    LOG.info("setFilePath SipPhone");
    sipPhone.setFilePath(filePath);
  }

  public static void setLogPath(String logPath) {
    ensureInstance();
    LOG.info("setLogPath SipPhone");
    sipPhone.setLogPath(logPath);
  }

  public static void setNegoType(int negoType)
  {
    ensureInstance();
    sipPhone.setNegoType(negoType);
  }

  public static void setRecordFile(String recordFile) {
    ensureInstance();
    LOG.info("setRecordFile SipPhone");
    sipPhone.setRecordFile(recordFile);
  }

  public static void unInitSipPhone() {
    ensureInstance();
    LOG.info("Uninit SipPhone");
    sipPhone.unInitSipPhone();
  }
}
