/*
 * Checks how NetStateType.getNetworkType grades the active network that Robolectric's shadow
 * ConnectivityManager reports. Each grade call swaps in a new fake network, so the asserts do not
 * affect one another: Wi-Fi and LTE grade 4, HSPA 3, EDGE 2, and a disconnected network 0.
 */
package com.talletia.ngcc.uwc.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetStateTypeTest {

    /**
     * Replaces the shadow's active NetworkInfo and grades it. The network is always marked
     * available, and the detailed state and state follow connected together, so connected is the
     * only flag that varies.
     */
    private int grade(int type, int subType, boolean connected) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, subType, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        return NetStateType.getNetworkType(context);
    }

    @Test
    public void gradesTheActiveNetwork() {
        assertEquals(4, grade(ConnectivityManager.TYPE_WIFI, 0, true));
        assertEquals(4, grade(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true));
        assertEquals(3, grade(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA, true));
        assertEquals(2, grade(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true));
        // The type alone does not decide the grade: Wi-Fi that is not connected grades 0, not 4.
        assertEquals(0, grade(ConnectivityManager.TYPE_WIFI, 0, false));
    }
}
