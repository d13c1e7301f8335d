/*
 * Tests the Wi-Fi connect manager against Robolectric's WifiManager shadow. Before each test, the
 * scan list holds xm_cam and Home and the current network is Home. scan, onNetwork and configured
 * change or read the shadow's state between calls. Return codes seen here: 1 for success, 0 when
 * adding a network fails, -2 when already on the target or on a device network, -3 when no device
 * network is in range, and -4 when Wi-Fi is off and cannot be turned on.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

@RunWith(RobolectricTestRunner.class)
public class XMWiFiConnectManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The manager reads the same WifiManager whose shadow the helpers change, so scan and
     * onNetwork take effect at its next call.
     */
    private final WifiManager wm = context.getSystemService(WifiManager.class);
    private final ShadowWifiManager shadowWm = shadowOf(wm);
    private XMWiFiConnectManager manager;

    @Before
    public void setUp() {
        scan("xm_cam", "Home");
        onNetwork("Home");
        manager = new XMWiFiConnectManager(context, new XMWifiManager(context));
    }

    @After
    public void tearDown() {
        manager.release();
    }

    private void scan(String... ssids) {
        List<ScanResult> results = new ArrayList<>();
        for (int i = 0; i < ssids.length; i++) {
            ScanResult r = new ScanResult();
            r.SSID = ssids[i];
            // the first is the strongest: -50, -100, ...
            r.level = -50 * (i + 1);
            results.add(r);
        }
        // Replaces the whole scan list; scan() with no names empties it.
        shadowWm.setScanResults(results);
    }

    private void onNetwork(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Sets the SSID of the current connection.
        shadowOf(info).setSSID(ssid);
        shadowWm.setConnectionInfo(info);
    }

    private WifiConfiguration configured(String ssid) {
        for (WifiConfiguration c : wm.getConfiguredNetworks()) {
            // Saved configurations keep the SSID in double quotes, so "Home" is matched as
            // "\"Home\""; null means no configuration exists.
            if (c.SSID.equals("\"" + ssid + "\"")) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void fromRouterToDeviceApAndBack() {
        scan("xm_cam", "IPC_2", "Dev_3", "Home", "my_xm_");
        // Of the five, xm_cam, IPC_2 and Dev_3 count as device networks; Home and my_xm_ do not.
        assertEquals(3, manager.getXMDeviceWifiCount());
        scan("xm_cam", "ipc_far");
        // With xm_cam first and strongest, the one-argument form picks it, saves the password in
        // quotes and enables that network.
        assertEquals(1, manager.routerToDevAP("12345678", true));
        assertEquals("xm_cam", manager.getTryConnectSSID());
        WifiConfiguration ap = configured("xm_cam");
        assertEquals("\"12345678\"", ap.preSharedKey);
        assertTrue(shadowWm.isNetworkEnabled(ap.networkId));
        onNetwork("xm_cam");
        // Going back to the router enables Home's configuration and removes the device network's
        // one.
        assertTrue(manager.devAPToRouter("Home", "secret", 3));
        assertTrue(shadowWm.isNetworkEnabled(configured("Home").networkId));
        assertNull(configured("xm_cam"));
    }

    @Test
    public void routerToDevAPReturnCodes() {
        onNetwork("XM_Cam");
        // Already being on a device network, here "XM_Cam", gives -2.
        assertEquals(-2, manager.routerToDevAP("pw", false));
        onNetwork("Home");
        // Aiming at the network already in use also gives -2, yet Home is still recorded as the
        // SSID being tried.
        assertEquals(-2, manager.routerToDevAP("Home", "pw", false));
        assertEquals("Home", manager.getTryConnectSSID());
        // An empty password saves an open configuration with KeyMgmt.NONE.
        assertEquals(1, manager.routerToDevAP("dev_9", "", false));
        assertTrue(configured("dev_9").allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        onNetwork("dev_9");
        assertEquals(-2, manager.routerToDevAP("dev_9", "pw", false));
        onNetwork("Home");
        scan();
        // With nothing scanned, no device network is in range, which gives -3.
        assertEquals(-3, manager.routerToDevAP("pw", false));
        scan("ipc_1");
        shadowWm.setAddNetworkFailure();
        // A failed network add gives 0 from both forms.
        assertEquals(0, manager.routerToDevAP("pw", false));
        assertEquals(0, manager.routerToDevAP("xm_2", "pw", false));
    }

    @Test
    public void openNetworkAndRouterReturnCodes() {
        // Already on Home: returns 1 without saving a configuration.
        assertEquals(1, manager.connectSSIDNoPwd("Home"));
        assertNull(configured("Home"));
        // Cafe is not in the scan list, but an open configuration is still saved and enabled.
        assertEquals(1, manager.connectSSIDNoPwd("Cafe"));
        WifiConfiguration cafe = configured("Cafe");
        assertTrue(cafe.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertTrue(shadowWm.isNetworkEnabled(cafe.networkId));
        // Returns false for a null SSID and for the network already in use.
        assertFalse(manager.devAPToRouter(null, "pw", 3));
        assertFalse(manager.devAPToRouter("Home", "pw", 3));
        shadowWm.setAddNetworkFailure();
        assertEquals(0, manager.connectSSIDNoPwd("Bar"));
        assertFalse(manager.devAPToRouter("Office", "pw", 3));
    }

    @Test
    public void wifiOffTurnsOnOrFails() {
        // No active network, Wi-Fi disabled and not allowed to change: every connect call below
        // fails with -4 or false.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowWm.setWifiState(WifiManager.WIFI_STATE_DISABLED);
        shadowWm.setWifiModifiable(false);
        assertEquals(-4, manager.routerToDevAP("pw", false));
        assertEquals(-4, manager.routerToDevAP("xm_cam", "pw", false));
        assertEquals(-4, manager.connectSSIDNoPwd("Cafe"));
        assertFalse(manager.devAPToRouter("Office", "pw", 3));
        shadowWm.setWifiModifiable(true);
        // Once Wi-Fi may be changed, the call turns it on and succeeds.
        assertEquals(1, manager.connectSSIDNoPwd("Cafe"));
        assertTrue(wm.isWifiEnabled());
    }

    @Test
    public void broadcastsReachListenerUntilReleased() {
        List<String> events = new ArrayList<>();
        Intent wifiOn = new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED);
        // Sent before any listener is set, so it adds no event.
        context.sendBroadcast(wifiOn);
        ShadowLooper.idleMainLooper();
        manager.setWifiStateListener(new XMWiFiConnectManager.OnWifiStateListener() {
            public void onNetWorkChange(NetworkInfo.DetailedState state, int type, String ssid) {
                events.add(state + " " + type + " " + ssid);
            }

            public void onNetWorkState(NetworkInfo.DetailedState state, int type, String ssid) {
                events.add("state");
            }

            public void onIsWiFiAvailable(boolean enabled) {
                events.add("available " + enabled);
            }
        });
        context.sendBroadcast(wifiOn);
        context.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        // A connected Wi-Fi network state, type 1, reaches onNetWorkChange with the current SSID
        // in quotes; onNetWorkState is not called.
        context.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(
                WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("available true", "available false", "CONNECTED 1 \"Home\""), events);
        manager.release();
        // A second release is accepted, and broadcasts after release add no events.
        manager.release();
        context.sendBroadcast(wifiOn);
        ShadowLooper.idleMainLooper();
        assertEquals(3, events.size());
    }
}
