/*
 * Keeps one process-wide connection to a device-state WebSocket server, subscribes it to topics
 * (device serials, a group id, a user id), and turns incoming JSON messages into callbacks on
 * registered listeners. The constructor builds an OkHttpClient whose interceptor adds app id, app
 * key, access token and language headers, hands it to the shared XMWebSocketManager, and registers
 * this instance as its listener. Connection events from that manager drive the rest: a heartbeat
 * Timer while connected, and a delayed reconnect on a Handler after a disconnect or
 * prepare-reconnect event, with each state change passed to every listener. Received text goes
 * through webSocketDataParse, which raises error callbacks for events arrays and matches propCode
 * against DevFunStatus to choose sleep or function callbacks. release tears down the timer,
 * handler, manager and listeners and clears the singleton, so the next getInstance builds a fresh
 * instance.
 */
package com.manager.device.config.websocket;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.constant.DeviceConstant;
import com.lib.sdk.bean.StringUtils;
import com.manager.XMFunSDKManager;
import com.manager.db.DevDataCenter;
import com.manager.websocket.WebSocketInfo;
import com.manager.websocket.XMWebSocketManager;
import com.utils.LogUtils;
import com.utils.XUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 设备状态通知管理
 */
public class DevStateNotifyManager implements XMWebSocketManager.XMWebSocketListener {

    /**
     * Used by every connect path (connectWebSocket and the reconnect runnable); it is public,
     * static and mutable, so changing it before a connect changes where that attempt and later
     * ones go.
     */
    public static String DEV_STATE_NOTIFY_URL = "wss://device-state.example/websocket/server";

    /**
     * Static so the heartbeat task and reconnect runnable reach it; set in the constructor,
     * cleared in release, and every public method checks it for null first.
     */
    private static XMWebSocketManager xmWebSocketManager;
    /**
     * Last state event received; replaced on each onWebSocketState call and read by
     * webSocketIsConnect.
     */
    private WebSocketInfo webSocketInfo;

    //是否自己删除设备 true，是删除自己设备， false,不是删除自己的设备
    private HashMap<String,Boolean> isSelfDelDevMap = new HashMap<>();

    //是否自己删除群组 true， 是删除自己的群组， false，不是删除自己的群组
    private HashMap<String,Boolean> isSelfDelGroupMap = new HashMap<>();

    /**
     * 重连
     * 重连时间间隔
     */
    private ReConnectHandler reConnectHandler;
    /**
     * Seconds; both the reconnect delay and the heartbeat interval start from this value.
     */
    private final static int DEFAULT_PERIOD = 15;
    /**
     * Delay in seconds before a scheduled reconnect; multiplied by 1000 for postDelayed, so 15
     * gives 15000 ms.
     */
    private int reConnectPeriod = DEFAULT_PERIOD;

    /**
     * 保活
     */
    private Timer heartTimer;
    /**
     * Heartbeat interval in seconds, used as both the first delay and the repeat period of the
     * Timer.
     */
    private int heartTimePeriod = DEFAULT_PERIOD;

    /**
     * Keyed by the listener's hashCode, so of two distinct listeners with equal hash codes only
     * the first added is kept; set to null by release.
     */
    private HashMap<Integer, OnDevStateNotifyListener> notifyListenerHashMap;

    private static DevStateNotifyManager devStateNotifyManager;

    /**
     * Set on PREPARE_RECONNECT and cleared by the next CONNECTED event, which uses it to choose
     * onReconnected over onConnected.
     */
    private boolean isReconnecting = false;

