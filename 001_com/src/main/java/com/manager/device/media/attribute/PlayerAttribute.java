/*
 * Mutable per-player state that MediaManager reads and writes. It holds a device id fixed at
 * construction, a channel that starts at 0, the playback handle and the last reported play state.
 */
package com.manager.device.media.attribute;

/**
 * 播放器属性
 */
public class PlayerAttribute {
    private String devId;
    private int channel;
    /**
     * 播放句柄，0 为未播放
     */
    private int playHandle;
    private int playState;

    public PlayerAttribute(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getPlayHandle() {
        return playHandle;
    }

    public void setPlayHandle(int playHandle) {
        this.playHandle = playHandle;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }
}
