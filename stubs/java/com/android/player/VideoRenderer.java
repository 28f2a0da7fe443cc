package com.android.player;

/**
 * Stand-in for the SDK's native video renderer and encoder (a device part, not rebuilt here). It
 * keeps the resolution code, frame rate and number of frames it was given, so a run can read them.
 */
public class VideoRenderer {

    public static int resolution;
    public static int fps;
    public static long frameCount;

    public static void nativeSetVideoResolutionParam(int resolutionCode) {
        resolution = resolutionCode;
    }

    public static void nativeSetVideoFPSParam(int framesPerSecond) {
        fps = framesPerSecond;
    }

    public static void putFrameToEncoder(byte[] data) {
        frameCount++;
    }
}
