package com.lib.sdk.struct;

/**
 * 鱼眼硬件矫正帧信息
 */
public class SDK_FishEyeFrameHW extends SDK_FishEyeFrame {
    /**
     * 场景
     */
    public byte st_0_secene;
}
