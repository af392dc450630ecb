/*
 * Each test launches the app to the menu, edits the shared DataModel or the coin count in default
 * SharedPreferences, and opens the worlds screen through the Start button. It then clicks through
 * the ViewPager pages and dialogs. Work posted by clicks and fragment transactions is run by
 * idling the main looper or by AppDriver.waitFor before anything is read. Results are checked in
 * the views, in the static selections kept in Game, and in data or preferences, which
 * AppDriver.forgetLoadedData forces to be read back from the saved file.
 */
package com.galvivik.scratchlogo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galvivik.scratchlogo.AppDriver;
import com.galvivik.scratchlogo.GameActivity;
import com.galvivik.scratchlogo.MenuActivity;
import com.galvivik.scratchlogo.model.DataModel;
import com.galvivik.scratchlogo.model.LevelData;
import com.galvivik.scratchlogo.model.SublevelData;
import com.galvivik.scratchlogo.shop.ShopActivity;
import com.galvivik.scratchlogo.utils.Constants;
import com.galvivik.scratchlogo.utils.Game;
import com.galvivik.scratchthat.logoquiz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** The worlds screen as Start in the menu leads to it, over the data GameController builds. */
@RunWith(RobolectricTestRunner.class)
public class WorldsFragmentTest {

    /**
     * Reassigned whenever a test restarts or recreates the menu, so the helpers look up views and
     * fragments in the current activity.
     */
    private MenuActivity menu;
    /**
     * The model the worlds screen draws from: tests change its levels before opening the screen
     * and then read the result off the views.
     */
    private DataModel data;

    @Before
    public void launch() {
        menu = AppDriver.startFromLauncher();
        data = AppDriver.data(menu);
    }

    @Test
    public void pagerHasFourPagesWhoseDotsAndSelectedWorldFollowThePage() {
        WorldsFragment worlds = openWorlds();
        ViewPager pager = worlds.requireView().findViewById(R.id.pager);
        // Three world pages plus a final coming-soon page.
        assertEquals(4, pager.getAdapter().getCount());
        // 54 is 3 worlds × 6 levels × 3 stars; the menu's copy of the count ends in a space, while
        // the page's copy (6/54 below) does not.
        assertEquals("0/54 ", text(menu.findViewById(R.id.txtStars)));
        assertTrue(menu.findViewById(R.id.txtStars).isShown());
        assertTrue(menu.findViewById(R.id.imgStars).isShown());
        assertDots(worlds, 0);
        // Game.WORLD_SELECTED is static and follows the current page, including the coming-soon
        // page at position 3.
        assertEquals(0, Game.WORLD_SELECTED);

        for (int position : new int[]{1, 2, 3}) {
            pager.setCurrentItem(position);
            idle();
            assertDots(worlds, position);
            assertEquals(position, Game.WORLD_SELECTED);
        }
        // Page 4 is the coming-soon page, with no level slots.
        View comingSoon = page(worlds, 3);
        assertNotNull(comingSoon);
        assertNull(comingSoon.findViewById(R.id.lySubWorld1));
        assertEquals("World 3", text(page(worlds, 2).findViewById(R.id.txtWorld)));

        // A later start in the same process opens on world 1 again, and selects it.
        menu = AppDriver.startFromLauncher();
        worlds = openWorlds();
        assertEquals(0, ((ViewPager) worlds.requireView().findViewById(R.id.pager)).getCurrentItem());
        // The loop above left WORLD_SELECTED at 3, so 0 here shows the new screen sets it rather
        // than inheriting it.
        assertEquals(0, Game.WORLD_SELECTED);
    }

