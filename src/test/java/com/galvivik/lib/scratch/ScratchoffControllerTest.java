/*
 * Tests ScratchoffController on a bare 200 by 200 view: attaching it gives the view a bitmap
 * cover, and each touch reports the cleared share through the percentage callback into the share
 * field. One sequence then checks a down, a stroke, disabling, enabling again and reset, each
 * judged by how share moves. The stroke estimate in the test takes the 10 dip touch radius as a 20
 * px wide stroke.
 */
package com.galvivik.lib.scratch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchoffControllerTest {

    /**
     * Starts at -1, so the check that share is above zero after the first touch fails unless the
     * callback has really fired.
     */
    private double share = -1;

    @Test
    public void touchesClearAlongThePathOnlyWhileEnabledAndResetCoversAgain() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout behind = new FrameLayout(context);
        View scratch = new View(context);
        scratch.setBackgroundColor(Color.GRAY);
        // The attach happens before layout. The bitmap background checked just after layout shows
        // the cover is in place by then.
        ScratchoffController controller = new ScratchoffController(context)
                .setTouchRadiusDip(context, 10)
                .setClearOnThresholdReached(false)
                .setIPercentageScrached(percentage -> share = percentage)
                .attach(scratch, behind);
        // This 200 by 200 size gives the 40000 px area behind the stroke estimate: a single 10 px
        // dot is about 314 px, or 0.8%.
        scratch.layout(0, 0, 200, 200);
        assertTrue(scratch.getBackground() instanceof BitmapDrawable);

        touch(scratch, MotionEvent.ACTION_DOWN, 20, 20);
        double afterDown = share;
        assertTrue(afterDown > 0);
        touch(scratch, MotionEvent.ACTION_MOVE, 180, 20);
        touch(scratch, MotionEvent.ACTION_UP, 180, 20);
        double afterStroke = share;
        // a 160 px stroke 20 px wide with round ends: about 3500 of the 40000 px
        assertTrue(afterStroke > afterDown && afterStroke > 0.07 && afterStroke < 0.11);

        // While disabled, a full stroke across the middle must leave share exactly unchanged,
        // hence the zero delta.
        controller.setEnable(false);
        touch(scratch, MotionEvent.ACTION_DOWN, 20, 100);
        touch(scratch, MotionEvent.ACTION_MOVE, 180, 100);
        assertEquals(afterStroke, share, 0);

        controller.setEnable(true);
        // No new DOWN is sent here: once enabled again, a MOVE on its own must still clear more.
        touch(scratch, MotionEvent.ACTION_MOVE, 180, 180);
        assertTrue(share > afterStroke);

        // Reset must report 0 through the callback and put a bitmap cover back. One dot afterwards
        // must come to less than twice the first dot, so the old stroke no longer counts.
        controller.reset();
        assertEquals(0, share, 0);
        assertTrue(scratch.getBackground() instanceof BitmapDrawable);
        touch(scratch, MotionEvent.ACTION_DOWN, 100, 100);
        assertTrue(share > 0 && share < afterDown * 2);
    }

    /**
     * Both timestamps are 0. The event is recycled once it has been dispatched, since the view
     * does not keep it.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
