/*
 * Adds playback-only fields to the player attribute: a recording flag and a speed value. Both are
 * plain holders that start at false and 0, and the speed is not checked.
 */
package com.manager.device.media.attribute;

/**
 * 回放播放器属性
 */
public class RecordPlayerAttribute extends PlayerAttribute {
    /**
     * 是否正在录像
     */
    private boolean isRecord;
    private int playSpeed;

    public RecordPlayerAttribute(String devId) {
        super(devId);
    }

    public boolean isRecord() {
        return isRecord;
    }

    public void setRecord(boolean record) {
        isRecord = record;
    }

    public int getPlaySpeed() {
        return playSpeed;
    }

    public void setPlaySpeed(int playSpeed) {
        this.playSpeed = playSpeed;
    }
}
