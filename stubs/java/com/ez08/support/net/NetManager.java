package com.ez08.support.net;

import android.content.Context;

/**
 * Stand-in for the message-server client (not served here). Nothing in this app sends a message,
 * so it connects nowhere: it keeps the app names and the server address it is given.
 */
public class NetManager {

    public static boolean NET_DEBUG = false;
    public static boolean NET_DEBUG_DETAIL = false;

    public static String appName;
    public static String platformName;
    public static String ip;
    public static int port;

    public static void Init(Context appContext, String app, String platform) {
        appName = app;
        platformName = platform;
    }

    public static void setIpAndPort(String serverIp, int serverPort) {
        ip = serverIp;
        port = serverPort;
    }
}
