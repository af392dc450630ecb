package com.galvivik.scratchthat.logoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.galvivik.scratchthat.logoquiz.db.LoadGameTaskNew;
import com.galvivik.scratchthat.logoquiz.db.UtilsDB;
import com.galvivik.scratchthat.logoquiz.utils.Arrays;
import com.galvivik.scratchthat.logoquiz.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    /**
     * What the older menu did before its screens: build levels.db, then pick the first world.
     */
    @Before
    public void loadTheFirstWorld() {
        new LoadGameTaskNew().executeOnExecutor(Runnable::run,
                RuntimeEnvironment.getApplication(), new View(RuntimeEnvironment.getApplication()));
        shadowOf(Looper.getMainLooper()).idle();
        Utils.LEVEL_MAIN_SELECTED = 0;
        Utils.LEVEL_SECONDARY_SELECTED = 0;
        Utils.levelSecondaryList = UtilsDB.getLevelSecondaryFromDB(RuntimeEnvironment.getApplication(), "0");
        UtilsDB.orderLevelSecondary();
    }

    @Test
    public void eachOlderScreenOpens() {
        Class<?>[] screens = {MainActivity.class, SelectMainLevelActivity.class,
                SelectSecondaryLevelActivity.class, OptionsActivity.class, HomeAdsActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            assertFalse(screen.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void scratchingTheLogoUsesUpTheScratchBar() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first run shows the instructions; their OK starts the logo.
        DialogFragment instructions = (DialogFragment) game.getSupportFragmentManager()
                .findFragmentByTag("instructionsDialog_dialog_fragment");
        instructions.getDialog().findViewById(R.id.btnOkReset).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ProgressBar scratchBar = game.findViewById(R.id.prgBarScratch);
        ImageView logo = game.findViewById(R.id.imgImage);
        int allowed = Arrays.INITIAL_SCRATCH_PERCENTAGE[0];
        assertEquals(allowed, scratchBar.getProgress());
        assertEquals(View.VISIBLE, logo.getVisibility());

        View cover = game.findViewById(R.id.scratch_view);
        float y = cover.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        cover.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, y, 0));
        cover.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, cover.getWidth() / 4f, y, 0));

        assertTrue(scratchBar.getProgress() < allowed);
        assertTrue(scratchBar.getProgress() > 0);
        assertNotNull(logo.getDrawable());
    }
}
