/*
 * A lazily created, process-wide singleton that only stores the app key passed to
 * initXMCloudPlatform. getAppKey returns null until that call, and a later call replaces the key.
 */
package com.manager;

/**
 * SDK 初始化管理
 */
public class XMFunSDKManager {

    private static XMFunSDKManager instance;

    private String appKey;

    public static synchronized XMFunSDKManager getInstance() {
        if (instance == null) {
            instance = new XMFunSDKManager();
        }
        return instance;
    }

    /**
     * 初始化，保存平台分配的 appKey
     */
    public void initXMCloudPlatform(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
