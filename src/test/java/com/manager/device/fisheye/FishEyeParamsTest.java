/*
 * Tests how FishEyeParams maps each SDK fisheye frame to a FishEyeVidType, copies its geometry,
 * and decides which of three surface views can render it. matched asks isSurfaceViewMatched about
 * a VRSoftGLView, a GL2JNIView and a GLSurfaceView20 and encodes the answers as a three-character
 * string, so "110" means the first two match. The remaining tests cover equals, hasOffset and
 * FecCenter equality. Robolectric supplies the Context the views need.
 */
package com.manager.device.fisheye;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.SurfaceView;

import com.lib.sdk.struct.MultiLensParam;
import com.lib.sdk.struct.SDK_FishEyeFrameCM;
import com.lib.sdk.struct.SDK_FishEyeFrameHW;
import com.lib.sdk.struct.SDK_FishEyeFrameSW;
import com.lib.sdk.struct.SDK_TwoLensesInOne;
import com.sytavel.vrsoft.VRSoftGLView;
import com.veldalio.dewarp.FecCenter;
import com.veldalio.dewarp.GL2JNIView;
import com.video.opengl.GLSurfaceView20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FishEyeParamsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SurfaceView vr = new VRSoftGLView(app);
    private final SurfaceView dewarp = new GL2JNIView(app);
    private final SurfaceView plain = new GLSurfaceView20(app);

    /**
     * The geometry used throughout is center 640,480 and image 1280x960; only lensType and radius
     * vary between calls.
     */
    private static SDK_FishEyeFrameSW sw(int lensType, int radius) {
        SDK_FishEyeFrameSW sw = new SDK_FishEyeFrameSW();
        sw.st_1_lensType = (byte) lensType;
        sw.st_2_centerOffsetX = 640;
        sw.st_3_centerOffsetY = 480;
        sw.st_4_radius = (short) radius;
        sw.st_5_imageWidth = 1280;
        sw.st_6_imageHeight = 960;
        return sw;
    }

    private static SDK_TwoLensesInOne two(int splice, int switchType) {
        SDK_TwoLensesInOne two = new SDK_TwoLensesInOne();
        two.st_0_spliceDirection = (byte) splice;
        two.st_3_switchType = (byte) switchType;
        two.setWidth(1920);
        two.setHeight(1080);
        return two;
    }

    /** 1 or 0 for VRSoftGLView, GL2JNIView, GLSurfaceView20. */
    private String matched(FishEyeParams p) {
        // A null view never matches, and this is checked on every call.
        assertFalse(p.isSurfaceViewMatched(null));
        return (p.isSurfaceViewMatched(vr) ? "1" : "0") + (p.isSurfaceViewMatched(dewarp) ? "1" : "0")
                + (p.isSurfaceViewMatched(plain) ? "1" : "0");
    }

    @Test
    public void softwareFrameParams() {
        FishEyeParams params = new FishEyeParams(sw(1, 600));
        assertEquals(FishEyeVidType.GENERAL_360VR, params.getVidType());
        assertTrue(params.hasOffset());
        assertEquals("110", matched(params));
        assertEquals(params, new FishEyeParams(sw(1, 600)));
        // Radius takes part in equality, so frames that differ only in radius give unequal params.
        assertNotEquals(params, new FishEyeParams(sw(1, 500)));
    }

    @Test
    public void lensTypeGroups() {
        // Each inner array lists lens types that share the vid type at the same index in types;
        // the last group holds the other values, including 0 and -1.
        int[][] groups = {{1, 2}, {3, 6}, {7}, {8, 9}, {0, 4, 5, 10, -1}};
        FishEyeVidType[] types = {FishEyeVidType.GENERAL_360VR, FishEyeVidType.GENERAL_180VR,
                FishEyeVidType.SINGLE_PIP, FishEyeVidType.PIP_TWO_IN_ONE, FishEyeVidType.GENERAL_VIDEO};
        for (int g = 0; g < groups.length; g++) {
            for (int lens : groups[g]) {
                FishEyeParams params = new FishEyeParams(sw(lens, 600));
                String m = "lens " + lens;
                assertEquals(m, types[g], params.getVidType());
                // Only the first four groups keep offsets and the image width; for general video,
                // imageWidth stays 0 and hasOffset is false, and isSupportFollow is true only for
                // lens 6.
                assertEquals(m, g < 4, params.hasOffset());
                assertEquals(m, g < 4 ? 1280 : 0, params.imageWidth);
                assertEquals(m, lens == 6, params.isSupportFollow);
            }
        }
        // With radius 0, even lens 6 gets xCenter 0 and no follow support.
        FishEyeParams noRadius = new FishEyeParams(sw(6, 0));
        assertEquals(0, noRadius.xCenter);
        assertFalse(noRadius.isSupportFollow);
        assertEquals("110", matched(new FishEyeParams(sw(8, 600))));
        assertEquals("001", matched(new FishEyeParams(sw(4, 600))));
    }

    @Test
    public void otherFramesAndViews() {
        SDK_FishEyeFrameHW hw = new SDK_FishEyeFrameHW();
        hw.st_0_secene = 12;
        FishEyeParams fisheye = new FishEyeParams(hw);
        assertEquals(FishEyeVidType.FISHEYE_360VR, fisheye.getVidType());
        // Hardware frames with scene 12 are fisheye 360 and render only in GL2JNIView; other
        // scenes, such as 11, are general video.
        assertEquals("010", matched(fisheye));
        hw.st_0_secene = 11;
        assertEquals(FishEyeVidType.GENERAL_VIDEO, new FishEyeParams(hw).getVidType());

        SDK_FishEyeFrameCM cm = new SDK_FishEyeFrameCM();
        cm.st_0_camera = 2;
        FishEyeParams distortion = new FishEyeParams(cm);
        assertEquals(FishEyeVidType.GENERAL_DISTORTION, distortion.getVidType());
        // A CM frame keeps its camera number as cameraType and renders only in VRSoftGLView.
        assertEquals(2, distortion.cameraType);
        assertEquals("100", matched(distortion));

        FishEyeParams spliced = new FishEyeParams(two(-1, 0));
        assertEquals(FishEyeVidType.TWO_LENSES_IN_ONE, spliced.getVidType());
        assertEquals(1920, spliced.getImageWidth());
        assertEquals(1080, spliced.getImageHeight());
        // A splice direction of -1 makes a two-lenses-in-one type with the frame's size, matched
        // only by GLSurfaceView20; with direction 0, only VRSoftGLView matches.
        assertEquals("001", matched(spliced));
        assertEquals("100", matched(new FishEyeParams(two(0, 0))));

        // A MultiLensParam frame gets no vid type.
        assertNull(new FishEyeParams(new MultiLensParam()).getVidType());
    }

    @Test
    public void equalityAndOffset() {
        FishEyeParams a = new FishEyeParams(sw(6, 600));
        FishEyeParams b = new FishEyeParams(sw(6, 600));
        b.cameraType = 3;
        b.isSupportFollow = false;
        // cameraType and isSupportFollow are left out of equals, while splice direction, switch
        // type and vid type take part.
        assertEquals(a, b);
        assertFalse(a.equals(null));
        assertNotEquals(new FishEyeParams(two(1, 0)), new FishEyeParams(two(0, 0)));
        assertNotEquals(new FishEyeParams(two(1, 0)), new FishEyeParams(two(1, 1)));
        assertNotEquals(new FishEyeParams(FishEyeVidType.GENERAL_180VR), new FishEyeParams(FishEyeVidType.GENERAL_360VR));

        FishEyeParams set = new FishEyeParams(FishEyeVidType.GENERAL_180VR);
        // Each pass zeroes one of the five geometry fields, in the order xCenter, yCenter, radius,
        // imageWidth, imageHeight, and any single zero makes hasOffset false.
        for (int zero = 0; zero < 5; zero++) {
            set.xCenter = zero == 0 ? 0 : 640;
            set.yCenter = zero == 1 ? 0 : 480;
            set.radius = zero == 2 ? 0 : 600;
            set.imageWidth = zero == 3 ? 0 : 1280;
            set.imageHeight = zero == 4 ? 0 : 960;
            assertFalse("zero " + zero, set.hasOffset());
        }
    }

    @Test
    public void fecCenterEqualOnlyWhenAllFiveMatch() {
        FecCenter center = new FecCenter(1280, 960, 640, 480, 600);
        assertEquals(center, new FecCenter(1280, 960, 640, 480, 600));
        int[] v = {1280, 960, 640, 480, 600};
        // Each pass raises one of the five constructor values by 1 and then restores it, which
        // shows that every value takes part in equals.
        for (int i = 0; i < 5; i++) {
            v[i]++;
            assertNotEquals("field " + i, center, new FecCenter(v[0], v[1], v[2], v[3], v[4]));
            v[i]--;
        }
        assertNotEquals(center, null);
        // Comparing with null or with a String gives false rather than throwing.
        assertNotEquals(center, "1280x960");
    }
}
