/*
 * Wraps the SipPhone driver, the WAS registration service and the MAGW call service behind one
 * client that an app uses to register, place, answer, cancel and release video calls and to
 * exchange INFO text with an agent. Registration goes first: setServerURL stores the endpoints,
 * regist registers with WAS and then initialises the SipPhone and subscribes to its notifications.
 * beginCall and cancelCall talk to MAGW and share state with the SipPhone listener through
 * callOutNum, callingOut, beginResponse, lastCallParam and the start time. SipPhone notifications
 * are rebuilt and rebroadcast to app listeners, some directly and some through a handler that
 * delays or holds them. unregist undoes registration and drops the SipPhone subscription.
 */
package com.talletia.ngcc.uwc;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;

import com.android.player.VideoRenderer;
import com.talletia.ngcc.uwc.logging.LogClass;
import com.talletia.ngcc.uwc.message.MessageBroadcast;
import com.talletia.ngcc.uwc.message.OnMessageListener;
import com.talletia.ngcc.uwc.network.BeginCallRequestData;
import com.talletia.ngcc.uwc.network.BeginCallWebService;
import com.talletia.ngcc.uwc.network.CallRequestData;
import com.talletia.ngcc.uwc.network.EndCallRequestData;
import com.talletia.ngcc.uwc.network.EndCallWebService;
import com.talletia.ngcc.uwc.network.RegisterPhoneToWAS;
import com.talletia.ngcc.uwc.network.SipServiceData;
import com.talletia.ngcc.uwc.network.UnRegisterPhoneToWAS;
import com.talletia.ngcc.uwc.util.ImageUtil;
import com.talletia.ngcc.uwc.util.PhoneParam;
import com.talletia.sipphone.android.SipPhoneDriver;
import com.talletia.sipphone.android.message.Message;
import com.talletia.sipphone.android.message.MessageHandler;
import com.talletia.sipphone.android.message.MessageType;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * UWC SDK对外API接口定义，调用者可以用该API控制UWC达到以下功能： 登录、呼叫请求、取消呼叫、注销、接听、拒绝接听、释放呼叫可以进行耳听、拍照和录像
 */
public class UwcClient {

    static final String TAG = UwcClient.class.getSimpleName();

    /**
     * Used by regist and unregist to read the local IP and terminal number, and by
     * saveInfoToPicture to draw text onto images.
     */
    private Context mContext;

    /**
     * Caller number of the last incoming call, copied from the NOTIFY_INCOMING_CALL argument.
     */
    public String callInNum;
    /**
     * Access code of the call placed by beginCall; an incoming call from this number is answered
     * automatically. It is cleared on peer hangup or cancel, on a failed beginCall and in
     * releaseCall.
     */
    public String callOutNum;
    /**
     * Media folder set through setUWCData and reported back by getUWCData.
     */
    private String localPath;

    private String wasUrl;
    private String magwUrl;

    /**
     * Holds the uid and vcid given to regist; it is passed to the WAS register request and read
     * back afterwards for the SIP server list, result code and number parts used by beginCall and
     * getUWCData.
     */
    private SipServiceData sipdata = new SipServiceData();

    /**
     * vcid and agtid keep the last values parsed from an agent INFO message and are echoed by
     * sendInfoMsg; they stay null until the first such message.
     */
    String vcid = null;
    String agtid = null;

    /**
     * True from the start of beginCall until the first CONNECTED notify, which is swallowed, or
     * until MAGW answers with a result other than 999.
     */
    boolean callingOut = false;
    /**
     * Set false while the MAGW begin-call request is outstanding; handler case 1 holds CONNECTED
     * notifications back until it is true again. Volatile because beginCall and the handler run on
     * different threads.
     */
    volatile boolean beginResponse = true;

    private volatile boolean beginResultSuc = true;

    /**
     * Parameters of the current outgoing call that cancelCall needs; the map is reused across
     * calls and emptied when the call fails or is cancelled.
     */
    private HashMap<String, String> lastCallParam = null;

    /**
     * Wall-clock time in milliseconds when the begin-call request was sent, used by cancelCall's
     * three-second guard.
     */
    private long begainCallTime;

