/*
 * Tests the decelerating animation on Robolectric's main looper. The listener records each value
 * with the uptime it arrived at and counts finish callbacks. Each test starts the animation, may
 * post a restart or cancel at a fixed delay, then advances the clock with idle() and checks the
 * values recorded.
 */
package com.sytavel.vrsoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GrandAnimationDecelerateTest {

    private final List<Double> values = new ArrayList<>();
    private final List<Long> times = new ArrayList<>();
    /**
     * Finish callbacks, counted so a test can tell one finish from two.
     */
    private int finished;
    private final GrandAnimationDecelerate animation = new GrandAnimationDecelerate(
            new GrandAnimation.GrandAnimationListener() {
                public void onGrandAnimationUpdate(double value) {
                    values.add(value);
                    times.add(SystemClock.uptimeMillis());
                }

                public void onGrandAnimationFinished() {
                    finished++;
                }
            });

    private static void idle() {
        // Two seconds of looper time is longer than any 1000 ms run, so every run ends or is
        // cancelled within it.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void runsFromStartToEndThenFinishes() {
        assertFalse(animation.hasStarted());
        animation.start(10, 110, 1000);
        assertTrue(animation.hasStarted());
        idle();
        assertEquals(10, values.get(0), 0.001);
        assertEquals(110, values.get(values.size() - 1), 0.001);
        // Values never decrease on the way from 10 to 110.
        for (int i = 1; i < values.size(); i++) {
            assertTrue(values.get(i) >= values.get(i - 1));
        }
        assertEquals(1, finished);
        assertFalse(animation.hasStarted());
    }

    @Test
    public void deceleratesAndStopsOnCancel() {
        animation.start(0, 100, 1000);
        // Cancels 700 ms into the 1000 ms run.
        new Handler(Looper.getMainLooper()).postDelayed(animation::cancel, 700);
        idle();
        int half = 0;
        // Finds the first frame at or after 500 ms from the first one.
        while (times.get(half) < times.get(0) + 500) {
            half++;
        }
        // 1 - (1 - 0.5)^2 of the way at half time
        assertEquals(75, values.get(half), 5);
        double last = values.get(values.size() - 1);
        // Cancelled at 0.7 of the run: 1 - 0.3^2 = 0.91 gives 91; the range allows for frame
        // timing before the cancel.
        assertTrue(last > 80 && last < 95);
        assertEquals(1, finished);
        assertFalse(animation.hasStarted());
    }

    @Test
    public void startAgainReplacesTheRunningAnimation() {
        Handler main = new Handler(Looper.getMainLooper());
        animation.start(0, 100, 1000);
        main.postDelayed(() -> {
            values.clear();
            // Restarts 300 ms in; the cancel at 600 ms lands 300 ms into the second run, at about
            // 1 - 0.7^2 = 0.51, that is 251.
            animation.start(200, 300, 1000);
        }, 300);
        main.postDelayed(animation::cancel, 600);
        idle();
        // only the second animation's values, and it stops on cancel before reaching 300
        for (double value : values) {
            assertTrue(value >= 200 && value < 300);
        }
        // Two finishes: the replaced first run and the cancelled second one.
        assertEquals(2, finished);
        assertFalse(animation.hasStarted());
    }
}