    private DevStateNotifyManager(Application application) {

        // The token is read once here and captured by the interceptor, so a later token change
        // reaches the headers only after release and a new getInstance.
        String loginToken = DevDataCenter.getInstance().getAccessToken();
        if (StringUtils.isStringNULL(loginToken)) {
            LogUtils.debugInfo("loginToken", "loginToken null");
        }

        String appId = XUtils.getPushToken(application);

        //日志显示级别
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Rebuilds every request with the extra headers; a missing token is sent as an empty
        // Authorization header rather than omitted.
        Interceptor headerIntercept = chain -> {
            Request originalRequest = chain.request();
            Request request = originalRequest
                    .newBuilder()
                    .addHeader("Content-Type", "application/json")
                    .addHeader("appId", appId)
                    .addHeader("appKey", XMFunSDKManager.getInstance().getAppKey())
                    .addHeader("Authorization", TextUtils.isEmpty(loginToken) ? "" : loginToken)
                    .addHeader("Accept-Language", XUtils.getIoTLanguage())
                    .method(originalRequest.method(), originalRequest.body())
                    .build();

            return chain.proceed(request);
        };

        // Application interceptors run in the order added, so the logging interceptor records the
        // request before the header interceptor adds its headers.
        OkHttpClient mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .addInterceptor(headerIntercept)
                .build();

        // The application context is passed so the manager holds no shorter-lived context.
        xmWebSocketManager = XMWebSocketManager.getInstance(application.getApplicationContext());
        xmWebSocketManager.setPrintLog(true);
        xmWebSocketManager.setClient(mClient);
        xmWebSocketManager.addXMWebSocketListener(this);

        // The no-argument Handler constructor binds to the calling thread's Looper and throws if
        // that thread has none, so getInstance must first be called on a Looper thread such as the
        // main thread.
        reConnectHandler = new ReConnectHandler(application.getApplicationContext());
        this.notifyListenerHashMap = new HashMap<>();
    }

    /**
     * Synchronized so only one instance is built; once it exists the application argument of later
     * calls is ignored.
     */
    synchronized public static DevStateNotifyManager getInstance(Application application) {
        if (devStateNotifyManager == null) {
            devStateNotifyManager = new DevStateNotifyManager(application);
        }
        return devStateNotifyManager;
    }

    /**
     * 外部可根据此判断是否连接已经连接上了
     */
    public boolean webSocketIsConnect() {
        // Stays null until the first state event arrives, so the answer is false before any
        // connect attempt reports back.
        if (null == webSocketInfo) {
            return false;
        }
        return webSocketInfo.isConnect();
    }

    /**
     * A listener whose hashCode is already present is ignored; after release the map is null and
     * the call does nothing.
     */
    public void addNotifyListener(OnDevStateNotifyListener onDevStateNotifyListener) {
        if (onDevStateNotifyListener == null || notifyListenerHashMap == null) {
            return;
        }
        if (!notifyListenerHashMap.containsKey(onDevStateNotifyListener.hashCode())) {
            notifyListenerHashMap.put(onDevStateNotifyListener.hashCode(), onDevStateNotifyListener);
        }
    }

    public void removeNotifyListener(OnDevStateNotifyListener onDevStateNotifyListener) {
        if (notifyListenerHashMap == null || onDevStateNotifyListener == null) {
            return;
        }
        if (notifyListenerHashMap.containsKey(onDevStateNotifyListener.hashCode())) {
            notifyListenerHashMap.remove(onDevStateNotifyListener.hashCode());
        }
    }

    /**
     * deviceCode is null when the message had no string sn; value here is the events array of one
     * prop, and jsonObject the whole message.
     */
    private void dealWithDevErrorState(String deviceCode, String fuctionId, Object value, JSONObject jsonObject) {
        if (notifyListenerHashMap == null) {
            return;
        }
        for (Integer key : notifyListenerHashMap.keySet()) {
            OnDevStateNotifyListener onDevStateNotifyListener = notifyListenerHashMap.get(key);
            if (onDevStateNotifyListener != null) {
                onDevStateNotifyListener.onDevErrorState(deviceCode, fuctionId, value, jsonObject);
            }
        }
    }

    private void dealWithDevSleepState(String deviceCode, Object value, JSONObject jsonObject) {
        if (notifyListenerHashMap == null) {
            return;
        }
        for (Integer key : notifyListenerHashMap.keySet()) {
            OnDevStateNotifyListener onDevStateNotifyListener = notifyListenerHashMap.get(key);
            if (onDevStateNotifyListener != null) {
                onDevStateNotifyListener.onDevSleepState(deviceCode, value, jsonObject);
            }
        }
    }