    /**
     * Keys and separator of the INFO text format, shared by the parser in addPhoneMessage and by
     * sendInfoMsg.
     */
    private static final String VCID = "VCID=";
    private static final String AGTID = "AGTID=";
    private static final String INFOMSG = "INFOMSG=";
    private static final String INFOSEPARATE = ";";

    /**
     * Created with the Looper of the thread that constructs the client, so every callback below
     * runs on that thread. The what codes are 0 for an incoming call, 1 for CONNECTED and 2 for
     * peer hangup or cancel.
     */
    Handler handler = new Handler(new Handler.Callback() {

        public boolean handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // Incoming call from a number other than callOutNum, forwarded to app
                    // listeners.
                    Message message = (Message) msg.obj;
                    MessageBroadcast.getInstance().broadcastMessage(message);
                    break;

                case 1:
                    // A CONNECTED notify arriving while a begin-call request is still waiting for
                    // MAGW is delayed so the app learns of the connection only after beginCall has
                    // its result.
                    if (beginResponse) {
                        LogClass.getLogInstance().addLog(TAG, "send connected msg to APP");
                        message = (Message) msg.obj;
                        MessageBroadcast.getInstance().broadcastMessage(message);
                    } else {
                        // The notify is posted again every 100 ms until beginCall records the
                        // response.
                        LogClass.getLogInstance().addLog(TAG, "wait begincall response");
                        // the message being handled is still in use, so a copy is queued
                        handler.sendMessageDelayed(android.os.Message.obtain(msg), 100);
                    }
                    break;

                case 2:
                    // Peer hangup or cancel; callOutNum has already been cleared by the SipPhone
                    // listener.
                    message = (Message) msg.obj;
                    MessageBroadcast.getInstance().broadcastMessage(message);
                    break;
            }
            // Returning true tells Handler the message is consumed, so no handleMessage override
            // is called.
            return true;
        }
    });

    /**
     * 添加Listener
     * 
     * @param listener
     *            消息监听者
     * @return 0
     */
    public int addListener(OnMessageListener listener) {
        // Listeners receive every message this client rebroadcasts, including the SipPhone
        // notifications forwarded by addPhoneMessage.
        MessageBroadcast.getInstance().addListener(listener);
        return 0;
    }

    /**
     * 添加Sip消息处理类对象
     * 
     */
    private int addPhoneMessage() {
        LogClass.getLogInstance().addLog(TAG, "Add all Sipphone MessageListner");
        com.talletia.sipphone.android.message.MessageBroadcast.getInstance().addListener(
                new MessageHandler() {

                    @Override
                    public void onMessage(Message msg) {
                        LogClass.getLogInstance().addLog(TAG,
                                String.format("Receive SipJar <<< onMessage %d",
                                        msg.getType().getType()));
                        switch (msg.getType()) {
                            case NOTIFY_INCOMING_CALL:
                                callInNum = msg.getArg();
                                // An incoming call from the number just dialled through beginCall
                                // is the callback for that request and is answered without asking
                                // the app; any other caller is passed to the app 100 ms later.
                                if (null != callInNum && callInNum.equalsIgnoreCase(callOutNum)) {
                                    answerCall();
                                } else {
                                    Message privateMsg = new Message(msg.getType(), msg.getArg());
                                    android.os.Message mobileMsg = handler.obtainMessage();
                                    mobileMsg.obj = privateMsg;
                                    mobileMsg.what = 0;
                                    handler.sendMessageDelayed(mobileMsg, 100);
                                }

                                break;
                            case NOTIFY_PEER_HANGUP:
                            case NOTIFY_PEER_CANCELED:
                                callOutNum = null;
                                android.os.Message mobileMsg = handler.obtainMessage();
                                mobileMsg.obj = msg;
                                mobileMsg.what = 2;
                                handler.sendMessageDelayed(mobileMsg, 100);
                                break;
                            case NOTIFY_CONNECTED:
                                // The first CONNECTED after beginCall is consumed here and clears
                                // callingOut; later ones go through handler case 1, which waits
                                // for beginResponse.
                                if (callingOut) {
                                    callingOut = false;
                                    LogClass.getLogInstance().addLog(TAG,
                                            "first receive CONNECTED Notify, not send to APP");
                                } else {
                                    mobileMsg = handler.obtainMessage();
                                    mobileMsg.obj = msg;
                                    mobileMsg.what = 1;
                                    handler.sendMessageDelayed(mobileMsg, 100);
                                }
                                break;
                            case NOTIFY_INFO_MSG:
                                // format: VCID=...;AGTID=...;INFOMSG=...
                                String infomsg = msg.getArg();
                                // A null argument is treated as empty, so neither id changes and
                                // an empty text is broadcast.
                                if (infomsg == null) {
                                    infomsg = "";
                                }
                                int startIndex = infomsg.indexOf(VCID);
                                int endIndex;
                                if (startIndex >= 0) {
                                    endIndex = infomsg.indexOf(INFOSEPARATE, startIndex);
                                    if (endIndex >= 0) {
                                        vcid = infomsg.substring(
                                                startIndex + VCID.length(), endIndex);
                                    }
                                }

                                startIndex = infomsg.indexOf(AGTID);
                                if (startIndex >= 0) {
                                    endIndex = infomsg.indexOf(INFOSEPARATE, startIndex);
                                    if (endIndex >= 0) {
                                        agtid = infomsg.substring(
                                                startIndex + AGTID.length(), endIndex);
                                    }
                                }

                                startIndex = infomsg.indexOf(INFOMSG);
                                String infoText = startIndex >= 0
                                        ? infomsg.substring(startIndex + INFOMSG.length())
                                        : infomsg;
                                // INFO text is rebroadcast at once on the SipPhone callback
                                // thread, without the handler delay.
                                Message packageMessage = new Message(
                                        MessageType.getMessageByType(msg.getType().getType()), infoText);
                                MessageBroadcast.getInstance().broadcastMessage(packageMessage);
                                LogClass.getLogInstance().addLog(TAG,
                                        String.format("receive from agt: vcid=%s,agtid=%s,infomsg=%s", vcid, agtid, infoText));
                                break;
                            default:
                                // Every other notification is rebuilt with the same type and
                                // argument and rebroadcast at once.
                                Message message = new Message(
                                        MessageType.getMessageByType(msg.getType().getType()), msg.getArg());
                                MessageBroadcast.getInstance().broadcastMessage(message);
                                break;
                        }
                    }
                });
        return 0;
    }

    /**
     * Called by unregist after the SipPhone has been uninitialised; it disposes the SipPhone
     * broadcast instance rather than only the listener added by addPhoneMessage.
     */
    private int removePhoneMessage() {
        LogClass.getLogInstance().addLog(TAG, "Remove all SipPhone MessageListner");
        com.talletia.sipphone.android.message.MessageBroadcast.getInstance().dispose();
        return 0;
    }

    /**
     * 接听通话
     * 
     * @return 0
     */
    public int answerCall() {
        LogClass.getLogInstance().addLog(TAG, "Sipphone answer");
        // Besides app use, this runs automatically from the SipPhone listener when the call-back
        // from the dialled access code arrives.
        SipPhoneDriver.answer();
        return 0;
    }

    /**
     * 通话请求
     * 
     * @param callCondition
     *            包含呼叫媒体类型信息和呼叫条件信息的Map
     * @return 服务端返回的结果；参数缺失时qresult为-1
     */
    public Map<String, String> beginCall(HashMap<String, String> callCondition) {
        Map<String, String> iRet = null;
        LogClass.getLogInstance().addLog(TAG, "start beginCall to magw");
        // Both early exits return a fresh map with qresult "-1" and leave all call state
        // untouched.
        if (magwUrl == null || "".equalsIgnoreCase(magwUrl)) {
            LogClass.getLogInstance().addLog(TAG, "Parameters has not magw url");
            iRet = new HashMap<String, String>();
            iRet.put("qresult", String.valueOf(-1));
            return iRet;
        }
        if (!callCondition.containsKey("accesscode") || !callCondition.containsKey("servicekey")
                || !callCondition.containsKey("skillno")) {
            LogClass.getLogInstance().addLog(TAG,
                    "Parameters has not accesscode or servicekey or skillno");
            iRet = new HashMap<String, String>();
            iRet.put("qresult", String.valueOf(-1));
            return iRet;
        }
        // These flags must be set before the request goes out, because the SipPhone call-back and
        // its CONNECTED notify can arrive while MAGW has not yet answered.
        callingOut = true;
        beginResponse = false;
        beginResultSuc = false;
        callOutNum = callCondition.get("accesscode");

        BeginCallWebService beginCall = new BeginCallWebService(magwUrl);
        CallRequestData pubInfo = new CallRequestData();
        pubInfo.setClientid("magw");
        pubInfo.setPassword("<magw-password>");
        pubInfo.setService("beginCallEx");
        BeginCallRequestData data = new BeginCallRequestData();
        data.setUsrAccount(sipdata.getUid());
        data.setStNo(sipdata.getStch());
        data.setSipPhoneNo(sipdata.getStrh() + sipdata.getTel());
        data.setSysAccount(callCondition.get("accesscode"));
        // A non-numeric value here and in the optional fields below is only logged; the field
        // stays unset and the request is still sent.
        try {
            data.setServiceKey(Integer.valueOf(callCondition.get("servicekey")));
        } catch (NumberFormatException e) {
            LogClass.getLogInstance().addLog(TAG, "BeginCall set parameters for send", e);
        }
        try {
            data.setSkillno(Integer.valueOf(callCondition.get("skillno")));
        } catch (NumberFormatException e) {
            LogClass.getLogInstance().addLog(TAG, "BeginCall set parameters for send", e);
        }

        if (callCondition.containsKey("mediatype")) {
            try {
                data.setMediaType(Integer.valueOf(callCondition.get("mediatype")));
            } catch (NumberFormatException e) {
                LogClass.getLogInstance().addLog(TAG, "BeginCall set parameters for send", e);
            }
        }
        if (callCondition.containsKey("queuetype")) {
            try {
                data.setQueueType(Integer.valueOf(callCondition.get("queuetype")));
            } catch (NumberFormatException e) {
                LogClass.getLogInstance().addLog(TAG, "BeginCall set parameters for send", e);
            }
        }
        if (callCondition.containsKey("priority")) {
            try {
                data.setPriority(Integer.valueOf(callCondition.get("priority")));
            } catch (NumberFormatException e) {
                LogClass.getLogInstance().addLog(TAG, "BeginCall set parameters for send", e);
            }
        }
        if (callCondition.containsKey("operid")) {
            try {
                data.setOperid(Integer.valueOf(callCondition.get("operid")));
            } catch (NumberFormatException e) {
                LogClass.getLogInstance().addLog(TAG, "BeginCall set parameters for send", e);
            }
        }
        if (callCondition.containsKey("agtqtimeout")) {
            try {
                int agtqtimeout = Integer.valueOf(callCondition.get("agtqtimeout"));
                // Queue timeouts above 60 are capped: "90" is sent as 60, "30" as 30.
                data.setAgtqtimeout(agtqtimeout > 60 ? 60 : agtqtimeout);
            } catch (NumberFormatException e) {
                LogClass.getLogInstance().addLog(TAG, "BeginCall set parameters for send", e);
            }
        }
        if (callCondition.containsKey("skillqtimeout")) {
            try {
                int skillqtimeout = Integer.valueOf(callCondition.get("skillqtimeout"));
                data.setSkillqtimeout(skillqtimeout > 60 ? 60 : skillqtimeout);
            } catch (NumberFormatException e) {
                LogClass.getLogInstance().addLog(TAG, "BeginCall set parameters for send", e);
            }
        }
        if (callCondition.containsKey("userdata")) {
            data.setUserdata(callCondition.get("userdata"));
        }
        if (callCondition.containsKey("fixuserdata")) {
            data.setFixuserdata(callCondition.get("fixuserdata"));
        }

        beginCall.setCallParam(pubInfo, data);
        // The same map object is reused so cancelCall always reads the parameters of the most
        // recent beginCall.
        if (lastCallParam != null) {
            lastCallParam.clear();
        } else {
            lastCallParam = new HashMap<String, String>();
        }

        lastCallParam.put("sysaccount", data.getSysAccount());
        lastCallParam.put("usraccount", data.getUsrAccount());
        lastCallParam.put("servicekey", String.valueOf(data.getServiceKey()));
        // The flow number comes from pubInfo after setCallParam, and cancelCall sends it back to
        // end this request.
        lastCallParam.put("begincallflowno", pubInfo.getFlowno());

        begainCallTime = new Date().getTime();
        iRet = beginCall.getNetworkReponse();
        try {
            // Set before the result is parsed so held CONNECTED notifications are released even
            // when qresult cannot be parsed.
            beginResponse = true;
            // Any qresult other than 999 counts as failure: the call state is reset, which also
            // makes a later cancelCall return -1, and the SIP side is hung up. A missing or
            // non-numeric qresult is only logged and leaves callingOut and callOutNum as set.
            if (Integer.valueOf(iRet.get("qresult")) != 999) {
                callingOut = false;
                if (lastCallParam != null) {
                    lastCallParam.clear();
                }
                callOutNum = null;
                releaseCall();
            } else {
                beginResultSuc = true;
            }
        } catch (NumberFormatException e) {
            LogClass.getLogInstance().addLog(TAG, "BeginCall reponse qResult", e);
        }
        return iRet;
    }

    /**
     * 取消呼叫
     * 
     * @return 服务端返回的operresult；发起呼叫3秒内调用返回-5；失败返回-1
     */
    public int cancelCall() {
        int iRet = -1;
        LogClass.getLogInstance().addLog(TAG, "start cancelCall to magw");
        // The keys exist only after a beginCall that reached the request and has not since been
        // rolled back or cancelled.
        if (lastCallParam == null || !lastCallParam.containsKey("sysaccount")
                || !lastCallParam.containsKey("usraccount")
                || !lastCallParam.containsKey("servicekey")
                || !lastCallParam.containsKey("begincallflowno")) {
            LogClass.getLogInstance().addLog(TAG,
                    "Parameters has not accesscode or servicekey or skillno");
            return iRet;
        }
        // Example: a call begun at t ms and cancelled at t+2500 returns -5 without contacting
        // MAGW; at t+3000 or later the request is sent.
        if (new Date().getTime() - begainCallTime < 3000) {
            return -5;
        }
        EndCallWebService request = new EndCallWebService(magwUrl);
        CallRequestData pubInfo = new CallRequestData();
        pubInfo.setClientid("magw");
        pubInfo.setPassword("<magw-password>");
        pubInfo.setService("EndCallEx");

        EndCallRequestData data = new EndCallRequestData();
        data.setSysAccount(lastCallParam.get("sysaccount"));
        data.setUsrAccount(lastCallParam.get("usraccount"));
        // Opertype 1 is the value this client always sends for a cancel.
        data.setOpertype(1);
        data.setBegincallflowno(lastCallParam.get("begincallflowno"));
        try {
            data.setServiceKey(Integer.valueOf(lastCallParam.get("servicekey")));
        } catch (NumberFormatException e) {
            LogClass.getLogInstance().addLog(TAG, "CancelCall set parameters for send", e);
        }

        request.setCallParam(pubInfo, data);
        Map<String, String> result = request.getNetworkReponse();
        try {
            // operresult 0 is success; any other value is returned unchanged with the SipPhone
            // left as is, and a missing or non-numeric value leaves -1.
            iRet = Integer.valueOf(result.get("operresult"));
            if (iRet == 0) {
                LogClass.getLogInstance().addLog(TAG, "Sipphone reset call");
                SipPhoneDriver.resetCall();
                if (lastCallParam != null) {
                    lastCallParam.clear();
                }
            }
        } catch (NumberFormatException e) {
            LogClass.getLogInstance().addLog(TAG, "BeginCall reponse qResult", e);
        }
        return iRet;
    }

    /**
     * 系统析构
     * 
     * 释放消息广播
     * 
     * @return 0
     */
    public int dispose() {
        // Only the app-side broadcast is disposed; the SipPhone subscription is removed by
        // unregist.
        MessageBroadcast.getInstance().dispose();
        return 0;
    }

    /**
     * 获取摄像头支持的拍照尺寸
     * 
     * @param cameraID
     *            摄像头ID
     * @return null:获取失败, List:摄像头支持该拍照尺寸列表
     */
    public List<Camera.Size> getCameraSupportPictureSizes(int cameraID) {
        List<Camera.Size> iRet = null;
        Camera openCamera = null;
        try {
            openCamera = Camera.open(cameraID);

            Camera.Parameters cameraParameters = openCamera.getParameters();
            iRet = cameraParameters.getSupportedPictureSizes();
        } catch (Exception e) {
            LogClass.getLogInstance().addLog(TAG, "camera support picture sizes", e);
        } finally {
            if (openCamera != null) {
                openCamera.release();
            }
        }
        return iRet;
    }

    /**
     * 获取摄像头支持的预览尺寸
     * 
     * @param cameraID
     *            摄像头ID
     * @return null:获取失败, List:摄像头支持该预览尺寸列表
     */
    public List<Camera.Size> getCameraSupportPreviewSizes(int cameraID) {
        List<Camera.Size> iRet = null;
        Camera openCamera = null;
        try {
            openCamera = Camera.open(cameraID);

            Camera.Parameters cameraParameters = openCamera.getParameters();
            iRet = cameraParameters.getSupportedPreviewSizes();
        } catch (Exception e) {
            LogClass.getLogInstance().addLog(TAG, "camera support preview sizes", e);
        } finally {
            if (openCamera != null) {
                openCamera.release();
            }
        }
        return iRet;
    }

    /**
     * 获取从WAS得到的数据
     * 
     * @return 包含phonenum、vcid、uid、snapshotpath和localpath的Map
     */
    public HashMap<String, String> getUWCData() {
        HashMap<String, String> uwcData = new HashMap<String, String>();
        // The reported number is stch, strh and tel joined, while regist and beginCall use only
        // strh and tel as the SIP account.
        uwcData.put("phonenum", sipdata.getStch() + sipdata.getStrh() + sipdata.getTel());
        uwcData.put("vcid", sipdata.getVcid());
        uwcData.put("uid", sipdata.getUid());
        uwcData.put("snapshotpath", sipdata.getSnapshotpath());
        uwcData.put("localpath", localPath);
        return uwcData;
    }

    /**
     * 把视频数据送入视频编码器
     * @param data 图片数据
     * @param rotate 图像旋转角度
     * @return 0
     */
	public int putFrameToEncoder(byte[] data, int rotate) {
		// A null frame is dropped; the result is 0 either way.
		if (data != null) {
			VideoRenderer.putFrameToEncoder(data);
		}
		return 0;
	}

    /**
     * 注册
     * 
     * 向WAS注册成功后初始化SipPhone
     * 
     * @param regCondition
     *            包含uid和vcid的注册参数
     * @return 成功返回0；失败返回错误码
     */
    public int regist(HashMap<String, String> regCondition) {
        LogClass.getLogInstance().addLog(TAG, "start regist to was");

        int iRet = -1;
        if (wasUrl == null || "".equalsIgnoreCase(wasUrl)) {
            LogClass.getLogInstance().addLog(TAG, "Parameters has not was url");
            return iRet;
        }
        // uid and vcid are written into sipdata before it is handed to the register request.
        sipdata.setUid(regCondition.get("uid"));
        sipdata.setVcid(regCondition.get("vcid"));
        String localIPAddress = PhoneParam.getLocalIpAddress(mContext);
        String macAddr = PhoneParam.getTerminalNo(mContext);
        LogClass.getLogInstance().addLog(TAG,
                String.format("localIP url %s, mac %s", localIPAddress, macAddr));
        RegisterPhoneToWAS wasRegister = new RegisterPhoneToWAS(wasUrl, sipdata, macAddr);
        iRet = wasRegister.getNetworkReponse();
        if (iRet == 0) {
            try {
                iRet = Integer.valueOf(sipdata.getResult());
            } catch (NumberFormatException e) {
                LogClass.getLogInstance().addLog(TAG, "Register translate result to integer", e);
                iRet = -1;
            }
            if (iRet == 0) {
                // The SipPhone listener is added before initialisation and stays added even if
                // initSipPhone fails.
                addPhoneMessage();
                String sipserver = sipdata.getSipservers();
                Map<String, Object> para = new HashMap<String, Object>();
                para.put("sipserver", sipserver);
                // The SIP account is strh followed by tel.
                para.put("sipaccount", sipdata.getStrh() + sipdata.getTel());
                para.put("localipaddr", localIPAddress);
                para.put("servertype", 3); // SSRV_TYPE_LTE
                // nautoanswer 0 sets the SipPhone init to not answer automatically; auto-answer of
                // the MAGW call-back is done in addPhoneMessage instead.
                para.put("nautoanswer", 0);
                para.put("codec", "CODER_PCMA_64K,CODER_PCMU_64K,CODER_H264");
                LogClass.getLogInstance().addLog(TAG,
                        String.format("Tring to init Sipphone with parameters:%s", para));
                iRet = SipPhoneDriver.initSipPhone(para);
                if (iRet == 0) {
                    iRet = 0;
                } else if (iRet == -7) {
                    iRet = -2;
                } else {
                    LogClass.getLogInstance().addLog(TAG, "Tring to init Sipphone with parameters failed");
                }
            } else {
                LogClass.getLogInstance().addLog(TAG, "Register to was failed");
                iRet = -1;
            }
        } else {
            LogClass.getLogInstance().addLog(TAG, "Register to was failed");
        }
        return iRet;
    }

    /**
     * 拒绝接听
     * 
     * @return 0
     */
    public int rejectCall() {
        LogClass.getLogInstance().addLog(TAG, "Sipphone reject call");
        SipPhoneDriver.rejectCall();
        return 0;
    }

    /**
     * 释放呼叫
     * 
     * @return 0
     */
    public int releaseCall() {
        // Clearing callOutNum stops later incoming calls from the same access code from being
        // answered automatically.
        callOutNum = null;
        LogClass.getLogInstance().addLog(TAG, "Sipphone hungup and bye");
        SipPhoneDriver.hungupAndBye();
        return 0;
    }

    /**
     * 移除Listener
     * 
     * @param listener
     *            消息监听者
     * @return 0
     */
    public int removeListener(OnMessageListener listener) {
        // Counterpart of addListener on the same broadcast instance.
        MessageBroadcast.getInstance().removeListener(listener);
        return 0;
    }

   /**
    * 把信息绘制到图片中
    * 
    * @param parameter
    *            图片相关参数
    * @return 成功返回0；失败返回-1
    */
    public int saveInfoToPicture(String parameter) {
        String picPath = null;
        int iRet = -1;
        // A null or empty parameter returns -1 without drawing; the same string supplies the text,
        // time and GPS for the image.
        if (parameter != null && !"".equalsIgnoreCase(parameter)) {
            try {
                //把文字信息绘制到图片中，返回图片路径
                picPath = ImageUtil.drawTextToBitmap(mContext, parameter,
                        ImageUtil.getPictureTime(parameter), ImageUtil.getPictureGPS(parameter));
            } catch (Exception e) {
                LogClass.getLogInstance().addLog(TAG, "draw text to bitmap", e);
            }

            // Success is judged only by a non-null path from drawTextToBitmap; any exception while
            // drawing leaves -1.
            if (picPath != null) {
                iRet = 0;
            }
        }
        return iRet;
    }

    /**
     * 发送INFOMSG
     * 
     * 格式：VCID=...;AGTID=...;INFOMSG=...
     * 
     * @param info
     *            发送给坐席的信息
     * @return 0
     */
    public int sendInfoMsg(String info) {
        // Example: vcid "12", agtid "7" and info "ok" produce "VCID=12;AGTID=7;INFOMSG=ok"; before
        // any agent INFO has been parsed both ids are formatted as "null".
        String message = String.format(Locale.ENGLISH, "VCID=%s;AGTID=%s;INFOMSG=%s", vcid, agtid, info);
        LogClass.getLogInstance().addLog(TAG,
                String.format("send to agt msg: %s", message));
        SipPhoneDriver.sendInfoMsg(message);
        return 0;
    }

    /**
     * 设置was的url和magw的url
     * 
     * @param serverURL
     *            放置WAS的HTTP URL， MAGW的url
     * @return 成功返回0；失败返回-1
     */
    public int setServerURL(HashMap<String, String> serverURL) {
        // Both wasurl and magwurl are required; when wasurl is present but magwurl is missing,
        // wasUrl is already replaced yet -1 is returned.
        int i = -1;
        if (serverURL.containsKey("wasurl")) {
            wasUrl = serverURL.get("wasurl");
        } else {
            LogClass.getLogInstance().addLog(TAG, "Input parameters has not was url");
            return i;
        }
        if (serverURL.containsKey("magwurl")) {
            magwUrl = serverURL.get("magwurl");
        } else {
            LogClass.getLogInstance().addLog(TAG, "Input parameters has not magw url");
            return i;
        }
        return 0;
    }

    /**
     * UWC数据设置
     * 
     * 设置媒体文件存放路径和录制文件名称
     * 
     * @param uwcData
     *            UWC数据
     * @return 成功返回0；失败返回-1
     */
    public int setUWCData(HashMap<String, String> uwcData) {
        // The two keys are applied independently, and 0 is returned if at least one was present.
        int iRet = -1;

        if (uwcData.containsKey("localpath")) {
            localPath = uwcData.get("localpath");
            LogClass.getLogInstance().addLog(TAG,
                    String.format("localPath for save media file :%s", localPath));
            SipPhoneDriver.setFilePath(localPath);
            iRet = 0;
        }
        
        if (uwcData.containsKey("recordfilename")) {
            String recordfileName = uwcData.get("recordfilename");
            LogClass.getLogInstance().addLog(TAG,
                    String.format("record file name :%s", recordfileName));
            SipPhoneDriver.setRecordFile(recordfileName);
            iRet = 0;
        }

        return iRet;
    }

    /**
     * 设置分辨率和帧率
     * 
     * @param param
     *            resolution:分辨率， fps:帧率
     * @return 成功返回0；失败返回-1
     */
    public int setVideoParam(HashMap<String, String> param) {
        // Example: resolution "4K" with fps "x" returns 0 with nothing changed, because an unknown
        // resolution still counts and a non-numeric fps is only logged.
        int iRet = -1;
        if (param.containsKey("resolution")) {
            String resol = param.get("resolution");
            if ("720P".equalsIgnoreCase(resol)) {
                VideoRenderer.nativeSetVideoResolutionParam(5); // HARDCODER_RESOLUTION_720P
            } else if ("VGA".equalsIgnoreCase(resol)) {
                VideoRenderer.nativeSetVideoResolutionParam(6); // HARDCODER_RESOLUTION_VGA
            } else if ("CIF".equalsIgnoreCase(resol)) {
                VideoRenderer.nativeSetVideoResolutionParam(2); // HARDCODER_RESOLUTION_CIF
            }
            iRet = 0;
        }

        if (param.containsKey("fps")) {
            String fps = param.get("fps");
            try {
                VideoRenderer.nativeSetVideoFPSParam(Integer.valueOf(fps));
                iRet = 0;
            } catch (NumberFormatException e) {
                LogClass.getLogInstance().addLog(TAG, "setVideoParam set fps", e);
            }
        }
        return iRet;
    }

    /**
     * 取消注册
     * 
     * 向WAS取消注册并释放SipPhone
     * 
     * @return WAS返回的结果；未设置was url时返回-1
     */
    public int unregist() {
        int iRet = -1;
        LogClass.getLogInstance().addLog(TAG, "start unregist to was");
        if (wasUrl == null || "".equalsIgnoreCase(wasUrl)) {
            LogClass.getLogInstance().addLog(TAG, "Parameters has not was url");
            return iRet;
        }
        String macAddr = PhoneParam.getTerminalNo(mContext);
        UnRegisterPhoneToWAS wasUnRegister = new UnRegisterPhoneToWAS(wasUrl, sipdata, macAddr);
        iRet = wasUnRegister.getNetworkReponse();
        SipPhoneDriver.unInitSipPhone();
        removePhoneMessage();
        return iRet;
    }

    /**
     * The handler field is initialised during construction, so the client must be created on a
     * thread with a Looper, normally the main thread.
     */
    public UwcClient(Context context) {
        this.mContext = context;
    }

}
