/*
 * Shows a full-screen promotion layout that the user can leave only through its two views: the
 * get-game button clears a stored flag, opens a store link built from two string resources and
 * closes, while the quit image just closes.
 */
package com.galvivik.scratchthat.logoquiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

public class HomeAdsActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ad);

		View btnGetGame = this.findViewById(R.id.btnGetGame);
		View imgQuit = this.findViewById(R.id.imgQuit);

		btnGetGame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(HomeAdsActivity.this);
				// Stores false under pref_close_home_ad with a synchronous commit before leaving
				// the screen.
				prefs.edit()
						.putBoolean("pref_close_home_ad", false)
						.commit();

				String url = getString(R.string.market_google_url)+getString(R.string.home_ad_url_reach);
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				HomeAdsActivity.this.startActivity(i);

				finish();
			}
		});

		imgQuit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Left empty, so the back key does nothing here.
	 */
	@Override
	public void onBackPressed() {

	}
}
