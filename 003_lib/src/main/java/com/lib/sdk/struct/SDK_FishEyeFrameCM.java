package com.lib.sdk.struct;

/**
 * 通用防变形帧信息
 */
public class SDK_FishEyeFrameCM extends SDK_FishEyeFrame {
    /**
     * 场景选择
     */
    public byte st_0_camera;
}
