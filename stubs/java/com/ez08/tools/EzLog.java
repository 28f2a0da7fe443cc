package com.ez08.tools;

/**
 * Stand-in for the message-server client's logger (not served here): writes to android.util.Log
 * when enabled. TO_FILE is kept, but this stand-in writes no file.
 */
public class EzLog {

    public static boolean TO_FILE = false;

    public static void e(boolean enabled, String tag, String msg) {
        if (enabled) {
            android.util.Log.e(tag, msg);
        }
    }
}
