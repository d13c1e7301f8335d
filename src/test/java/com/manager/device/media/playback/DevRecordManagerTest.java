/*
 * Tests DevRecordManager's day record search and playback control, driven by FunSDK result
 * messages. The manager writes search answers into DevDataCenter's minute map, a TreeMap from
 * minute of day to whether recording exists, and also hands the listener a char[][] of 144 rows of
 * 5 bytes. FunSDKResults.deliver passes a message id, result code and payload straight to the
 * manager, so tests need not wait on real answers. Listener callbacks are collected in results and
 * states. The map comes from a singleton, so each test seeds the minutes it asserts.
 */
package com.manager.device.media.playback;

import static org.junit.Assert.*;

import android.widget.FrameLayout;

import com.lib.FunSDK;
import com.manager.db.DevDataCenter;
import com.manager.device.media.MediaManager;
import com.manager.device.media.attribute.PlayerAttribute;
import com.manager.device.media.attribute.RecordPlayerAttribute;
import com.testing.FunSDKResults;
import com.testing.MainLooper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class DevRecordManagerTest {

    private final List<Object> results = new ArrayList<>();
    private final List<Integer> states = new ArrayList<>();
    /**
     * nanoTime gives each test instance its own device id, so records added for one test's device
     * with FunSDK.addDevRecord are not found under another's.
     */
    private final RecordPlayerAttribute attribute = new RecordPlayerAttribute("REC" + System.nanoTime());
    private final DevRecordManager manager = new DevRecordManager(new FrameLayout(RuntimeEnvironment.getApplication()), attribute);
    private final TreeMap<Integer, Boolean> minutes = DevDataCenter.getInstance().getHasRecordFile();

    {
        manager.setOnMediaManagerListener(new MediaManager.OnRecordManagerListener() {
            @Override
            public void searchResult(PlayerAttribute a, Object data) {
                results.add(data);
            }

            @Override
            public void onMediaPlayState(PlayerAttribute a, int state) {
                states.add(state);
            }
        });
    }

    @Test
    public void searchPlayAndComplete() throws Exception {
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(2024, Calendar.JUNE, 12, 10, 0);
        Calendar end = (Calendar) start.clone();
        end.set(Calendar.MINUTE, 5);
        FunSDK.addDevRecord(attribute.getDevId(), start, end);

        manager.searchFileByTime(new int[]{2024, 6, 12});
        MainLooper.waitFor("record search", () -> !results.isEmpty());
        char[][] rows = (char[][]) results.get(0);
        // Row 60 covers minutes 600 to 609; each byte holds two minutes, the earlier one in the
        // low nibble, so 0x11, 0x11, 0x01 marks minutes 600 to 604 of the 10:00 to 10:05 record,
        // matching the map below.
        assertArrayEquals(new char[]{0x11, 0x11, 0x01, 0, 0}, rows[60]);
        assertEquals("[false, true, true, true, true, true, false]", minutes.subMap(599, 606).values().toString());
        // From minute 540 (9:00), the nearest recorded minute is 600.
        assertEquals(600, manager.dealWithRecordEffectiveByMinute(9 * 60));

        int handle = manager.startPlay(start, end);
        assertTrue(handle != 0);
        manager.setPlaySpeed(2);
        assertEquals(2, attribute.getPlaySpeed());

        // After result 5509 the manager drops its play handle and reports state 16, and MediaStop
        // then gives -1 for the old handle.
        FunSDKResults.deliver(manager, 5509, 0, null);
        assertEquals(0, attribute.getPlayHandle());
        assertEquals(Integer.valueOf(16), states.get(states.size() - 1));
        assertEquals(-1, FunSDK.MediaStop(handle));
    }

    @Test
    public void searchAnswerFillsTwoMinutesPerByte() {
        minutes.put(1439, true);
        // Bytes 3 and 4 hold minutes 6-7 and 8-9: 0x20 sets only the high nibble (minute 7) and
        // 0x03 only the low one (minute 8); the short payload still resets minute 1439, so the
        // whole day is rewritten and missing bytes count as no recording.
        FunSDKResults.deliver(manager, 5131, 0, new byte[]{0, 0, 0, 0x20, 0x03});
        assertEquals("[false, true, true, false]", minutes.subMap(6, 10).values().toString());
        assertFalse(minutes.get(1439));
        char[][] rows = (char[][]) results.get(0);
        assertArrayEquals(new char[]{0, 0, 0, 0x20, 0x03}, rows[0]);
        assertArrayEquals(new char[5], rows[143]);
    }

    @Test
    public void searchWithoutRecordsGivesNull() {
        minutes.put(5, true);
        byte[] all = new byte[720];
        Arrays.fill(all, (byte) 0x11);
        // A failed result or a null payload leaves the map as it was, while an all-zero day clears
        // it; all three send null to the listener.
        FunSDKResults.deliver(manager, 5131, -1, all);
        assertTrue(minutes.get(5));
        FunSDKResults.deliver(manager, 5131, 0, null);
        assertTrue(minutes.get(5));
        FunSDKResults.deliver(manager, 5131, 0, new byte[720]);
        assertFalse(minutes.get(5));
        assertEquals(Arrays.asList(null, null, null), results);
    }

    @Test
    public void nearestMinuteWithRecording() {
        for (int m = 0; m < 1440; m++) {
            minutes.put(m, false);
        }
        // With no recorded minute the answer is -1; otherwise it is the nearest recorded minute,
        // and a tie goes to the earlier one (10 is 2 away from both 8 and 12, giving 8).
        assertEquals(-1, manager.dealWithRecordEffectiveByMinute(700));
        minutes.put(8, true);
        minutes.put(12, true);
        assertEquals(8, manager.dealWithRecordEffectiveByMinute(10));
        assertEquals(12, manager.dealWithRecordEffectiveByMinute(12));
        assertEquals(12, manager.dealWithRecordEffectiveByMinute(11));
        assertEquals(8, manager.dealWithRecordEffectiveByMinute(2));
        assertEquals(12, manager.dealWithRecordEffectiveByMinute(700));
    }

    @Test
    public void playResultsPauseOrStop() {
        int handle = manager.startPlay(Calendar.getInstance(), Calendar.getInstance());
        // Idling the main looper runs the work posted by startPlay before the state is read.
        ShadowLooper.idleMainLooper();
        assertEquals(0, attribute.getPlayState());

        manager.setPlayState(1);
        FunSDKResults.deliver(manager, 5511, 0, null);
        // Result 5511 sets a state of 1 back to 0.
        assertEquals(0, attribute.getPlayState());

        // A failed 5501 result releases the handle and sets state 16.
        FunSDKResults.deliver(manager, 5501, -1, null);
        assertEquals(0, attribute.getPlayHandle());
        assertEquals(16, attribute.getPlayState());
        assertEquals(-1, FunSDK.MediaStop(handle));

        int count = states.size();
        FunSDKResults.deliver(manager, 5509, 0, null);
        // Without a handle, a later 5509 reports no state, and setPlaySpeed stores no speed.
        assertEquals(count, states.size());
        manager.setPlaySpeed(4);
        assertEquals(0, attribute.getPlaySpeed());
    }
}
