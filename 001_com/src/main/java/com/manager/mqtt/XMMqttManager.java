/*
 * Singleton that wraps the FunSDK MQTT calls and fans SDK results out to registered listeners. It
 * registers itself for SDK results through GetId, sets the server key, URL and port, starts MQTT
 * with the package name and heartbeat, and sends subscribe requests. OnFunSDKResult updates
 * isMqttInit and isReconnecting, then builds an MqttInfo and posts it to the main thread, where
 * every listener in the hash-code-keyed map receives it. Subscribing works only after a successful
 * init result has set isMqttInit. release clears listeners, closes MQTT, drops the singleton and
 * unregisters the id.
 */
package com.manager.mqtt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.utils.LogUtils;
import com.utils.XUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mqtt管理类
 */
public class XMMqttManager implements IFunSDKResult {

    private Context context;

    /**
     * Id returned by FunSDK.GetId and passed to every SDK call here. release resets it to 0.
     */
    private int userId;

    /**
     * Gates only printLog; the other log lines in this class are written regardless.
     */
    private boolean isPrintLog;
    /**
     * 是否初始化成功
     */
    private boolean isMqttInit;
    /**
     * 是否正在重连
     */
    private boolean isReconnecting;
    /**
     *  心跳时间
     */
    private int heartbeatTime = 10000;

    /**
     * 单例实例
     */
    private static XMMqttManager xmMqttManager;

    /**
     * 默认SDK的mqtt的Key
     */
    private static final String DEFAULT_SERVER_KEY = "MQTT_SERVER";

    /**
     * 默认sdk的mqtt的地址
     */
    private static final String DEFAULT_URL = "mqtt.vendor.example";

    /**
     * 默认端口为1883
     */
    private static final int DEFAULT_PORT = 1883;

    /**
     * 监听map
     */
    private HashMap<Object,XMMqttListener> xmMqttListenerHashMap;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    private XMMqttManager(Context context) {
        this.context = context;
        // At first call userId is still 0, and that is what GetId receives.
        userId = FunSDK.GetId(userId, this);
    }

    /**
     * 初始化
     */
    private void init() {
        // Runs on every getInstance call, passing the current userId back to GetId.
        userId = FunSDK.GetId(userId, this);
    }

    /**
     * 获取单例实例
     *
     * @param context 上下文
     * @return mqtt管理类
     */
    public static XMMqttManager getInstance(Context context){
        // Only the first caller's context is kept; contexts passed later are ignored.
        if(xmMqttManager == null){
            xmMqttManager = new XMMqttManager(context);
        }
        xmMqttManager.init();
        return xmMqttManager;
    }

    /**
     * 设置打印
     * @param isPrintLog isPrintLog
     */
    public void setPrintLog(boolean isPrintLog) {
        this.isPrintLog = isPrintLog;
    }

    /**
     * 设置mqtt的服务器连接参数
     *
     * @param mqttKey   初始化本地Key
     * @param mUrl      服务器连接Url
     * @param mConnPort MQTT连接端口,为0时使用默认端口
     */
    public void initMqttServerParam(String mqttKey ,String mUrl , int mConnPort) {
        // Null key or URL and port 0 fall back to the defaults. For example, (null, url, 0)
        // becomes DEFAULT_SERVER_KEY, url, 1883.
        mqttKey = null == mqttKey ? DEFAULT_SERVER_KEY : mqttKey;
        mUrl = null == mUrl ? DEFAULT_URL : mUrl;
        mConnPort = mConnPort == 0 ? DEFAULT_PORT : mConnPort;
        FunSDK.SysSetServerIPPort(mqttKey, mUrl, mConnPort);
    }

    /**
     * 使用sdk的默认mqtt地址
     */
    public void initMqttServerParam() {
        FunSDK.SysSetServerIPPort(DEFAULT_SERVER_KEY, DEFAULT_URL, DEFAULT_PORT);
    }

    /**
     * 连接mqtt
     */
    public void connectMqtt() {
        // heartbeatTime is read here, so setHeartbeatTime has to be called before connecting for
        // the value to be used.
        FunSDK.MQTTInit(userId, XUtils.getPackageName(context), heartbeatTime, 0);
    }

    /**
     * 关闭MQTT
     */
    public void closeMqtt() {
        // Does nothing unless a successful init result was seen. The flag is cleared only when the
        // un-init result succeeds.
        if (isMqttConnected()) {
            FunSDK.MQTTUnInit(userId, 0);
        }
    }

    /**
     * mqtt是否连接
     *
     * @return 是否连接
     */
    public boolean isMqttConnected() {
        // Reflects the SDK init result flag: set on a successful 8921 and cleared on a successful
        // 8930.
        return isMqttInit;
    }

