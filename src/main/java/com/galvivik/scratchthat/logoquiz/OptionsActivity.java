/*
 * Shows the options screen and keeps the speaker icon in step with the stored "pref_sound_on"
 * flag. The screen reads the flag once when created and flips it on each sound tap. The other tap
 * handlers open the shop, the instructions dialog, the rating prompt, sharing or the social page.
 * An ad banner is created on the first post-resume and released in onDestroy.
 */
package com.galvivik.scratchthat.logoquiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.galvivik.lib.GalvivikLib;
import com.galvivik.scratchlogo.shop.ShopActivity;
import com.galvivik.scratchthat.logoquiz.dialog.InstructionsDialog;
import com.galvivik.scratchthat.logoquiz.utils.Analytics;
import com.galvivik.scratchthat.logoquiz.utils.Anuncios;
import com.galvivik.scratchthat.logoquiz.utils.Common;
import com.google.android.gms.ads.AdView;

public class OptionsActivity extends FragmentActivity {
	
	private AdView adView;
	private ImageView imgSound;
	/**
	 * Mirrors the stored "pref_sound_on" value. onClickSoundBtn toggles based on this field rather
	 * than rereading preferences, so it must be loaded by prepareSpeakerView before any tap.
	 */
	private boolean soundOn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.options);
    	
    	Analytics.trackScreenVisit(this, "OptionsActivity");
    	
    	// Get references to the views
		imgSound = (ImageView)findViewById(R.id.imgSound);
		
		// Needs imgSound, so it must run after the findViewById lookup above.
		prepareSpeakerView();
    	prepareViews();
	}
	
	private void prepareViews() {
		
	}
	
	private void prepareSpeakerView() {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing key defaults to true, so a fresh install starts with sound on.
		soundOn = prefs.getBoolean("pref_sound_on", true);
		
		// Set the new image to the speaker
		if(soundOn) {
			imgSound.setImageResource(R.drawable.icon_sound);
		} else {
			imgSound.setImageResource(R.drawable.icon_sound_off);
		}
	}
	
	public void onClickSoundBtn(View v) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if(soundOn) {
			soundOn = false;
			imgSound.setImageResource(R.drawable.icon_sound_off);
			// commit() writes synchronously, so a screen opened right after reads the new value.
			prefs.edit().putBoolean("pref_sound_on", false).commit();
		} else {
			soundOn = true;
			imgSound.setImageResource(R.drawable.icon_sound);
			prefs.edit().putBoolean("pref_sound_on", true).commit();
		}
	}
	
	public void onClickFacebook(View v) {
		Common.facebookPage(this);
	}
	
	public void onClickInstructions(View v) {
		// Show instructions
		InstructionsDialog instructionsDialog = new InstructionsDialog();
		instructionsDialog.setInstructionsDialog(true);
		// The dialog cannot be dismissed with back or an outside tap; only its own controls close
		// it.
		instructionsDialog.setCancelable(false);
		instructionsDialog.show(getSupportFragmentManager(), "instructionsDialog_dialog_fragment");
	}
	
	public void onClickOptMoreCoins(View v) {
		Intent i = new Intent(this, ShopActivity.class);
        startActivity(i);
	}
	
	public void onClickRate(View v) {
		GalvivikLib.showRate(this, getString(R.string.app_name), R.drawable.ic_launcher);
	}
	
	public void onClickShare(View v) {
		Common.share(this);
	}
	
	@Override 
	protected void onDestroy() {
	 	super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
	}
	
	@Override
	protected void onPostResume() {
	 	super.onPostResume();
		// Creates the banner only once across repeated resumes; onDestroy releases that single
		// instance.
		if (adView == null) {
		    adView = Anuncios.anuncio(this);
	    }
	}
	
	public void onClickBackButton(View v) {
		// Calls the base back behaviour directly, which finishes this screen.
		super.onBackPressed();
	}
}
