/*
 * Robolectric test that runs against a broker and a cloud server opened as try-with-resources, and
 * prints each result. After setting the SDK app key, run performs four steps in order: an MQTT
 * round trip, a device-state push over WebSocket, two share API calls through Retrofit with
 * fastjson, and a recording search. Each asynchronous step is gated by MainLooper.waitFor on a
 * condition.
 */
package com.example;

import android.app.Application;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.lib.FunSDK;
import com.manager.XMFunSDKManager;
import com.manager.account.serverinteraction.ShareManagerServerInteraction;
import com.manager.db.DevDataCenter;
import com.manager.device.config.websocket.DevStateNotifyManager;
import com.manager.device.media.MediaManager;
import com.manager.device.media.attribute.PlayerAttribute;
import com.manager.device.media.attribute.RecordPlayerAttribute;
import com.manager.device.media.playback.DevRecordManager;
import com.manager.mqtt.MqttInfo;
import com.manager.mqtt.XMMqttManager;
import com.standin.CloudServer;
import com.testing.MainLooper;
import com.testing.MosquittoBroker;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

/**
 * The library set going as an app would, under Robolectric as the Android host, printing what each
 * step gave back. Run with: mvn -q test -Pexample
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    private static final String DEV_SN = "SN0123456789";

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both resources are closed when the block exits, even if a step throws.
        try (MosquittoBroker broker = new MosquittoBroker(); CloudServer server = new CloudServer()) {
            XMFunSDKManager.getInstance().initXMCloudPlatform("example-app-key");
            System.out.println("SDK app key: " + XMFunSDKManager.getInstance().getAppKey());

            mqtt(app, broker);
            devState(app, server);
            share(server);
            records(app);
        }
    }

    private void mqtt(Application app, MosquittoBroker broker) throws Exception {
        // A synchronized list lets the listener add entries from other threads while the test
        // thread scans them.
        List<MqttInfo> infos = Collections.synchronizedList(new ArrayList<>());
        XMMqttManager mqttManager = XMMqttManager.getInstance(app);
        mqttManager.addXMMqttListener(infos::add);
        mqttManager.initMqttServerParam(null, broker.host(), broker.port);
        mqttManager.connectMqtt();
        MainLooper.waitFor("MQTT connected", mqttManager::isMqttConnected);
        System.out.println("MQTT connected to port " + broker.port);

        // The publisher below sends to device/state/ followed by the serial, the topic form this
        // test expects the subscription to cover.
        mqttManager.subscribe("device/state", Collections.singletonList(DEV_SN));
        MqttClient publisher = new MqttClient("tcp://" + broker.host() + ":" + broker.port, "example-publisher", new MemoryPersistence());
        publisher.connect();
        MainLooper.waitFor("MQTT message", () -> {
            try {
                // Publishing inside the condition repeats the QoS 1, non-retained message on every
                // check. A copy sent before the subscription took effect is therefore not the only
                // one.
                publisher.publish("device/state/" + DEV_SN, "{\"online\":true}".getBytes(), 1, false);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return infos.stream().anyMatch(info -> info.getState() == MqttInfo.RECEIVE_DATA);
        });
        publisher.disconnect();
        publisher.close();
        // Prints only the first RECEIVE_DATA entry; entries with other states are skipped.
        for (MqttInfo info : infos) {
            if (info.getState() == MqttInfo.RECEIVE_DATA) {
                System.out.println("MQTT message for " + DEV_SN + ": " + info.getStrMsg());
                break;
            }
        }
        mqttManager.release();
    }

    private void devState(Application app, CloudServer server) throws Exception {
        // The static URL is pointed at the test server before the manager is created and
        // connected.
        DevStateNotifyManager.DEV_STATE_NOTIFY_URL = server.webSocketUrl();
        DevStateNotifyManager notifyManager = DevStateNotifyManager.getInstance(app);
        List<String> states = Collections.synchronizedList(new ArrayList<>());
        // Only onConnected and onDevSleepState are overridden. The sleep callback records the
        // device code and value for the wait below.
        notifyManager.addNotifyListener(new DevStateNotifyManager.OnDevStateNotifyListener() {
            @Override
            public void onConnected() {
                System.out.println("Device state WebSocket connected to " + server.webSocketUrl());
            }

            @Override
            public void onDevSleepState(String deviceCode, Object value, JSONObject jsonObject) {
                states.add(deviceCode + " sleep state " + value);
            }
        });
        notifyManager.connectWebSocket();
        MainLooper.waitFor("WebSocket connected", notifyManager::webSocketIsConnect);
        notifyManager.subscribeByGroup(Collections.singletonList(DEV_SN), null, null);

        // A single property entry whose propCode equals DEV_SLEEP_STATE's event id in
        // DeviceConstant, with value 1.
        JSONObject prop = new JSONObject();
        prop.put("propCode", "DevSleepState");
        prop.put("propValue", 1);
        JSONArray props = new JSONArray();
        props.add(prop);
        // Repeats the push until pushDevState returns a positive number, then waits separately for
        // the listener to record the state.
        MainLooper.waitFor("subscription", () -> server.pushDevState(DEV_SN, props) > 0);
        MainLooper.waitFor("device state", () -> !states.isEmpty());
        System.out.println("Device state pushed: " + states.get(0));
        notifyManager.release();
    }

    private void share(CloudServer server) throws Exception {
        // Builds the share API client against the test server's base URL, with fastjson converting
        // request and response bodies.
        ShareManagerServerInteraction share = new Retrofit.Builder().baseUrl(server.baseUrl())
                .addConverterFactory(new Retrofit2ConverterFactory()).build()
                .create(ShareManagerServerInteraction.class);
        String time = String.valueOf(System.currentTimeMillis());
        HashMap<String, Object> body = new HashMap<>();
        body.put("devId", DEV_SN);
        body.put("account", "friend@example.com");
        // execute runs each call synchronously on the test thread, and string reads the whole
        // response body.
        System.out.println("Share device answer: " + share.shareDevice(time, "sign", body).execute().body().string());
        System.out.println("User query answer: " + share.userQuery("v1", time, "secret", "friend").execute().body().string());
    }

    private void records(Application app) throws Exception {
        // Builds the span 10:00:00.000 to 10:05:00.000 today, in the default time zone.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 10);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.set(Calendar.MINUTE, 5);
        FunSDK.addDevRecord(DEV_SN, start, end);
        System.out.println("Device recording added: 10:00 to 10:05 today");

        DevRecordManager recordManager = new DevRecordManager(new FrameLayout(app), new RecordPlayerAttribute(DEV_SN));
        List<Object> results = new ArrayList<>();
        recordManager.setOnMediaManagerListener(new MediaManager.OnRecordManagerListener() {
            @Override
            public void searchResult(PlayerAttribute attribute, Object data) {
                results.add(data);
            }

            @Override
            public void onMediaPlayState(PlayerAttribute attribute, int state) {
            }
        });
        // searchFile looks across all of today, 00:00:00 to 23:59:59, which covers the recording
        // added above. The wait ends once the listener has stored a result.
        recordManager.searchFile();
        MainLooper.waitFor("record search", () -> !results.isEmpty());
        StringBuilder minutes = new StringBuilder();
        // The shared map is a TreeMap, so minutes come out in ascending order. Each key flagged
        // true prints as HH:MM; for example, 605 prints as 10:05.
        for (Map.Entry<Integer, Boolean> minute : DevDataCenter.getInstance().getHasRecordFile().entrySet()) {
            if (minute.getValue()) {
                minutes.append(String.format("%02d:%02d ", minute.getKey() / 60, minute.getKey() % 60));
            }
        }
        System.out.println("Recorded minutes found today: " + minutes.toString().trim());
        // Passes 540, the minute of the day for 09:00, an hour before the recorded span.
        System.out.println("Nearest recorded minute to 09:00: " + recordManager.dealWithRecordEffectiveByMinute(9 * 60));
    }
}
