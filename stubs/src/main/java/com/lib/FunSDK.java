/*
 * Stand-in for the vendor's native device SDK (FunSDK). It is not the vendor's code: it keeps only
 * the calls this library makes. MQTT is handed on to Eclipse Paho against a real broker. The device
 * calls are a plain device stand-in: recordings are added with addDevRecord, a search for a day
 * answers that day's minute map, and a play call returns a new handle.
 */
package com.lib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FunSDK {

    private static final String MQTT_SERVER_KEY = "MQTT_SERVER";

    private static final int MSG_MQTT_INIT = 8921;
    private static final int MSG_MQTT_RECONNECT = 8928;
    private static final int MSG_MQTT_DATA = 8929;
    private static final int MSG_MQTT_UNINIT = 8930;
    private static final int MSG_FIND_FILE_BY_TIME = 5131;
    private static final int MSG_START_PLAY = 5501;

    private static final Map<Integer, IFunSDKResult> targets = new HashMap<>();
    private static int lastId = 0;

    private static final Map<String, String> serverHosts = new HashMap<>();
    private static final Map<String, Integer> serverPorts = new HashMap<>();

    /** MQTT work runs in call order on one thread, off the caller's. */
    private static final ExecutorService mqttExecutor = Executors.newSingleThreadExecutor();
    private static final Map<Integer, MqttClient> mqttClients = new HashMap<>();

    /** Recordings of each device, as {start, end} in milliseconds. */
    private static final Map<String, List<long[]>> devRecords = new HashMap<>();
    private static int lastPlayHandle = 0;
    private static final Set<Integer> players = new HashSet<>();

    /**
     * Registers the target of results; a known target keeps its id.
     */
    public static synchronized int GetId(int id, IFunSDKResult target) {
        for (Map.Entry<Integer, IFunSDKResult> entry : targets.entrySet()) {
            if (entry.getValue() == target) {
                return entry.getKey();
            }
        }
        targets.put(++lastId, target);
        return lastId;
    }

    public static synchronized void UnRegUser(int id) {
        targets.remove(id);
    }

    /**
     * Posts a result to the target of the user on the main looper.
     */
    private static void sendResult(int userId, int what, int arg1, int arg2, byte[] data, String str) {
        final IFunSDKResult target;
        synchronized (FunSDK.class) {
            target = targets.get(userId);
        }
        if (target == null) {
            return;
        }
        final Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        final MsgContent msgContent = new MsgContent();
        msgContent.pData = data;
        msgContent.str = str;
        new Handler(Looper.getMainLooper()).post(() -> target.OnFunSDKResult(msg, msgContent));
    }

    public static synchronized void SysSetServerIPPort(String key, String host, int port) {
        serverHosts.put(key, host);
        serverPorts.put(key, port);
    }

    /**
     * Connects to the MQTT_SERVER address and answers 8921, arg1 0 or negative on failure. A lost
     * connection answers 8928, and each message 8929 with the payload and its length.
     */
    public static int MQTTInit(int userId, String clientId, int heartbeat, int seq) {
        final String serverUri;
        synchronized (FunSDK.class) {
            serverUri = "tcp://" + serverHosts.get(MQTT_SERVER_KEY) + ":" + serverPorts.get(MQTT_SERVER_KEY);
        }
        mqttExecutor.execute(() -> {
            closeMqttClient(userId);
            try {
                MqttClient client = new MqttClient(serverUri, clientId, new MemoryPersistence());
                client.setCallback(new MqttCallback() {
                    @Override
                    public void connectionLost(Throwable cause) {
                        sendResult(userId, MSG_MQTT_RECONNECT, 0, 0, null, null);
                    }

                    @Override
                    public void messageArrived(String topic, MqttMessage message) {
                        byte[] payload = message.getPayload();
                        sendResult(userId, MSG_MQTT_DATA, payload.length, 0, payload, topic);
                    }

                    @Override
                    public void deliveryComplete(IMqttDeliveryToken token) {
                    }
                });
                MqttConnectOptions options = new MqttConnectOptions();
                options.setKeepAliveInterval(Math.max(1, heartbeat / 1000));
                options.setCleanSession(true);
                client.connect(options);
                synchronized (FunSDK.class) {
                    mqttClients.put(userId, client);
                }
                sendResult(userId, MSG_MQTT_INIT, 0, 0, null, null);
            } catch (MqttException e) {
                sendResult(userId, MSG_MQTT_INIT, -Math.max(1, e.getReasonCode()), 0, null, e.getMessage());
            } catch (RuntimeException e) {
                sendResult(userId, MSG_MQTT_INIT, -1, 0, null, e.getMessage());
            }
        });
        return 0;
    }

    /**
     * Disconnects and answers 8930.
     */
    public static int MQTTUnInit(int userId, int seq) {
        mqttExecutor.execute(() -> {
            closeMqttClient(userId);
            sendResult(userId, MSG_MQTT_UNINIT, 0, 0, null, null);
        });
        return 0;
    }

    private static void closeMqttClient(int userId) {
        MqttClient client;
        synchronized (FunSDK.class) {
            client = mqttClients.remove(userId);
        }
        if (client == null) {
            return;
        }
        try {
            if (client.isConnected()) {
                client.disconnect();
            }
            client.close();
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribes topic "SubscribeInfo/sn" for each sn of {"SubscribeInfo": t, "Sn": [...]}.
     */
    public static int SubscribeInfoFromServer(int userId, String subscribeInfo, int seq) {
        return changeSubscription(userId, subscribeInfo, true);
    }

    public static int UnSubscribeInfoFromServer(int userId, String subscribeInfo, int seq) {
        return changeSubscription(userId, subscribeInfo, false);
    }

    private static int changeSubscription(int userId, String subscribeInfo, boolean subscribe) {
        JSONObject info = JSONObject.parseObject(subscribeInfo);
        List<String> topics = new ArrayList<>();
        for (Object sn : info.getJSONArray("Sn")) {
            topics.add(info.getString("SubscribeInfo") + "/" + sn);
        }
        mqttExecutor.execute(() -> {
            MqttClient client;
            synchronized (FunSDK.class) {
                client = mqttClients.get(userId);
            }
            try {
                if (client == null) {
                    return;
                }
                if (subscribe) {
                    client.subscribe(topics.toArray(new String[0]));
                } else {
                    client.unsubscribe(topics.toArray(new String[0]));
                }
            } catch (MqttException e) {
                e.printStackTrace();
            }
        });
        return 0;
    }

    /**
     * The stand-in's own call: the device devId holds a recording from start to end.
     */
    public static synchronized void addDevRecord(String devId, Calendar start, Calendar end) {
        devRecords.computeIfAbsent(devId, k -> new ArrayList<>()).add(new long[]{start.getTimeInMillis(), end.getTimeInMillis()});
    }

    /**
     * Answers 5131 with the day of startTime: 720 bytes, minute 2i in the low nibble of byte i and
     * minute 2i+1 in its high nibble, non-zero where a recording covers the minute.
     */
    public static int DevFindFileByTime(int userId, String devId, int channel, String startTime, String endTime, int seq) {
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(startTime));
        } catch (ParseException e) {
            sendResult(userId, MSG_FIND_FILE_BY_TIME, -1, 0, null, startTime);
            return -1;
        }
        byte[] minutes = new byte[720];
        synchronized (FunSDK.class) {
            List<long[]> records = devRecords.getOrDefault(devId, new ArrayList<>());
            for (int minute = 0; minute < 1440; minute++) {
                day.set(Calendar.HOUR_OF_DAY, minute / 60);
                day.set(Calendar.MINUTE, minute % 60);
                long from = day.getTimeInMillis();
                for (long[] record : records) {
                    if (record[0] < from + 60_000L && record[1] > from) {
                        minutes[minute / 2] |= minute % 2 == 0 ? 0x01 : 0x10;
                    }
                }
            }
        }
        sendResult(userId, MSG_FIND_FILE_BY_TIME, 0, 1, minutes, startTime);
        return 0;
    }

    /**
     * Starts a playback and returns its new handle; the result is answered with 5501.
     */
    public static int MediaNetRecordPlayByTime(int userId, String devId, int channel, String startTime, String endTime, int seq) {
        int playHandle;
        synchronized (FunSDK.class) {
            playHandle = ++lastPlayHandle;
            players.add(playHandle);
        }
        sendResult(userId, MSG_START_PLAY, 0, playHandle, null, devId);
        return playHandle;
    }

    private static synchronized int playerResult(int playHandle) {
        return players.contains(playHandle) ? 0 : -1;
    }

    public static int MediaSeekToTime(int playHandle, int addTime, int absTime, int seq) {
        return playerResult(playHandle);
    }

    public static int MediaPause(int playHandle, int pause, int seq) {
        return playerResult(playHandle);
    }

    public static int MediaSetPlaySpeed(int playHandle, int speed, int seq) {
        return playerResult(playHandle);
    }

    public static synchronized int MediaStop(int playHandle) {
        return players.remove(playHandle) ? 0 : -1;
    }

    public static int StopDevSearchPic(int userId, String devId, int seq) {
        return 0;
    }

    public static int SysChangeDevInfo(int userId, byte[] devInfo, String user, String pwd, int seq) {
        return 0;
    }
}
