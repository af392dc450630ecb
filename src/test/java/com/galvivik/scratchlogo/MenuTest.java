/*
 * Checks the menu's features, each test starting with AppDriver.startFromLauncher so splash,
 * consent and menu run as on a launch. Tests click rows and buttons, then check default prefs, the
 * fragment in content_frame, dialogs found by tag, and the intents the menu started. Activities
 * started for a result are built by hand from those intents, and their outcome is fed back with
 * receiveResult. idle() drains the main looper between steps so fragment transactions and posted
 * work finish before anything is read.
 */
package com.galvivik.scratchlogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.galvivik.lib.LeaderboardActivity;
import com.galvivik.lib.consent.ConsentActivity;
import com.galvivik.scratchlogo.fragments.MenuFragment;
import com.galvivik.scratchlogo.fragments.RateShareFragment;
import com.galvivik.scratchlogo.fragments.SettingsFragment;
import com.galvivik.scratchlogo.fragments.WorldsFragment;
import com.galvivik.scratchlogo.model.DataModel;
import com.galvivik.scratchlogo.shop.ShopActivity;
import com.galvivik.scratchlogo.utils.Constants;
import com.galvivik.scratchlogo.utils.Game;
import com.galvivik.scratchthat.logoquiz.HomeAdsActivity;
import com.galvivik.scratchthat.logoquiz.R;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The menu's jobs, each reached from the launcher as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * One day in milliseconds, used to set the stored launch times back.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void difficultyButtonsStoreTheChoiceColourItAndKeepItOverARestart() {
        MenuActivity menu = AppDriver.startFromLauncher();
        int[] buttons = {R.id.btn_easy, R.id.btn_normal, R.id.btn_hard};
        // Indices 2, 0, 1, 0 visit every button and change the choice each time, ending on index
        // 0, which the relaunch below expects.
        for (int chosen : new int[]{2, 0, 1, 0}) {
            menu.findViewById(buttons[chosen]).performClick();
            assertEquals(chosen, prefs().getInt("PREF_DIFFICULTY", -1));
            // Game.getInstance().getDifficulty must read the same value the pref holds.
            assertEquals(chosen, Game.getInstance().getDifficulty(menu));
            assertSelected(menu, buttons, chosen);
        }

        assertSelected(AppDriver.startFromLauncher(), buttons, 0);
    }

    @Test
    public void firstStartShowsHowToPlayThenTheHouseAdThenTheWorldsAndLaterStartsSkipTheInstructions() {
        MenuActivity menu = AppDriver.startFromLauncher();
        // On the first start, Start opens HowToPlayActivity for a result.
        menu.findViewById(R.id.btn_start_game).performClick();
        ShadowActivity.IntentForResult instructions = nextForResult(menu, HowToPlayActivity.class);
        HowToPlayActivity howToPlay = Robolectric.buildActivity(HowToPlayActivity.class, instructions.intent).setup().get();
        Button button = howToPlay.findViewById(R.id.btnInstructions);

        // The first tap only turns the page, and the shown flag is still unset. The second tap
        // finishes and sets it.
        button.performClick();
        assertEquals(View.GONE, howToPlay.findViewById(R.id.ly_tutorial_ref).getVisibility());
        assertEquals(View.VISIBLE, howToPlay.findViewById(R.id.ly_tutorial_ref2).getVisibility());
        assertEquals("Finish", button.getText().toString());
        assertEquals("Power-ups", text(howToPlay.findViewById(R.id.txtTitleBottom)));
        assertFalse(howToPlay.isFinishing());
        assertFalse(prefs().getBoolean(Constants.PREF_HOW_TO_PLAY_SHOWN, false));

        button.performClick();
        assertTrue(howToPlay.isFinishing());
        assertTrue(prefs().getBoolean(Constants.PREF_HOW_TO_PLAY_SHOWN, false));
        // Feeding the instructions' result back to the menu is what brings on the promo.
        returnResult(menu, instructions, howToPlay);

        // The house promo follows (request 1953); the worlds wait for its result.
        ShadowActivity.IntentForResult promo = nextForResult(menu, HomeAdsActivity.class);
        assertNull(worlds(menu));
        HomeAdsActivity homeAds = Robolectric.buildActivity(HomeAdsActivity.class, promo.intent).setup().get();
        // imgQuit closes the promo, and once its result is returned the worlds show.
        homeAds.findViewById(R.id.imgQuit).performClick();
        returnResult(menu, promo, homeAds);
        AppDriver.waitFor(() -> worlds(menu) != null && worlds(menu).isVisible());

        // A later start skips the instructions; the promo shows again until it is taken up.
        menu.onBackPressed();
        idle();
        menu.findViewById(R.id.btn_start_game).performClick();
        promo = nextForResult(menu, HomeAdsActivity.class);
        homeAds = Robolectric.buildActivity(HomeAdsActivity.class, promo.intent).setup().get();
        // btnGetGame stores false under pref_close_home_ad and starts a view of the concatenated
        // store address.
        homeAds.findViewById(R.id.btnGetGame).performClick();
        assertFalse(prefs().getBoolean("pref_close_home_ad", true));
        Intent store = shadowOf(homeAds).getNextStartedActivity();
        assertEquals(string(R.string.market_google_url) + string(R.string.home_ad_url_reach), store.getDataString());
        returnResult(menu, promo, homeAds);
        AppDriver.waitFor(() -> worlds(menu) != null && worlds(menu).isVisible());
    }

    @Test
    public void houseAdIsSkippedOnceTakenUpOrOnceAdsAreRemoved() {
        MenuActivity menu = AppDriver.startFromLauncher();
        // The prefs are set after launch but before Start. With ads removed, no activity is
        // started for a result and the worlds show at once.
        prefs().edit().putBoolean(Constants.PREF_HOW_TO_PLAY_SHOWN, true)
                .putBoolean(Constants.PREF_REMOVE_ADS, true).apply();
        menu.findViewById(R.id.btn_start_game).performClick();
        AppDriver.waitFor(() -> worlds(menu) != null && worlds(menu).isVisible());
        assertNull(shadowOf(menu).getNextStartedActivityForResult());

        menu.onBackPressed();
        idle();
        // Ads are back on, but pref_close_home_ad is false, the value btnGetGame stores, so the
        // promo is still skipped.
        prefs().edit().putBoolean(Constants.PREF_REMOVE_ADS, false)
                .putBoolean("pref_close_home_ad", false).apply();
        menu.findViewById(R.id.btn_start_game).performClick();
        AppDriver.waitFor(() -> worlds(menu) != null && worlds(menu).isVisible());
        assertNull(shadowOf(menu).getNextStartedActivityForResult());
    }

    @Test
    public void rateAndShareRowShowsCoinsRatePromptShareChooserAndShop() {
        MenuActivity menu = AppDriver.startFromLauncher();
        // Set before opening the page, so the coin label picks up 35.
        prefs().edit().putInt(Constants.PREF_COINS, 35).apply();
        menu.findViewById(R.id.lyMenuRateShare).performClick();
        idle();
        Fragment page = current(menu);
        assertTrue(page instanceof RateShareFragment);
        View view = page.requireView();
        assertEquals("35", text(view.findViewById(R.id.txt_coins)));

        view.findViewById(R.id.ly_rating).performClick();
        idle();
        // The rating row shows RateDialog; it is dismissed so the later steps start clean.
        assertTrue(rateDialog(menu).getDialog().isShowing());
        rateDialog(menu).dismiss();
        idle();

        view.findViewById(R.id.ly_share).performClick();
        assertShareChooser(shadowOf(menu).getNextStartedActivity());

        view.findViewById(R.id.include_ly_more_coins).performClick();
        assertEquals(ShopActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // A pack of 150 bought there shows once the menu is back.
        prefs().edit().putInt(Constants.PREF_COINS, 35 + 150).apply();
        // coverAndReturn cycles the activity followed last, which startFromLauncher left as this
        // menu, and the label then shows 35 + 150.
        AppDriver.coverAndReturn();
        assertEquals("185", text(view.findViewById(R.id.txt_coins)));
    }

    @Test
    public void ratePromptShowsOnTheThirdLaunchTwoDaysOnAndRateOpensTheStorePage() {
        // Stores 2 under contador_lanzamientos and a time three days back under
        // fecha_primer_lanzamiento. The launch below is then the third, past the two days.
        prefs().edit().putLong("contador_lanzamientos", 2)
                .putLong("fecha_primer_lanzamiento", System.currentTimeMillis() - 3 * DAY).apply();
        MenuActivity menu = AppDriver.startFromLauncher();
        DialogFragment rate = rateDialog(menu);
        assertTrue(rate.getDialog().isShowing());

        // Rate opens ACTION_VIEW on the store address joined with the package name and closes the
        // dialog. Later launches no longer show it.
        rate.requireView().findViewById(R.id.btnRateIt).performClick();
        idle();
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(string(R.string.market_google_url) + menu.getPackageName(), store.getDataString());
        assertNull(rateDialog(menu));

        // Rated: no later launch asks again.
        assertNull(rateDialog(AppDriver.startFromLauncher()));
    }

    @Test
    public void ratePromptWaitsForThreeLaunchesAndTwoDaysLaterPutsItOffADayAndNoStopsIt() {
        // Fresh prefs: each startFromLauncher counts as one launch.
        MenuActivity menu = AppDriver.startFromLauncher();
        menu = AppDriver.startFromLauncher();
        assertNull(rateDialog(menu));
        // The third launch, but the first was today.
        menu = AppDriver.startFromLauncher();
        assertNull(rateDialog(menu));

        // Setting the first launch just over two days back makes the next launch show the prompt.
        prefs().edit().putLong("fecha_primer_lanzamiento", System.currentTimeMillis() - 2 * DAY - 60000).apply();
        menu = AppDriver.startFromLauncher();
        rateDialog(menu).requireView().findViewById(R.id.btnRateLater).performClick();
        idle();
        assertNull(rateDialog(menu));
        long later = prefs().getLong("fecha_lanzamiento_mostrar_manana", 0) - System.currentTimeMillis();
        // Later stores a time one day ahead. The minute of slack covers the time that passes
        // during the test.
        assertTrue(later > DAY - 60000 && later <= DAY);
        assertNull(rateDialog(AppDriver.startFromLauncher()));

        // Moving that time 1 ms into the past makes the next launch show the prompt again.
        prefs().edit().putLong("fecha_lanzamiento_mostrar_manana", System.currentTimeMillis() - 1).apply();
        menu = AppDriver.startFromLauncher();
        rateDialog(menu).requireView().findViewById(R.id.btnRateNo).performClick();
        idle();
        assertNull(rateDialog(menu));
        // No starts nothing, and no later launch asks again.
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertNull(rateDialog(AppDriver.startFromLauncher()));
    }

    @Test
    public void moreAppsImageShowsAndOpensTheMakersPage() {
        MenuActivity menu = AppDriver.startFromLauncher();
        View moreApps = menu.findViewById(R.id.imgMoreApps);
        assertTrue(moreApps.isShown());
        moreApps.performClick();
        assertView(shadowOf(menu).getNextStartedActivity(), string(R.string.developer_google));
    }

    @Test
    public void settingsToggleSoundAndOpenInstructionsMoreAppsRateShareAndFacebook() {
        MenuActivity menu = AppDriver.startFromLauncher();
        menu.findViewById(R.id.lyMenuSettings).performClick();
        idle();
        Fragment page = current(menu);
        assertTrue(page instanceof SettingsFragment);
        View view = page.requireView();
        // The icon is checked by the resource id its drawable was created from.
        ImageView sound = view.findViewById(R.id.imgSound);
        assertEquals(R.drawable.ic_speaker, res(sound.getDrawable()));

        // Each read uses the default opposite to the expected value, so a missing key fails the
        // check.
        view.findViewById(R.id.onClickSoundBtn).performClick();
        assertFalse(prefs().getBoolean(Constants.PREF_SOUND_ON, true));
        assertEquals(R.drawable.ic_speaker_off, res(sound.getDrawable()));
        view.findViewById(R.id.onClickSoundBtn).performClick();
        assertTrue(prefs().getBoolean(Constants.PREF_SOUND_ON, false));
        assertEquals(R.drawable.ic_speaker, res(sound.getDrawable()));

        view.findViewById(R.id.onClickInstructions).performClick();
        assertEquals(HowToPlayActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        view.findViewById(R.id.onClickMoreApps).performClick();
        assertView(shadowOf(menu).getNextStartedActivity(), string(R.string.developer_google));
        view.findViewById(R.id.onClickFacebook).performClick();
        assertView(shadowOf(menu).getNextStartedActivity(), string(R.string.fb_page));
        view.findViewById(R.id.onClickShare).performClick();
        assertShareChooser(shadowOf(menu).getNextStartedActivity());
        view.findViewById(R.id.onClickRate).performClick();
        idle();
        assertTrue(rateDialog(menu).getDialog().isShowing());

        // Outside the EU there is no privacy row.
        assertEquals(View.GONE, view.findViewById(R.id.onClickPrivacy).getVisibility());
    }

    @Test
    public void settingsPrivacyRowShowsForEuUsersAndForcesTheConsentScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // The SIM country is set before the launch, so the splash and the menu both see a "de"
        // SIM. startFromLauncher accepts the consent it then shows.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("de");
        MenuActivity menu = AppDriver.startFromLauncher();
        assertTrue(prefs().getBoolean(ConsentActivity.PREF_CONSENT_GIVEN, false));
        menu.findViewById(R.id.lyMenuSettings).performClick();
        idle();
        View privacy = current(menu).requireView().findViewById(R.id.onClickPrivacy);
        assertEquals(View.VISIBLE, privacy.getVisibility());

        privacy.performClick();
        // The privacy row starts ConsentActivity, which stays open with its accept button shown
        // instead of finishing at once.
        ConsentActivity consent = AppDriver.follow(menu, ConsentActivity.class);
        assertFalse(consent.isFinishing());
        assertTrue(consent.findViewById(com.galvivik.lib.R.id.btnConsentAccept).isShown());
    }

    @Test
    public void removeAdsSpendsHundredCoinsAndTheSecondTapRestartsTheMenu() {
        MenuActivity menu = AppDriver.startFromLauncher();
        // 130 coins against a cost of 100, so 30 are left after buying.
        prefs().edit().putInt(Constants.PREF_COINS, 130).apply();
        menu.findViewById(R.id.lyMenuRemoveAds_).performClick();
        idle();
        View dialog = removeAdsDialog(menu).requireView();
        assertEquals("130 gold", text(dialog.findViewById(R.id.txtCoinsDialog)));
        assertEquals(View.GONE, dialog.findViewById(R.id.lyInsufficientCoins).getVisibility());
        Button getIt = dialog.findViewById(R.id.btnGetItBrush);
        assertEquals(View.VISIBLE, getIt.getVisibility());

        // The first tap spends the coins, sets the remove-ads pref and turns the button into OK
        // with the confirmation text.
        getIt.performClick();
        assertEquals(30, prefs().getInt(Constants.PREF_COINS, 0));
        assertTrue(prefs().getBoolean(Constants.PREF_REMOVE_ADS, false));
        assertEquals(View.GONE, dialog.findViewById(R.id.lyCoinsDoubleBrush).getVisibility());
        assertEquals("OK", getIt.getText().toString());
        assertEquals(menu.getString(R.string.ads_4), text(dialog.findViewById(R.id.txtDoubleBrushModifiable)));

        // The second tap closes the dialog and finishes the menu. It starts a new MenuActivity,
        // which shows 30.
        getIt.performClick();
        idle();
        assertNull(removeAdsDialog(menu));
        assertTrue(menu.isFinishing());
        MenuActivity restarted = AppDriver.follow(menu, MenuActivity.class);
        assertEquals("30", text(restarted.findViewById(R.id.txt_coins)));
    }

    @Test
    public void removeAdsWithFewCoinsOffersTheShopAndDoesNothingOnceAdsAreRemoved() {
        MenuActivity menu = AppDriver.startFromLauncher();
        // 99 is one short of the 100 needed, so the insufficient-coins block shows instead of the
        // buy button.
        prefs().edit().putInt(Constants.PREF_COINS, 99).apply();
        menu.findViewById(R.id.lyMenuRemoveAds_).performClick();
        idle();
        View dialog = removeAdsDialog(menu).requireView();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lyInsufficientCoins).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnGetItBrush).getVisibility());
        // More coins opens the shop and closes the dialog, without spending anything or removing
        // ads.
        dialog.findViewById(R.id.btnGetMoreCoinsBrush).performClick();
        idle();
        assertEquals(ShopActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertNull(removeAdsDialog(menu));
        assertEquals(99, prefs().getInt(Constants.PREF_COINS, 0));
        assertFalse(prefs().getBoolean(Constants.PREF_REMOVE_ADS, false));

        // Once ads are removed, the row opens no dialog even with 500 coins.
        prefs().edit().putInt(Constants.PREF_COINS, 500).putBoolean(Constants.PREF_REMOVE_ADS, true).apply();
        menu.findViewById(R.id.lyMenuRemoveAds_).performClick();
        idle();
        assertNull(removeAdsDialog(menu));
        assertEquals(500, prefs().getInt(Constants.PREF_COINS, 0));
    }

    @Test
    public void leaderboardRowSubmitsTheTotalScoreAndShowsTheBoard() {
        MenuActivity menu = AppDriver.startFromLauncher();
        DataModel data = AppDriver.data(menu);
        // Scores in different worlds add up to 400 + 150 + 7 = 557, the total the board must
        // receive.
        data.getWorld_list().get(0).getLevel_list().get(0).setScore(400);
        data.getWorld_list().get(0).getLevel_list().get(3).setScore(150);
        data.getWorld_list().get(2).getLevel_list().get(5).setScore(7);

        menu.findViewById(R.id.lyMenuLeaderboard).performClick();
        // waitFor polls while other work goes on, so the start may come later than the click.
        AppDriver.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        LeaderboardActivity board = AppDriver.follow(menu, LeaderboardActivity.class);
        String id = menu.getString(R.string.leaderboard_id);
        assertEquals(557L, board.getIntent().getExtras().get("score"));
        assertEquals(id, board.getIntent().getStringExtra("leaderboard_id"));
        assertEquals(Long.valueOf(557), Games.Leaderboards.getBestScore(id));

        // The board opens the leaderboard screen for a result with RC_LEADERBOARD, and a cancelled
        // result finishes it.
        ShadowActivity.IntentForResult shown = shadowOf(board).getNextStartedActivityForResult();
        assertEquals(LeaderboardActivity.RC_LEADERBOARD, shown.requestCode);
        assertEquals(id, shown.intent.getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));
        shadowOf(board).receiveResult(shown.intent, Activity.RESULT_CANCELED, null);
        assertTrue(board.isFinishing());
    }

    @Test
    public void backOnTheMenuAsksToQuitAndOnAnotherScreenReturnsToTheMenu() {
        MenuActivity menu = AppDriver.startFromLauncher();
        // Back on the menu page asks to quit; the negative button keeps the menu open.
        menu.onBackPressed();
        AlertDialog quit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        assertEquals("Do you want to quit the game?", shadowOf(quit).getMessage().toString());
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(menu.isFinishing());

        menu.findViewById(R.id.lyMenuSettings).performClick();
        idle();
        // On Settings, back returns to MenuFragment. The latest dialog is still the quit dialog
        // closed earlier, so nothing new is showing.
        menu.onBackPressed();
        idle();
        assertTrue(current(menu) instanceof MenuFragment);
        assertTrue(current(menu).isVisible());
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());

        menu.findViewById(R.id.lyMenuRateShare).performClick();
        idle();
        menu.onBackPressed();
        idle();
        assertTrue(current(menu) instanceof MenuFragment);

        menu.onBackPressed();
        quit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button finishes the menu.
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void amazonFlagIsOffSoTheShopLeaderboardAndRemoveAdsRowsShow() {
        MenuActivity menu = AppDriver.startFromLauncher();
        // The shop, leaderboard and remove-ads rows all show, and the coins row opens the shop.
        assertTrue(menu.findViewById(R.id.include_ly_more_coins).isShown());
        assertTrue(menu.findViewById(R.id.lyMenuLeaderboard).isShown());
        assertTrue(menu.findViewById(R.id.lyMenuRemoveAds_).isShown());
        menu.findViewById(R.id.include_ly_more_coins).performClick();
        assertEquals(ShopActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        menu.findViewById(R.id.lyMenuSettings).performClick();
        idle();
        assertTrue(current(menu).requireView().findViewById(R.id.include_ly_more_coins).isShown());
    }

    private static void assertSelected(MenuActivity menu, int[] buttons, int chosen) {
        for (int i = 0; i < buttons.length; i++) {
            // The chosen button must have the selected colour and every other button the
            // unselected one.
            assertEquals(menu.getColor(i == chosen ? R.color.txt_difficulty_selected : R.color.txt_difficulty_no_selected),
                    ((Button) menu.findViewById(buttons[i])).getCurrentTextColor());
        }
    }

    private static void assertShareChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Logo Quiz", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps a plain-text SEND, and its title and the send's subject are the same.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Logo Quiz", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(string(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static void assertView(Intent intent, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    private static ShadowActivity.IntentForResult nextForResult(Activity from, Class<? extends Activity> type) {
        // Idling first lets a start posted from a click happen; the start is then taken off the
        // queue and its class checked.
        idle();
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing was started", started);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    private static void returnResult(Activity to, ShadowActivity.IntentForResult request, Activity from) {
        // The started activity's result code and intent are forwarded to the caller, then idle
        // lets it react.
        shadowOf(to).receiveResult(request.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    private static Fragment current(MenuActivity menu) {
        // The page shown in content_frame, such as MenuFragment, SettingsFragment or
        // WorldsFragment.
        return menu.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static WorldsFragment worlds(MenuActivity menu) {
        Fragment fragment = current(menu);
        // null unless the worlds page is the current one.
        return fragment instanceof WorldsFragment ? (WorldsFragment) fragment : null;
    }

    private static DialogFragment rateDialog(MenuActivity menu) {
        // null when the dialog is not shown.
        return (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("RateDialog");
    }

    private static DialogFragment removeAdsDialog(MenuActivity menu) {
        return (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("removeAdsDialog_fragment");
    }

    private static SharedPreferences prefs() {
        // The application's default prefs, the same ones the app reads.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static int res(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
