/*
 * Builds the main menu: coin count, a three-way difficulty selector, a start button and entries
 * for rate/share, settings, leaderboard, remove-ads and the shop. Starting a game goes through
 * onClickNewGame, then HowToPlayActivity on first use, then startGame, then an optional home ad,
 * and finally startGamePostHomeAd, which puts a WorldsFragment into content_frame.
 * onActivityResult connects these steps when each launched activity returns. Difficulty lives in
 * the Game singleton, and setDifficulty repaints the buttons from the stored value rather than
 * from the click.
 */
package com.galvivik.scratchlogo.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvivik.lib.GalvivikLib;
import com.galvivik.lib.LeaderboardActivity;
import com.galvivik.scratchlogo.HowToPlayActivity;
import com.galvivik.scratchlogo.MenuActivity;
import com.galvivik.scratchlogo.dialog.RemoveAdsDialog;
import com.galvivik.scratchlogo.interfaces.GenericDialogListener;
import com.galvivik.scratchlogo.shop.ShopActivity;
import com.galvivik.scratchlogo.utils.Game;
import com.galvivik.scratchlogo.utils.Utils;
import com.galvivik.scratchthat.logoquiz.R;

public class MenuFragment extends Fragment implements GenericDialogListener, View.OnClickListener {

    public static final String TAG = "MenuFragment";
    /**
     * Root view kept after onCreateView so that setAmazon can look up rows later from onResume.
     */
    private View v;
    private TextView txtCoins;

