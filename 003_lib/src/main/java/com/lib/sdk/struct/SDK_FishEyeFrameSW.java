/*
 * Software-correction frame struct. G encodes it as 14 little-endian bytes: two bytes, five
 * shorts, then two bytes.
 */
package com.lib.sdk.struct;

/**
 * 鱼眼软件矫正帧信息
 */
public class SDK_FishEyeFrameSW extends SDK_FishEyeFrame {
    public byte st_0_version;
    public byte st_1_lensType;
    public short st_2_centerOffsetX;
    public short st_3_centerOffsetY;
    public short st_4_radius;
    public short st_5_imageWidth;
    public short st_6_imageHeight;
    public byte st_7_viewAngle;
    public byte st_8_viewMode;
}