    private void dealWithDevFunState(String deviceCode,String fuctionId, Object value, JSONObject jsonObject) {
        if (notifyListenerHashMap == null) {
            return;
        }
        for (Integer key : notifyListenerHashMap.keySet()) {
            OnDevStateNotifyListener onDevStateNotifyListener = notifyListenerHashMap.get(key);
            if (onDevStateNotifyListener != null) {
                onDevStateNotifyListener.onDevFunState(deviceCode, fuctionId, value, jsonObject);
            }
        }
    }


    /**
     * Only starts the attempt; the result arrives later through onWebSocketState.
     */
    public void connectWebSocket() {
        if (xmWebSocketManager == null) {
            return;
        }
        //连接WebSocket
        xmWebSocketManager.connectWebSocket(DEV_STATE_NOTIFY_URL);
    }


    /**
     * Holds only a weak context and adds no handling, so it serves solely for postDelayed and
     * removeCallbacksAndMessages.
     */
    private static class ReConnectHandler extends Handler {

        WeakReference<Context> contextWeakReference;

        ReConnectHandler(Context context) {
            contextWeakReference = new WeakReference<>(context);
        }

    }

    /**
     * Each call posts another runnable, so repeated calls queue several attempts; closeReConnect
     * removes them all at once.
     */
    synchronized public void startReConnect() {
        if (reConnectHandler == null) {
            return;
        }
        reConnectHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The static field is re-read when the runnable fires, so after release the
                // attempt is skipped; it is also skipped if already connected.
                if (xmWebSocketManager != null) {
                    LogUtils.debugInfo("[APP_WEB_SOCKET]->", "开始重连");
                    if (xmWebSocketManager.isWebSocketConnected()) {
                        return;
                    }
                    xmWebSocketManager.connectWebSocket(DEV_STATE_NOTIFY_URL);
                }
            }
        }, reConnectPeriod * 1000);
    }

    synchronized public void closeReConnect() {
        if (reConnectHandler == null) {
            return;
        }
        // A null token removes every pending callback and message, i.e. all queued reconnect
        // attempts.
        reConnectHandler.removeCallbacksAndMessages(null);
        LogUtils.debugInfo("[APP_WEB_SOCKET]->", "关闭重连");
    }

    /**
     *
     * @param devSNAList 设备为注册后的SN
     * @param groupId 群组ID
     * @param uId 用户id. 如果没有传空
     */
    public void subscribeByGroup(List<String> devSNAList, String groupId, String uId) {
        if (xmWebSocketManager == null) {
            return;
        }

        // When not connected it starts a connect and drops this request, so callers must subscribe
        // again after onConnected.
        if (!xmWebSocketManager.isWebSocketConnected()) {
            connectWebSocket();
            return;
        }

        // Topics go in the order serials, group, user; for ["SN1","SN2"], "g1" and null uId the
        // topic array is [SN1, SN2, g1]. devSNAList must not be null, since addAll throws on null.
        List<String> topicDataList = new ArrayList<>();
        topicDataList.addAll(devSNAList);

        if (!TextUtils.isEmpty(groupId)) {
            topicDataList.add(groupId);
        }

        if (!TextUtils.isEmpty(uId)) {
            topicDataList.add(uId);
        }

        if (topicDataList.isEmpty()) {
            return;
        }

        JSONObject commandDataJsonObject = new JSONObject();
        // The Object array is serialized by fastjson as a JSON array under "topic".
        commandDataJsonObject.put("topic", topicDataList.toArray());
        sendWebSocketData("subscribe",commandDataJsonObject);
    }


    /**
     * 取消订阅设备和群组
     */
    public void unSubscribe(List<String> devSNAList, String groupId, String uId) {
        if (xmWebSocketManager == null) {
            return;
        }

        if (!xmWebSocketManager.isWebSocketConnected()) {
            connectWebSocket();
            return;
        }

        // Builds topics as in subscribeByGroup, but with no empty check, so an empty list still
        // sends an unsubscribe with an empty topic array.
        List<String> topicDataList = new ArrayList<>();
        topicDataList.addAll(devSNAList);

        if (!TextUtils.isEmpty(groupId)) {
            topicDataList.add(groupId);
        }

        if (!TextUtils.isEmpty(uId)) {
            topicDataList.add(uId);
        }

        JSONObject commandDataJsonObject = new JSONObject();
        commandDataJsonObject.put("topic", topicDataList.toArray());
        sendWebSocketData("unsubscribe",commandDataJsonObject);
    }

    /**
     * Wraps data as {"command": commandId, "data": data}; subscribeByGroup produces e.g.
     * {"command":"subscribe","data":{"topic":["SN1","g1"]}}. When disconnected the data is dropped
     * and a connect is started instead.
     */
    public void sendWebSocketData(String commandId,Object data) {
        if (xmWebSocketManager == null) {
            return;
        }

        if (!xmWebSocketManager.isWebSocketConnected()) {
            LogUtils.debugInfo("[APP_WEB_SOCKET]->", "connectWebSocket");
            connectWebSocket();
            return;
        }

        JSONObject postData = new JSONObject();
        postData.put("command", commandId);
        postData.put("data", data);
        String sendWebSocketData = postData.toJSONString();
        LogUtils.debugInfo("[APP_WEB_SOCKET]->", "sendWebSocketData" + sendWebSocketData);
        xmWebSocketManager.sendData(sendWebSocketData);
    }

    /**
     * Creates a timer only when none exists, so restarting it needs closeHeartTimer first, as the
     * CONNECTED branch does; the task runs on the Timer's own thread.
     */
    synchronized private void startHeartTimer() {
        if (heartTimer == null) {
            heartTimer = new Timer();
            heartTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (xmWebSocketManager != null) {
                        LogUtils.debugInfo("[APP_WEB_SOCKET]->", "开始保活");
                        if (xmWebSocketManager.isWebSocketConnected()) {
                            // The heartbeat is the plain text "AndroidHeart", not a JSON envelope;
                            // a failed connection check triggers a connect instead.
                            xmWebSocketManager.sendData("AndroidHeart");
                        } else {
                            connectWebSocket();
                        }
                    }
                }
            }, heartTimePeriod * 1000, heartTimePeriod * 1000);
        }
    }

    synchronized private void closeHeartTimer() {
        if (heartTimer == null) {
            return;
        }
        LogUtils.debugInfo("[APP_WEB_SOCKET]->", "关闭保活");
        // cancel stops future runs and nulling the field lets startHeartTimer create a new Timer.
        heartTimer.cancel();
        heartTimer = null;
    }

    /**
     * 主动关闭WebSocket并停止心跳.
     */
    public void closeCurrentConnect() {

        // Pending reconnect runnables are not removed here, only the heartbeat is stopped.
        if (null != xmWebSocketManager) {
            xmWebSocketManager.closeWebSocket();
        }

        closeHeartTimer();
    }

    /**
     * 销毁WebSocket
     */
    public void release() {
        // Timers and queued reconnects are stopped before the manager is released, so no scheduled
        // task uses it afterwards.
        closeHeartTimer();
        closeReConnect();
        if (xmWebSocketManager != null) {
            xmWebSocketManager.release();
            xmWebSocketManager = null;
        }

        if (notifyListenerHashMap != null) {
            notifyListenerHashMap.clear();
            notifyListenerHashMap = null;
        }
        // Clearing the singleton makes the next getInstance build a new instance with the current
        // token and a new client.
        devStateNotifyManager = null;
        reConnectHandler = null;
    }


    /**
     * Read when a reconnect is posted, so it affects only reconnects scheduled after this call.
     */
    public void setReConnectPeriod(int period) {
        this.reConnectPeriod = period;
    }

    @Override
    public void onWebSocketState(WebSocketInfo eventInfo) {
        LogUtils.debugInfo("onsocket", "currentThread " + Thread.currentThread().getName());
        // Events reaching an instance after release are ignored, because release clears this
        // field.
        if (devStateNotifyManager == null) {
            return;
        }

        // Writes through the singleton, which is this same instance while it exists.
        devStateNotifyManager.webSocketInfo = eventInfo;

        // On connect the heartbeat is closed then started, replacing any leftover timer, and
        // queued reconnects are cancelled.
        if (eventInfo.getState() == WebSocketInfo.CONNECTED) {
            LogUtils.debugInfo("[APP_WEB_SOCKET]->", "WebSocket 已经连接");
            closeHeartTimer();
            closeReConnect();
            startHeartTimer();
            if (isReconnecting) {
                isReconnecting = false;
                if (notifyListenerHashMap != null) {
                    for (Integer key : notifyListenerHashMap.keySet()) {
                        OnDevStateNotifyListener onDevStateNotifyListener = notifyListenerHashMap.get(key);
                        if (onDevStateNotifyListener != null) {
                            onDevStateNotifyListener.onReconnected();
                        }
                    }
                }
            } else {
                if (notifyListenerHashMap != null) {
                    for (Integer key : notifyListenerHashMap.keySet()) {
                        OnDevStateNotifyListener onDevStateNotifyListener = notifyListenerHashMap.get(key);
                        if (onDevStateNotifyListener != null) {
                            onDevStateNotifyListener.onConnected();
                        }
                    }
                }
            }

        } else if (eventInfo.getState() == WebSocketInfo.DISCONNECT) {
            // A plain disconnect does not set isReconnecting, so the next CONNECTED reports
            // onConnected unless a PREPARE_RECONNECT came in between.
            LogUtils.debugInfo("[APP_WEB_SOCKET]->", "WebSocket 已经断开");
            closeHeartTimer();
            // Schedules a single attempt after reConnectPeriod seconds; if that attempt fails, a
            // further event must schedule the next.
            startReConnect();
            if (notifyListenerHashMap != null) {
                for (Integer key : notifyListenerHashMap.keySet()) {
                    OnDevStateNotifyListener onDevStateNotifyListener = notifyListenerHashMap.get(key);
                    if (onDevStateNotifyListener != null) {
                        onDevStateNotifyListener.onDisconnected();
                    }
                }
            }
        } else if (eventInfo.getState() == WebSocketInfo.RECEIVE_DATA) {
            LogUtils.debugInfo("[APP_WEB_SOCKET]->", eventInfo.getStrMsg());
            webSocketDataParse(eventInfo.getStrMsg());
        } else if (eventInfo.getState() == WebSocketInfo.PREPARE_RECONNECT) {
            // The heartbeat stops while reconnecting, and the flag makes the next CONNECTED report
            // onReconnected.
            closeHeartTimer();
            isReconnecting = true;

            //重连中提示
            if (notifyListenerHashMap != null) {
                for (Integer key : notifyListenerHashMap.keySet()) {
                    OnDevStateNotifyListener onDevStateNotifyListener = notifyListenerHashMap.get(key);
                    if (onDevStateNotifyListener != null) {
                        onDevStateNotifyListener.onReconnecting();
                    }
                }
            }
            
            startReConnect();
        }
    }

    /**
     * Expects {"sn": string, "props": [{"propCode": string, "propValue": any, "events": array},
     * ...]}; a message missing props, or with props empty or not an array, produces no callback.
     */
    public void webSocketDataParse(String socketMessage) {
        if (socketMessage == null) {
            return;
        }
        // Malformed JSON makes JSON.parse throw, and a top-level JSON array makes this cast throw
        // ClassCastException.
        JSONObject dataObject = (JSONObject) JSON.parse(socketMessage);

        if (dataObject == null || dataObject.isEmpty()) {
            return;
        }

        String deviceCode = null;

        //解析 sn 字段
        if (dataObject.containsKey("sn")) {
            // A non-string sn leaves deviceCode null, but the props are still processed and passed
            // on with a null device.
            Object obj_sn = dataObject.get("sn");
            if (obj_sn instanceof String) {
                deviceCode = (String) obj_sn;
            }
        }

        if (!dataObject.containsKey("props")) {
            return;
        }

        Object obj_props = dataObject.get("props");

        if (!(obj_props instanceof JSONArray)) {
            return;
        }

        JSONArray array_props = (JSONArray) obj_props;

        if (array_props.isEmpty()) {
            return;
        }

        for (int index = 0; index < array_props.size(); index++) {
            //初始化默认属性信息
            String fuctionId = null;
            JSONArray events = null;
            Object value = null;

            // Each element must be a JSON object; any other element type throws here and stops
            // processing of the rest of the message.
            JSONObject prop = (JSONObject) array_props.get(index);

            if (prop.containsKey("propCode")) {
                Object obj_propCode = prop.get("propCode");
                if (obj_propCode instanceof String) {
                    fuctionId = (String) obj_propCode;
                }
            }

            if (prop.containsKey("propValue")) {
                value = prop.get("propValue");
            }

            // The error callback depends only on an events array and a string propCode, so one
            // prop can raise an error callback and then a sleep or function callback.
            if (prop.containsKey("events")) {
                Object obj_events = prop.get("events");
                if (obj_events instanceof JSONArray) {
                    events = (JSONArray) obj_events;
                    if (fuctionId != null) {
                        dealWithDevErrorState(deviceCode, fuctionId, events, dataObject);
                    }
                }
            }

            if (fuctionId != null) {
                // The first DevFunStatus whose eventId equals propCode decides: type 0 calls the
                // sleep callback, type 1 the function callback, any other type none. For a prop
                // {"propCode": X, "propValue": 1} where X matches a type-1 constant,
                // onDevFunState(sn, X, 1, wholeMessage) is called.
                for (DeviceConstant.DevStateConstant.DevFunStatus devFunStatus : DeviceConstant.DevStateConstant.DevFunStatus.values()) {
                    if (StringUtils.contrast(devFunStatus.getEventId(), fuctionId)) {
                        switch (devFunStatus.getType()) {
                            case 0:
                                // A prop without propValue, or with a null value, produces no
                                // sleep or function callback.
                                if (value != null) {
                                    dealWithDevSleepState(deviceCode, value, dataObject);
                                }
                                break;
                            case 1:
                                if (value != null) {
                                    dealWithDevFunState(deviceCode, fuctionId,value, dataObject);
                                }
                                break;
                        }
                        // Stops scanning after the first matching constant, so later constants
                        // with the same eventId are never used.
                        break;
                    }
                }
            }

        }
    }

    /**
     * 设备状态回调
     */
    public interface OnDevStateNotifyListener {

        /**
         * Every method has an empty default, so a listener overrides only the callbacks it needs;
         * jsonObject is always the whole parsed message.
         */
        default void onDevSleepState(String deviceCode,Object value, JSONObject jsonObject) {};
        default void onDevFunState(String deviceCode,String fuctionId, Object value, JSONObject jsonObject) {};
        default void onDevErrorState(String deviceCode,String fuctionId, Object elementMap, JSONObject jsonObject) {}
        //webSocket连接中
        default void onReconnecting() {}
        //WebSocket 连接成功
        default void onReconnected() {};
        default void onConnected() {}
        //WebSocket 断开
        default void onDisconnected() {};
    }

    /**
     * Marks the device as deleted by this user; removeDelIdentify stores false for the key instead
     * of removing it.
     */
    public void addDelIdentify(String deviceCode) {

        if (isSelfDelDevMap != null) {
            isSelfDelDevMap.put(deviceCode, true);
        }
    }

    public void removeDelIdentify(String deviceCode) {
        if (isSelfDelDevMap != null) {
            isSelfDelDevMap.put(deviceCode, false);
        }
    }

    /**
     * Same flag scheme for groups: true when this user deletes the group, false when reset.
     */
    public void addDelGroupIdenify(String userGroupId) {
        if (isSelfDelGroupMap != null) {
            isSelfDelGroupMap.put(userGroupId, true);
        }
    }

    public void removeDelGroupIdenify(String userGroupId) {
        if (isSelfDelGroupMap != null) {
            isSelfDelGroupMap.put(userGroupId, false);
        }
    }

}
