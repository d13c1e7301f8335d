/*
 * Drives the phone's Wi-Fi for device setup through the XMWifiManager passed in: it joins a device
 * access point, joins a network with no password, or moves back to a home router. It also forwards
 * Wi-Fi broadcasts to one OnWifiStateListener. The constructor registers a broadcast receiver and
 * starts a background scan that fills an SSID-keyed map; release must be called to unregister that
 * receiver. The routerToDevAP overloads record the SSID they target in tryConnectSSID, which
 * getTryConnectSSID exposes afterwards.
 */
package com.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.lib.sdk.bean.StringUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * wifi连接管理
 */
public class XMWiFiConnectManager {
    private static String MYLOG = XMWiFiConnectManager.class.getSimpleName();
    private static final String TAG = "zyy----------";
    private Context context;
    /**
     * wifi 管理
     */
    private XMWifiManager wifiManager;
    /**
     * 可用的wifi
     */
    private HashMap<String, ScanResult> enableWiFi = null;
    /**
     * Non-null exactly while the receiver is registered; initData and release use it as the
     * registration flag.
     */
    private IntentFilter wifiFilter = null;

    /**
     * Set by both routerToDevAP overloads: the caller's ssid, or the strongest scanned SSID when
     * none was given.
     */
    private String tryConnectSSID;

    /**
     * Only one listener is kept; until it is set, the network broadcasts produce no callbacks.
     */
    private OnWifiStateListener wifiStateLs;
    public XMWiFiConnectManager(Context context, XMWifiManager wifiManager) {
        initData(context, wifiManager);
    }

