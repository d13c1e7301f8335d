/*
 * Exercises DevStateNotifyManager's WebSocket client against a local CloudServer under
 * Robolectric. setUp points the manager's static URL at the server and stores the app key, access
 * token and push token that later appear as upgrade headers. It then registers a listener that
 * turns every callback into a string in events, so tests compare the callback order as one list.
 * MainLooper.waitFor polls a condition while connection events and pushed states arrive from other
 * threads. The manager comes from getInstance, so tearDown releases it and closes the server
 * before the next test sets both up again.
 */
package com.manager.device.config.websocket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.manager.XMFunSDKManager;
import com.manager.db.DevDataCenter;
import com.standin.CloudServer;
import com.testing.MainLooper;
import com.utils.XUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class DevStateNotifyManagerTest {

    private static final String SN = "SN0001";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private CloudServer server;
    private DevStateNotifyManager manager;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer();
        // Assigned before the first connect, so each test's socket goes to that test's server.
        DevStateNotifyManager.DEV_STATE_NOTIFY_URL = server.webSocketUrl();
        XMFunSDKManager.getInstance().initXMCloudPlatform("app-key");
        DevDataCenter.getInstance().setAccessToken("access-token");
        XUtils.setPushToken(app, "push-token");
        manager = DevStateNotifyManager.getInstance(app);
        manager.addNotifyListener(new DevStateNotifyManager.OnDevStateNotifyListener() {
            @Override
            public void onDevSleepState(String deviceCode, Object value, JSONObject jsonObject) {
                // The sleep event also records the sn from the raw JSON object, so a test can see
                // when the device code and the payload differ.
                events.add("sleep " + deviceCode + " " + value + " " + jsonObject.get("sn"));
            }

            @Override
            public void onDevFunState(String deviceCode, String fuctionId, Object value, JSONObject jsonObject) {
                events.add("fun " + deviceCode + " " + fuctionId + " " + value);
            }

            @Override
            public void onDevErrorState(String deviceCode, String fuctionId, Object elementMap, JSONObject jsonObject) {
                events.add("error " + deviceCode + " " + fuctionId + " " + elementMap);
            }

            @Override
            public void onReconnecting() {
                events.add("reconnecting");
            }

            @Override
            public void onReconnected() {
                events.add("reconnected");
            }

            @Override
            public void onConnected() {
                events.add("connected");
            }

            @Override
            public void onDisconnected() {
                events.add("disconnected");
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        manager.release();
        server.close();
    }

    @Test
    public void connectsWithHeadersSubscribesAndReceivesStates() throws Exception {
        // Not connected yet: this only connects, the subscription is dropped.
        manager.subscribeByGroup(Collections.singletonList(SN), null, null);
        MainLooper.waitFor("connected", manager::webSocketIsConnect);
        assertEquals(Collections.singletonList("connected"), events);
        RecordedRequest upgrade = server.takeRequest();
        assertEquals("/websocket/server", upgrade.getPath());
        assertEquals("application/json", upgrade.getHeader("Content-Type"));
        assertEquals("push-token", upgrade.getHeader("appId"));
        assertEquals("app-key", upgrade.getHeader("appKey"));
        assertEquals("access-token", upgrade.getHeader("Authorization"));
        // Accept-Language follows the JVM default locale, written as a BCP 47 language tag.
        assertEquals(Locale.getDefault().toLanguageTag(), upgrade.getHeader("Accept-Language"));
        JSONArray props = props("{\"propCode\":\"DevSleepState\",\"propValue\":1}", "{\"propCode\":\"LightSwitch\",\"propValue\":true}");
        // pushDevState returns how many subscribers received the push, so 0 confirms that the
        // first subscribeByGroup subscribed nothing.
        assertEquals(0, server.pushDevState(SN, props));

        manager.subscribeByGroup(Collections.singletonList(SN), "group1", null);
        // The subscription reaches the server asynchronously, so the test keeps pushing; the loop
        // stops at the first push that reaches a subscriber, so exactly one batch of two props
        // becomes the two callbacks awaited next.
        MainLooper.waitFor("subscribed", () -> server.pushDevState(SN, props) > 0);
        MainLooper.waitFor("states", () -> events.size() == 3);
        // A DevSleepState prop goes to onDevSleepState and LightSwitch goes to onDevFunState, both
        // with the device serial as the code.
        assertEquals(Arrays.asList("connected", "sleep SN0001 1 SN0001", "fun SN0001 LightSwitch true"), events);

        manager.unSubscribe(Collections.singletonList(SN), null, null);
        // Unsubscribing the serial leaves the group1 subscription from subscribeByGroup in place,
        // so a push to the group still reaches one subscriber.
        MainLooper.waitFor("unsubscribed", () -> server.pushDevState(SN, props) == 0);
        assertEquals(1, server.pushDevState("group1", props));

        manager.closeCurrentConnect();
        MainLooper.waitFor("disconnected", () -> events.contains("disconnected"));
    }

    @Test
    public void parsesPushedStatesByTheRules() {
        // Nothing is reported unless props is a non-empty JSON array: a single object, an empty
        // array and a missing props all give no callback.
        manager.webSocketDataParse("{\"sn\":\"A\",\"props\":{\"propCode\":\"DevSleepState\",\"propValue\":1}}");
        manager.webSocketDataParse("{\"sn\":\"A\",\"props\":[]}");
        manager.webSocketDataParse("{\"sn\":\"A\"}");
        assertEquals(Collections.emptyList(), events);

        // Per entry, as the expected list shows: a DevSleepState with a null value and an entry
        // with a non-string propCode are skipped even when they carry events; an events array
        // gives an error callback carrying that array, even when it is empty; a LightSwitch with a
        // propValue and a non-array events gives a function state; the last DevSleepState gives a
        // sleep state.
        manager.webSocketDataParse("{\"sn\":\"A\",\"props\":["
                + "{\"propCode\":\"DevSleepState\",\"propValue\":null},"
                + "{\"propCode\":5,\"propValue\":1,\"events\":[{\"e\":1}]},"
                + "{\"propCode\":\"Unknown\",\"propValue\":1,\"events\":[]},"
                + "{\"propCode\":\"LightSwitch\",\"propValue\":0,\"events\":{\"e\":1}},"
                + "{\"propCode\":\"LightSwitch\",\"events\":[{\"e\":2}]},"
                + "{\"propCode\":\"DevSleepState\",\"propValue\":2}]}");
        // When sn is not a string the callback's device code is null while the raw object still
        // carries 7, and the sleep value "x" is passed through unconverted.
        manager.webSocketDataParse("{\"sn\":7,\"props\":[{\"propCode\":\"DevSleepState\",\"propValue\":\"x\"}]}");
        assertEquals(Arrays.asList("error A Unknown []", "fun A LightSwitch 0", "error A LightSwitch [{\"e\":2}]",
                "sleep A 2 A", "sleep null x 7"), events);
    }

    @Test
    public void reconnectsAfterADropThenHeartbeatsAndReportsClose() throws Exception {
        manager.setReConnectPeriod(2);
        manager.connectWebSocket();
        MainLooper.waitFor("connected", manager::webSocketIsConnect);
        // A drop from the server side makes the manager report reconnecting, with no disconnected
        // event.
        server.dropConnections();
        MainLooper.waitFor("reconnecting", () -> events.contains("reconnecting"));
        // With a period of 2, the reconnect waits on main-looper time: after 1900 ms of looper
        // time plus half a second of real time nothing has happened, and the last 100 ms of looper
        // time (2000 ms in total) starts it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("connected", "reconnecting"), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MainLooper.waitFor("reconnected", () -> events.contains("reconnected"));
        assertEquals(Arrays.asList("connected", "reconnecting", "reconnected"), events);
        // The upgrade requests carry the access token as Authorization.
        assertEquals("access-token", server.takeRequest().getHeader("Authorization"));

        // The heartbeat runs every 15 s of real time from the (re)connect.
        Thread.sleep(13_000);
        assertEquals(0, server.heartbeats());
        MainLooper.waitFor("heartbeat", () -> server.heartbeats() > 0);
        // Exactly one heartbeat arrives in the first 15 s window after the reconnect.
        assertEquals(1, server.heartbeats());

        manager.closeCurrentConnect();
        MainLooper.waitFor("disconnected", () -> events.contains("disconnected"));
        // closeCurrentConnect reports disconnected once, with no reconnect attempt after it.
        assertEquals(Arrays.asList("connected", "reconnecting", "reconnected", "disconnected"), events);
    }

    /**
     * Arrays.toString wraps the strings in brackets joined by ", ", so two JSON object strings
     * become "[{...}, {...}]", which is valid JSON array text.
     */
    private static JSONArray props(String... props) {
        return JSON.parseArray(Arrays.toString(props));
    }
}
