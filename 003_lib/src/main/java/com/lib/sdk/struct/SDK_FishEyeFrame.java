/*
 * Gives fisheye frame structs value equality: the same class and an identical G byte encoding.
 * hashCode is drawn from the same bytes, so the two agree.
 */
package com.lib.sdk.struct;

import com.basic.G;

import java.util.Arrays;

/**
 * 鱼眼帧信息基类
 */
public class SDK_FishEyeFrame {

    /**
     * 同一类且结构体字节相同时相等
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass()
                && Arrays.equals(G.ObjToBytes(this), G.ObjToBytes(obj));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(G.ObjToBytes(this));
    }
}
