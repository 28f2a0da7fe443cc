package com.talletia.ngcc.uwc.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device parameters sent to the platform when registering.
 */
public class PhoneParam {

    /**
     * The first non-loopback IPv4 address of the device, or null when it has none.
     */
    public static String getLocalIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A four-byte address is IPv4, so IPv6 addresses are skipped. The first match
                    // in the system's interface order wins.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while listing interfaces ends in null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The terminal number is the device's (WiFi) MAC address, or null when it cannot be read.
     */
    public static String getTerminalNo(Context context) {
        // Uses the application context, so the WifiManager is not tied to one screen's lifetime.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }
}
