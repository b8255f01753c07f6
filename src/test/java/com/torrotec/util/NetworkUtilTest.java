/*
 * Feeds NetworkUtil's receiver connectivity broadcasts while the shadowed ConnectivityManager
 * reports chosen network states. It checks the network type the receiver stores in a static field,
 * and the toast it shows when no network is connected.
 */
package com.torrotec.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkUtilTest {

    /**
     * Sets both the detailed and the coarse state from one flag; the subtype is 0 and the network
     * is always marked available.
     */
    private static NetworkInfo info(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void connectivityChangeSeesMobileDataWhileWifiIsOnButNotConnected() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wifi is known but not connected while mobile is connected, so only the mobile network
        // can count.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, false));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, true));
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        new NetworkUtil().onReceive(context, change);
        // The code the receiver records for this case is 1.
        assertEquals(1, NetworkUtil.getNetworkType());

        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, false));
        // A new receiver instance reads the same static state, so getNetworkType reflects the last
        // broadcast whichever instance handled it.
        new NetworkUtil().onReceive(context, change);
        // With neither network connected the type falls to -1, and a disconnect toast is shown.
        assertEquals(-1, NetworkUtil.getNetworkType());
        assertEquals("网络连接已断开!", ShadowToast.getTextOfLatestToast());
    }
}