    @Test
    public void worldPageShowsItsScoreCountsStarsAndSixSlots() {
        // Worked sums for world 1: score 400 + 150 = 550, right 20 + 10 = 30, wrong 5 + 2 = 7,
        // stars 3 + 1 + 2 = 6.
        LevelData first = level(0, 0);
        first.setStars(3);
        first.setSublevel_rigth(20);
        first.setSublevel_wrong(5);
        first.setScore(400);
        LevelData second = level(0, 1);
        // Level index 1 is blocked on first run; opening it leaves two open levels, which the slot
        // backgrounds below tell apart.
        second.set_block(false);
        second.setStars(1);
        second.setSublevel_rigth(10);
        second.setSublevel_wrong(2);
        second.setScore(150);
        level(0, 2).setStars(2);

        WorldsFragment worlds = openWorlds();
        View page = page(worlds, 0);
        assertEquals("World 1", text(page.findViewById(R.id.txtWorld)));
        assertEquals("20", text(page.findViewById(R.id.txt_coins)));
        assertEquals("550", text(page.findViewById(R.id.txtWorldScore)));
        assertEquals("30", text(page.findViewById(R.id.txtLogosCompletedWorld)));
        assertEquals("7", text(page.findViewById(R.id.txtLogosFailedWorld)));
        assertEquals("6/54", text(page.findViewById(R.id.txtStars)));
        assertEquals("6/54 ", text(menu.findViewById(R.id.txtStars)));
        assertEquals(View.GONE, page.findViewById(R.id.include_unlock_world).getVisibility());

        int[] slots = {R.id.lySubWorld1, R.id.lySubWorld2, R.id.lySubWorld3,
                R.id.lySubWorld4, R.id.lySubWorld5, R.id.lySubWorld6};
        int[] stars = {3, 1, 2, 0, 0, 0};
        for (int i = 0; i < 6; i++) {
            View slot = page.findViewById(slots[i]);
            assertEquals(Integer.toString(i + 1), text(slot.findViewById(R.id.txtWorldNumber)));
            // The two open levels get btn_below, and the blocked ones get btn_below_selected.
            assertEquals(i < 2 ? R.drawable.btn_below : R.drawable.btn_below_selected, res(slot.getBackground()));
            int[] starImages = {R.id.imgStar1, R.id.imgStar2, R.id.imgStar3};
            for (int s = 0; s < 3; s++) {
                // The first stars[i] images are filled; level 3 is blocked yet still shows the 2
                // stars set on it.
                assertEquals("level " + (i + 1) + " star " + (s + 1),
                        s < stars[i] ? R.drawable.ic_rating : R.drawable.ic_rating_off,
                        res(((ImageView) slot.findViewById(starImages[s])).getDrawable()));
            }
        }
    }

    @Test
    public void aScreenRebuiltByTheSystemKeepsEachPagesWorldAndClosesTheUnlockOffer() {
        // 100 coins are enough to unlock, so the offer opens, but it is never confirmed before the
        // rebuild.
        setCoins(100);
        toPage(openWorlds(), 1).findViewById(R.id.btnUnlock).performClick();
        idle();
        // The activity is rebuilt as after a configuration change, with its fragments restored
        // from saved state.
        menu = AppDriver.recreate();

        // The offer does not survive the rebuild, and since it was never confirmed the 100 coins
        // stay.
        assertNull(menu.getSupportFragmentManager().findFragmentByTag("unlockLevelDialog"));
        assertEquals("World 2", text(toPage(worlds(), 1).findViewById(R.id.txtWorld)));
        assertNull(toPage(worlds(), 3).findViewById(R.id.lySubWorld1));
        assertEquals(100, PreferenceManager.getDefaultSharedPreferences(menu).getInt(Constants.PREF_COINS, -1));
    }

    @Test
    public void blockedWorldsShowTheUnlockCoverWithTheStarsTheyNeed() {
        WorldsFragment worlds = openWorlds();
        ViewPager pager = worlds.requireView().findViewById(R.id.pager);
        pager.setCurrentItem(1);
        idle();
        View world2 = page(worlds, 1);
        assertEquals("World 2", text(world2.findViewById(R.id.txtWorld)));
        assertEquals(View.VISIBLE, world2.findViewById(R.id.include_unlock_world).getVisibility());
        // World 2 needs 12 stars and world 3 needs 28, the same thresholds the star-spreading test
        // crosses.
        assertEquals("12", text(world2.findViewById(R.id.txtStarsNeeded)));
        pager.setCurrentItem(2);
        idle();
        View world3 = page(worlds, 2);
        assertEquals(View.VISIBLE, world3.findViewById(R.id.include_unlock_world).getVisibility());
        assertEquals("28", text(world3.findViewById(R.id.txtStarsNeeded)));
    }

