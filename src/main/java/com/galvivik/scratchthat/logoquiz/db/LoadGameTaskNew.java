/*
 * Brings stored level progress up to SIZE_LEVEL_MAIN main levels off the UI thread, then hides a
 * loading view. The caller passes that view with the Context as the two execute arguments.
 * Preference flags pick one path. With the newest flag set, progress is only loaded through
 * UtilsDB. An older flag triggers an upgrade that appends the missing main and secondary levels to
 * the existing database, and with no flag everything is built fresh. After any of these, the
 * newest flag is saved so later runs only load; a one-time coin grant runs first under its own
 * flag.
 */
package com.galvivik.scratchthat.logoquiz.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;

import com.galvivik.scratchthat.logoquiz.model.LevelMain;
import com.galvivik.scratchthat.logoquiz.model.LevelSecondary;
import com.galvivik.scratchthat.logoquiz.utils.Utils;

import java.util.ArrayList;

public class LoadGameTaskNew extends AsyncTask<Object, Float, Long>{
	private View lyInitialazing;
	/**
	 * Set in doInBackground before any of the helpers that use it run.
	 */
	private Context context;

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Long doInBackground(Object... objects) {
		context = (Context) objects[0];
		lyInitialazing = (View) objects[1];
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Called on every start, but grants coins only once.
		coinsStart(preferences);
		boolean db_1_1_loaded = preferences.getBoolean("pref_db_loaded1", false);
		boolean db_1_2_loaded = preferences.getBoolean("pref_db_loaded1_2", false);
		boolean db_2_0_loaded = preferences.getBoolean("pref_db_loaded2_0", false);
		
		
			
		// Flags are checked newest first, so a device with several set takes the most recent path.
		if (db_2_0_loaded) {
			UtilsDB.getLevelMainFromDB(context);
		} else {
			if (db_1_2_loaded) 
			{
				//update from 1_2 to 2_0
				update1_2_to_2_0();
			} else if (db_1_1_loaded) 
			{
				//update from 1_1 to 2_0
				update1_1_to_2_0();
			}else
			{
				//Create the system (not loaded ever)
				createSystem();
			}
			
			// Saved only after the chosen path returns; if the process stops before this, the next
			// run repeats the same path.
			preferences.edit().putBoolean("pref_db_loaded2_0", true).commit();
		} 
		return null;
	}
	
	
	/**
	 * Same generation as the first-run build in LoadDBTask: ids from 1 across all levels,
	 * positions shuffled per level, each level's first secondary unblocked, and only main level 0
	 * unblocked.
	 */
	private void createSystem() {
		ArrayList<LevelMain> levelMainList = new ArrayList<LevelMain>(Utils.SIZE_LEVEL_MAIN);
		LevelSecondary allLevelSecondaryList[] = new LevelSecondary[450];
		int randomizePos;
		int countAllLevelSecondary = 0;
		for (int i=0; i<Utils.SIZE_LEVEL_MAIN;i++)
		{
			LevelSecondary levelSecondaryList[] = new LevelSecondary[Utils.SIZE_LEVEL_SECONDARY];
			Integer positionsFillied[] = new Integer[Utils.SIZE_LEVEL_SECONDARY];
			for (int j=0; j<Utils.SIZE_LEVEL_SECONDARY;j++)
			{
				randomizePos = (int) ((Math.random() * Utils.SIZE_LEVEL_SECONDARY));
				while (positionsFillied[randomizePos]!=null)
				{
					randomizePos = (int) ((Math.random() * Utils.SIZE_LEVEL_SECONDARY));
				}
				LevelSecondary levelSecondary = new LevelSecondary(Integer.toString(countAllLevelSecondary+1),Integer.toString(i), 0, 0,randomizePos);
				positionsFillied[randomizePos]=1;
				levelSecondaryList[j]=levelSecondary;
				allLevelSecondaryList[countAllLevelSecondary] = levelSecondary;
				countAllLevelSecondary++;
			}
			//The first one is unblocked
			levelSecondaryList[0].state = LevelSecondary.SECONDARY_STATE_UNBLOCK;
			LevelMain level = new LevelMain(Integer.toString(i), 1, 0,0, 0, levelSecondaryList);
			levelMainList.add(level);
		}
		levelMainList.get(0).isBlock = 0;
		Utils.levelMainList = levelMainList;
		UtilsDB.setLevelMainListDB(context, levelMainList);
		UtilsDB.setLevelSecondaryListDB(context, allLevelSecondaryList);
	}
	
