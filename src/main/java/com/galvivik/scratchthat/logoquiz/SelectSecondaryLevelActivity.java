/*
 * Shows the level grid for the world chosen on the previous screen, reading
 * Utils.LEVEL_MAIN_SELECTED and Utils.levelSecondaryList. onCreate fills the header with the world
 * number, points and completed and failed logo counts. Each post-resume runs LoadListTask, which
 * builds the grid adapter, feeds it levels one at a time through progress updates, then attaches
 * it with a click listener. Tapping an unblocked level stores its index in
 * Utils.LEVEL_SECONDARY_SELECTED and opens MainActivity. resetIt marks the world as repeated,
 * resets it in the database in the background, reloads its levels and restarts this screen.
 */
package com.galvivik.scratchthat.logoquiz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvivik.scratchlogo.shop.ShopActivity;
import com.galvivik.scratchthat.logoquiz.db.UtilsDB;
import com.galvivik.scratchthat.logoquiz.dialog.LoadingLevelDialog;
import com.galvivik.scratchthat.logoquiz.dialog.ResetMainLevelDialog;
import com.galvivik.scratchthat.logoquiz.model.LevelMain;
import com.galvivik.scratchthat.logoquiz.model.LevelSecondary;
import com.galvivik.scratchthat.logoquiz.utils.Analytics;
import com.galvivik.scratchthat.logoquiz.utils.GridAdapterLevels;
import com.galvivik.scratchthat.logoquiz.utils.Utils;

public class SelectSecondaryLevelActivity extends FragmentActivity {
	
