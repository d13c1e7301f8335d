/*
 * Singleton keeping the set of device ids excluded from dewarp correction. setDontDewarpDevice
 * adds or removes an id, and isDontDewarpDevice tests membership.
 */
package com.manager.device;

import java.util.HashSet;
import java.util.Set;

/**
 * 设备管理
 */
public class DeviceManager {

    private static DeviceManager instance;

    /**
     * 不做防畸变矫正的设备
     */
    private final Set<String> dontDewarpDevices = new HashSet<>();

    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    public boolean isDontDewarpDevice(String devId) {
        return dontDewarpDevices.contains(devId);
    }

    public void setDontDewarpDevice(String devId, boolean isDontDewarp) {
        // Adding an id twice, or removing an id that is absent, changes nothing.
        if (isDontDewarp) {
            dontDewarpDevices.add(devId);
        } else {
            dontDewarpDevices.remove(devId);
        }
    }
}