    private void initData(Context context, XMWifiManager wifiManager) {
        this.context = context;
        this.wifiManager = wifiManager;
        this.enableWiFi = new HashMap<>();
        // Locks on the receiver object, which field initialisation has already created before the
        // constructor body runs, so registration and release cannot interleave.
        synchronized (wifiConnectReceiver) {
            if (null == wifiFilter) {
                wifiFilter = new IntentFilter();
                wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                wifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // From API level TIRAMISU a registration must state an export flag;
                    // RECEIVER_EXPORTED lets system broadcasts reach the receiver.
                    context.registerReceiver(wifiConnectReceiver, wifiFilter, Context.RECEIVER_EXPORTED);
                } else {
                    context.registerReceiver(wifiConnectReceiver, wifiFilter);
                }
            } else {
                // Reached only if a filter already exists, in which case the receiver is
                // unregistered rather than registered a second time.
                release();
            }
        }
        // The scan runs on a pool thread so the constructor returns at once; enableWiFi fills
        // later, and duplicate SSIDs keep the last ScanResult seen.
        BaseThreadPool.getInstance().doTaskBySinglePool(new Thread() {
            public void run() {
                wifiManager.startScan(0, 1000);
                List<ScanResult> lists = wifiManager.getWifiList();
                for (ScanResult result : lists) {
                    enableWiFi.put(result.SSID, result);
                }
                super.run();
            };
        }, 4);
    }

    public XMWifiManager getWifiManager() {
        return wifiManager;
    }

    private BroadcastReceiver wifiConnectReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both network actions need a listener, a manager and current WifiInfo, or the
            // broadcast is ignored; each reports the detailed state, network type and current
            // SSID.
            if (intent.getAction() == ConnectivityManager.CONNECTIVITY_ACTION) {
                if (null != wifiStateLs && null != wifiManager) {
                    WifiInfo wifiInfo = wifiManager.getWifiInfo();
                    if (null == wifiInfo) {
                        return;
                    }
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    try {
                        // Blocks the thread running onReceive for 500 ms, so onNetWorkState
                        // arrives that much later than the broadcast.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    wifiStateLs.onNetWorkState(info.getDetailedState(), info.getType(), wifiInfo.getSSID());
                    Log.d(TAG, "state  :" + info.toString());
                    Log.d(TAG, "state  :" + wifiInfo.getSSID());

                }
            }else if (intent.getAction() == WifiManager.NETWORK_STATE_CHANGED_ACTION) {
                if (null != wifiStateLs && null != wifiManager) {
                    WifiInfo wifiInfo = wifiManager.getWifiInfo();
                    if (null == wifiInfo) {
                        return;
                    }
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

                    wifiStateLs.onNetWorkChange(info.getDetailedState(), info.getType(), wifiInfo.getSSID());
                }
            } else if (intent.getAction() == WifiManager.WIFI_STATE_CHANGED_ACTION) {
                // A missing extra defaults to 0; only WIFI_STATE_ENABLED reports true, so
                // enabling, disabling and unknown states all report false.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                if (wifiStateLs != null) {
                    wifiStateLs.onIsWiFiAvailable(wifiState == WifiManager.WIFI_STATE_ENABLED);
                }
            }
        }
    };

    /**
     * 设置监听
     */
    public void setWifiStateListener(OnWifiStateListener ls) {
        wifiStateLs = ls;
    }

    /**
     * 获取设备wifi数量
     */
    public int getXMDeviceWifiCount() {
        int count = 0;

        // Counts entries in the list returned after the scan, not distinct SSIDs.
        wifiManager.startScan(1, 1000);
        List<ScanResult> wifiList = wifiManager.getWifiList();
        for (int i = 0; i < wifiList.size(); i++) {
            if (XMWifiManager.isXMDeviceWifi(wifiList.get(i).SSID)) {
                count++;
            }
        }
        return count;
    }

    /**
     * 作用是连接到设备ap
     * @param pwd 密码
     * @param bScan 是否需要先扫描
     */
    public int routerToDevAP(String pwd, boolean bScan) {
        // Returns -4 if Wi-Fi cannot be turned on, -2 if already on a device AP, and -3 with no
        // scan results. Returns 1 if the network was added, else 0. Targets the strongest entry.
        int network_state = CheckNetWork.NetWorkUseful(context);
        // NetWorkUseful returning 0 is treated as no network, so Wi-Fi is switched on before any
        // lookup; failing to do so ends the call early.
        if (network_state == 0) {	// 没网络
            boolean ret = wifiManager.openWifi();
            if (!ret) {
                return -4;
            }
        }
        String router_ssid = wifiManager.getSSID();
        if (XMWifiManager.isXMDeviceWifi(router_ssid)) {	// 已经是xm系列设备的wifi不用改了
            return -2;
        }

        if (bScan) {
            wifiManager.startScan(1, 1000);
        }
        List<ScanResult> wifiList = wifiManager.getWifiList();
        if (wifiList != null && wifiList.size() > 0) {
            // Sorts by signal level descending, so with levels -40 and -70 the -40 network comes
            // first and becomes the target; the list is not filtered to device SSIDs.
            Collections.sort(wifiList, new Comparator<ScanResult>() {
                @Override
                public int compare(ScanResult arg0, ScanResult arg1) {
                    return Integer.compare(arg1.level, arg0.level);
                }});
            tryConnectSSID = wifiList.get(0).SSID;
            WifiConfiguration wcg = null;
            // An empty password builds the configuration with type 1 and any other with type 3,
            // the same choice the three-argument overload makes.
            if (StringUtils.isStringNULL(pwd)) {
                wcg = wifiManager.createWifiInfo(tryConnectSSID, "", 1);
            } else {
                wcg = wifiManager.createWifiInfo(tryConnectSSID, pwd, 3);
            }
            boolean idWifiManagerOk = false;
            if (null != wcg) {
                idWifiManagerOk = wifiManager.addNetwork(wcg);
            }
            if (idWifiManagerOk) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return -3;
        }
    }

    public int routerToDevAP(String ssid, String pwd, boolean bScan) {
        // Set before the checks, so the scan fallback below runs only when ssid is null; a
        // non-null ssid skips scanning even when bScan is true.
        tryConnectSSID = ssid;
        int network_state = CheckNetWork.NetWorkUseful(context);
        if (network_state == 0) {	// 没网络
            boolean ret = wifiManager.openWifi();
            if (!ret) {
                return -4;
            }
        }
        String router_ssid = wifiManager.getSSID();
        // -2 covers both being on that SSID already and a target that isXMDeviceWifi rejects.
        if (StringUtils.contrast(ssid, router_ssid) || !XMWifiManager.isXMDeviceWifi(ssid)) {	// 已连接该wifi或不是xm系列设备的wifi
            return -2;
        }
        List<ScanResult> wifiList;
        if (null == tryConnectSSID) {
            if (bScan) {
                wifiManager.startScan(1, 1000);
            }
            wifiList = wifiManager.getWifiList();
            if (wifiList != null && wifiList.size() > 0) {
                Collections.sort(wifiList, new Comparator<ScanResult>() {
                    @Override
                    public int compare(ScanResult arg0, ScanResult arg1) {
                        return Integer.compare(arg1.level, arg0.level);
                    }});
                tryConnectSSID = wifiList.get(0).SSID;
            } else {
                return -3;
            }
        }
        WifiConfiguration wcg = null;
        if (StringUtils.isStringNULL(pwd)) {
            wcg = wifiManager.createWifiInfo(tryConnectSSID, "", 1);
        } else {
            wcg = wifiManager.createWifiInfo(tryConnectSSID, pwd, 3);
        }
        boolean idWifiManagerOk = wifiManager.addNetwork(wcg);
        if (idWifiManagerOk) {
            return 1;
        } else {
            return 0;
        }
    }

    public int connectSSIDNoPwd(String ssid) {
        int network_state = CheckNetWork.NetWorkUseful(context);
        if (network_state == 0) {	// 没网络
            boolean ret = wifiManager.openWifi();
            if (!ret) {
                return -4;
            }
        }
        String router_ssid = wifiManager.getSSID();
        // Returns 1 both when already on ssid and when addNetwork succeeds, so callers cannot tell
        // the two apart.
        if (StringUtils.contrast(ssid, router_ssid)) {	// 已经连接该wifi，不用改了
            return 1;
        }
        // Uses createWifiInfoNoUseExsit with an empty password and type 1, where the routerToDevAP
        // overloads use createWifiInfo.
        WifiConfiguration wcg = wifiManager.createWifiInfoNoUseExsit(ssid, "", 1);
        boolean idWifiManagerOk = wifiManager.addNetwork(wcg);
        if (idWifiManagerOk) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 连接到路由器
     * @param ssid  ssid
     * @param password 密码
     * @param type 加密类型
     */
    public boolean devAPToRouter(String ssid, String password, int type) {
        if (null == ssid) {
            return false;
        }
        int network_state = CheckNetWork.NetWorkUseful(context);
        if (network_state == 0) {	// 没网络
            if (!wifiManager.openWifi()) {
                return false;
            }
        }
        String cur_ssid = wifiManager.getSSID();
        // false here means no change was needed, the same value as a failed switch; getSSID must
        // return non-null or equals throws.
        if (cur_ssid.equals(ssid)) {	// 已经在该wifi里面，不用再改了
            return false;
        }
        WifiConfiguration wcg = wifiManager.createWifiInfo(ssid, password, type);
        // The new configuration is added before the current one is touched, and removeNetWork is
        // called for the previous SSID in both branches.
        if (wifiManager.addNetwork(wcg)) {
            wifiManager.removeNetWork(cur_ssid);
            return true;
        } else {
            wifiManager.removeNetWork(cur_ssid);
            return false;
        }
    }

    private boolean checkEnable(String ssid) {
        return enableWiFi.containsKey(ssid);
    }

    /**
     * 释放资源
     */
    public void release() {
        // The wifiFilter check makes a second call do nothing, since Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered.
        synchronized (wifiConnectReceiver) {
            if (null != wifiFilter) {
                context.unregisterReceiver(wifiConnectReceiver);
                wifiFilter = null;
            }
        }
    }

    /**
     * onNetWorkState follows CONNECTIVITY_ACTION after the 500 ms wait, onNetWorkChange follows
     * NETWORK_STATE_CHANGED_ACTION, and onIsWiFiAvailable follows Wi-Fi on/off changes; all are
     * called from onReceive.
     */
    public interface OnWifiStateListener {
        /**
         * WiFi网络状态
         */
        public final static int DISCONNECT = 0;
        public final static int CONNECTING = 1;
        public final static int CONNECTED = 2;

        void onNetWorkChange(NetworkInfo.DetailedState state, int type, String ssid);
        void onNetWorkState(NetworkInfo.DetailedState state, int type, String ssid);

        void onIsWiFiAvailable(boolean isWiFiEnable);
    }

    /**
     * Null until a routerToDevAP overload runs; afterwards it holds the SSID most recently
     * targeted.
     */
    public String getTryConnectSSID() {
        return tryConnectSSID;
    }
}
