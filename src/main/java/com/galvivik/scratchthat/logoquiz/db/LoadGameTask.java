/*
 * Loads or builds the level tree on a background thread, choosing a path from flags kept in the
 * default SharedPreferences. If pref_db_loaded1_2 is set, it only reloads the stored levels. If
 * only pref_db_loaded1 is set, it loads them and then appends main levels from 10 upward. If
 * neither is set, it generates and saves every level. doInBackground takes a Context and then a
 * View, and onPostExecute hides that View.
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
import java.util.Arrays;

public class LoadGameTask extends AsyncTask<Object, Float, Long> {

    private View lyInitialazing;


    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Long doInBackground(Object... objects) {

        Context context = (Context)objects[0];
        // Kept in a field because onPostExecute, which runs on the UI thread, needs it after the
        // background work.
        lyInitialazing = (View)objects[1];
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        boolean db_1_1_loaded = preferences.getBoolean("pref_db_loaded1", false);
        boolean db_1_2_loaded = preferences.getBoolean("pref_db_loaded1_2", false);
        boolean db_1_3_loaded = preferences.getBoolean("pref_db_loaded1_3", false);
        preferences.getBoolean("pref_db_loaded2_0", false);


        // Sets the coin count to 5 on any run where pref_db_loaded1_3 is still unset, then marks
        // the flag so later runs skip this.
        if (!db_1_3_loaded) {
            preferences.edit().putInt("pref_coins", 5).commit();
            preferences.edit().putBoolean("pref_db_loaded1_3", true).commit();
        }

        if (db_1_2_loaded) {
            UtilsDB.getLevelMainFromDB(context);
        } else if (db_1_1_loaded) {
            UtilsDB.getLevelMainFromDB(context);

            // New main levels start at index 10, and slot i-10 of the five-element array holds
            // level i. So Utils.SIZE_LEVEL_MAIN must not exceed 15, and all new secondaries must
            // fit the 150 slots.
            int countLevelMain = 10;

            // Levels 10 to 14 are added on top of the existing ones
            LevelMain[] levelMainList = new LevelMain[5];
            LevelSecondary levelSecondaryList[] = null;
            LevelSecondary allLevelSecondaryList[] = new LevelSecondary[150];
            LevelSecondary levelSecondary=null;

            Integer positionsFillied[];
            int pos, countAllLevelSecondary = 0;
            int countAllLevelSecondaryJumpPos = 301;

            for (int i=countLevelMain;i<Utils.SIZE_LEVEL_MAIN;i++) {

                levelSecondaryList = new LevelSecondary[Utils.SIZE_LEVEL_SECONDARY];
                positionsFillied = new Integer[Utils.SIZE_LEVEL_SECONDARY];
                for (int j=0;j<Utils.SIZE_LEVEL_SECONDARY;j++) {

                    // Draws random slots until one is still null, so each secondary in a main
                    // level gets a distinct pos from 0 to SIZE_LEVEL_SECONDARY-1; the last draws
                    // of a level may retry many times.
                    do {
                        pos = (int)(Math.random()*Utils.SIZE_LEVEL_SECONDARY);
                    } while(positionsFillied[pos]!=null);
                    // Ids continue from 301 upward across all new levels, so the third new
                    // secondary gets id 303; the parent id is the main level index i.
                    levelSecondary = new LevelSecondary(Integer.toString(countAllLevelSecondaryJumpPos+countAllLevelSecondary), Integer.toString(i), 0, 0, pos);

                    positionsFillied[pos] = 1;

                    levelSecondaryList[j] = levelSecondary;

                    allLevelSecondaryList[countAllLevelSecondary] = levelSecondary;
                    countAllLevelSecondary++;
                }
                // Unlocks the first secondary generated, whatever pos it drew.
                levelSecondaryList[0].state = LevelSecondary.SECONDARY_STATE_UNBLOCK;

                LevelMain levelMain = new LevelMain(Integer.toString(i), 1,0,0,0,levelSecondaryList);

                levelMainList[i-10] = levelMain;
            }

            // Level 10 starts unlocked only if level 9 has reached Utils.LOGOS_COMPLETED_TO_UNBLOK
            // logos. This expects Utils.levelMainList to hold at least ten entries here.
            if (Utils.levelMainList.get(9).logosCompleted>=Utils.LOGOS_COMPLETED_TO_UNBLOK) {
                levelMainList[0].isBlock = 0;
            }

            UtilsDB.addMainLevels(context, levelMainList);
            UtilsDB.addSecondaryLevels(context, allLevelSecondaryList);

            UtilsDB.getLevelMainFromDB(context);


        } else {


            LevelMain[] levelMainList = new LevelMain[Utils.SIZE_LEVEL_MAIN];
            LevelSecondary levelSecondaryList[] = null;
            LevelSecondary allLevelSecondaryList[] = new LevelSecondary[450];
            LevelSecondary levelSecondary=null;

            Integer positionsFillied[];
            int pos, countAllLevelSecondary = 0;

            for (int i=0;i<Utils.SIZE_LEVEL_MAIN;i++) {

                levelSecondaryList = new LevelSecondary[Utils.SIZE_LEVEL_SECONDARY];
                positionsFillied = new Integer[Utils.SIZE_LEVEL_SECONDARY];
                for (int j=0;j<Utils.SIZE_LEVEL_SECONDARY;j++) {

                    do {
                        pos = (int)(Math.random()*Utils.SIZE_LEVEL_SECONDARY);
                    } while(positionsFillied[pos]!=null);
                    // Fresh ids are 1-based and run across all main levels, and every secondary
                    // must fit the 450-element array.
                    levelSecondary = new LevelSecondary(Integer.toString(countAllLevelSecondary+1), Integer.toString(i), 0, 0, pos);

                    positionsFillied[pos] = 1;

                    levelSecondaryList[j] = levelSecondary;

                    allLevelSecondaryList[countAllLevelSecondary] = levelSecondary;
                    countAllLevelSecondary++;
                }
                levelSecondaryList[0].state = LevelSecondary.SECONDARY_STATE_UNBLOCK;

                LevelMain levelMain = new LevelMain(Integer.toString(i), 1,0,0,0,levelSecondaryList);

                levelMainList[i] = levelMain;
            }

            // Only the first main level starts unlocked in a fresh build.
            levelMainList[0].isBlock = 0;
            Utils.levelMainList = new ArrayList<LevelMain>(Arrays.asList(levelMainList));

            UtilsDB.setLevelMainListDB(context, Utils.levelMainList);
            UtilsDB.setLevelSecondaryListDB(context, allLevelSecondaryList);

        }


        // Set after either build path, so later runs take the load-only branch.
        if (!db_1_2_loaded) {
            preferences.edit().putBoolean("pref_db_loaded1_2", true).commit();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Long result) {

        lyInitialazing.setVisibility(View.GONE);
    }
}