    @Test
    public void starsOfAllWorldsUnlockWorldTwoAtTwelveAndWorldThreeAtTwentyEight() {
        // giveStars(11) gives 3, 3, 3 and 2 to the first four levels, one short of 12.
        giveStars(11);
        openWorlds();
        assertTrue(data.getWorld_list().get(1).is_block());

        // Back and Start again show the screen over the changed stars; 12 opens world 2 only.
        giveStars(12);
        reopenWorlds();
        assertFalse(data.getWorld_list().get(1).is_block());
        assertTrue(data.getWorld_list().get(2).is_block());

        // giveStars(28) gives nine levels 3 each (27) and 1 to the tenth, world 2 level 4, so
        // stars from more than one world add up.
        giveStars(28);
        WorldsFragment worlds = reopenWorlds();
        assertFalse(data.getWorld_list().get(2).is_block());
        assertEquals("28/54 ", text(menu.findViewById(R.id.txtStars)));
        ViewPager pager = worlds.requireView().findViewById(R.id.pager);
        // Page 2 is selected so that its fragment exists; page 1 stays built as its neighbour.
        pager.setCurrentItem(2);
        idle();
        assertEquals(View.GONE, page(worlds, 1).findViewById(R.id.include_unlock_world).getVisibility());
        assertEquals(View.GONE, page(worlds, 2).findViewById(R.id.include_unlock_world).getVisibility());
    }

