package com.lib.sdk.struct;

/**
 * 多目帧信息
 */
public class MultiLensParam extends SDK_FishEyeFrame {
}
