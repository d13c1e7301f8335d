/*
 * Lists the fisheye video display types as plain constants with no fields.
 */
package com.manager.device.fisheye;

/**
 * 鱼眼视频类型
 */
public enum FishEyeVidType {
    GENERAL_VIDEO,
    GENERAL_360VR,
    GENERAL_180VR,
    SINGLE_PIP,
    PIP_TWO_IN_ONE,
    FISHEYE_360VR,
    GENERAL_DISTORTION,
    TWO_LENSES_IN_ONE
}