    @Test
    public void unlockingAWorldWithAHundredCoinsSpendsThemSavesAndReloadsThePage() {
        setCoins(100);
        WorldsFragment worlds = openWorlds();
        View world2 = toPage(worlds, 1);
        assertEquals("100", text(world2.findViewById(R.id.txt_coins)));
        // With exactly 100 coins the dialog offers Unlock and hides the get-more-coins button.
        world2.findViewById(R.id.btnUnlock).performClick();
        idle();
        View dialog = dialog("unlockLevelDialog").requireView();
        assertEquals("100 gold", text(dialog.findViewById(R.id.txtCoinsDialog)));
        assertEquals(View.GONE, dialog.findViewById(R.id.btnGetMoreCoinsUnlock).getVisibility());

        // Confirming spends the 100 at once and opens the world in the data. The dialog then
        // becomes a message whose single button, btnGetMoreCoinsUnlock, reads OK.
        dialog.findViewById(R.id.btnUnlockDialog).performClick();
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(menu).getInt(Constants.PREF_COINS, -1));
        assertFalse(data.getWorld_list().get(1).is_block());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.txtBasic).getVisibility());
        assertEquals(menu.getString(R.string.unlock_level), text(dialog.findViewById(R.id.txtBasic)));
        assertEquals(View.GONE, dialog.findViewById(R.id.btnUnlockDialog).getVisibility());
        assertEquals("OK", text(dialog.findViewById(R.id.btnGetMoreCoinsUnlock)));
        // The page is still covered until OK reloads it.
        assertEquals(View.VISIBLE, world2.findViewById(R.id.include_unlock_world).getVisibility());

        // Earlier recorded starts are cleared so the null check after OK shows that this button
        // started no activity, unlike the shop path.
        shadowOf(menu).clearNextStartedActivities();
        dialog.findViewById(R.id.btnGetMoreCoinsUnlock).performClick();
        idle();
        assertNull(menu.getSupportFragmentManager().findFragmentByTag("unlockLevelDialog"));
        // OK dismisses the dialog and redraws the same page view: the cover is gone and the coins
        // read 0.
        assertEquals(View.GONE, world2.findViewById(R.id.include_unlock_world).getVisibility());
        assertEquals("0", text(world2.findViewById(R.id.txt_coins)));
        assertNull(shadowOf(menu).getNextStartedActivity());

        // data.json holds the open world: a new process reads it back.
        AppDriver.forgetLoadedData();
        // A fresh read from the file shows world 2 open, so the unlock was saved.
        assertFalse(AppDriver.data(menu).getWorld_list().get(1).is_block());
    }

    @Test
    public void unlockingAWorldWithFewerThanAHundredCoinsOffersTheShop() {
        setCoins(99);
        WorldsFragment worlds = openWorlds();
        View world2 = toPage(worlds, 1);
        world2.findViewById(R.id.btnUnlock).performClick();
        idle();
        View dialog = dialog("unlockLevelDialog").requireView();
        // 99 is one short of the price, so only the shop button shows.
        assertEquals("99 gold", text(dialog.findViewById(R.id.txtCoinsDialog)));
        assertEquals(View.GONE, dialog.findViewById(R.id.btnUnlockDialog).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnGetMoreCoinsUnlock).getVisibility());

        // This starts ShopActivity and closes the dialog, with no coins spent and the world still
        // blocked.
        dialog.findViewById(R.id.btnGetMoreCoinsUnlock).performClick();
        idle();
        Intent shop = shadowOf(menu).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertNull(menu.getSupportFragmentManager().findFragmentByTag("unlockLevelDialog"));
        assertEquals(99, PreferenceManager.getDefaultSharedPreferences(menu).getInt(Constants.PREF_COINS, -1));
        assertTrue(data.getWorld_list().get(1).is_block());

        // A pack of 150 bought in the shop shows once the worlds screen is back.
        setCoins(99 + 150);
        // After the menu is covered and shown again, the same page view reads the new total, 249.
        AppDriver.coverAndReturn();
        assertEquals("249", text(world2.findViewById(R.id.txt_coins)));
    }

    @Test
    public void levelSlotOpensItsInfoAndPlayStartsTheGameAtTheFirstUnansweredLogo() {
        // 18 right + 4 wrong = 22 of 25 answered, shown as 22/25.
        LevelData level = level(0, 1);
        level.set_block(false);
        level.setSublevel_rigth(18);
        level.setSublevel_wrong(4);
        level.setScore(250);
        level.setStars(2);
        WorldsFragment worlds = openWorlds();

        page(worlds, 0).findViewById(R.id.lySubWorld2).performClick();
        idle();
        // Clicking the second slot sets LEVEL_SELECTED to its index, 1.
        assertEquals(1, Game.LEVEL_SELECTED);
        View info = dialog("infoLevelDialog").requireView();
        assertEquals("World 1", text(info.findViewById(R.id.txt_world)));
        assertEquals("Level 2", text(info.findViewById(R.id.txtLevelUp)));
        assertEquals("Level 2", text(info.findViewById(R.id.txtLevelDown)));
        assertEquals("22/25", text(info.findViewById(R.id.txtSubLevelsCompleted)));
        assertEquals("250", text(info.findViewById(R.id.txtScoreInfoLevel)));
        assertEquals("18", text(info.findViewById(R.id.txtLogosCompleted)));
        assertEquals("4", text(info.findViewById(R.id.txtLogosFailed)));
        // The big star image is chosen by the star count: 2 stars gives stars_big_2_on.
        assertEquals(R.drawable.stars_big_2_on, res(((ImageView) info.findViewById(R.id.imgStarInfoLeve1)).getDrawable()));
        assertEquals(View.INVISIBLE, info.findViewById(R.id.ly_level_block).getVisibility());
        assertTrue(info.findViewById(R.id.btnPlayLevel).isShown());

        info.findViewById(R.id.btnPlayLevel).performClick();
        idle();
        Intent game = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(0, Game.WORLD_SELECTED);
        assertEquals(1, Game.LEVEL_SELECTED);
        // 22 is the 0-based index right after the 22 answered logos, which is the first unanswered
        // one.
        assertEquals(22, Game.SUBLEVEL_SELECTED);
        assertNull(menu.getSupportFragmentManager().findFragmentByTag("infoLevelDialog"));
    }

    @Test
    public void infoShowsTheStarImageForEachCountAndNoPlayOnceAllTwentyFiveAreAnswered() {
        // 24 + 1 = 25 answered, so the level is complete.
        LevelData level = level(0, 0);
        level.setSublevel_rigth(24);
        level.setSublevel_wrong(1);
        WorldsFragment worlds = openWorlds();
        int[] images = {R.drawable.stars_big_0_on, R.drawable.stars_big_1_on,
                R.drawable.stars_big_2_on, R.drawable.stars_big_3_on};
        // A fresh dialog is opened for each count from 0 to 3 and closed again through lyQuit
        // before the next.
        for (int stars = 0; stars <= 3; stars++) {
            level.setStars(stars);
            page(worlds, 0).findViewById(R.id.lySubWorld1).performClick();
            idle();
            DialogFragment dialog = dialog("infoLevelDialog");
            View info = dialog.requireView();
            assertEquals(images[stars], res(((ImageView) info.findViewById(R.id.imgStarInfoLeve1)).getDrawable()));
            assertEquals("25/25", text(info.findViewById(R.id.txtSubLevelsCompleted)));
            // With all 25 answered, Play is hidden and Reset is offered.
            assertEquals(View.GONE, info.findViewById(R.id.btnPlayLevel).getVisibility());
            assertTrue(info.findViewById(R.id.btnReset).isShown());
            info.findViewById(R.id.lyQuit).performClick();
            idle();
            assertNull(menu.getSupportFragmentManager().findFragmentByTag("infoLevelDialog"));
        }
    }

    @Test
    public void resetAsksFirstThenClearsTheLevelDrawsItsLogosAnewSavesAndRedrawsThePage() {
        // World 2 is opened so its first level can be reached. Its logos are set to state 0 so
        // that the reset can be seen replacing them.
        data.getWorld_list().get(1).set_block(false);
        LevelData level = level(1, 0);
        level.setSublevel_rigth(20);
        level.setSublevel_wrong(3);
        level.setScore(300);
        level.setStars(3);
        for (SublevelData sublevel : level.getSublevel_list()) {
            sublevel.setState(0);
        }
        WorldsFragment worlds = openWorlds();
        View page = toPage(worlds, 1);
        assertEquals("300", text(page.findViewById(R.id.txtWorldScore)));
        // This level's 3 are the only stars anywhere, so the menu shows 3/54.
        assertEquals("3/54 ", text(menu.findViewById(R.id.txtStars)));

        // Cancel leaves the level as it is.
        openInfoAndAskReset(page);
        View ask = dialog("dialog_fragment").requireView();
        // The question is laid out at its panel's 300dp, wide enough for its text and buttons.
        assertEquals(Math.round(300 * menu.getResources().getDisplayMetrics().density), ask.getWidth());
        assertEquals(menu.getString(R.string.reset_level), text(ask.findViewById(R.id.txtMain)));
        assertEquals("OK", text(ask.findViewById(R.id.btn2Ok)));
        assertEquals("Cancel", text(ask.findViewById(R.id.btn2Cancel)));
        // Cancel closes only the question; the info dialog stays open and is quit by hand below.
        ask.findViewById(R.id.btn2Cancel).performClick();
        idle();
        assertNull(menu.getSupportFragmentManager().findFragmentByTag("dialog_fragment"));
        assertEquals(20, level.getSublevel_rigth());
        dialog("infoLevelDialog").requireView().findViewById(R.id.lyQuit).performClick();
        idle();

        openInfoAndAskReset(page);
        dialog("dialog_fragment").requireView().findViewById(R.id.btn2Ok).performClick();
        // The wait ends once the info dialog is gone, after which the reset's effects are checked.
        AppDriver.waitFor(() -> menu.getSupportFragmentManager().findFragmentByTag("infoLevelDialog") == null);

        assertEquals(0, level.getSublevel_rigth());
        assertEquals(0, level.getSublevel_wrong());
        assertEquals(0, level.getScore());
        assertEquals(0, level.getStars());
        // World 2, level 1 draws its 25 logos from positions 150..174, each once, none played.
        assertEquals(25, level.getSublevel_list().size());
        Set<Integer> positions = new HashSet<>();
        for (SublevelData sublevel : level.getSublevel_list()) {
            positions.add(sublevel.getPos());
            // 150 is 25 × (6 × 1 + 0) for world index 1 and level index 0, and the block runs 24
            // further, to 174.
            assertTrue(sublevel.getPos() >= 150 && sublevel.getPos() <= 174);
            // State 2 on every logo, after the 0 set above, shows each sublevel was replaced.
            assertEquals(2, sublevel.getState());
        }
        assertEquals(25, positions.size());

        // The same page view is redrawn as soon as the reset is done.
        assertEquals("0", text(page.findViewById(R.id.txtWorldScore)));
        assertEquals("0/54", text(page.findViewById(R.id.txtStars)));
        assertEquals("0/54 ", text(menu.findViewById(R.id.txtStars)));
        assertEquals(R.drawable.ic_rating_off,
                res(((ImageView) page.findViewById(R.id.lySubWorld1).findViewById(R.id.imgStar1)).getDrawable()));

        AppDriver.forgetLoadedData();
        // Read back from the file, the level equals the one in memory, so the reset was saved.
        assertEquals(level, AppDriver.data(menu).getWorld_list().get(1).getLevel_list().get(0));
    }

    @Test
    public void blockedLevelsOpenTheBlockedViewWithoutPlayInOpenAndBlockedWorlds() {
        WorldsFragment worlds = openWorlds();
        // Level 3 of world 1 is still blocked on first run.
        page(worlds, 0).findViewById(R.id.lySubWorld3).performClick();
        idle();
        assertBlockedInfo("World 1", "Level 3");

        View world2 = toPage(worlds, 1);
        // performClick reaches slot 2 of blocked world 2 without passing through the cover, and
        // selects world 2 and that slot.
        world2.findViewById(R.id.lySubWorld2).performClick();
        idle();
        assertEquals(1, Game.WORLD_SELECTED);
        assertBlockedInfo("World 2", "Level 2");
        assertEquals(R.drawable.btn_below_selected, res(world2.findViewById(R.id.lySubWorld2).getBackground()));

        // Level 1 of a blocked world is open, but the unlock cover lies over the slots: a tap
        // there opens nothing, while the same tap in world 1 opens the level.
        tap(world2.findViewById(R.id.lySubWorld1));
        assertNull(menu.getSupportFragmentManager().findFragmentByTag("infoLevelDialog"));
        tap(toPage(worlds, 0).findViewById(R.id.lySubWorld1));
        assertEquals(0, Game.WORLD_SELECTED);
        assertTrue(dialog("infoLevelDialog").requireView().findViewById(R.id.btnPlayLevel).isShown());
    }

    /** A finger down and up on the middle of the view, through the window. */
    private void tap(View view) {
        // Window coordinates send the touch through the whole view tree and its hit testing, where
        // a cover above the slot can take it; performClick skips that.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // The view must be laid out and its centre inside the window width; a pager page lying off
        // to the side fails here instead of tapping the wrong spot.
        assertTrue(view.getWidth() > 0 && x < menu.getWindow().getDecorView().getWidth());
        long now = SystemClock.uptimeMillis();
        View window = menu.getWindow().getDecorView();
        // DOWN and then UP 50 ms later at the same point make a click, and idling afterwards runs
        // the work the click posts.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Checks the info dialog of a blocked level, with the block layer shown and the buttons
     * hidden, then closes it through lyQuit.
     */
    private void assertBlockedInfo(String world, String level) {
        DialogFragment dialog = dialog("infoLevelDialog");
        View info = dialog.requireView();
        assertEquals(world, text(info.findViewById(R.id.txt_world)));
        assertEquals(level, text(info.findViewById(R.id.txtLevelDown)));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ly_level_block).getVisibility());
        assertEquals(View.INVISIBLE, info.findViewById(R.id.ly_buttons_info_level).getVisibility());
        assertFalse(info.findViewById(R.id.btnPlayLevel).isShown());
        info.findViewById(R.id.lyQuit).performClick();
        idle();
    }

    /**
     * Opens slot 1's info dialog and presses Reset, which brings up the question tagged
     * dialog_fragment.
     */
    private void openInfoAndAskReset(View page) {
        page.findViewById(R.id.lySubWorld1).performClick();
        idle();
        dialog("infoLevelDialog").requireView().findViewById(R.id.btnReset).performClick();
        idle();
    }

    /** Start in the menu, with the instructions seen and the house promo taken up. */
    private WorldsFragment openWorlds() {
        PreferenceManager.getDefaultSharedPreferences(menu).edit()
                .putBoolean(Constants.PREF_HOW_TO_PLAY_SHOWN, true)
                .putBoolean("pref_close_home_ad", false)
                .apply();
        menu.findViewById(R.id.btn_start_game).performClick();
        // The wait holds until the worlds fragment is added, its first page fragment exists and
        // that page's view has its world title.
        AppDriver.waitFor(() -> worlds() != null && page(worlds(), 0) != null
                && page(worlds(), 0).findViewById(R.id.txtWorld) != null);
        return worlds();
    }

    /** Back to the menu and Start again: the worlds screen resumes. */
    private WorldsFragment reopenWorlds() {
        // Back leaves the worlds screen for the menu, and the Start press in openWorlds shows it
        // again.
        menu.onBackPressed();
        idle();
        return openWorlds();
    }

    private WorldsFragment worlds() {
        // Null until the worlds screen has been added under this tag.
        return (WorldsFragment) menu.getSupportFragmentManager().findFragmentByTag("NEW_GAME_FRAGMENT");
    }

    private View toPage(WorldsFragment worlds, int position) {
        // Straight to the page, as a settled swipe leaves it.
        ((ViewPager) worlds.requireView().findViewById(R.id.pager)).setCurrentItem(position, false);
        // The page fragment can appear after the switch, so the wait holds until it exists.
        AppDriver.waitFor(() -> page(worlds, position) != null);
        return page(worlds, position);
    }

    /** The pager's page at a position, as FragmentPagerAdapter tags it. */
    private static View page(WorldsFragment worlds, int position) {
        Fragment page = worlds.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        // Null while the page's fragment or its view does not exist.
        return page == null ? null : page.getView();
    }

    private DialogFragment dialog(String tag) {
        // Fails with the tag as message if the dialog is missing, and also if it exists but is not
        // showing.
        DialogFragment dialog = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    private void assertDots(WorldsFragment worlds, int selected) {
        // Only the dot at the selected position may use the selected image.
        int[] dots = {R.id.imgDot0, R.id.imgDot1, R.id.imgDot2, R.id.imgDot3};
        for (int i = 0; i < 4; i++) {
            assertEquals(i == selected ? R.drawable.ic_dot_select : R.drawable.ic_dot_no_select,
                    res(((ImageView) worlds.requireView().findViewById(dots[i])).getDrawable()));
        }
    }

    /** Spreads the stars over the levels of all worlds, three at most each. */
    private void giveStars(int stars) {
        // Level i of 18, in world-major order, gets stars − 3i clamped to 0..3: for 12, levels 0
        // to 3 get 3 each and the rest 0.
        for (int i = 0; i < 18; i++) {
            level(i / 6, i % 6).setStars(Math.max(0, Math.min(3, stars - 3 * i)));
        }
    }

    private LevelData level(int world, int level) {
        return data.getWorld_list().get(world).getLevel_list().get(level);
    }

    private void setCoins(int coins) {
        // apply writes to disk in the background, but reads in this process see the new value at
        // once.
        PreferenceManager.getDefaultSharedPreferences(menu).edit().putInt(Constants.PREF_COINS, coins).apply();
    }

    private static int res(Drawable drawable) {
        // Robolectric records the resource a drawable was loaded from, so drawables are compared
        // by their R.drawable id.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void idle() {
        // Runs everything queued on the main looper, such as work posted by clicks and pending
        // fragment transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
