/*
 * A lazily created singleton holding shared device data: an access token, device records keyed by
 * the id string each XMDevInfo decodes from its byte buffer, and a sorted minute-of-day map of
 * record presence. getHasRecordFile returns the live TreeMap, so every caller reads and changes
 * the same entries in ascending minute order.
 */
package com.manager.db;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * 设备数据中心
 */
public class DevDataCenter {

    private static DevDataCenter instance;

    private String accessToken;

    private final HashMap<String, XMDevInfo> devInfoMap = new HashMap<>();

    /**
     * 录像检索结果：一天中的分钟 -> 是否有录像
     */
    private final TreeMap<Integer, Boolean> hasRecordFile = new TreeMap<>();

    public static synchronized DevDataCenter getInstance() {
        if (instance == null) {
            instance = new DevDataCenter();
        }
        return instance;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public XMDevInfo getDevInfo(String devId) {
        return devInfoMap.get(devId);
    }

    public void addDev(XMDevInfo devInfo) {
        // A record with the same id replaces the earlier one.
        devInfoMap.put(devInfo.getDevId(), devInfo);
    }

    public void setHasRecordFile(int minute, boolean hasRecord) {
        hasRecordFile.put(minute, hasRecord);
    }

    public TreeMap<Integer, Boolean> getHasRecordFile() {
        return hasRecordFile;
    }
}
