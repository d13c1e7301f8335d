/*
 * Tests drawView through an anonymous VRSoftEvent whose abstract methods do nothing. One test
 * counts requestRender calls on the view; the other checks that a null view is tolerated.
 */
package com.sytavel.vrsoft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.MotionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VRSoftEventTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private int renders;

    private VRSoftEvent event(VRSoftGLView view) {
        // The trailing 1 is passed as it stands; the overridden methods are emptied so that only
        // the base class's drawView runs.
        return new VRSoftEvent(context, view, 1) {
            public boolean onTouchEvent(MotionEvent e) {
                return false;
            }

            public void setPTZs() {
            }

            public boolean needContinue() {
                return false;
            }

            public void goToDefaultPosition() {
            }
        };
    }

    @Test
    public void drawViewAsksTheViewToRedraw() {
        VRSoftEvent event = event(new VRSoftGLView(context) {
            @Override
            public void requestRender() {
                renders++;
                // Still calls the view's own requestRender after counting, so its normal behaviour
                // is kept.
                super.requestRender();
            }
        });
        assertSame(context, event.getContext());
        event.drawView();
        assertEquals(1, renders);
    }

    @Test
    public void drawViewWithoutViewDoesNothing() {
        // Passes as long as drawView returns without throwing when it has no view.
        event(null).drawView();
    }
}
