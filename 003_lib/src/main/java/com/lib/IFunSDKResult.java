package com.lib;

import android.os.Message;

/**
 * FunSDK 结果回调，由 FunSDK.GetId 注册的对象实现
 */
public interface IFunSDKResult {

    /**
     * @param msg        what 为消息Id，arg1 为结果（负数为失败），arg2 为附加值
     * @param msgContent 消息内容
     * @return 处理结果
     */
    int OnFunSDKResult(Message msg, MsgContent msgContent);
}