	private GridView gridView;
	private GridAdapterLevels gridAdapterLevels;
	private ProgressBar prgBarSelSecond;
	private TextView txtCoinsMenu;
	private LoadingLevelDialog loadingLevelDialog;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.select_level_secondary);
		
		Analytics.trackScreenVisit(this, "SelectSecondaryLevelActivity");
		
		// Get references to views
		gridView = (GridView) findViewById(R.id.gridView1);
		TextView txtLevelSecondaryElement = (TextView) findViewById(R.id.txtLevelSecondaryElement);
		ProgressBar prgBarLevelMain = (ProgressBar) findViewById(R.id.prgBarLevelMain);
		TextView txtPointsLevelMain = (TextView) findViewById(R.id.txtPointsLevelMain);
		TextView txtLogosCompleted = (TextView) findViewById(R.id.txtLogosCompleted);
		TextView txtLogosFailed = (TextView) findViewById(R.id.txtLogosFailed);
		Button imgBtnResetWorld = (Button) findViewById(R.id.imgBtnResetWorld);
		prgBarSelSecond = (ProgressBar) findViewById(R.id.prgBarSelSecond);
		txtCoinsMenu = (TextView) findViewById(R.id.txtCoinsMenu);
		
		// Update the main level information
		try {			
			LevelMain lm = Utils.levelMainList.get(Utils.LEVEL_MAIN_SELECTED);
			// The world number is shown one-based; index 0 displays "1".
			txtLevelSecondaryElement.setText(Integer.toString(Utils.LEVEL_MAIN_SELECTED+1));
			// The bar is scaled to the maximum points a world can give, so its fill shows this
			// world's share.
			prgBarLevelMain.setMax(Utils.MAX_LEVEL_MAIN_POINTS);
			prgBarLevelMain.setProgress(lm.points);
			// Points of zero or below are displayed as "0"; for example, -3 shows "0".
			if(lm.points > 0) {
				txtPointsLevelMain.setText(Integer.toString(lm.points));
			} else {
				txtPointsLevelMain.setText("0");
			}
			txtLogosCompleted.setText(Integer.toString(lm.logosCompleted));
			txtLogosFailed.setText(Integer.toString(lm.logosFailed));
		} catch (Exception e) {
		}
		
		imgBtnResetWorld.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				ResetMainLevelDialog resetMainLevelDialog = new ResetMainLevelDialog();
				// Only shows the confirmation dialog; the reset itself runs in resetIt.
				resetMainLevelDialog.show(getSupportFragmentManager(), "general_dialog_fragment");
			}
		});
	}
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Load the list
		LoadListTask loadListTask = new LoadListTask();
		// A new task runs after every resume, building a new adapter each time.
		loadListTask.execute();
	
	}
	
	// AsyncTask for loading the secondary levels element by element
	private class LoadListTask extends AsyncTask<Void, LevelSecondary, Void> {
		
		@Override
		protected void onPreExecute() {
			
		}
		

		@Override
		protected void onProgressUpdate(LevelSecondary...levelSecondary) {
	        super.onProgressUpdate(levelSecondary);
	        
	        // Runs on the UI thread, so each level is added to the adapter there even though it
	        // was published from doInBackground.
	        gridAdapterLevels.add(levelSecondary[0]);
	    }
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Waits 500 ms before loading.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			try {
				// The adapter is created on the background thread but only modified through
				// onProgressUpdate on the UI thread.
				gridAdapterLevels = new GridAdapterLevels(SelectSecondaryLevelActivity.this);
				for(int i=0;i<Utils.levelSecondaryList.length;i++) {
					// Publishes one level per call, so the grid's adapter gains entries in list
					// order.
					publishProgress(Utils.levelSecondaryList[i]);
				}
				
			} catch (Exception e) {
				// If loading fails, for example when the level array is null, the screen closes.
				finish();
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			
			// Runs on the UI thread once doInBackground returns, then attaches the filled adapter.
			gridView.setAdapter(gridAdapterLevels);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
					// Logic to go to the main activity. which is the level itself
					// Has secondary level been unlocked?
					if (Utils.levelSecondaryList[position].state != LevelSecondary.SECONDARY_STATE_BLOCK) {
						
						Utils.LEVEL_SECONDARY_SELECTED = position;
						
		                Intent i = new Intent(SelectSecondaryLevelActivity.this, MainActivity.class);
		                startActivity(i);
		                
		                finish();
					}
				}
			});
			
			// Hides the loading spinner once the grid is attached.
			prgBarSelSecond.setVisibility(View.GONE);
		}
	}
	
	public void onClickBackButton(View v) {
		onBackPressed();
	}
	
	/**
	 * Back always opens a new world-selection screen, because that screen finished itself before
	 * opening this one.
	 */
	@Override
	public void onBackPressed() {
		// Go to the main level selection
		Intent i = new Intent(this, SelectMainLevelActivity.class);
        startActivity(i);
        
        finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// A null list means no world was loaded, so the screen closes. The coin text below is
		// still set, since finish does not return early.
		if(Utils.levelSecondaryList == null) {
			finish();
		}
		
		// Get the coins in the shared preferences and set them in the view
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Shows 5 coins when none have been stored yet.
		txtCoinsMenu.setText(Integer.toString(preferences.getInt("pref_coins", 5)));
	}
	
	public void onClickCoins(View v) {
		// Go to get more coins
		Intent i = new Intent(this, ShopActivity.class);
        startActivity(i);
	}
	
	/**
	 * Shows a non-cancelable loading dialog, records the repeat flag and starts the background
	 * reset. The dialog stays up until ResetLevelMainDBTask finishes.
	 */
	public void resetIt() {
		
		loadingLevelDialog = new LoadingLevelDialog();
		loadingLevelDialog.setCancelable(false);
		loadingLevelDialog.show(getSupportFragmentManager(), "loading_dialog_fragment");
		
		
		// Mark the current world as repeated
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The key includes the world index; for example, world 2 becomes "pref_world_repeat_2".
		prefs.edit().putBoolean("pref_world_repeat_"+Utils.LEVEL_MAIN_SELECTED, true).commit();
		
		// Reset the current world
		new ResetLevelMainDBTask().execute(getApplicationContext()); 
	}
	
	public class ResetLevelMainDBTask extends AsyncTask<Context, Float, Long> {
        
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Long doInBackground(Context... context) {
			// Reset the current world
			UtilsDB.resetLevelMain(context);

			// The result is not used by onPostExecute.
			return null;
		}
		
		@Override
		protected void onPostExecute(Long result) {
			// Set the list of secondary levels
			Utils.levelSecondaryList = UtilsDB.getLevelSecondaryFromDB(getApplicationContext(), Integer.toString(Utils.LEVEL_MAIN_SELECTED));
			// Order the secondary levels list based in the number of the selected level
			UtilsDB.orderLevelSecondary();
			
			// Restarts this screen so the header and grid are rebuilt from the fresh data; the
			// loading dialog is dismissed afterwards.
			Intent i = new Intent(SelectSecondaryLevelActivity.this, SelectSecondaryLevelActivity.class);
            startActivity(i);
            finish();
            
			loadingLevelDialog.dismiss();
		}
	}
	
}
