/*
 * Hands out one shared UwcClient per process and points this module's log, the sip phone logger
 * and SipPhoneDriver at one directory.
 */
package com.talletia.ngcc.uwc;

import android.content.Context;

import com.talletia.ngcc.uwc.logging.LogClass;
import com.talletia.sipphone.android.SipPhoneDriver;
import com.talletia.sipphone.logging.LoggerFactory;
import com.talletia.sipphone.logging.LoggerParameter;

import java.io.File;
import java.util.logging.Level;

public class UwcClientFactory{
	private static final String TAG = UwcClientFactory.class.getSimpleName();
	public static final String VERSION="UWC_Android_V1.0.1.1_Build_20151210_143000";
	private static UwcClient instance = null;
	
	private UwcClientFactory(){}
	
	/**
	 * Synchronized so that two threads on the first call cannot both build a client. Once the
	 * instance exists, the context passed on later calls is ignored.
	 */
	public synchronized static UwcClient getUwcClient(Context context){
		if(instance==null){
			LogClass.getLogInstance().addLog(TAG, String.format("New UwcClient Version %s", VERSION));
			instance = new UwcClient(context);
		}
		return instance;
	}
	/**
	 * Call this before getUwcClient so that the creation entry goes to UwcClient.log under
	 * log_path.
	 */
	public static void setLoggingPath(String log_path){
		LogClass.getLogInstance().setFileName(log_path+File.separator+"UwcClient.log");
		LoggerParameter param = new LoggerParameter();
		param.setPathName(log_path);
		param.setLevel(Level.ALL);
		LoggerFactory.init(param);
		SipPhoneDriver.setLogPath(log_path);
	}
}