	@Override
	protected void onPostExecute(Long result) {
		//Hide the initializing layout
		lyInitialazing.setVisibility(View.GONE);
	}
	

	
	/**
	 * Expects a database holding 10 main levels; fromLevels and the starting id assume that, and
	 * the new levels take indexes 10 onward.
	 */
	private void update1_1_to_2_0() 
	{
		//Load the mainLeves
		UtilsDB.getLevelMainFromDB(context);
		
		int fromLevels = 10;
		int moreLevels = 5;
		int countAllLevelSecondary = 0;
		// New ids continue after the existing ones: level 10 slot 0 gets "301", slot 1 gets "302",
		// and so on across the added levels.
		int countAllLevelSecondaryRealPos = 301;//this is the pos in the DB + 1 (pos 300)
		// Sized for five levels, so index i - fromLevels fits only while SIZE_LEVEL_MAIN is at
		// most 15.
		LevelMain[] levelMainList = new LevelMain[moreLevels];
		LevelSecondary allLevelSecondaryList[] = new LevelSecondary[Utils.SIZE_LEVEL_SECONDARY*moreLevels];
		//Fill with zeros the new levels
		for (int i = fromLevels; i<Utils.SIZE_LEVEL_MAIN;i++)
		{
			LevelSecondary levelSecondaryList[] = new LevelSecondary[Utils.SIZE_LEVEL_SECONDARY];
			Integer positionsFillied[] = new Integer[Utils.SIZE_LEVEL_SECONDARY];
			for (int j=0; j<Utils.SIZE_LEVEL_SECONDARY;j++)
			{
				int randomizePos = (int) (Math.random() * Utils.SIZE_LEVEL_SECONDARY);
				while (positionsFillied[randomizePos]!=null)
				{
					randomizePos = (int) (Math.random() * Utils.SIZE_LEVEL_SECONDARY);
				}
				LevelSecondary levelSecondary = new LevelSecondary(Integer.toString(countAllLevelSecondary+countAllLevelSecondaryRealPos),Integer.toString(i), 0, 0,randomizePos);
				positionsFillied[randomizePos]=1;
				levelSecondaryList[j]=levelSecondary;
				allLevelSecondaryList[countAllLevelSecondary] = levelSecondary;
				countAllLevelSecondary++;
			}
			//The first one is unblocked
			levelSecondaryList[0].state = LevelSecondary.SECONDARY_STATE_UNBLOCK;
			LevelMain level = new LevelMain(Integer.toString(i), 1, 0,0, 0, levelSecondaryList);
			levelMainList[i-fromLevels] = level;
		}
		//If the level 10 (index 9) has at least 20 logos completed unblock the level 11 (index 10)
		if (Utils.levelMainList.get(9).logosCompleted>=Utils.LOGOS_COMPLETED_TO_UNBLOK)
		{
			// Uses the progress loaded at the start: the first new level opens only if the old
			// last level reached LOGOS_COMPLETED_TO_UNBLOK.
			levelMainList[0].isBlock = 0;
		}
		//Then increase the array
		UtilsDB.addMainLevels(context,levelMainList);
		UtilsDB.addSecondaryLevels(context, allLevelSecondaryList);
		// Appending keeps the old progress; this reload makes Utils.levelMainList include the
		// added levels.
		UtilsDB.getLevelMainFromDB(context);
	}
	
	/**
	 * Same steps as update1_1_to_2_0, for a database holding 12 main levels: three levels are
	 * added from index 12, ids start at 361, and the first new level opens if index 11 reached the
	 * threshold.
	 */
	private void update1_2_to_2_0() 
	{
		//Load the mainLeves
		UtilsDB.getLevelMainFromDB(context);
		int fromLevels = 12;
		int moreLevels = 3;
		int countAllLevelSecondary = 0;
		int countAllLevelSecondaryRealPos = 361;//this is the pos in the DB + 1 (pos 360)
		LevelMain[] levelMainList = new LevelMain[moreLevels];
		LevelSecondary allLevelSecondaryList[] = new LevelSecondary[Utils.SIZE_LEVEL_SECONDARY*moreLevels];
		//Fill with zeros the new levels
		for (int i = fromLevels; i<Utils.SIZE_LEVEL_MAIN;i++)
		{
			LevelSecondary levelSecondaryList[] = new LevelSecondary[Utils.SIZE_LEVEL_SECONDARY];
			Integer positionsFillied[] = new Integer[Utils.SIZE_LEVEL_SECONDARY];
			for (int j=0; j<Utils.SIZE_LEVEL_SECONDARY;j++)
			{
				int randomizePos = (int) (Math.random() * Utils.SIZE_LEVEL_SECONDARY);
				while (positionsFillied[randomizePos]!=null)
				{
					randomizePos = (int) (Math.random() * Utils.SIZE_LEVEL_SECONDARY);
				}
				LevelSecondary levelSecondary = new LevelSecondary(Integer.toString(countAllLevelSecondary+countAllLevelSecondaryRealPos),Integer.toString(i), 0, 0,randomizePos);
				positionsFillied[randomizePos]=1;
				levelSecondaryList[j]=levelSecondary;
				allLevelSecondaryList[countAllLevelSecondary] = levelSecondary;
				countAllLevelSecondary++;
			}
			//The first one is unblocked
			levelSecondaryList[0].state = LevelSecondary.SECONDARY_STATE_UNBLOCK;
			LevelMain level = new LevelMain(Integer.toString(i), 1, 0,0, 0, levelSecondaryList);
			levelMainList[i-fromLevels] = level;
		}
		//If the level 12 (index 11) has at least 20 logos completed unblock the level 13 (index 12)
		if (Utils.levelMainList.get(11).logosCompleted>=Utils.LOGOS_COMPLETED_TO_UNBLOK)
		{
			levelMainList[0].isBlock = 0;
		}
		//Then increase the array
		UtilsDB.addMainLevels(context,levelMainList);
		UtilsDB.addSecondaryLevels(context, allLevelSecondaryList);
		UtilsDB.getLevelMainFromDB(context);
	}

	
	/**
	 * Overwrites pref_coins with 5 on the first run, then sets its own flag so later calls leave
	 * the balance alone.
	 */
	public void coinsStart(SharedPreferences preferences) {
		boolean coins_start = preferences.getBoolean("pref_db_loaded1_3", false);
		if (!coins_start) {
			preferences.edit().putInt("pref_coins", 5).commit();
			preferences.edit().putBoolean("pref_db_loaded1_3", true).commit();
		}
	}
}
