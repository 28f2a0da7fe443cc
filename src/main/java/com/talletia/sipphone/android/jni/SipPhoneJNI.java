package com.talletia.sipphone.android.jni;

import com.talletia.sipphone.android.message.Message;
import com.talletia.sipphone.android.message.MessageBroadcast;
import com.talletia.sipphone.android.message.MessageType;
import com.talletia.sipphone.logging.LoggerFactory;
import com.talletia.sipphone.logging.LoggerParameter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static holder for the native SIP phone entry points and the callbacks the native library makes
 * into Java.
 */
public class SipPhoneJNI {

	static private final Logger LOG = LoggerFactory.getLogger(SipPhoneJNI.class.getName());
	
	static {
		LOG.info("Load libsipphone.so");
		try {
			// Dependencies are loaded before sipphone so its symbols resolve; loadLibrary failures
			// are Errors, not Exceptions, so this catch does not intercept them.
			System.loadLibrary("webrtc_aecm");
			System.loadLibrary("webrtc_ns");
			System.loadLibrary("zxlog");
			System.loadLibrary("sipphone");
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Load libsipphone.so failed", e);
		}
	}
	
	/**
	 * 
	 * onMessage(int msgType, String msgValue) <br/>
	 * 方法说明: 消息通知接口，SIPPHONE使用该接口通知系统状态变化，应用提供该接口在状态变化时得到通知 <br/>
	 * 输入参数:int msgType 消息类型<br/>
			    String msgValue 消息内容<br/>
	 * 返回类型：static void <br/>
	 */
	public static void onMessage(int msgType, String msgValue) {
		// Called from native code; every message is logged and broadcast, even one with an
		// unrecognised type.
		LOG.log(Level.INFO, String.format("Receive JNI message type[%d], arg[%s]", msgType, msgValue));
		MessageType type = MessageType.getMessageByType(msgType);
		// An unknown code is still broadcast as UNKNOWN, but addListener(handler) never registers
		// for UNKNOWN, so only listeners added for that type explicitly receive it.
		if (type.equals(MessageType.UNKNOWN)) {
			LOG.log(Level.WARNING, "Unkonwn message type");
		}
		Message message = new Message(type, msgValue);
		MessageBroadcast.getInstance().broadcastMessage(message);
		
	}
	
	/**
	 * 
	 * void onNativeCrashed() <br/>
	 * 方法说明: 动态库崩溃时将logcat日志写入日志目录下的文件 <br/>
	 * 输入参数:无<br/>
	 * 返回类型：void<br/>
	 */
	public static void onNativeCrashed() {
		// getInitParameter returns null before LoggerFactory.init, so a crash before logging is
		// set up throws here.
		LoggerParameter loggerParameter = LoggerFactory.getInitParameter();
		String pathname = loggerParameter.getPathName();
		// Prints a Java stack trace first so the native trace that follows in logcat can be
		// matched to this point.
		new RuntimeException(
				"crashed here (native trace should follow after the Java trace)")
				.printStackTrace();
		// 存储文件
		File logDir = new File(pathname);
		// The result is ignored; if the directory cannot be made, logcat fails to write the file.
		logDir.mkdirs();
		String crashLogPath = pathname + "/jnicrash.log";
		try {
			List<String> cmdList = new ArrayList<String>();
			cmdList.add("logcat");
			cmdList.add("-f");
			cmdList.add(crashLogPath);
			cmdList.add("-t");
			// Dumps only the last 2000 lines, with timestamps, at verbose level for every tag.
			cmdList.add("2000");
			cmdList.add("-v");
			cmdList.add("time");
			cmdList.add("-s");
			cmdList.add("*:V");
			// The process runs asynchronously and is not waited on, so the file may still be
			// written after this method returns.
			Runtime.getRuntime().exec(cmdList.toArray(new String[cmdList.size()]));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * int SIPPhoneInitialize(String sipphone) <br/>
	 * 方法说明: 初始化动态库 <br/>
	 * 输入参数:String sipphone<br/>
	 * 返回类型：int <br/>
	 */
	public native static int SIPPhoneInitialize(String sipphone);
	
	/**
	 * 
	 * int SIPPhoneUnInit() <br/>
	 * 方法说明: 清除退出动态库 <br/>
	 * 输入参数:无<br/>
	 * 返回类型：int <br/>
	 */
	public native static int SIPPhoneUnInit();
	
	/**
	 * 
	 * int SIPPhoneSetLogPath(String szLogPath) <br/>
	 * 方法说明: 设置日志文件路径 <br/>
	 * 输入参数:String szLogPath<br/>
	 * 返回类型：int <br/>
	 */
	public native static int SIPPhoneSetLogPath(String szLogPath);
	
	/**
	 * 
	 * int SIPPhoneSetFilePath(String szFilePath) <br/>
	 * 方法说明: 设置文件路径 <br/>
	 * 输入参数:String szFilePath<br/>
	 * 返回类型：int <br/>
	 */
	public native static int SIPPhoneSetFilePath(String szFilePath);

	/**
	 * 
	 * int SIPPhoneHungupAndBye() <br/>
	 * 方法说明: 挂断并发送BYE <br/>
	 * 输入参数:无<br/>
	 * 返回类型：int <br/>
	 */
	public native static int SIPPhoneHungupAndBye();
	
	/**
	 * 
	 * int SIPPhoneResetCall() <br/>
	 * 方法说明: 关闭媒体通道 <br/>
	 * 输入参数:无<br/>
	 * 返回类型：int <br/>
	 */
	public native static int SIPPhoneResetCall();
	
	/**
	 * 
	 * int SIPPhoneAccept() <br/>
	 * 方法说明: 接受呼叫 <br/>
	 * 输入参数:无<br/>
	 * 返回类型：int <br/>
	 */
	public native static int SIPPhoneAccept();
	
	/**
	 * 
	 * int SIPPhoneAcceptNegoType(int nType) <br/>
	 * 方法说明: 按指定协商类型接受呼叫  <br/>
	 * 输入参数:int nType 协商类型<br/>
	 * 返回类型：int <br/>
	 */
	public native static int SIPPhoneAcceptNegoType(int nType);
		
	/**
	 * 
	 * int SIPPhoneRejectCall() <br/>
	 * 方法说明: 拒绝呼叫 <br/>
	 * 输入参数:无<br/>
	 * 返回类型：int <br/>
	 */
	public native static int SIPPhoneRejectCall();
	
	/**
	 * 
	 * int SIPPhoneSendInfo(String szMsg) <br/>
	 * 方法说明: sip Info 信息下发 <br/>
	 * 输入参数: szMsg<br/>
	 * 返回类型：int <br/>
	 */
	public native static int SIPPhoneSendInfo(String szMsg);

	/**
	 * 
	 * int SIPPhoneSetRecordFileName(String szFileName) <br/>
	 * 方法说明: 设置录音文件名称 <br/>
	 * 输入参数:String szFileName<br/>
	 * 返回类型：int <br/>
	 */
	public native static int SIPPhoneSetRecordFileName(String szFileName);
	
}
