/*
 * Robolectric tests for the older version's worlds, game and settings screens and its level store.
 * Each test builds activities through ActivityController and moves the paused main looper's clock
 * with `idle`. The `game` helper stores a coin count in the default preferences and resets the
 * static level selection on GameOLD before it builds GameActivityOLD. The sound test registers a
 * create listener, so it holds every ShadowMediaPlayer made while the game runs.
 */
package com.galvivik.scratchlogo.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivik.scratchlogo.old.dbOLD.LevelsDBOLD;
import com.galvivik.scratchlogo.old.modelOLD.LevelMainOLD;
import com.galvivik.scratchthat.logoquiz.R;
import com.galvivik.scratchthat.logoquiz.utils.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;

/** The older version B's screens open; its game is reached the way its levels screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensBTest {

    @Test
    public void eachOlderScreenOpens() {
        // setup() takes the activity through create, start and resume, and the idle then runs
        // whatever was posted to the main looper before the list is read.
        WorldsActivityOLD worlds = Robolectric.buildActivity(WorldsActivityOLD.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView levels = worlds.findViewById(R.id.recyclerView_levels);
        assertEquals(15, levels.getAdapter().getItemCount());

        // The first level, then Play in its dialog, starts the game.
        levels.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click's dialog is found by its tag only after the looper has run the pending
        // fragment commit.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment info = (DialogFragment) worlds.getSupportFragmentManager().findFragmentByTag("loading");
        info.requireView().findViewById(R.id.btnPlayLevel).performClick();
        // The shadow hands back the intent the Play button started without launching it, so the
        // game can be built from that same intent below.
        Intent play = shadowOf(worlds).getNextStartedActivity();
        assertEquals(GameActivityOLD.class.getName(), play.getComponent().getClassName());

        // Building from the captured intent gives the game the same extras the levels screen sent.
        GameActivityOLD game = Robolectric.buildActivity(GameActivityOLD.class, play).setup().get();
        // Its logo is the first level's, named from the older names list.
        assertTrue(java.util.Arrays.asList(Arrays.logos_names_1).contains(game.getSubLevelname()));

        SettingsActivityOLD settings = Robolectric.buildActivity(SettingsActivityOLD.class).setup().get();

        assertFalse(worlds.isFinishing());
        assertFalse(game.isFinishing());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void effectsStillPlayAfterAPause() {
        ArrayList<ShadowMediaPlayer> players = new ArrayList<>();
        // Every data source gets a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Shadows are added in the order the players are created, so the last entry is the newest
        // player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<GameActivityOLD> controller = game(5);
        // as on a device, a released player refuses to be used again
        players.forEach(p -> p.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        controller.pause().resume();
        controller.get().findViewById(R.id.btn3answers).performClick();
        // The newest player must be the less-answers sound and must be playing after the pause and
        // resume.
        ShadowMediaPlayer last = players.get(players.size() - 1);
        assertEquals(R.raw.less_answers, last.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
    }

    @Test
    public void theClockGoesOnWhenThePlayerComesBack() {
        ActivityController<GameActivityOLD> controller = game(0);
        // The activity goes through a full stop and restart, not only a pause.
        controller.pause().stop();
        controller.restart().start().resume();
        TextView clock = controller.get().findViewById(R.id.txtSecondsLeft);
        String shown = clock.getText().toString();
        // Two seconds of looper time must change the seconds-left text, so the countdown is
        // running again.
        idle(2000);
        assertNotEquals(shown, clock.getText().toString());
    }

    @Test
    public void afterAMenuDuringTheFreezeBackStillStopsTheClock() {
        GameActivityOLD game = game(2).get();
        // The clock button is pressed with two coins stored, and then back shows the menu found
        // below by its tag; idle(0) runs only work that is already due, which commits the dialog.
        game.findViewById(R.id.btnClock).performClick();
        game.onBackPressed();
        idle(0);
        ((DialogFragment) game.getSupportFragmentManager().findFragmentByTag("gameMenuDialogOLD"))
                .requireView().findViewById(R.id.lyQuit).performClick();
        idle(6000);
        // Six seconds later a second back press must hold the seconds-left text unchanged for the
        // next three seconds.
        game.onBackPressed();
        TextView clock = game.findViewById(R.id.txtSecondsLeft);
        String shown = clock.getText().toString();
        idle(3000);
        assertEquals(shown, clock.getText().toString());
    }

    @Test
    public void anInstanceOpenedDuringAReplaceLeavesItsTransactionAlone() {
        LevelsDBOLD db = new LevelsDBOLD(RuntimeEnvironment.getApplication());
        // another user of the store opens it while the replace is inside its transaction
        ArrayList<LevelMainOLD> levels = new ArrayList<LevelMainOLD>() {
            @Override
            public int size() {
                new LevelsDBOLD(RuntimeEnvironment.getApplication()).close();
                return super.size();
            }
        };
        levels.add(new LevelMainOLD("0", 0, 0, 0, 0, null));
        db.replaceAllLevelMain(levels);
        // Exactly the one level written must read back, so the other instance's close did not undo
        // the replace.
        assertEquals(1, db.getLevelMainList().size());
        db.close();
    }

    /**
     * commit() writes the coins synchronously, so the activity sees them at create; the static
     * selection is set to main level 0 and secondary level 0 before the build.
     */
    private static ActivityController<GameActivityOLD> game(int coins) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_coins", coins).commit();
        GameOLD.LEVEL_MAIN_SELECTED = 0;
        GameOLD.LEVEL_SECONDARY_SELECTED = 0;
        return Robolectric.buildActivity(GameActivityOLD.class).setup();
    }

    /**
     * Advances the main looper's clock by millis and runs every task that falls due in that span.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
