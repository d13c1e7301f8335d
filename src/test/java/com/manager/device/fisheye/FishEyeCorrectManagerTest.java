/*
 * Feeds raw device payloads to FishEyeCorrectManager.fishEyeCorrect and checks which
 * SDK_FishEyeFrame subclass and view mode reach the listener, and how the device's stored type
 * changes. The third argument selects the frame kind. The payload is an 8-byte header followed by
 * the struct bytes, with two-byte fields read little-endian. dev registers each device in
 * DevDataCenter and clears its don't-dewarp flag, so earlier tests on the same shared singletons
 * do not change the outcome.
 */
package com.manager.device.fisheye;

import static org.junit.Assert.*;

import com.lib.sdk.struct.MultiLensParam;
import com.lib.sdk.struct.SDK_FishEyeFrame;
import com.lib.sdk.struct.SDK_FishEyeFrameCM;
import com.lib.sdk.struct.SDK_FishEyeFrameHW;
import com.lib.sdk.struct.SDK_FishEyeFrameSW;
import com.lib.sdk.struct.SDK_TwoLensesInOne;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;
import com.manager.device.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FishEyeCorrectManagerTest {

    private final List<SDK_FishEyeFrame> frames = new ArrayList<>();
    private final List<Integer> modes = new ArrayList<>();
    /**
     * The listener records frames and modes in matching order, so frames.get(i) was delivered with
     * modes.get(i).
     */
    private final FishEyeCorrectManager manager = FishEyeCorrectManager.getInstance((frame, mode) -> {
        frames.add(frame);
        modes.add(mode);
    });

    private static XMDevInfo dev(String devId, int type) {
        XMDevInfo info = new XMDevInfo();
        info.setDevId(devId);
        info.setDevType(type);
        DevDataCenter.getInstance().addDev(info);
        DeviceManager.getInstance().setDontDewarpDevice(devId, false);
        return info;
    }

    /** 8 header bytes then the struct. */
    private static byte[] payload(int... struct) {
        byte[] bytes = new byte[8 + struct.length];
        for (int i = 0; i < struct.length; i++) {
            bytes[8 + i] = (byte) struct[i];
        }
        return bytes;
    }

    @Test
    public void softwareFrame() {
        XMDevInfo info = dev("FEW", 0);
        // After lensType, fields are read little-endian in pairs: 0x80,0x02 gives 0x0280 = 640 for
        // centerOffsetX, and 0xC0,0x03 gives 0x03C0 = 960 for imageHeight.
        manager.fishEyeCorrect("FEW", payload(1, 2, 0x80, 0x02, 0xE0, 0x01, 0x58, 0x02, 0x00, 0x05, 0xC0, 0x03, 9, 3), 4);
        SDK_FishEyeFrameSW sw = (SDK_FishEyeFrameSW) frames.get(0);
        assertEquals(2, sw.st_1_lensType);
        assertEquals(640, sw.st_2_centerOffsetX);
        assertEquals(960, sw.st_6_imageHeight);
        assertEquals(3, sw.st_8_viewMode);
        assertEquals(FishEyeCorrectManager.V_MODE_SW_360, (int) modes.get(0));
        // A software frame changes a device type of 0 to 17; a hardware frame with scene 12
        // changes it to 10, as the next test shows.
        assertEquals(17, info.getDevType());
    }

    @Test
    public void frameKindsAndModes() {
        XMDevInfo info = dev("FEK", 0);
        manager.fishEyeCorrect("FEK", payload(12), 3);
        assertEquals(12, ((SDK_FishEyeFrameHW) frames.get(0)).st_0_secene);
        assertEquals(10, info.getDevType());
        manager.fishEyeCorrect("FEK", payload(2), 5);
        assertEquals(2, ((SDK_FishEyeFrameCM) frames.get(1)).st_0_camera);
        manager.fishEyeCorrect("FEK", payload(1, 2), 10);
        assertTrue(frames.get(2) instanceof MultiLensParam);
        // 0xFF is read as the signed byte -1 for spliceDirection, then 0x0780 = 1920 and 0x0438 =
        // 1080 for the size.
        manager.fishEyeCorrect("FEK", payload(0xFF, 0x80, 0x07, 0x38, 0x04, 1), 14);
        SDK_TwoLensesInOne two = (SDK_TwoLensesInOne) frames.get(3);
        assertEquals(-1, two.st_0_spliceDirection);
        assertEquals(1920, two.getWidth());
        assertEquals(1080, two.getHeight());
        assertEquals(1, two.st_3_switchType);
        manager.fishEyeCorrect("FEK", payload(1, 6), 4);
        manager.fishEyeCorrect("FEK", payload(1, 7), 4);
        // Modes per call, in order: hardware 3, CM 4, multi-lens 0, two-in-one 5, software with
        // lensType 6 gives 1, and lensType 7 gives 0.
        assertEquals(List.of(3, 4, 0, 5, 1, 0), modes);
    }

    @Test
    public void ignoredFramesAndKeptDeviceType() {
        XMDevInfo info = dev("FES", 5);
        // A header with no struct, a null payload and kind 1 each give no frame.
        manager.fishEyeCorrect("FES", new byte[8], 3);
        manager.fishEyeCorrect("FES", null, 4);
        manager.fishEyeCorrect("FES", payload(1, 1), 1);
        assertTrue(frames.isEmpty());

        manager.fishEyeCorrect("FES", payload(12), 3);
        manager.fishEyeCorrect("FES", payload(1, 1), 4);
        // A device already typed 5 keeps its type, and a CM frame leaves a type of 0 unchanged.
        assertEquals(5, info.getDevType());
        XMDevInfo fresh = dev("FEC", 0);
        manager.fishEyeCorrect("FEC", payload(2), 5);
        assertEquals(0, fresh.getDevType());
        assertEquals(3, frames.size());

        // With the don't-dewarp flag set, the CM frame is dropped but the hardware frame still
        // goes through.
        DeviceManager.getInstance().setDontDewarpDevice("FEC", true);
        manager.fishEyeCorrect("FEC", payload(2), 5);
        assertEquals(3, frames.size());
        manager.fishEyeCorrect("FEC", payload(12), 3);
        assertEquals(4, frames.size());
    }
}
