/*
 * Runs the settings screen: a sound toggle stored in the default SharedPreferences under
 * pref_sound_on, links to the Facebook page, instructions, more apps, rating and sharing, and an
 * entry that opens ShopActivity to get more coins. onCreate loads the layout, finds the speaker
 * image, loads the sound state and wires every clickable view to this activity's onClick, which
 * dispatches by view id. onResume refreshes the coin count through UtilsOLD and hides the coin
 * entry on Amazon builds. The banner ad is shown on create, resumed on resume and destroyed on
 * destroy.
 */
package com.galvivik.scratchlogo.old;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivik.lib.AdsSelector;
import com.galvivik.lib.Analytics;
import com.galvivik.lib.GalvivikLib;
import com.galvivik.scratchlogo.HowToPlayActivity;
import com.galvivik.scratchlogo.shop.ShopActivity;
import com.galvivik.scratchthat.logoquiz.utils.Common;
import com.galvivik.scratchthat.logoquiz.R;

public class SettingsActivityOLD extends FragmentActivity implements View.OnClickListener {

    private ImageView imgSound;
    /**
     * In-memory copy of pref_sound_on, loaded by prepareSpeakerView and flipped by
     * onClickSoundBtn; the toggle reads this field rather than the preference.
     */
    private boolean soundOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_2017);
        Analytics.getInstance().trackScreenVisit(this, "SettingsActivityOLD");

        imgSound = (ImageView) findViewById(R.id.imgSound);

        // Must run after imgSound is found, because it sets that view's image and loads soundOn
        // before any tap can reach onClickSoundBtn.
        prepareSpeakerView();
        setViews();
        AdsSelector.getInstance().showBanner(this);
    }

    private void setAmazon() {

        // Called from onResume, so the coin entry is hidden again each time the screen returns;
        // its click listener from setViews stays attached but cannot be tapped while the view is
        // GONE.
        if (GalvivikLib.isAmazonOn()) {
            findViewById(R.id.include_ly_more_coins).setVisibility(View.GONE);
        }
    }

    private void setViews() {
        findViewById(R.id.include_ly_more_coins).setOnClickListener(this);
        findViewById(R.id.onClickSoundBtn).setOnClickListener(this);
        findViewById(R.id.onClickFacebook).setOnClickListener(this);
        findViewById(R.id.onClickInstructions).setOnClickListener(this);
        findViewById(R.id.onClickMoreApps).setOnClickListener(this);
        findViewById(R.id.onClickRate).setOnClickListener(this);
        findViewById(R.id.onClickShare).setOnClickListener(this);
    }

    private void prepareSpeakerView() {

        // A missing preference counts as true, so sound starts on for a fresh install.
        soundOn = PreferenceManager
                .getDefaultSharedPreferences(this)
                .getBoolean("pref_sound_on", true);

        if (soundOn) {
            imgSound.setImageResource(R.drawable.ic_speaker);
        } else {
            imgSound.setImageResource(R.drawable.ic_speaker_off);
        }
    }

    public void onClickSoundBtn() {

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Icon, field and stored preference change together so they stay in step; apply() writes
        // in the background, and the next tap reads the field.
        if (soundOn) {
            soundOn = false;
            imgSound.setImageResource(R.drawable.ic_speaker_off);
            defaultSharedPreferences.edit().putBoolean("pref_sound_on", false).apply();
        } else {
            soundOn = true;
            imgSound.setImageResource(R.drawable.ic_speaker);
            defaultSharedPreferences.edit().putBoolean("pref_sound_on", true).apply();
        }
    }


    @Override
    public void onClick(View v) {

        // Each id registered in setViews has its own case; any other id falls through and does
        // nothing.
        switch (v.getId()) {

            case R.id.onClickFacebook:
                Common.facebookPage(this);
                break;
            case R.id.onClickInstructions:
                startActivity(new Intent(this, HowToPlayActivity.class));
                break;
            case R.id.onClickMoreApps:
                GalvivikLib.launchMoreApps(this);
                break;
            case R.id.onClickRate:
                GalvivikLib.showRate(this, getString(R.string.app_name), R.drawable.ic_launcher);
                break;
            case R.id.onClickShare:

                GalvivikLib.share(this, getString(R.string.app_name), getString(R.string.share_text));

                break;

            case R.id.onClickSoundBtn:
                onClickSoundBtn();
                break;

            case R.id.include_ly_more_coins:
                startActivity(new Intent(getApplicationContext(), ShopActivity.class));
                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with showBanner in onCreate and resumeBanner in onResume, releasing the banner
        // held for this activity.
        AdsSelector.getInstance().destroyBanner(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdsSelector.getInstance().resumeBanner(this);
        // The coin count is reread on every resume so it shows any change made while another
        // screen, such as ShopActivity, was in front.
        UtilsOLD.setCoins((TextView) findViewById(R.id.txt_coins), SettingsActivityOLD.this);
        setAmazon();
    }
}
