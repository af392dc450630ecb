/*
 * Builds or restores level progress off the UI thread, then hides a loading view. The caller
 * passes a Context and that View as the two execute arguments. A preference flag records that the
 * first build finished. When it is set, progress is read back through UtilsDB. Otherwise every
 * main level and its secondary levels are generated in memory, published to Utils.levelMainList
 * and written to the database, and only then is the flag saved.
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

public class LoadDBTask extends AsyncTask<Object, Float, Long>{
	private View lyInitialazing;

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Long doInBackground(Object... objects) {
		Context context = (Context) objects[0];
		lyInitialazing = (View) objects[1];
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		boolean wellDone = preferences.getBoolean("pref_db_loaded1", false);
		if (wellDone) {
			UtilsDB.getLevelMainFromDB(context);
		} else {
			ArrayList<LevelMain> levelMainList = new ArrayList<LevelMain>(Utils.SIZE_LEVEL_MAIN);
			// Every secondary created is also stored here, so SIZE_LEVEL_MAIN times
			// SIZE_LEVEL_SECONDARY must not exceed this length.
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
					// Redraws until it hits an unused slot, so each level's positions are a
					// shuffle of 0 to SIZE_LEVEL_SECONDARY-1 with no repeats.
					while (positionsFillied[randomizePos]!=null)
					{
						randomizePos = (int) ((Math.random() * Utils.SIZE_LEVEL_SECONDARY));
					}
					// Ids run on across levels: with 30 secondaries per level, level 2's first
					// secondary gets id 61. The second argument is the same string used as the
					// main level's id.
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
				if (i==9)
				{
					levelMainList.get(i).logosCompleted=25;
				}
			}
			// Only main level 0 starts with isBlock 0; every other one was built with 1.
			levelMainList.get(0).isBlock = 0;
			Utils.levelMainList = levelMainList;
			UtilsDB.setLevelMainListDB(context, levelMainList);
			UtilsDB.setLevelSecondaryListDB(context, allLevelSecondaryList);
			// Saved after both writes, so a run stopped earlier rebuilds everything next time.
			preferences.edit().putBoolean("pref_db_loaded1", true).commit();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Long result) {
		//Hide the initializing layout
		lyInitialazing.setVisibility(View.GONE);
	}
}
