/*
 * Hands a result to a target the way FunSDK does, but directly: it builds a Message with what and
 * arg1 and a MsgContent holding data, then calls OnFunSDKResult on the caller's thread.
 */
package com.testing;

import android.os.Message;

import com.lib.IFunSDKResult;
import com.lib.MsgContent;

/**
 * Hands a result to its target as FunSDK does.
 */
public class FunSDKResults {

    public static void deliver(IFunSDKResult target, int what, int arg1, byte[] data) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        MsgContent content = new MsgContent();
        content.pData = data;
        target.OnFunSDKResult(msg, content);
    }
}
