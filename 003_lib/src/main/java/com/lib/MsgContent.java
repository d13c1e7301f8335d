package com.lib;

/**
 * FunSDK 回调消息的内容
 */
public class MsgContent {
    /**
     * 数据
     */
    public byte[] pData;
    /**
     * 字符串内容
     */
    public String str;
}
