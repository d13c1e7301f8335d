/*
 * Wraps Android's WifiManager for scanning, reading the current connection, spotting device
 * hotspots by name prefix, and building, adding and removing saved network configurations. Saved
 * entries are matched by the SSID wrapped in double quotes, the form configs built here use. This
 * lets createWifiInfo reuse a saved entry, which addNetwork then enables by its existing
 * networkId.
 */
package com.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * wifi 管理，基于系统的 WifiManager
 */
public class XMWifiManager {

    /**
     * 设备热点名称的前缀
     */
    private static final String[] DEV_AP_PREFIXES = {"xm_", "ipc_", "dev_"};

    private final WifiManager wifiManager;

    public XMWifiManager(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 开始扫描
     *
     * @param type      为 1 时等待扫描结果
     * @param timeoutMs 最长等待时间
     */
    public void startScan(int type, int timeoutMs) {
        wifiManager.startScan();
        long end = System.currentTimeMillis() + timeoutMs;
        // Polls every 100 ms only when type is 1, and stops at the first non-empty list or at the
        // deadline. A timeout of 0 or less returns at once.
        while (type == 1 && getWifiList().isEmpty() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * 扫描结果，没有时为空列表
     */
    public List<ScanResult> getWifiList() {
        List<ScanResult> scanResults = wifiManager.getScanResults();
        // Returns a new list, so callers may change it freely.
        return scanResults == null ? new ArrayList<>() : new ArrayList<>(scanResults);
    }

    public WifiInfo getWifiInfo() {
        return wifiManager.getConnectionInfo();
    }

    /**
     * 当前连接的 wifi 名称，不带引号，没有时为 ""
     */
    public String getSSID() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Null info, a null name and the UNKNOWN_SSID placeholder all give an empty string.
        if (wifiInfo == null || wifiInfo.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(wifiInfo.getSSID())) {
            return "";
        }
        return wifiInfo.getSSID().replace("\"", "");
    }

    /**
     * 打开 wifi
     *
     * @return wifi 是否已打开
     */
    public boolean openWifi() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        // The state is read again because the enable request may not take effect right away.
        return wifiManager.isWifiEnabled();
    }

    /**
     * 是否是设备的热点
     */
    public static boolean isXMDeviceWifi(String ssid) {
        if (ssid == null) {
            return false;
        }
        for (String prefix : DEV_AP_PREFIXES) {
            // Lower-casing the name makes the match case-insensitive, so IPC_Camera matches the
            // ipc_ prefix.
            if (ssid.toLowerCase().startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 已配置过该 wifi 时返回已有的配置，否则新建
     *
     * @param type 1 无密码，2 WEP，3 WPA-PSK
     */
    public WifiConfiguration createWifiInfo(String ssid, String pwd, int type) {
        WifiConfiguration exist = findConfiguration(ssid);
        // A saved config is returned unchanged, so pwd and type are ignored for a network that is
        // already saved.
        return exist != null ? exist : createWifiInfoNoUseExsit(ssid, pwd, type);
    }

    /**
     * 新建 wifi 配置
     *
     * @param type 1 无密码，2 WEP，3 WPA-PSK
     */
    public WifiConfiguration createWifiInfoNoUseExsit(String ssid, String pwd, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // The quotes mark the SSID and keys as plain text rather than hex.
        config.SSID = "\"" + ssid + "\"";
        // Any type other than 1, 2 or 3 leaves only the SSID set.
        if (type == 1) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == 2) {
            config.wepKeys[0] = "\"" + pwd + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else if (type == 3) {
            config.preSharedKey = "\"" + pwd + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }

    /**
     * 添加并连接该 wifi
     *
     * @return 是否成功
     */
    public boolean addNetwork(WifiConfiguration config) {
        // A saved config keeps its networkId and is not added again. A new one has -1 and is added
        // first; a failed add also gives -1 and returns false.
        int networkId = config.networkId != -1 ? config.networkId : wifiManager.addNetwork(config);
        return networkId != -1 && wifiManager.enableNetwork(networkId, true);
    }

    /**
     * 删除该名称的 wifi 配置
     */
    public void removeNetWork(String ssid) {
        // Removes every saved entry with that name, not just the first.
        for (WifiConfiguration config : getConfigurations(ssid)) {
            wifiManager.removeNetwork(config.networkId);
        }
    }

    private WifiConfiguration findConfiguration(String ssid) {
        List<WifiConfiguration> configs = getConfigurations(ssid);
        return configs.isEmpty() ? null : configs.get(0);
    }

    private List<WifiConfiguration> getConfigurations(String ssid) {
        List<WifiConfiguration> result = new ArrayList<>();
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (("\"" + ssid + "\"").equals(config.SSID)) {
                    result.add(config);
                }
            }
        }
        return result;
    }
}
