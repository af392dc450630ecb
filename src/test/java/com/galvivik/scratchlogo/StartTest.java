/*
 * Checks what a first launch leads to, using AppDriver to run the launcher and return or record
 * the screens it reaches. The tests cover the coins and difficulty shown in the menu, the one-time
 * consent step for an EU SIM, and the world data written on first run and read back later. They
 * also cover recovery when the saved file is broken. Each test starts from the launcher, and the
 * last two compare the loaded model before and after AppDriver.forgetLoadedData.
 */
package com.galvivik.scratchlogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.TextView;

import com.galvivik.lib.consent.ConsentActivity;
import com.galvivik.scratchlogo.model.DataModel;
import com.galvivik.scratchlogo.model.GameController;
import com.galvivik.scratchlogo.model.LevelData;
import com.galvivik.scratchlogo.model.WorldData;
import com.galvivik.scratchthat.logoquiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesTheMenuWithTwentyCoins() {
        // Without a callback, startFromLauncher returns the menu activity it ends on; on a fresh
        // install the coin count shown there is 20.
        MenuActivity menu = AppDriver.startFromLauncher();

        assertEquals("20", ((TextView) menu.findViewById(R.id.txt_coins)).getText().toString());
        // The stored difficulty (normal by default) is shown selected.
        assertEquals(menu.getColor(R.color.txt_difficulty_selected),
                ((Button) menu.findViewById(R.id.btn_normal)).getCurrentTextColor());
        assertEquals(menu.getColor(R.color.txt_difficulty_no_selected),
                ((Button) menu.findViewById(R.id.btn_easy)).getCurrentTextColor());
    }

    @Test
    public void anEuUserIsAskedForConsentOnceAndTheMenuFollows() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // A SIM country of "fr" puts the user on the consent path; screens then collects each
        // activity the launch reaches, in order.
        shadowOf(telephony).setSimCountryIso("fr");
        List<Activity> screens = new ArrayList<>();

        AppDriver.startFromLauncher(screens::add);
        assertTrue(screens.get(1) instanceof ConsentActivity);
        assertTrue(screens.get(2) instanceof MenuActivity);

        screens.clear();
        // On the second start consent is not asked again, so one screen fewer is recorded than on
        // the first run.
        AppDriver.startFromLauncher(screens::add);
        assertEquals(2, screens.size());
    }

    @Test
    public void firstRunBuildsTheWorldsAndASecondStartReadsThemBack() {
        MenuActivity menu = AppDriver.startFromLauncher();
        DataModel built = AppDriver.data(menu);
        // The first start must already have written the data file into the app's files directory.
        assertTrue(new File(menu.getFilesDir(), GameController.JSON_DATA_FILE).exists());

        assertEquals(3, built.getWorld_list().size());
        Set<Integer> all = new HashSet<>();
        for (WorldData world : built.getWorld_list()) {
            // Only order 0 starts open: the first world, and the first level inside each world.
            assertEquals(world.getOrder() != 0, world.is_block());
            assertEquals(6, world.getLevel_list().size());
            for (LevelData level : world.getLevel_list()) {
                assertEquals(level.getOrder() != 0, level.is_block());
                assertEquals(25, level.getSublevel_list().size());
                Set<Integer> positions = new HashSet<>();
                level.getSublevel_list().forEach(s -> positions.add(s.getPos()));
                assertEquals(25, positions.size());
                // Positions come in blocks of 25 in world-major order: world order 1, level order
                // 2 gives 25 * (6 * 1 + 2) = 200, so that level holds 200..224.
                int start = 25 * (6 * world.getOrder() + level.getOrder());
                for (int pos : positions) {
                    assertTrue(pos >= start && pos <= start + 24);
                }
                all.addAll(positions);
            }
        }
        // 450 sublevels, 450 logos: each one appears once.
        assertEquals(450, all.size());

        // Dropping the loaded copy forces a read from the file; the result must be a new object
        // equal to the built one, which rests on DataModel's equals.
        AppDriver.forgetLoadedData();
        DataModel read = AppDriver.data(menu);
        assertFalse(built == read);
        assertEquals(built, read);
    }

    @Test
    public void aSaveThatCannotBeReadIsBuiltAnewAndTheMenuFollows() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), GameController.JSON_DATA_FILE);
        // A JSON array that is opened and never closed cannot be parsed.
        Files.write(file.toPath(), "{\"world_list\": [".getBytes());

        MenuActivity menu = AppDriver.startFromLauncher();
        assertEquals(3, AppDriver.data(menu).getWorld_list().size());
        // Reading the file a second time still yields three worlds, so the broken content does not
        // come back after the rebuild.
        AppDriver.forgetLoadedData();
        assertEquals(3, AppDriver.data(menu).getWorld_list().size());
    }
}
