package com.galvivik.scratchlogo.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivik.scratchthat.logoquiz.R;
import com.galvivik.scratchthat.logoquiz.utils.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older version B's screens open; its game is reached the way its levels screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensBTest {

    @Test
    public void eachOlderScreenOpens() {
        WorldsActivityOLD worlds = Robolectric.buildActivity(WorldsActivityOLD.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView levels = worlds.findViewById(R.id.recyclerView_levels);
        assertEquals(15, levels.getAdapter().getItemCount());

        // The first level, then Play in its dialog, starts the game.
        levels.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment info = (DialogFragment) worlds.getSupportFragmentManager().findFragmentByTag("loading");
        info.requireView().findViewById(R.id.btnPlayLevel).performClick();
        Intent play = shadowOf(worlds).getNextStartedActivity();
        assertEquals(GameActivityOLD.class.getName(), play.getComponent().getClassName());

        GameActivityOLD game = Robolectric.buildActivity(GameActivityOLD.class, play).setup().get();
        // Its logo is the first level's, named from the older names list.
        assertTrue(java.util.Arrays.asList(Arrays.logos_names_1).contains(game.getSubLevelname()));

        SettingsActivityOLD settings = Robolectric.buildActivity(SettingsActivityOLD.class).setup().get();

        assertFalse(worlds.isFinishing());
        assertFalse(game.isFinishing());
        assertFalse(settings.isFinishing());
    }
}
