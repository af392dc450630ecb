/*
 * Robolectric tests for the older logo-quiz screens: opening each one, using up the scratch bar,
 * scratch sounds across a pause, a brush bought in the game, and dialogs that survive recreation.
 * Before each test, LoadGameTaskNew runs on the test thread to build the level store, and the
 * first world's secondary levels are then loaded into Utils' static fields that the screens read.
 * On the first run MainActivity shows its instructions, so `startTheLogo` presses their OK before
 * any game step. Sounds are followed through a ShadowMediaPlayer create listener, as in the older
 * B tests.
 */
package com.galvivik.scratchthat.logoquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galvivik.scratchthat.logoquiz.db.LoadGameTaskNew;
import com.galvivik.scratchthat.logoquiz.db.UtilsDB;
import com.galvivik.scratchthat.logoquiz.dialog.SecoreReachedDialog;
import com.galvivik.scratchthat.logoquiz.utils.Arrays;
import com.galvivik.scratchthat.logoquiz.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    /**
     * What the older menu did before its screens: build levels.db, then pick the first world.
     */
    @Before
    public void loadTheFirstWorld() {
        // Runnable::run makes the background work run at once on this thread; the idle then runs
        // the result step that the task posts to the main looper.
        new LoadGameTaskNew().executeOnExecutor(Runnable::run,
                RuntimeEnvironment.getApplication(), new View(RuntimeEnvironment.getApplication()));
        shadowOf(Looper.getMainLooper()).idle();
        Utils.LEVEL_MAIN_SELECTED = 0;
        Utils.LEVEL_SECONDARY_SELECTED = 0;
        // The secondary levels are fetched for main level "0" to match the selection above, and
        // orderLevelSecondary runs after they are assigned.
        Utils.levelSecondaryList = UtilsDB.getLevelSecondaryFromDB(RuntimeEnvironment.getApplication(), "0");
        UtilsDB.orderLevelSecondary();
    }

    @Test
    public void eachOlderScreenOpens() {
        // The screens' list tasks run in the test, so none of them finishes in a later one.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Each of the five screens must open without finishing, and its simple name is the failure
        // message.
        Class<?>[] screens = {MainActivity.class, SelectMainLevelActivity.class,
                SelectSecondaryLevelActivity.class, OptionsActivity.class, HomeAdsActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            assertFalse(screen.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void scratchingTheLogoUsesUpTheScratchBar() {
        MainActivity game = startTheLogo(Robolectric.buildActivity(MainActivity.class).setup().get());

        ProgressBar scratchBar = game.findViewById(R.id.prgBarScratch);
        ImageView logo = game.findViewById(R.id.imgImage);
        // The bar starts at the first world's initial scratch percentage.
        int allowed = Arrays.INITIAL_SCRATCH_PERCENTAGE[0];
        assertEquals(allowed, scratchBar.getProgress());
        assertEquals(View.VISIBLE, logo.getVisibility());

        View cover = game.findViewById(R.id.scratch_view);
        float y = cover.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // One stroke goes from the left edge to a quarter of the width at mid height; on a
        // 400-pixel cover that is x from 0 to 100, which must lower the bar without emptying it.
        cover.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, y, 0));
        cover.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, cover.getWidth() / 4f, y, 0));

        assertTrue(scratchBar.getProgress() < allowed);
        assertTrue(scratchBar.getProgress() > 0);
        assertNotNull(logo.getDrawable());
    }

    @Test
    public void eachScratchSoundsAlsoAfterAPauseAndNoOldPlayerIsKept() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each sound source gets a 100 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View cover = startTheLogo(controller.get()).findViewById(R.id.scratch_view);
        scratch(cover);
        // One second is ten times the 100 ms duration, so the first sound can run to its end
        // before the second scratch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        scratch(cover);
        // as on a device, a released player refuses to be used again
        for (ShadowMediaPlayer player : players)
            player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        controller.pause().resume();
        scratch(cover);

        // The newest player must be the scratch sound and must be playing after the pause; every
        // earlier player must be in END, the state a released player is in.
        ShadowMediaPlayer last = players.remove(players.size() - 1);
        assertEquals(R.raw.scratch, last.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
        for (ShadowMediaPlayer player : players)
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void aBrushBoughtInTheGameDoublesTheNextLogosScratchBar() {
        // The welcome coins are marked as done and 200 coins are stored before the game opens.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_wel_coins_done", true).putInt("pref_coins", 200).commit();
        MainActivity game = startTheLogo(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The brush dialog is opened by calling the handler directly with a null view, then it is
        // found by its tag after the looper runs.
        game.onClickBrush(null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog brush = ((DialogFragment) game.getSupportFragmentManager()
                .findFragmentByTag("getBrushDialog_fragment")).getDialog();
        brush.findViewById(R.id.btnGetItBrush).performClick();
        brush.findViewById(R.id.lyQuit).performClick();
        // The answer is the first-world name at the first secondary level's position, and every
        // resolve button whose text matches it is clicked.
        String answer = Arrays.logos_names_1[Utils.levelSecondaryList[0].position];
        for (int id : new int[]{R.id.btnResolve1, R.id.btnResolve2, R.id.btnResolve3,
                R.id.btnResolve4, R.id.btnResolve5, R.id.btnResolve6})
            if (((Button) game.findViewById(id)).getText().equals(answer))
                game.findViewById(id).performClick();
        game.findViewById(R.id.btnNextLevel).performClick();

        // After the brush and the next logo, the bar must start at twice the world's initial
        // percentage.
        assertEquals(2 * Arrays.INITIAL_SCRATCH_PERCENTAGE[0],
                ((ProgressBar) game.findViewById(R.id.prgBarScratch)).getProgress());
    }

    @Test
    public void olderDialogsKeepWhatTheyWereGivenWhenRecreated() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The first main level's points are set to 1234 before that level is handed to the dialog.
        Utils.levelMainList.get(0).points = 1234;
        SecoreReachedDialog reached = new SecoreReachedDialog();
        reached.setSecoreReachedDialog(Utils.levelMainList.get(0));
        reached.show(controller.get().getSupportFragmentManager(), "general_dialog_fragment");
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(controller.get());
        // The coins are read after the dialog is shown, so they already include any award it made.
        int coins = prefs.getInt("pref_coins", 0);

        // Recreation destroys the activity and rebuilds it; the restored dialog is found by the
        // same tag and must still show 1234.
        controller.recreate();
        DialogFragment shown = (DialogFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("general_dialog_fragment");
        assertEquals("1234", ((TextView) shown.requireView().findViewById(R.id.txtPointsGotMainLevel)).getText());
        // the 3 coins are given once
        assertEquals(coins, prefs.getInt("pref_coins", 0));

        ActivityController<OptionsActivity> options = Robolectric.buildActivity(OptionsActivity.class).setup();
        options.get().onClickInstructions(null);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is asserted after this point; the test passes when the OK on the recreated
        // instructions dialog runs without throwing.
        options.recreate();
        // the instructions still know they were opened from the options
        ((DialogFragment) options.get().getSupportFragmentManager().findFragmentByTag(
                "instructionsDialog_dialog_fragment")).requireView().findViewById(R.id.btnOkReset).performClick();
    }

    /** The first run shows the instructions; their OK starts the logo. */
    private static MainActivity startTheLogo(MainActivity game) {
        // The instructions dialog must already be shown under this tag when setup returns.
        DialogFragment instructions = (DialogFragment) game.getSupportFragmentManager()
                .findFragmentByTag("instructionsDialog_dialog_fragment");
        instructions.getDialog().findViewById(R.id.btnOkReset).performClick();
        // The looper runs so that the work the OK posts is done before the game is used.
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    private static void scratch(View cover) {
        long time = SystemClock.uptimeMillis();
        // A single touch down at the left edge, at mid height, with no up event after it.
        cover.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, cover.getHeight() / 2f, 0));
    }
}
