/*
 * Shows the list of worlds from the shared Utils.levelMainList. On each resume it recomputes the
 * saved best score and shows the coin count, then attaches the list adapter after a one-second
 * delay. Tapping an unlocked world stores its index in Utils.LEVEL_MAIN_SELECTED and loads and
 * orders that world's levels into Utils.levelSecondaryList. It then opens
 * SelectSecondaryLevelActivity and finishes. The secondary screen reads those statics, so they
 * must be set before it starts.
 */
package com.galvivik.scratchthat.logoquiz;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvivik.scratchlogo.shop.ShopActivity;
import com.galvivik.scratchthat.logoquiz.db.UtilsDB;
import com.galvivik.scratchthat.logoquiz.model.LevelMain;
import com.galvivik.scratchthat.logoquiz.utils.Analytics;
import com.galvivik.scratchthat.logoquiz.utils.Anuncios;
import com.galvivik.scratchthat.logoquiz.utils.ListAdapterMainLevels;
import com.galvivik.scratchthat.logoquiz.utils.Utils;
import com.google.android.gms.ads.AdView;

public class SelectMainLevelActivity extends Activity {
	
	private AdView adView;
	private ListView listLevelMain;
	private ListAdapterMainLevels listAdapterMainLevels;
	private ProgressBar prgBarSelMain;
	private TextView txtCoinsMenu;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.select_level_main);
		
		Analytics.trackScreenVisit(this, "SelectMainLevelActivity");
		
		// Get references to views
		listLevelMain = (ListView) findViewById(R.id.listLevelMain);
		prgBarSelMain = (ProgressBar) findViewById(R.id.prgBarSelMain);
		txtCoinsMenu = (TextView) findViewById(R.id.txtCoinsMenu);
		
		// Create the world list
		listAdapterMainLevels = new ListAdapterMainLevels(this, Utils.levelMainList);
	}
	
	public void onClickCoins(View v) {
		// Go to get more coins
		Intent i = new Intent(this, ShopActivity.class);
        startActivity(i);
	}
	
	@Override 
	protected void onDestroy() {
	 	super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Creates the banner once; later resumes reuse it until onDestroy destroys it.
		if (adView == null) {
		    adView = Anuncios.anuncio(this);
	    }
		
		// Calculate the current score
		calculateScore();
		
		// Get the coins in the shared preferences and set them in the view
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Shows 5 coins when none have been stored yet.
		txtCoinsMenu.setText(Integer.toString(preferences.getInt("pref_coins", 5)));
	}
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
		
		// Sleeps 1000 ms off the UI thread, then posts setList back to the UI thread, since views
		// may only be touched there. It runs after every resume, so the adapter and click listener
		// are reassigned each time.
		Thread thread = new Thread(new Runnable() {
			
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
					
				runOnUiThread(new Runnable() {
					
					public void run() {
						setList();
					}
				});
			}
		});
		thread.start();
	}
	
	private void setList() {
			
		listLevelMain.setAdapter(listAdapterMainLevels);
		listLevelMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Taps on blocked worlds do nothing.
				if(!Utils.levelMainList.get(position).isBlock()) {
					// Select the LEVEL_MAIN_SELECTED
					Utils.LEVEL_MAIN_SELECTED = position;
					
					// Read the secondary levels of the world selected
					Utils.levelSecondaryList = UtilsDB.getLevelSecondaryFromDB(getApplicationContext(), Integer.toString(Utils.LEVEL_MAIN_SELECTED));
					// Order the secondary levels list based in the number of the selected level
					UtilsDB.orderLevelSecondary();
					// Go to the level selection
					Intent i = new Intent(SelectMainLevelActivity.this, SelectSecondaryLevelActivity.class);
	                startActivity(i);
	                
	                // Removes this screen from the back stack; the secondary screen's back handler
	                // starts a fresh instance instead.
	                finish();
				}
			}
		});
	}
	
	/**
	 * Sums the points of every world and keeps the total only as a high-water mark.
	 */
	private void calculateScore() {

		int score = 0;
		for (LevelMain lm : Utils.levelMainList) {
			score += lm.points;
		}
		
		// Set the score in the shared preferences
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int scoreSaved = prefs.getInt("pref_score_saved", 0);
		// Only a higher total is stored, so "pref_score_saved" never decreases. For example,
		// worlds worth 30 and 45 give 75, which replaces a saved 60 but not a saved 90.
		if(score > scoreSaved) {
			prefs.edit().putInt("pref_score_saved", score).commit();
		}
	}
	
	public void onClickBackButton(View v) {
		super.onBackPressed();
	}
}
