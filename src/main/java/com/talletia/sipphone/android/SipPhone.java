/*
 * Implements ISipPhone by passing each operation to a native SipPhoneJNI method while keeping its
 * own call state. The state starts as NOT_READY and becomes IDLE after a successful initSipPhone,
 * which also subscribes a listener to MessageBroadcast. From then on, both the caller's methods
 * and incoming messages change the state. Native exceptions are caught and logged, so the void
 * methods give the caller no sign of failure and leave the state as it was before the call that
 * threw.
 */
package com.talletia.sipphone.android;

import com.talletia.sipphone.android.jni.SipPhoneJNI;
import com.talletia.sipphone.android.message.Message;
import com.talletia.sipphone.android.message.MessageBroadcast;
import com.talletia.sipphone.android.message.MessageHandler;
import com.talletia.sipphone.logging.LoggerFactory;

import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SipPhone
  implements ISipPhone
{
  static final Logger LOG = LoggerFactory.getLogger(SipPhone.class.getCanonicalName());
  private MessageHandler msgHandler;
  SipPhoneState state = SipPhoneState.NOT_READY;

  /**
   * The constructor is package-private, so code outside the package gets its instance through
   * SipPhoneFactory.
   */
  SipPhone() {
  }

  /**
   * Joins the non-null entries as lowercased key=value pairs split by '|' and then drops the last
   * '|'. For example, {sipaccount=100, codec=null, wlocalport=5060} becomes
   * "sipaccount=100|wlocalport=5060", with pairs in the map's iteration order. An empty map gives
   * "".
   */
  private String getInitParamString(Map<String, Object> paramMap) {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
      String key = entry.getKey();
      Object value = entry.getValue();
      if (value == null){
        continue;
      }
      sb.append(key.toLowerCase(Locale.ENGLISH)).append('=').append(value).append('|');
    }
    if (sb.length() > 0){
      sb.deleteCharAt(sb.length() - 1);
    }
    return sb.toString();
  }

  private void listen()
  {
    MessageBroadcast broadcast = MessageBroadcast.getInstance();
    // The earlier handler is removed first so that calling initSipPhone again after unInit does
    // not leave two listeners updating the state.
    if (this.msgHandler != null) {
      broadcast.removeListener(this.msgHandler);
    }

    this.msgHandler = broadcast.addListener(new MessageHandler()
    {
      public void onMessage(Message message) {
        SipPhone.LOG.log(Level.INFO, String.format("onMessage type:%d", message.getType().getType()));
        // Message types not listed here leave the state unchanged.
        switch (message.getType()) {
        case NOTIFY_INCOMING_CALL:
          SipPhone.this.state = SipPhoneState.RING;
          break;
        case NOTIFY_CONNECTED:
        case START_MEDIA:
          SipPhone.this.state = SipPhoneState.CALL;
          break;
        case NOTIFY_PEER_HANGUP:
        case NOTIFY_PEER_CANCELED:
        case NOTIFY_CONNECTERR:
        case STOP_MEDIA:
          SipPhone.this.state = SipPhoneState.IDLE;
          break;
        default:
          break;
        }
      }
    });
  }

  public void acceptCall() {
    LOG.log(Level.INFO, "SipPhone.acceptCall()");
    try {
      SipPhoneJNI.SIPPhoneAccept();
      // Accepting sets IDLE, not CALL; the state reaches CALL only when a NOTIFY_CONNECTED or
      // START_MEDIA message arrives.
      this.state = SipPhoneState.IDLE;
    } catch (Exception e) {
      LOG.log(Level.SEVERE, "Invoke native method failed:", e);
    }
  }

  public void dispose() {
    LOG.log(Level.INFO, "SipPhone.dispose()");
    try {
      // The ringing or active call is ended before SIPPhoneUnInit, and the state ends at NOT_READY
      // only when no native call throws.
      if (this.state == SipPhoneState.RING) {
        LOG.log(Level.INFO, "Reject call");
        SipPhoneJNI.SIPPhoneRejectCall();
        this.state = SipPhoneState.IDLE;
      } else if (this.state == SipPhoneState.CALL) {
        LOG.log(Level.INFO, "Hungup and bye");
        SipPhoneJNI.SIPPhoneHungupAndBye();
        this.state = SipPhoneState.IDLE;
      }
      SipPhoneJNI.SIPPhoneUnInit();
      this.state = SipPhoneState.NOT_READY;
    } catch (Exception e) {
      LOG.log(Level.SEVERE, "Invoke native method failed:", e);
    }
  }

  public SipPhoneState getState() {
    return this.state;
  }

  public void hungupAndBye() {
    LOG.log(Level.INFO, "SipPhone.hungupAndBye()");
    try {
      // In NOT_READY or IDLE, no native call is made, yet the state is still set to IDLE below.
      if (this.state == SipPhoneState.RING) {
        LOG.log(Level.INFO, "Reject call");
        SipPhoneJNI.SIPPhoneRejectCall();
      } else if (this.state == SipPhoneState.CALL) {
        LOG.log(Level.INFO, "Hungup and bye");
        SipPhoneJNI.SIPPhoneHungupAndBye();
      }
      LOG.log(Level.INFO, "State changed:IDLE");
      this.state = SipPhoneState.IDLE;
    } catch (Exception e) {
      LOG.log(Level.SEVERE, "Invoke native method failed:", e);
    }
  }

  public int initSipPhone(Map<String, Object> paramMap)
  {
    int result = Constants.VOIP_GENERAL_ERR;
    // Init runs only from NOT_READY; in any other state it returns -1 without calling the native
    // side.
    if (this.state != SipPhoneState.NOT_READY) {
      LOG.log(Level.INFO, "Sipphone state is not ready");
    }
    else {
      String paramString = getInitParamString(paramMap);
      LOG.log(Level.INFO, String.format("Init param String:%s", paramString));
      LOG.log(Level.INFO, "Start init SipPhone by native method");
      try {
        result = SipPhoneJNI.SIPPhoneInitialize(paramString);
      } catch (Exception e) {
        LOG.log(Level.SEVERE, "Invoke native method failed:", e);
        // A thrown native call returns -1 and leaves the state at NOT_READY, so init can be tried
        // again.
        return result;
      }

      // Any result other than 0 is returned as is and keeps the state at NOT_READY; only 0 moves
      // the phone to IDLE and starts the listener.
      if (result == Constants.VOIP_NO_ERR) {
        LOG.log(Level.INFO, "SipPhone init succeeded");
        this.state = SipPhoneState.IDLE;
        listen();
      } else {
        LOG.log(Level.WARNING, String.format("SipPhone init failed, cause of result:%d", result));
      }
    }

    return result;
  }

  public void rejectCall() {
    LOG.log(Level.INFO, "SipPhone.rejectCall()");
    try {
      SipPhoneJNI.SIPPhoneRejectCall();
      this.state = SipPhoneState.IDLE;
    } catch (Exception e) {
      LOG.log(Level.SEVERE, "Invoke native method failed:", e);
    }
  }

  public void resetCall() {
    LOG.log(Level.INFO, "SipPhone.resetCall()");
    try {
      // Resetting does not touch the state field.
      SipPhoneJNI.SIPPhoneResetCall();
    } catch (Exception e) {
      LOG.log(Level.SEVERE, "Invoke native method failed:", e);
    }
  }

  public void sendInfoMsg(String message) {
    LOG.log(Level.INFO, String.format("SipPhone.sendInfoMsg(%s)", message));
    try {
      SipPhoneJNI.SIPPhoneSendInfo(message);
    } catch (Exception e) {
      LOG.log(Level.SEVERE, "Invoke native method failed:", e);
    }
  }

  public void setFilePath(String filePath) {
    LOG.log(Level.INFO, String.format("SipPhone.setFilePath(%s)", filePath));
    try {
      SipPhoneJNI.SIPPhoneSetFilePath(filePath);
    } catch (Exception e) {
      LOG.log(Level.SEVERE, "Invoke native method failed:", e);
    }
  }

  public void setLogPath(String logPath) {
    LOG.log(Level.INFO, String.format("SipPhone.setLogPath(%s)", logPath));
    try {
      // A non-zero result from the native side is only logged, since the method returns nothing.
      if (Constants.VOIP_NO_ERR != SipPhoneJNI.SIPPhoneSetLogPath(logPath))
        LOG.log(Level.INFO, "SipPhone.setLogPath failed");
    }
    catch (Exception e)
    {
      LOG.log(Level.SEVERE, "Invoke native method failed:", e);
    }
  }

  public void setNegoType(int negoType)
  {
    LOG.log(Level.INFO, "SipPhone.setNegoType()");
    try {
      SipPhoneJNI.SIPPhoneAcceptNegoType(negoType);
    } catch (Exception e) {
      LOG.log(Level.SEVERE, "Invoke native method failed:", e);
    }
  }

  public void setRecordFile(String recordFile) {
    LOG.log(Level.INFO, String.format("SipPhone.setRecordFile(%s)", recordFile));
    try {
      SipPhoneJNI.SIPPhoneSetRecordFileName(recordFile);
    } catch (Exception e) {
      LOG.log(Level.SEVERE, "Invoke native method failed:", e);
    }
  }

  public void unInitSipPhone() {
    LOG.log(Level.INFO, "SipPhone.unInitSipPhone()");
    try {
      SipPhoneJNI.SIPPhoneUnInit();
      this.state = SipPhoneState.NOT_READY;
    } catch (Exception e) {
      LOG.log(Level.SEVERE, "Invoke native method failed:", e);
    }
  }
}
