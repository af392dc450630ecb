/*
 * Plays GameActivity under Robolectric with native graphics. Each test starts from a fresh
 * launcher run and enters a level through InfoLevelDialog's Play button, as the worlds screen
 * does. Helpers read results back from the views, from the cover's bitmap background, from the
 * ShadowMediaPlayer instances caught at creation, and from the data model loaded through
 * AppDriver. Time moves only when the main looper is idled, so every clock check counts virtual
 * seconds. The static Game.WORLD_SELECTED, LEVEL_SELECTED and SUBLEVEL_SELECTED are shared with
 * the app: play sets the first two, and level and answerButton read all three.
 */
package com.galvivik.scratchlogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galvivik.scratchlogo.dialog.InfoLevelDialog;
import com.galvivik.scratchlogo.dialog.InfoLevelDialogCompleted;
import com.galvivik.scratchlogo.model.DataModel;
import com.galvivik.scratchlogo.model.LevelData;
import com.galvivik.scratchlogo.shop.ShopActivity;
import com.galvivik.scratchlogo.utils.Arrays;
import com.galvivik.scratchlogo.utils.Game;
import com.galvivik.scratchthat.logoquiz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest {

    /**
     * The six answer buttons in a fixed order. wrongButton picks from the first two.
     */
    private static final int[] ANSWERS = {R.id.btnResolve1, R.id.btnResolve2, R.id.btnResolve3,
            R.id.btnResolve4, R.id.btnResolve5, R.id.btnResolve6};

    private MenuActivity menu;
    private ActivityController<GameActivity> controller;
    private GameActivity game;
    /**
     * Players are kept in creation order; playing searches them from the newest back.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void firstLaunch() {
        // Every sound reports a 60 s length and no preparation delay, so a sound that starts stays
        // STARTED through the idling done here. playing() relies on this.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // These statics outlive a single test, so each test resets them to world 0, level 0 before
        // launching.
        Game.WORLD_SELECTED = 0;
        Game.LEVEL_SELECTED = 0;
        // Launching also drops the cached data through AppDriver.forgetLoadedData, so the levels
        // come fresh from what is stored.
        menu = AppDriver.startFromLauncher();
    }

    // Logo

    @Test
    public void theSublevelsLogoShowsWithItsNameOnOneOfSixDifferentButtons() throws IOException {
        play(1, 0);
        // pos is zero-based, and the file number is pos + 1 in three digits: pos 150 opens
        // logo_151.jpg.
        int pos = level().getSublevel_list().get(0).getPos();
        // World 2, level 1: logo_151 to logo_175.
        assertTrue(pos >= 150 && pos <= 174);

        // sameAs compares pixels, which is why the class runs in native graphics mode.
        Bitmap shown = ((BitmapDrawable) ((ImageView) game.findViewById(R.id.imgImage)).getDrawable()).getBitmap();
        try (InputStream in = game.getAssets().open(String.format("drawable/logo_%03d.jpg", pos + 1))) {
            assertTrue(shown.sameAs(BitmapFactory.decodeStream(in)));
        }
        // Six distinct texts with exactly one match show that the five wrong names differ from
        // each other and from the answer.
        Set<String> names = new HashSet<>();
        int withAnswer = 0;
        for (int id : ANSWERS) {
            Button button = game.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            names.add(button.getText().toString());
            if (button.getText().toString().equals(Arrays.logo_names[pos]))
                withAnswer++;
        }
        assertEquals(1, withAnswer);
        assertEquals(6, names.size());
    }

    // Scratching

    @Test
    public void scratchingClearsTheCoverAlongTheFingerAndTheBarShowsWhatIsLeft() {
        play(0, 0);
        View cover = game.findViewById(R.id.scratch_view);
        ProgressBar bar = game.findViewById(R.id.progressBarScratch);
        // The bar's maximum reads as the allowed scratch share in hundredths. The hard test gives
        // 0.10 × 0.8 = 8, and normal in world 1 gives 18 here. A full bar means nothing has been
        // scratched yet.
        assertEquals(18, bar.getMax());
        assertEquals(18, bar.getProgress());

        // A stroke along y = 10 over the left quarter. The checks then sample inside it, past its
        // end, and at the bottom edge below it.
        swipe(cover, 10, cover.getWidth() / 4);
        idle(1);

        assertTrue(cleared(cover, cover.getWidth() / 8, 10));
        assertFalse(cleared(cover, cover.getWidth() / 2, 10));
        assertFalse(cleared(cover, cover.getWidth() / 8, cover.getHeight() - 10));
        // A value strictly between 0 and 18 shows the bar counts down by the share scratched,
        // without emptying.
        assertTrue(bar.getProgress() > 0 && bar.getProgress() < 18);
        // The brush has no blinking animation until the share runs out.
        assertNull(game.findViewById(R.id.btnBrush).getAnimation());
    }

    @Test
    public void pastTheDifficultysShareScratchingStopsAndTheBrushBlinks() {
        play(0, 0);
        View cover = game.findViewById(R.id.scratch_view);
        scratchUntilStopped(cover);
        idle(1);

        // An empty bar means the whole share is used. A full-width swipe near the bottom must then
        // leave the middle covered.
        assertEquals(0, ((ProgressBar) game.findViewById(R.id.progressBarScratch)).getProgress());
        assertNotNull(game.findViewById(R.id.btnBrush).getAnimation());
        int y = cover.getHeight() - 10;
        swipe(cover, y, cover.getWidth());
        assertFalse(cleared(cover, cover.getWidth() / 2, y));
    }

    // Timer

    @Test
    public void theClockTicksEachSecondFlashesAndBeepsInTheLastFourAndFailsAtZero() {
        play(0, 0);
        // normal, world 1: 15 s; the first tick comes once the answers have grown in, and the
        // label shows the whole seconds left
        assertEquals("14", text(game, R.id.txtSecondsLeft));
        // The label drops by one per idled second: 14 at the start, 13 after one, 4 after ten.
        idle(1);
        assertEquals("13", text(game, R.id.txtSecondsLeft));
        idle(9);
        // With 4 shown, neither the red flash nor a sound has started yet.
        assertEquals(View.GONE, game.findViewById(R.id.imgRedTimeOut).getVisibility());
        assertEquals(0, playing());

        // At 3 the flash shows and the bip starts.
        idle(1);
        assertEquals("3", text(game, R.id.txtSecondsLeft));
        assertEquals(View.VISIBLE, game.findViewById(R.id.imgRedTimeOut).getVisibility());
        assertEquals(R.raw.bip, playing());

        // The label reaches 0 here, but the result dialog comes only one second later, 15 s after
        // the start.
        idle(3);
        assertNull(game.getSupportFragmentManager().findFragmentByTag("levelCompletedDialog"));
        idle(1);
        View result = result();
        // On failure the score line is hidden and the one logo counts as failed.
        assertEquals(View.GONE, result.findViewById(R.id.txtScoreTot).getVisibility());
        assertEquals("1", text(result, R.id.txtLogosFailed));
        assertEquals(R.raw.failed, playing());
    }

    @Test
    public void theClockGoesOnWhenThePlayerComesBackToTheLevel() {
        play(0, 0);
        // This only checks that ticks resume after the restart, not how the 3 s spent stopped were
        // counted.
        controller.pause().stop();
        idle(3);
        controller.restart().start().resume();
        assertClockRuns();
    }

    @Test
    public void secondsAndScratchShareFollowTheDifficultyAndTheWorld() {
        // The difficulty is chosen on the menu before play, because play builds the game from the
        // menu's intent.
        menu.findViewById(R.id.btn_hard).performClick();
        play(1, 0);

        // hard: 10 s and 0.10, in world 2 times 0.8
        assertEquals(8, ((ProgressBar) game.findViewById(R.id.progressBarScratch)).getMax());
        // Hard in world 2 gives 10 × 0.8 = 8 s: there is no result after 7 s and there is one
        // after 8.
        idle(7);
        assertNull(game.getSupportFragmentManager().findFragmentByTag("levelCompletedDialog"));
        idle(1);
        assertNotNull(result());
    }

    // Answers

    @Test
    public void theRightNameCompletesWithABonusForTheSecondsAndTheUnscratchedShare() {
        play(0, 0);
        // A 60 px stroke at the top uses part of the share without emptying the bar.
        swipe(game.findViewById(R.id.scratch_view), 10, 60);
        idle(3);
        // What remains on the bar is added one for one to the score checked below.
        int unscratched = ((ProgressBar) game.findViewById(R.id.progressBarScratch)).getProgress();
        assertTrue(unscratched < 18);

        answerButton().performClick();

        // The expected total is 65 plus that remaining progress.
        View result = result();
        // 3 s after the first tick, 11 s left: (11 + 2) * 5
        assertEquals(game.getString(R.string.score) + " " + (65 + unscratched), text(result, R.id.txtScoreTot));
        assertEquals(Arrays.logo_names[level().getSublevel_list().get(0).getPos()], text(result, R.id.txtGuess));
        assertEquals(R.raw.completed, playing());
        // After an answer, all six buttons are hidden.
        for (int id : ANSWERS)
            assertEquals(View.INVISIBLE, game.findViewById(id).getVisibility());
    }

    @Test
    public void aWrongNameFails() {
        play(0, 0);
        // wrongButton never returns the answer, since the six texts are distinct.
        wrongButton().performClick();

        View result = result();
        assertEquals(View.GONE, result.findViewById(R.id.txtScoreTot).getVisibility());
        assertEquals("0", text(result, R.id.txtLogosCompleted));
        assertEquals("1", text(result, R.id.txtLogosFailed));
        assertEquals(R.raw.failed, playing());
        // The wrong answer is stored in the level data that level() reloads.
        assertEquals(1, level().getSublevel_wrong());
    }

    // Power-ups

    @Test
    public void theBrushCostsOneCoinAndLetsScratchingGoOnForOneMoreShare() {
        // A first launch holds 20 coins, so the brush's one coin leaves 19.
        play(0, 0);
        View cover = game.findViewById(R.id.scratch_view);
        scratchUntilStopped(cover);
        int y = cover.getHeight() - 10;

        game.findViewById(R.id.btnBrush).performClick();

        assertEquals(19, coins());
        assertEquals("19", text(game, R.id.txtCoins));
        // After use, the brush is disabled and stops blinking, and a stroke near the bottom clears
        // again.
        assertFalse(game.findViewById(R.id.btnBrush).isEnabled());
        assertNull(game.findViewById(R.id.btnBrush).getAnimation());
        swipe(cover, y, cover.getWidth() / 4);
        idle(1);
        assertTrue(cleared(cover, cover.getWidth() / 8, y));
        assertTrue(((ProgressBar) game.findViewById(R.id.progressBarScratch)).getProgress() > 0);
    }

    @Test
    public void theFreezeCostsTwoCoinsAndStopsTheClockForFiveSeconds() {
        play(0, 0);
        // The freeze takes 2 of the 20 coins, leaving 18.
        game.findViewById(R.id.btnClock).performClick();

        assertEquals(18, coins());
        assertFalse(game.findViewById(R.id.btnClock).isEnabled());
        assertEquals(View.VISIBLE, game.findViewById(R.id.imgFrosty).getVisibility());
        assertEquals(R.raw.frost, playing());
        // 4.5 s in, the label still shows 14. The next second ends the freeze, and assertClockRuns
        // then spends another 1.5 s.
        idleMillis(4500);
        assertEquals("14", text(game, R.id.txtSecondsLeft));
        idle(1);
        assertEquals(View.GONE, game.findViewById(R.id.imgFrosty).getVisibility());
        assertClockRuns();
        // the 15 s level ends 5 s later than it would have
        idleMillis(11500);
        assertNull(game.getSupportFragmentManager().findFragmentByTag("levelCompletedDialog"));
        idle(1);
        assertNotNull(result());
    }

    @Test
    public void threeFewerCostsThreeCoinsHidesThreeWrongNamesAndASecondTapDoesNothing() {
        play(0, 0);
        // Three fewer takes 3 of the 20 coins, leaving 17, and the right name stays among the
        // three visible.
        game.findViewById(R.id.btn3answers).performClick();

        assertEquals(17, coins());
        assertFalse(game.findViewById(R.id.btn3answers).isEnabled());
        assertEquals(R.raw.less_answers, playing());
        assertEquals(3, visibleAnswers());
        assertEquals(View.VISIBLE, answerButton().getVisibility());

        // The second tap on the disabled button changes neither the coins nor the buttons.
        game.findViewById(R.id.btn3answers).performClick();
        assertEquals(17, coins());
        assertEquals(3, visibleAnswers());
    }

    @Test
    public void eachPowerUpComesBackWithTheNextLogo() {
        play(0, 0);
        // Using all three costs 1 + 2 + 3 = 6 coins before the answer.
        game.findViewById(R.id.btnBrush).performClick();
        game.findViewById(R.id.btnClock).performClick();
        game.findViewById(R.id.btn3answers).performClick();
        answerButton().performClick();
        result().findViewById(R.id.btnNextLevel).performClick();
        // idle(0) runs the pending main-looper work without moving the clock.
        idle(0);

        assertTrue(game.findViewById(R.id.btnBrush).isEnabled());
        assertTrue(game.findViewById(R.id.btnClock).isEnabled());
        assertTrue(game.findViewById(R.id.btn3answers).isEnabled());
        assertEquals(6, visibleAnswers());
        game.findViewById(R.id.btn3answers).performClick();
        assertEquals(3, visibleAnswers());
        // 20 - 6 for the first logo, then 3 more for three fewer on the next: 11.
        assertEquals(20 - 6 - 3, coins());
    }

    @Test
    public void tooFewCoinsOfferTheShopOrGoBackToTheGameWithTheClockRunning() {
        // 2 coins: too few for three fewer (3), enough for the brush (1), then too few for the freeze (2)
        PreferenceManager.getDefaultSharedPreferences(menu).edit().putInt("pref_coins", 2).commit();
        play(0, 0);

        game.findViewById(R.id.btn3answers).performClick();
        // The dialog's text starts with the power-up's label followed by ". 3 ", its cost.
        View dialog = dialog("dialog_fragment");
        assertTrue(text(dialog, R.id.txtMain).startsWith(game.getString(R.string.remove_three_anwsers) + ". 3 "));
        assertEquals(6, visibleAnswers());
        // The clock stays stopped while the offer is open, and cancelling starts it again.
        assertClockStopped();
        dialog.findViewById(R.id.btn2Cancel).performClick();
        assertClockRuns();
        assertNull(game.getSupportFragmentManager().findFragmentByTag("dialog_fragment"));

        // The brush takes 1 coin, which leaves 1, so the freeze that follows is refused: no frost,
        // only the offer.
        game.findViewById(R.id.btnBrush).performClick();
        assertEquals(1, coins());
        game.findViewById(R.id.btnClock).performClick();
        assertEquals(View.GONE, game.findViewById(R.id.imgFrosty).getVisibility());
        // Taking the offer opens the shop and finishes the game without spending anything.
        dialog("dialog_fragment").findViewById(R.id.btn2Ok).performClick();
        idle(0);

        Intent shop = shadowOf(game).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertTrue(game.isFinishing());
        assertEquals(1, coins());
    }

    // Result

    @Test
    public void theResultCountsTheAnswerAddsTheScoreAndSavesIt() {
        play(0, 0);
        answerButton().performClick();
        View result = result();
        // The bare score number, once the label prefix is stripped.
        String score = text(result, R.id.txtScoreTot).replace(game.getString(R.string.score) + " ", "");

        assertEquals(game.getString(R.string.level_score) + " " + score, text(result, R.id.txtLevelScor));
        assertEquals("1", text(result, R.id.txtLogosCompleted));
        assertEquals("0", text(result, R.id.txtLogosFailed));
        assertEquals("1/25 " + game.getString(R.string.completed), text(result, R.id.txtSubLevelsCompl));
        assertEquals(View.VISIBLE, result.findViewById(R.id.btnNextLevel).getVisibility());
        // The cache is dropped first, so level() reads what was saved rather than what is in
        // memory.
        AppDriver.forgetLoadedData();
        LevelData saved = level();
        assertEquals(1, saved.getSublevel_rigth());
        assertEquals(Integer.parseInt(score), saved.getScore());
    }

    @Test
    public void aResultRebuiltByTheSystemIsCountedOnceAndKeepsItsScore() {
        play(0, 0);
        answerButton().performClick();
        String score = text(result(), R.id.txtScoreTot);
        // Recreating must restore the dialog with the same score and must not count the answer a
        // second time.
        game = controller.recreate().get();

        assertEquals(score, text(result(), R.id.txtScoreTot));
        assertEquals(1, level().getSublevel_rigth());
        assertEquals(0, level().getSublevel_wrong());
    }

    @Test
    public void starsFollowTheRightAnswers() {
        play(0, 0);
        // right answers before the tap -> stars after it: 8 give 1, 18 give 2, 25 give 3
        int[][] steps = {{6, 0}, {7, 1}, {16, 1}, {17, 2}, {24, 3}};
        for (int[] step : steps) {
            // The test relies on level() handing back the same loaded model the game uses, so this
            // count is what the tap adds to.
            level().setSublevel_rigth(step[0]);
            answerButton().performClick();
            result();
            assertEquals(step[1], level().getStars());
            result().findViewById(R.id.btnNextLevel).performClick();
            idle(0);
        }
        // After a reload the third star is still there, so stars are saved too.
        AppDriver.forgetLoadedData();
        assertEquals(3, level().getStars());
    }

    @Test
    public void nextShowsTheNextSublevelsLogo() {
        play(0, 0);
        // After 5 s and Next, the label must show the same starting value again: the clock
        // restarts for each logo.
        String start = text(game, R.id.txtSecondsLeft);
        idle(5);
        answerButton().performClick();
        result().findViewById(R.id.btnNextLevel).performClick();
        idle(0);

        assertEquals(1, Game.SUBLEVEL_SELECTED);
        assertNull(game.getSupportFragmentManager().findFragmentByTag("levelCompletedDialog"));
        assertEquals(start, text(game, R.id.txtSecondsLeft));
        int pos = level().getSublevel_list().get(1).getPos();
        assertEquals(Arrays.logo_names[pos], answerButton().getText().toString());
        assertFalse(game.isFinishing());
    }

    @Test
    public void afterTheTwentyFifthTheNextLevelOpensItsTotalsShowAndTheGameCloses() {
        // With 20 right and 4 wrong set before play, the game opens sublevel index 24, the last of
        // 25.
        level().setSublevel_rigth(20);
        level().setSublevel_wrong(4);
        play(0, 0);
        assertEquals(24, Game.SUBLEVEL_SELECTED);
        answerButton().performClick();

        View result = result();
        assertEquals(game.getString(R.string.finish), text(result, R.id.btnNextLevel));
        DialogFragment totals = (DialogFragment) game.getSupportFragmentManager()
                .findFragmentByTag(InfoLevelDialogCompleted.class.getSimpleName());
        View info = totals.requireView();
        assertEquals("25/25", text(info, R.id.txtSubLevelsCompleted));
        // The tap adds one right answer: 21 right and 4 wrong make 25 of 25.
        assertEquals("21", text(info, R.id.txtLogosCompleted));
        assertEquals("4", text(info, R.id.txtLogosFailed));
        assertEquals(View.GONE, info.findViewById(R.id.btnPlayLevel).getVisibility());
        // Reloaded from storage, world 0's next level, index 1, is no longer blocked.
        AppDriver.forgetLoadedData();
        assertFalse(AppDriver.data(game).getWorld_list().get(0).getLevel_list().get(1).is_block());

        // Closing the totals first; after that, Finish closes the game.
        info.findViewById(R.id.lyQuit).performClick();
        result.findViewById(R.id.btnNextLevel).performClick();
        idle(0);
        assertTrue(game.isFinishing());
    }

    // Rewarded video

    @Test
    public void noRewardedVideoIsOfferedAndARewardAddsTenCoins() {
        play(0, 0);
        answerButton().performClick();
        assertEquals(View.GONE, result().findViewById(R.id.ly_rewarded_video).getVisibility());

        // The reward is called directly and adds 10 coins: 20 + 10 = 30, both in prefs and on the
        // label.
        game.onRewardUser();

        assertEquals(30, coins());
        assertEquals("30", text(game, R.id.txtCoins));
    }

    // Leaving

    @Test
    public void backStopsTheClockAndItsDialogTogglesSoundStaysOrLeaves() {
        play(0, 0);
        // Back opens gameMenuDialog and stops the clock; lyQuit in it dismisses the dialog and the
        // clock runs again.
        back();
        assertClockStopped();
        dialog("gameMenuDialog").findViewById(R.id.lyQuit).performClick();
        assertClockRuns();
        assertNull(game.getSupportFragmentManager().findFragmentByTag("gameMenuDialog"));

        back();
        assertClockStopped();
        // The sound button turns pref_sound_on off, then closes the dialog and lets the clock run
        // without leaving.
        dialog("gameMenuDialog").findViewById(R.id.btnSound).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(game).getBoolean("pref_sound_on", true));
        assertClockRuns();
        assertNull(game.getSupportFragmentManager().findFragmentByTag("gameMenuDialog"));
        assertFalse(game.isFinishing());

        back();
        // btnMenuNoExit is the one that finishes the game.
        dialog("gameMenuDialog").findViewById(R.id.btnMenuNoExit).performClick();
        idle(0);
        assertTrue(game.isFinishing());
    }

    // Sounds

    @Test
    public void noSoundPlaysWhileSoundIsOff() {
        play(0, 0);
        back();
        dialog("gameMenuDialog").findViewById(R.id.btnSound).performClick();
        game.findViewById(R.id.btnClock).performClick();
        game.findViewById(R.id.btn3answers).performClick();
        // The freeze and three fewer play sounds when sound is on. 20 s is enough for the level to
        // time out even with the freeze.
        idle(20);

        assertNotNull(result());
        // A source id of 0 means no player was ever given a sound.
        for (ShadowMediaPlayer player : players)
            assertEquals(0, player.getSourceResId());
    }

    @Test
    public void soundsStillPlayAfterTheGameWasPausedAndResumed() {
        play(0, 0);
        // as on a device, a released player refuses to be used again
        for (ShadowMediaPlayer player : players)
            player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        controller.pause().resume();
        // 11 s from the start leaves 3 shown, which is where the bip starts.
        idle(11);
        assertEquals(R.raw.bip, playing());
    }

    /** The level's info dialog, as the worlds screen opens it, and its Play. */
    private void play(int world, int level) {
        Game.WORLD_SELECTED = world;
        Game.LEVEL_SELECTED = level;
        // The dialog is shown on the menu's fragment manager, and idle(0) commits it so its view
        // exists before Play is clicked.
        InfoLevelDialog info = new InfoLevelDialog();
        info.show(menu.getSupportFragmentManager(), "infoLevelDialog");
        idle(0);
        info.requireView().findViewById(R.id.btnPlayLevel).performClick();
        // GameActivity is built from the intent that Play started, and setup takes it through
        // resume.
        controller = Robolectric.buildActivity(GameActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        game = controller.get();
    }

    private LevelData level() {
        // AppDriver.data loads through the app's own loader and waits for it.
        DataModel data = AppDriver.data(menu);
        return data.getWorld_list().get(Game.WORLD_SELECTED).getLevel_list().get(Game.LEVEL_SELECTED);
    }

    private Button answerButton() {
        // The current sublevel's name, so this follows SUBLEVEL_SELECTED as Next advances it.
        String answer = Arrays.logo_names[level().getSublevel_list().get(Game.SUBLEVEL_SELECTED).getPos()];
        for (int id : ANSWERS) {
            Button button = game.findViewById(id);
            if (button.getText().toString().equals(answer))
                return button;
        }
        throw new AssertionError("no button shows " + answer);
    }

    private Button wrongButton() {
        Button answer = answerButton();
        // The first button, unless that one holds the answer, in which case the second.
        return game.findViewById(answer.getId() == ANSWERS[0] ? ANSWERS[1] : ANSWERS[0]);
    }

    private int visibleAnswers() {
        int visible = 0;
        for (int id : ANSWERS)
            if (game.findViewById(id).getVisibility() == View.VISIBLE)
                visible++;
        return visible;
    }

    private View result() {
        return dialog("levelCompletedDialog");
    }

    private View dialog(String tag) {
        // Idling first lets pending fragment transactions commit before the lookup.
        idle(0);
        DialogFragment dialog = (DialogFragment) game.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " is not shown", dialog);
        return dialog.requireView();
    }

    /** A finger from the left edge to x = length at height y. */
    private void swipe(View view, float y, int length) {
        // All events share one timestamp. Moves go every 10 px from 10 up to just below length,
        // then UP lands at length.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, y, 0));
        for (int x = 10; x < length; x += 10)
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, length, y, 0));
    }

    /** Swipes from the top down until the brush blinks, which has to happen before the bottom. */
    private void scratchUntilStopped(View cover) {
        // Each pass moves 20 px further down. The loop fails once y comes within 60 px of the
        // bottom.
        for (int y = 10; game.findViewById(R.id.btnBrush).getAnimation() == null; y += 20) {
            assertTrue(y < cover.getHeight() - 60);
            swipe(cover, y, cover.getWidth());
        }
    }

    private boolean cleared(View cover, int x, int y) {
        Bitmap mask = ((BitmapDrawable) cover.getBackground()).getBitmap();
        // A cleared spot is a fully transparent pixel in the cover's bitmap background.
        return Color.alpha(mask.getPixel(x, y)) == 0;
    }

    /** The sound playing now, 0 for none. */
    private int playing() {
        // Newest first, so if several players are started, the one created last is reported.
        for (int i = players.size() - 1; i >= 0; i--)
            if (players.get(i).getState() == ShadowMediaPlayer.State.STARTED)
                return players.get(i).getSourceResId();
        return 0;
    }

    private void assertClockStopped() {
        String shown = text(game, R.id.txtSecondsLeft);
        // The label must stay the same over 3 idled seconds.
        idle(3);
        assertEquals(shown, text(game, R.id.txtSecondsLeft));
    }

    /** Ticks come each whole second from the start: look between them. */
    private void assertClockRuns() {
        // Half a second moves off the tick boundary, so the one-second idle that follows crosses
        // exactly one tick.
        idleMillis(500);
        int shown = Integer.parseInt(text(game, R.id.txtSecondsLeft));
        idle(1);
        assertEquals(shown - 1, Integer.parseInt(text(game, R.id.txtSecondsLeft)));
    }

    private int coins() {
        // The same default prefs the app writes; 0 if the key is missing.
        return PreferenceManager.getDefaultSharedPreferences(menu).getInt("pref_coins", 0);
    }

    private void back() {
        // Down and up are both sent, then idle(0) lets the menu dialog commit.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(0);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * GameActivity is not a View, so it needs its own lookup.
     */
    private static String text(GameActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private static void idle(int seconds) {
        idleMillis(seconds * 1000);
    }

    private static void idleMillis(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
