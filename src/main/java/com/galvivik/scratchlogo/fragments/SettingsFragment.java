/*
 * Shows a settings screen with a sound toggle saved in "pref_sound_on", plus instructions, more
 * apps, rate, share, a page opened by GalvivikLib.showFacebookPage, a privacy consent entry and a
 * shop shortcut. The soundOn field mirrors the stored preference: prepareSpeakerView loads it when
 * the view is built, and onClickSoundBtn flips both field and preference together. onResume
 * refreshes the coin count and applies the isAmazonOn visibility rule each time the screen
 * returns.
 */
package com.galvivik.scratchlogo.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvivik.lib.GalvivikLib;
import com.galvivik.lib.consent.ConsentActivity;
import com.galvivik.scratchlogo.HowToPlayActivity;
import com.galvivik.scratchlogo.shop.ShopActivity;
import com.galvivik.scratchlogo.utils.Utils;
import com.galvivik.scratchthat.logoquiz.R;

public class SettingsFragment extends Fragment implements View.OnClickListener {

    private ImageView imgSound;
    /**
     * Cached copy of "pref_sound_on", kept in step with the stored value by onClickSoundBtn.
     */
    private boolean soundOn;
    private View v;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.activity_settings_2017, container, false);
        imgSound = (ImageView) v.findViewById(R.id.imgSound);


        // imgSound must be assigned first because prepareSpeakerView sets its icon.
        prepareSpeakerView();
        setViews();
        return v;
    }

    private void setViews() {
        v.findViewById(R.id.include_ly_more_coins).setOnClickListener(this);
        v.findViewById(R.id.onClickSoundBtn).setOnClickListener(this);
        v.findViewById(R.id.onClickInstructions).setOnClickListener(this);
        v.findViewById(R.id.onClickMoreApps).setOnClickListener(this);
        v.findViewById(R.id.onClickRate).setOnClickListener(this);
        v.findViewById(R.id.onClickShare).setOnClickListener(this);
        v.findViewById(R.id.onClickFacebook).setOnClickListener(this);
        // The privacy row gets a listener only when ConsentActivity.isEu is true; otherwise it is
        // hidden and never clickable.
        if (ConsentActivity.isEu(getActivity())){
            v.findViewById(R.id.onClickPrivacy).setOnClickListener(this);
        } else {
            v.findViewById(R.id.onClickPrivacy).setVisibility(View.GONE);
        }
    }

    private void prepareSpeakerView() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A missing preference counts as sound on.
        soundOn = sharedPrefs.getBoolean("pref_sound_on", true);
        if (soundOn) {
            imgSound.setImageResource(R.drawable.ic_speaker);
        } else {
            imgSound.setImageResource(R.drawable.ic_speaker_off);
        }
    }

    /**
     * Flips the cached flag, swaps the icon at once and saves with apply(), which writes in the
     * background. For example, soundOn true becomes false, shows ic_speaker_off and stores false.
     */
    public void onClickSoundBtn() {
        // Save preference
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (soundOn) {
            soundOn = false;
            imgSound.setImageResource(R.drawable.ic_speaker_off);
            sharedPrefs.edit().putBoolean("pref_sound_on", false).apply();
        } else {
            soundOn = true;
            imgSound.setImageResource(R.drawable.ic_speaker);
            sharedPrefs.edit().putBoolean("pref_sound_on", true).apply();
        }
    }

    @Override
    public void onClick(final View v) {
        // There is no default branch, so ids not listed are ignored.
        switch (v.getId()) {
            case R.id.include_ly_more_coins:
                Intent iMoreCoins = new Intent(getActivity().getApplicationContext(), ShopActivity.class);
                startActivity(iMoreCoins);
                break;
            case R.id.onClickSoundBtn:
                onClickSoundBtn();
                break;
            case R.id.onClickInstructions:
                Intent iInstructions = new Intent(getActivity(), HowToPlayActivity.class);
                startActivity(iInstructions);
                break;
            case R.id.onClickMoreApps:
                GalvivikLib.launchMoreApps(getActivity());
                break;
            case R.id.onClickRate:
                GalvivikLib.showRate(getActivity(), getString(R.string.app_name), com.galvivik.lib.R.drawable.ic_launcher);
                break;
            case R.id.onClickShare:
                GalvivikLib.share(getActivity(), getString(R.string.app_name), getString(R.string.share_text));
                break;
            case R.id.onClickPrivacy:
                ConsentActivity.showConsentActivity(getActivity(), R.string.app_name, com.galvivik.lib.R.drawable.ic_launcher, true, false);
                break;
            case R.id.onClickFacebook:
                GalvivikLib.showFacebookPage(getActivity(), false);
                break;
        }
    }

    // On Resume
    @Override
    public void onResume() {
        super.onResume();
        // Uses the root view stored in onCreateView to find the coin label.
        Utils.setCoins((TextView) v.findViewById(R.id.txt_coins), getActivity());
        setAmazon();
    }

    /**
     * Only the shop shortcut is hidden here, and only while isAmazonOn() is true.
     */
    private void setAmazon() {
        if (GalvivikLib.isAmazonOn()) {
            v.findViewById(R.id.include_ly_more_coins).setVisibility(View.GONE);
        }
    }

}