    /**
     * The same string is both the fragment tag and the back stack name, so startGamePostHomeAd can
     * find an earlier WorldsFragment and reuse it.
     */
    private final static String NEW_GAME_FRAGMENT = "NEW_GAME_FRAGMENT";
    private Button btn_easy, btn_normal, btn_hard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_menu_2017, container, false);

        // OnClick Listeners
        v.findViewById(R.id.lyMenuRateShare).setOnClickListener(this);
        v.findViewById(R.id.lyMenuSettings).setOnClickListener(this);
        v.findViewById(R.id.lyMenuLeaderboard).setOnClickListener(this);
        v.findViewById(R.id.lyMenuRemoveAds_).setOnClickListener(this);
        v.findViewById(R.id.btn_start_game).setOnClickListener(this);
        v.findViewById(R.id.include_ly_more_coins).setOnClickListener(this);

        // A retained instance keeps its fields across configuration changes, but onCreateView
        // still runs again and reassigns every view field.
        setRetainInstance(true);

        txtCoins = (TextView) v.findViewById(R.id.txt_coins);

        GalvivikLib.setImageMoreApps(v.findViewById(R.id.imgMoreApps), getActivity());

        btn_easy  = (Button) v.findViewById(R.id.btn_easy);
        btn_normal = (Button) v.findViewById(R.id.btn_normal);
        btn_hard = (Button) v.findViewById(R.id.btn_hard);

        btn_easy.setOnClickListener(this);
        btn_normal.setOnClickListener(this);
        btn_hard.setOnClickListener(this);

        return v;
    }

    /**
     * Only hides the shop, leaderboard and remove-ads rows when isAmazonOn() is true; nothing here
     * makes them visible again. It runs on every resume.
     */
    private void setAmazon() {
        if (GalvivikLib.isAmazonOn()) {
            v.findViewById(R.id.include_ly_more_coins).setVisibility(View.GONE);
            v.findViewById(R.id.lyMenuLeaderboard).setVisibility(View.GONE);
            v.findViewById(R.id.lyMenuRemoveAds_).setVisibility(View.GONE);
        }
    }

    // On Resume
    @Override
    public void onResume() {
        super.onResume();
        // Passing null to setDifficulty repaints the buttons from the stored difficulty without
        // writing a new value.
        Utils.setCoins(txtCoins, getActivity());
        setAmazon();
        setDifficulty(null);
    }

    /**
     * The three GenericDialogListener callbacks do nothing here.
     */
    @Override
    public void onClickGenDialogBtnCancel() {

    }

    @Override
    public void onClickGenDialogBtnOk() {

    }

    @Override
    public void onClickGenDialogBtnQuit() {

    }

    @Override
    public void onClick(final View v) {
        // Dispatches on the clicked view's id, so every view registered in onCreateView must have
        // a case here; unknown ids fall to default and are ignored.
        switch (v.getId()) {

            case R.id.btn_easy:
                setDifficulty(Game.DIFFICULTY_EASY);
                break;

            case R.id.btn_normal:
                setDifficulty(Game.DIFFICULTY_NORMAL);
                break;

            case R.id.btn_hard:
                setDifficulty(Game.DIFFICULTY_HARD);
                break;

            case R.id.btn_start_game:
                onClickNewGame();
                break;

            case R.id.include_ly_more_coins:
                Intent iMoreCoins = new Intent(getActivity(), ShopActivity.class);
                startActivity(iMoreCoins);
                break;

            case R.id.lyMenuRateShare:
                RateShareFragment rateFragment = new RateShareFragment();
                // Rate/share and settings replace content_frame without addToBackStack, unlike the
                // game screen.
                getFragmentManager().beginTransaction().replace(R.id.content_frame, rateFragment).commit();
                break;
            case R.id.lyMenuRemoveAds_:
                SharedPreferences sharedPrefs =
                        PreferenceManager.getDefaultSharedPreferences(getActivity());
                // With "pref_remove_ads" already true the tap does nothing; the dialog appears
                // only while ads are still on.
                boolean adsOff = sharedPrefs.getBoolean("pref_remove_ads", false);
                if (!adsOff) {
                    RemoveAdsDialog rem = new RemoveAdsDialog();
                    rem.setCancelable(true);
                    rem.show(getActivity().getSupportFragmentManager(), "removeAdsDialog_fragment");
                }
                break;
            case R.id.lyMenuSettings:
                SettingsFragment settingsFragment = new SettingsFragment();
                getFragmentManager().beginTransaction().replace(R.id.content_frame, settingsFragment).commit();

                break;
            case R.id.lyMenuLeaderboard:
                // The score arrives asynchronously through the callback, so the leaderboard intent
                // is built and started inside it. The score is cast to long for the "score" extra.
                Utils.gameScore(getActivity(), score -> {
                    Intent iLeaderboard = new Intent(getActivity(), LeaderboardActivity.class);
                    iLeaderboard.putExtra("score", (long) score);
                    iLeaderboard.putExtra("leaderboard_id", getString(R.string.leaderboard_id));
                    startActivity(iLeaderboard);
                });
                break;
            default:
                break;
        }
    }

    /**
     * Reads "PREF_HOW_TO_PLAY_SHOWN" (default false). When it is set, the game starts at once;
     * otherwise the instructions come first.
     */
    public void onClickNewGame() {
        boolean instructionsShown = false;
        SharedPreferences sharedPrefs;
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        instructionsShown = sharedPrefs.getBoolean("PREF_HOW_TO_PLAY_SHOWN", false);
        if (instructionsShown) {
            startGame();
        } else {
            // When HowToPlayActivity returns with RC_HOW_TO_PLAY, onActivityResult calls startGame
            // whatever the resultCode.
            startActivityForResult(new Intent(getActivity(), HowToPlayActivity.class), MenuActivity.RC_HOW_TO_PLAY);
        }
    }

    /**
     * Reuses a WorldsFragment already registered under NEW_GAME_FRAGMENT if there is one,
     * otherwise creates a new one. Either way it replaces content_frame and is pushed onto the
     * back stack.
     */
    public void startGamePostHomeAd() {

        Fragment f = getActivity().getSupportFragmentManager().findFragmentByTag(NEW_GAME_FRAGMENT);
        if (f != null) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f, NEW_GAME_FRAGMENT).addToBackStack(NEW_GAME_FRAGMENT).commit();
        } else {
            WorldsFragment newGameFragment = new WorldsFragment();
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, newGameFragment, NEW_GAME_FRAGMENT).addToBackStack(NEW_GAME_FRAGMENT).commit();
        }
    }

    public void startGame() {
        // showHomeAd reports whether an ad was shown. If so, nothing starts here; the game starts
        // when onActivityResult receives GalvivikLib.RC_HOME_AD.
        boolean adShown = GalvivikLib.showHomeAd(this);
        if (!adShown){
            startGamePostHomeAd();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The request-code checks are independent ifs, and resultCode and data are never read.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MenuActivity.RC_MAIN_ACTIVITY) {
            Utils.setMenuFragment(getActivity().getSupportFragmentManager());
        }

        if (requestCode == MenuActivity.RC_HOW_TO_PLAY){
            startGame();
        }

        if (requestCode == GalvivikLib.RC_HOME_AD){
            startGamePostHomeAd();
        }
    }

    /**
     * A non-null value is saved through the Game singleton first, then all three buttons are
     * cleared and the one matching the stored value is highlighted. For example, tapping btn_hard
     * saves DIFFICULTY_HARD, reads it back and colours only btn_hard. A stored value matching no
     * case leaves all three unselected.
     */
    private void setDifficulty(Integer difficulty){


        if (difficulty != null) {
            Game.getInstance().setDifficulty(getActivity(), difficulty);
        }

        unselectBtn(btn_easy);
        unselectBtn(btn_normal);
        unselectBtn(btn_hard);

        int dif = Game.getInstance().getDifficulty(getActivity());
        switch (dif) {
            case Game.DIFFICULTY_EASY:
                selectBtn(btn_easy);
                break;
            case Game.DIFFICULTY_NORMAL:
                selectBtn(btn_normal);
                break;
            case Game.DIFFICULTY_HARD:
                selectBtn(btn_hard);
        }

    }

    private void unselectBtn(Button btn){
        // Both colour helpers only change text colour; selection state exists nowhere else in this
        // fragment.
        btn.setTextColor(getResources().getColor(R.color.txt_difficulty_no_selected));
    }

    private void selectBtn(Button btn){
        btn.setTextColor(getResources().getColor(R.color.txt_difficulty_selected));
    }

}
