/*
 * Tests the MQTT manager in two ways: against a mosquitto broker started for each test, and by
 * handing it result codes directly. setUp registers a listener that records every MqttInfo in
 * order, then points the manager at the broker. tearDown releases the manager and stops the
 * broker. Results from broker threads are posted to the main looper, so each test runs that looper
 * through MainLooper.waitFor or deliver before it checks infos. states() reduces the recorded
 * infos to their state codes so whole sequences can be compared.
 */
package com.manager.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.testing.FunSDKResults;
import com.testing.MainLooper;
import com.testing.MosquittoBroker;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class XMMqttManagerTest {

    /**
     * Device serial used as the last topic segment: subscribing with prefix t and this serial
     * makes the manager listen on "t/SN0001".
     */
    private static final String SN = "SN0001";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every MqttInfo the listener got, in arrival order; tests clear it to look at a fresh window
     * of events.
     */
    private final List<MqttInfo> infos = new ArrayList<>();
    private MosquittoBroker broker;
    private XMMqttManager manager;

    @Before
    public void setUp() throws Exception {
        broker = new MosquittoBroker();
        manager = XMMqttManager.getInstance(app);
        manager.addXMMqttListener(info -> {
            // Listener calls must come on the main thread; the assertion fails for a call from the
            // client's own thread.
            assertTrue(Looper.getMainLooper().isCurrentThread());
            infos.add(info);
        });
        // Sets the broker address before any connect; the second test calls it again when the
        // broker moves to a new port.
        manager.initMqttServerParam(null, broker.host(), broker.port);
    }

    @After
    public void tearDown() {
        manager.release();
        broker.close();
    }

    @Test
    public void connectsSubscribesReceivesAndCloses() throws Exception {
        manager.connectMqtt();
        manager.subscribe("early", Collections.singletonList(SN));
        // The connect result arrives from another thread, so the looper is run until the connected
        // flag turns true.
        MainLooper.waitFor("connected", manager::isMqttConnected);
        // A single CONNECTED and nothing more: the "early" subscription made before the connection
        // completed produced no event.
        assertEquals(Collections.singletonList(MqttInfo.CONNECTED), states());

        manager.subscribe("device/state", Arrays.asList(SN, "SN0002"));
        // The publisher's own client id, "publisher", differs from the manager's, so connecting it
        // does not take over the manager's session.
        MqttClient publisher = new MqttClient("tcp://" + broker.host() + ":" + broker.port, "publisher", new MemoryPersistence());
        publisher.connect();
        // Subscribing before init was dropped: "early" never arrives ahead of the message after it.
        publishUntilReceived(publisher, "early/" + SN, "device/state/SN0002", "{\"on\":1}");
        // After this, SN0002 state messages must stop and SN0001 alarms must start; the next call
        // checks both.
        manager.unSubscribe("device/state", Collections.singletonList("SN0002"));
        manager.subscribe("device/alarm", Collections.singletonList(SN));
        publishUntilReceived(publisher, "device/state/SN0002", "device/alarm/" + SN, "alarm");
        publisher.disconnect();
        publisher.close();

        manager.closeMqtt();
        MainLooper.waitFor("closed", () -> !manager.isMqttConnected());
        // Closing reports UN_INIT_RESULT with error 0 as the last event, after the connected flag
        // has dropped.
        MqttInfo last = infos.get(infos.size() - 1);
        assertEquals(MqttInfo.UN_INIT_RESULT, last.getState());
        assertEquals(0, last.getErrorId());
    }

    @Test
    public void reconnectsAfterADropAndAfterAnOutage() throws Exception {
        manager.connectMqtt();
        MainLooper.waitFor("connected", manager::isMqttConnected);
        // A client with the same id takes the session over, so the broker drops the manager's one.
        MqttClient intruder = new MqttClient("tcp://" + broker.host() + ":" + broker.port, app.getPackageName(), new MemoryPersistence());
        intruder.connect();
        intruder.disconnect();
        intruder.close();
        MainLooper.waitFor("reconnected", () -> states().contains(MqttInfo.RECONNECTED));
        // A drop reports UN_INIT_RESULT, then the new connection reports CONNECTED followed by
        // RECONNECTED.
        assertEquals(Arrays.asList(MqttInfo.CONNECTED, MqttInfo.UN_INIT_RESULT, MqttInfo.CONNECTED, MqttInfo.RECONNECTED), states());
        assertTrue(manager.isMqttConnected());

        // Cleared so the assertions below cover only the outage.
        infos.clear();
        broker.close();
        MainLooper.waitFor("failure", () -> states().contains(MqttInfo.CONNECT_FAILED));
        assertEquals(Arrays.asList(MqttInfo.UN_INIT_RESULT, MqttInfo.CONNECT_FAILED), states());
        // The failed attempt carries a negative error id and a not-connected flag.
        assertTrue(infos.get(1).getErrorId() < 0);
        assertFalse(infos.get(1).isConnect());
        assertFalse(manager.isMqttConnected());

        // The failed attempt leaves the reconnect pending: the next good init reports it.
        broker = new MosquittoBroker();
        // The new broker listens on a different port, so the address must be set again before
        // connecting.
        manager.initMqttServerParam(null, broker.host(), broker.port);
        manager.connectMqtt();
        MainLooper.waitFor("connected again", () -> states().contains(MqttInfo.RECONNECTED));
        assertEquals(Arrays.asList(MqttInfo.UN_INIT_RESULT, MqttInfo.CONNECT_FAILED, MqttInfo.CONNECTED, MqttInfo.RECONNECTED), states());
    }

    @Test
    public void handlesUninitFailureCutsMessagesAndStopsAfterRemoveOrRelease() {
        List<MqttInfo> closedScreen = new ArrayList<>();
        XMMqttManager.XMMqttListener screenListener = closedScreen::add;
        manager.addXMMqttListener(screenListener);
        // A listener that is added and then removed must see nothing; closedScreen is checked
        // empty at the end.
        manager.removeXMMqttListener(screenListener);
        deliver(8921, 0, null);
        // The close result keeps its error id of -3, yet the connected flag stays true, as the
        // assertion below shows.
        deliver(8930, -3, null);
        // arg1 of 7 keeps exactly the 7 bytes of {"a":1}; the NULs and the trailing garbage are
        // cut off.
        deliver(8929, 7, "{\"a\":1}\0\0garbage".getBytes());
        // When arg1 equals the payload length, the whole payload is kept.
        deliver(8929, 4, "four".getBytes());
        // arg1 counts bytes: "中" is three of them
        deliver(8929, 3, "中\0\0\0garbage".getBytes(StandardCharsets.UTF_8));
        assertTrue(manager.isMqttConnected());
        assertEquals(Arrays.asList(MqttInfo.CONNECTED, MqttInfo.UN_INIT_RESULT, MqttInfo.RECEIVE_DATA, MqttInfo.RECEIVE_DATA, MqttInfo.RECEIVE_DATA), states());
        assertEquals(-3, infos.get(1).getErrorId());
        assertEquals("{\"a\":1}", infos.get(2).getStrMsg());
        assertEquals("four", infos.get(3).getStrMsg());
        assertEquals("中", infos.get(4).getStrMsg());
        assertTrue(closedScreen.isEmpty());

        // After release, data still delivered to the manager reaches no listener: the count stays
        // at 5.
        manager.release();
        deliver(8929, 4, "late".getBytes());
        assertEquals(5, infos.size());
    }

    private void deliver(int what, int arg1, byte[] data) {
        // The call is synchronous; idling the main looper afterwards runs anything the manager
        // posted, before the caller asserts.
        FunSDKResults.deliver(manager, what, arg1, data);
        ShadowLooper.idleMainLooper();
    }

    private List<Integer> states() {
        return infos.stream().map(MqttInfo::getState).collect(Collectors.toList());
    }

    /**
     * Publishes quiet, then payload, until payload arrives (so earlier (un)subscriptions are done);
     * then once more, when quiet must not arrive ahead of payload.
     */
    private void publishUntilReceived(MqttClient publisher, String quietTopic, String topic, String payload) throws Exception {
        // Round 0 only waits until payload arrives, which shows that earlier subscription changes
        // have taken effect; round 1 starts from an empty list and checks every event.
        for (int round = 0; round < 2; round++) {
            infos.clear();
            MainLooper.waitFor(payload, () -> {
                try {
                    // Both are sent at QoS 1 on the same connection, quiet first, on every poll
                    // until payload is seen.
                    publisher.publish(quietTopic, "quiet".getBytes(), 1, false);
                    publisher.publish(topic, payload.getBytes(), 1, false);
                } catch (Exception e) {
                    // BooleanSupplier cannot throw checked exceptions, so publish failures are
                    // rethrown unchecked and end the wait.
                    throw new IllegalStateException(e);
                }
                return infos.stream().anyMatch(info -> payload.equals(info.getStrMsg()));
            });
            // Round 0's events are not checked, since a quiet message may have come in before an
            // unsubscribe finished.
            for (MqttInfo info : round == 0 ? new ArrayList<MqttInfo>() : infos) {
                assertEquals(MqttInfo.RECEIVE_DATA, info.getState());
                assertTrue(info.isConnect());
                assertFalse("quiet".equals(info.getStrMsg()));
            }
        }
    }
}