    /**
     * 构建一个返回数据的信息类
     *
     * @param stringMsg 返回数据
     * @return 信息类
     */
    private MqttInfo createReceiveStringMsg(String stringMsg) {
        MqttInfo mqttInfo = new MqttInfo();
        mqttInfo.setConnect(true).setStrMsg(stringMsg).setState(MqttInfo.RECEIVE_DATA);
        return mqttInfo;
    }

    /**
     * 创建一个准备重连的信息
     *
     * @return mqtt信息
     */
    private MqttInfo createPrepareReconnect() {
        MqttInfo mqttInfo = new MqttInfo();
        mqttInfo.setPrepareReconnect(true).setConnect(false).setState(MqttInfo.PREPARE_RECONNECT);
        return mqttInfo;
    }

    /**
     * 创建一个连接失败的错误信息
     *
     * @param errorId 错误Id
     * @return mqtt信息
     */
    private MqttInfo createConnectFailed(int errorId) {
        MqttInfo mqttInfo = new MqttInfo();
        // setErrorId comes last because it returns void.
        mqttInfo.setConnect(false).setState(MqttInfo.CONNECT_FAILED).setErrorId(errorId);
        return mqttInfo;
    }

    /**
     * 返回mqtt反初始化的结果
     *
     * @param errorId 错误Id
     * @return mqtt信息
     */
    private MqttInfo createUnInitResult(int errorId){
        MqttInfo mqttInfo = new MqttInfo();
        mqttInfo.setConnect(false).setState(MqttInfo.UN_INIT_RESULT).setErrorId(errorId);
        return mqttInfo;
    }

    /**
     * 创建一个重新连接信息
     *
     * @return mqtt信息
     */
    private MqttInfo createReconnected(){
        MqttInfo mqttInfo = new MqttInfo();
        mqttInfo.setReconnect(true).setConnect(true).setState(MqttInfo.RECONNECTED);
        return mqttInfo;
    }

    /**
     * 创建一个连接成功的信息
     *
     * @return mqtt信息
     */
    private MqttInfo createConnected(){
        MqttInfo mqttInfo = new MqttInfo();
        mqttInfo.setConnect(true).setState(MqttInfo.CONNECTED);
        return mqttInfo;
    }

    /**
     * 服务器消息订阅，只有在 MQTT 连接成功后才能执行消息订阅
     * 订阅成功后就能收到指定 Topic 下推送的消息了
     *
     * @param mooTopic mooTopic
     * @param snList   snList
     */
    public void subscribe(@NonNull String mooTopic ,@NonNull List<String> snList) {
        // Before a successful init, the request is only logged and no listener is told.
        if (!isMqttInit) {
            LogUtils.debugInfo("[APP_MQTT]->", "mqtt尚未初始化! 无法订阅当前主题：" + mooTopic);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("SubscribeInfo", mooTopic);
            // The serial list is sent as a JSON array under "Sn", with the topic under
            // "SubscribeInfo".
            jsonObject.put("Sn", snList.toArray());
            FunSDK.SubscribeInfoFromServer(userId, jsonObject.toJSONString(), 0);
        } catch (Exception e) {
            LogUtils.debugInfo("[APP_MQTT]->", "mqtt订阅出现异常，异常原因：" + e.getMessage());
        }
    }

    /**
     * 取消订阅
     *
     * @param mooTopic mooTopic
     * @param snList   snList
     */
    public void unSubscribe(String mooTopic ,List<String> snList) {
        if (!isMqttInit) {
            LogUtils.debugInfo("[APP_MQTT]->", "mqtt尚未初始化! 无法取消订阅当前主题：" + mooTopic);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("SubscribeInfo", mooTopic);
            jsonObject.put("Sn", snList.toArray());
            FunSDK.UnSubscribeInfoFromServer(userId, jsonObject.toJSONString(), 0);
        } catch (Exception e) {
            LogUtils.debugInfo("[APP_MQTT]->", "mqtt取消订阅出现异常，异常原因：" + e.getMessage());
        }
    }

    /**
     * 打印日志
     *
     * @param log 日志信息
     */
    private void printLog(String log) {
        if (isPrintLog) {
            LogUtils.debugInfo("[APP_MQTT]->", log);
        }
    }

    /**
     * 资源回收
     */
    public void release() {
        // Listeners are dropped before closeMqtt, so the posted un-init result finds a null map
        // and reaches no one. Clearing the singleton makes the next getInstance build a new
        // manager.
        if(xmMqttListenerHashMap != null){
            xmMqttListenerHashMap.clear();
            xmMqttListenerHashMap = null;
        }
        closeMqtt();
        xmMqttManager = null;
        if (userId != 0) {
            FunSDK.UnRegUser(userId);
            userId = 0;
        }
    }

