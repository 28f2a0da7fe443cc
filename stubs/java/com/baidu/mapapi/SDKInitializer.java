package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's start (the SDK is not served here, and its map engine is not
 * rebuilt): the stand-in map needs no set-up, so there is nothing to start.
 */
public class SDKInitializer {

    /**
     * Does nothing here, while the SDK needs this call before any MapView is made.
     */
    public static void initialize(Context context) {
    }
}
