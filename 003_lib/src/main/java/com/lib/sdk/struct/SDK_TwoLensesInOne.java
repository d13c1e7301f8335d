/*
 * Two-in-one frame struct of 6 bytes in G's layout.
 */
package com.lib.sdk.struct;

/**
 * 两合一帧信息
 */
public class SDK_TwoLensesInOne extends SDK_FishEyeFrame {
    public byte st_0_spliceDirection;
    public short st_1_width;
    public short st_2_height;
    public byte st_3_switchType;

    public int getWidth() {
        return st_1_width;
    }

    public void setWidth(int width) {
        // The cast keeps only the low 16 bits, so 40000 is stored as -25536 and read back as a
        // negative number.
        st_1_width = (short) width;
    }

    public int getHeight() {
        return st_2_height;
    }

    public void setHeight(int height) {
        st_2_height = (short) height;
    }
}