    /**
     * 设置回调监听
     *
     * @param xmMqttListener xmMqttListener
     */
    public void addXMMqttListener(XMMqttListener xmMqttListener) {
        if(xmMqttListener == null){
            return;
        }
        if(xmMqttListenerHashMap == null){
            xmMqttListenerHashMap = new HashMap<>();
        }
        // Keyed by hashCode, so adding the same listener twice keeps one entry, and two listeners
        // with equal hash codes replace each other.
        xmMqttListenerHashMap.put(xmMqttListener.hashCode(), xmMqttListener);
    }

    /**
     * 移除回调监听
     *
     * @param xmMqttListener xmMqttListener
     */
    public void removeXMMqttListener(XMMqttListener xmMqttListener) {
        if (xmMqttListenerHashMap == null || xmMqttListener == null) {
            return;
        }
        // Looks up the same hashCode key used by addXMMqttListener.
        xmMqttListenerHashMap.remove(xmMqttListener.hashCode());
    }

    /**
     * 处理mqtt回调信息
     *
     * @param mqttInfo mqttInfo
     */
    private void dealWithMqttCallback(final MqttInfo mqttInfo){
        // The map is read when the runnable runs on the main looper, so listeners added, removed
        // or released between post and run change who is notified.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(xmMqttListenerHashMap != null){
                    for(Map.Entry<Object,XMMqttListener> entry : xmMqttListenerHashMap.entrySet()){
                        if(entry == null || entry.getValue() == null){
                            continue;
                        }
                        entry.getValue().onMqttInfo(mqttInfo);
                    }
                }
            }
        });
    }

    /**
     * SDK回调
     *
     * @param msg    回调消息对象
     * @param msgContent 回调消息内容
     * @return 回调结果
     */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            // MQTT 初始化
            case 8921:
                // On success CONNECTED is always sent first, and RECONNECTED follows only when a
                // reconnect was in progress.
                if (msg.arg1 == 0) {
                    isMqttInit = true;
                    dealWithMqttCallback(createConnected());
                    LogUtils.debugInfo("[APP_MQTT]->", "MQTT初始化成功");
                    if (isReconnecting) {
                        isReconnecting = false;
                        dealWithMqttCallback(createReconnected());
                    }
                } else {
                    // On failure isMqttInit is left as it was, and a pending isReconnecting stays
                    // true until a later success.
                    dealWithMqttCallback(createConnectFailed(msg.arg1));
                }
                break;
            // 重新连接
            case 8928:
                // Sets the reconnect flag, then closes only if init had succeeded, then starts
                // init again. The outcome arrives later as 8921.
                isReconnecting = true;
                closeMqtt();
                connectMqtt();
                break;
            // MQTT 反初始化
            case 8930:
                // The flag is cleared only on success, but the result with arg1 as the error id is
                // forwarded either way.
                if (msg.arg1 == 0) {
                    isMqttInit = false;
                    LogUtils.debugInfo("[APP_MQTT]->", "MQTT反初始化成功");
                }
                dealWithMqttCallback(createUnInitResult(msg.arg1));
                break;
            // 收到数据，arg1 为有效数据长度
            case 8929:
                // arg1 is the valid length. With a 64-byte pData and arg1 of 20, only the first 20
                // bytes become the message; with arg1 at or above the array length, the whole
                // array is used.
                int trueDataLength = msg.arg1;
                // Decodes the whole array with the platform default charset. This result is used
                // only when pData is not longer than arg1.
                String data = new String(msgContent.pData);
                String messageData = null;
                // pData can be longer than the message, so the text is cut to its first arg1 bytes.
                if(msgContent.pData.length > trueDataLength){
                    messageData = new String(msgContent.pData, 0, trueDataLength);
                }else{
                    messageData = data;
                }
                dealWithMqttCallback(createReceiveStringMsg(messageData));
                break;
        }
        // Returns 0 for every message, handled or not.
        return 0;
    }

    /**
     * 设置心跳时间
     *
     * @param heartbeatTime 心跳时间
     */
    public void setHeartbeatTime(int heartbeatTime) {
        // Takes effect at the next connectMqtt, which includes the reconnect triggered by message
        // 8928.
        this.heartbeatTime = heartbeatTime;
    }


    /**
     * mqtt监听
     */
    public interface XMMqttListener{

        /**
         * mqtt相关信息
         *
         * @param mqttInfo mqttInfo
         */
        void onMqttInfo(MqttInfo mqttInfo);

    }
}
