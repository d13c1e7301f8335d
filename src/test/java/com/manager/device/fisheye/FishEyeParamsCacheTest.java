/*
 * Tests FishEyeParamsCache, a singleton that keeps frames per serial in memory and mirrors them to
 * a JSON file chosen by init, tagged with an app version. Loading on init and saving after a set
 * or delete run on the cache's own nested thread classes, so every file check first calls settle.
 * init only switches the backing file, so tests point it at a spare file when they need to change
 * memory without touching the file under test.
 */
package com.manager.device.fisheye;

import static org.junit.Assert.*;

import com.lib.sdk.struct.SDK_FishEyeFrameCM;
import com.lib.sdk.struct.SDK_FishEyeFrameHW;
import com.lib.sdk.struct.SDK_FishEyeFrameSW;
import com.lib.sdk.struct.SDK_TwoLensesInOne;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FishEyeParamsCacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final FishEyeParamsCache cache = FishEyeParamsCache.getInstance();

    /** Waits for the cache's load and save threads. */
    private static void settle() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(FishEyeParamsCache.class.getName() + "$")) {
                thread.join(10_000);
            }
        }
    }

    private void init(File file, String version) throws InterruptedException {
        // Settling before init lets a pending save finish into the old file; settling after lets
        // the load finish before the test reads the cache.
        settle();
        cache.init(file.getPath(), version);
        settle();
    }

    private static JSONObject read(File file) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(file.toPath())));
    }

    private static SDK_TwoLensesInOne two(int switchType) {
        SDK_TwoLensesInOne two = new SDK_TwoLensesInOne();
        two.st_0_spliceDirection = -1;
        two.st_3_switchType = (byte) switchType;
        two.setWidth(1920);
        two.setHeight(1080);
        return two;
    }

    @Test
    public void saveDeleteAndLoad() throws Exception {
        File file = new File(folder.getRoot(), "fisheye.json");
        File other = new File(folder.getRoot(), "other.json");
        SDK_FishEyeFrameSW sw = new SDK_FishEyeFrameSW();
        sw.st_1_lensType = 1;
        sw.st_4_radius = 600;
        init(file, "1.0");
        cache.setFishFrame("CACHE-SW", sw);
        assertEquals(sw, cache.getFishFrame("CACHE-SW"));
        settle();
        // The saved file records the version passed to init under appver.
        assertEquals("1.0", read(file).getString("appver"));

        init(other, "1.0");
        cache.delete("CACHE-SW");
        assertNull(cache.getFishFrame("CACHE-SW"));
        assertFalse(read(other).toString().contains("CACHE-SW"));

        init(file, "1.0");
        // Re-init from fisheye.json replaces memory with that file's content, which still holds
        // the entry because the delete was written to other.json.
        assertEquals(sw, cache.getFishFrame("CACHE-SW"));
    }

    @Test
    public void otherVersionIsIgnored() throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), ("{\"appver\":\"2.0\",\"frames\":[{\"sn\":\"CACHE-HW\",\"type\":1,\"st_0_secene\":12},"
                + "{\"sn\":\"\",\"type\":1,\"st_0_secene\":1}]}").getBytes());
        // A file whose appver differs from the init version contributes nothing.
        init(file, "3.0");
        assertNull(cache.getFishFrame("CACHE-HW"));
        init(file, "2.0");
        assertEquals(12, ((SDK_FishEyeFrameHW) cache.getFishFrame("CACHE-HW")).st_0_secene);
        // An entry with an empty sn is not returned.
        assertNull(cache.getFishFrame(""));
    }

    @Test
    public void entriesDroppedOrKeptByReload() throws Exception {
        File file = new File(folder.getRoot(), "frames.json");
        init(file, "1.0");
        cache.setFishFrame("CACHE-TWO", two(1));
        cache.setFishFrame("CACHE-CM", new SDK_FishEyeFrameCM());
        settle();
        JSONArray frames = read(file).getJSONArray("frames");
        for (int i = 0; i < frames.length(); i++) {
            JSONObject frame = frames.getJSONObject(i);
            // Every saved entry has a type field except the CM frame.
            assertEquals(frame.toString(), !frame.getString("sn").equals("CACHE-CM"), frame.has("type"));
        }

        init(new File(folder.getRoot(), "empty.json"), "1.0");
        cache.delete("CACHE-TWO");
        cache.delete("CACHE-CM");
        // The deletes were written to empty.json, so reloading frames.json brings back the
        // two-lenses frame, equal to one built the same way, while the CM entry without a type
        // stays out.
        init(file, "1.0");
        assertNull(cache.getFishFrame("CACHE-CM"));
        assertEquals(two(1), cache.getFishFrame("CACHE-TWO"));

        assertTrue(file.delete());
        cache.setFishFrame("CACHE-TWO", two(1));
        settle();
        // Setting a frame equal to the cached one writes nothing, so the deleted file stays gone;
        // a changed frame writes the file again.
        assertFalse(file.exists());
        cache.setFishFrame("CACHE-TWO", two(0));
        settle();
        assertTrue(file.exists());
    }
}
