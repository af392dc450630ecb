/*
 * Static helpers that read and write level data through LevelsDBOLD and keep the shared
 * GameOLD.levelSecondaryOLDList sorted by id. The read helper runs on the caller's thread, while
 * each write helper starts its own thread that opens a LevelsDBOLD, makes one call, closes it and
 * swallows any exception, so callers get no completion signal or error. resetLevelMain chains
 * these: it waits for GameOLD to deliver the game entity, zeroes the selected main level, then
 * writes thirty new secondary levels on a background thread and finally notifies the listener on
 * the UI thread.
 */
package com.galvivik.scratchlogo.old.dbOLD;

import android.app.Activity;
import android.content.Context;

import com.galvivik.scratchlogo.old.GameEntityListenerOLD;
import com.galvivik.scratchlogo.old.GameOLD;
import com.galvivik.scratchlogo.old.dialogOLD.InfoLevelDialogOLD;
import com.galvivik.scratchlogo.old.modelOLD.GameEntityOLD;
import com.galvivik.scratchlogo.old.modelOLD.LevelMainOLD;
import com.galvivik.scratchlogo.old.modelOLD.LevelSecondaryOLD;
import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class UtilsDBOLD {
    /**
     * Ids are compared as numbers, so "10" sorts after "9" instead of before it as a string sort
     * would; a null element or id makes the sort throw NullPointerException, and a non-numeric id
     * throws NumberFormatException.
     */
    private static Comparator<LevelSecondaryOLD> comparatorLevelSecondary = new Comparator<LevelSecondaryOLD>() {
        public int compare(LevelSecondaryOLD lhs, LevelSecondaryOLD rhs) {
            return Double.compare(Double.parseDouble(lhs.id), Double.parseDouble(rhs.id));
        }
    };

    /**
     * Returns null when opening the database or the query throws, because the exception is
     * swallowed; the close is wrapped in its own try because levelsDB is still null if the
     * constructor failed.
     */
    public static LevelSecondaryOLD[] getLevelSecondaryFromDB(Context context, String idLevelMain) {
        LevelSecondaryOLD[] levelsSecondaryForThisLevel = null;
        LevelsDBOLD levelsDB = null;
        try {
            levelsDB = new LevelsDBOLD(context);
            levelsSecondaryForThisLevel = levelsDB.getLevelSecondaryList(idLevelMain);
        } catch (Exception e) {
        } finally {
            try {
                levelsDB.close();
            } catch (Exception e) {
            }
        }
        return levelsSecondaryForThisLevel;
    }

    /**
     * Sorts a copy and then swaps the static reference, so other holders of the old array never
     * see it reordered; only NullPointerException is caught, and the copy is assigned even then,
     * in whatever order the sort left it.
     */
    public static void orderLevelSecondary() {
        if (GameOLD.levelSecondaryOLDList != null) {
            LevelSecondaryOLD[] orderedArray = Arrays.copyOf(GameOLD.levelSecondaryOLDList, GameOLD.levelSecondaryOLDList.length);
            try {
                Arrays.sort(orderedArray, comparatorLevelSecondary);
            } catch (NullPointerException npe) {
                FirebaseCrash.report(npe);
            }
            GameOLD.levelSecondaryOLDList = orderedArray;
        }
    }

    /**
     * Fire-and-forget: returns before the update runs, and a failed update is silently lost.
     */
    public static void setLevelMainDB(final Context context, final LevelMainOLD levelMainOLD) {
        new Thread(new Runnable() {
            public void run() {
                LevelsDBOLD levelsDBHelper = null;
                try {
                    levelsDBHelper = new LevelsDBOLD(context);
                    levelsDBHelper.updateLevelMain(levelMainOLD);
                } catch (Exception e) {
                } finally {
                    try {
                        levelsDBHelper.close();
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    /**
     * Same pattern as setLevelMainDB, but the whole main-level list is handed to
     * replaceAllLevelMain in one call.
     */
    public static void setLevelMainListDB(final Context context, final ArrayList<LevelMainOLD> levelMainOLDList) {
        new Thread(new Runnable() {
            public void run() {
                LevelsDBOLD levelsDBHelper = null;
                try {
                    levelsDBHelper = new LevelsDBOLD(context);
                    levelsDBHelper.replaceAllLevelMain(levelMainOLDList);
                } catch (Exception e) {
                } finally {
                    try {
                        levelsDBHelper.close();
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    /**
     * Same pattern again; the array is read by the thread later, so changes made to it after this
     * call may or may not be written.
     */
    public static void setLevelSecondaryListDB(final Context context, final LevelSecondaryOLD[] levelSecondaryOLDList) {
        new Thread(new Runnable() {
            public void run() {
                LevelsDBOLD levelsDBHelper = null;
                try {
                    levelsDBHelper = new LevelsDBOLD(context);
                    levelsDBHelper.replaceAllLevelSecondary(levelSecondaryOLDList);
                } catch (Exception e) {
                } finally {
                    try {
                        levelsDBHelper.close();
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    public static void resetLevelMain(final Activity activity, final InfoLevelDialogOLD.ResetLevelListener resetLevelListener) {
        GameOLD.getInstance().getGameEntity(activity, new GameEntityListenerOLD() {
            @Override
            public void onGameEntityGot(final GameEntityOLD gameEntityOLD) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The selected main level is looked up when the thread runs, using
                        // GameOLD.LEVEL_MAIN_SELECTED as the index, so the selection in effect at
                        // that moment decides which level is reset.
                        LevelMainOLD levelMainOLD = gameEntityOLD.levelEntities.get(GameOLD.LEVEL_MAIN_SELECTED);
                        levelMainOLD.logosCompleted = 0;
                        levelMainOLD.logosFailed = 0;
                        levelMainOLD.points = 0;
                        // This starts yet another thread, so the main-level write is not ordered
                        // against the secondary writes below or against the listener callback.
                        UtilsDBOLD.setLevelMainDB(activity, levelMainOLD);

                        // Ids continue from the selected level times thirty and are
                        // pre-incremented, e.g. selected level 2 gives ids "61" to "90".
                        int levelCount = GameOLD.LEVEL_MAIN_SELECTED * 30;
                        Integer[] levelsUsed = new Integer[30];
                        int random = 0;

                        // Rejection sampling: each pass retries until it hits an unused slot, so
                        // the thirty random values form a permutation of 0..29 with no duplicates,
                        // at the cost of more retries near the end.
                        for (int i = 0; i < 30; i++) {
                            //Generate new levelsecondary
                            random = (int) (Math.random() * 30);
                            while (levelsUsed[random] != null) {
                                random = (int) (Math.random() * 30);
                            }
                            LevelSecondaryOLD levelSecondaryOLD = new LevelSecondaryOLD(Integer.toString(++levelCount), Integer.toString(GameOLD.LEVEL_MAIN_SELECTED), LevelSecondaryOLD.SECONDARY_STATE_BLOCK, 0, random);
                            if (i == 0) {
                                // Only the first secondary level is unblocked. The rest keep the
                                // blocked state given to the constructor.
                                levelSecondaryOLD.state = LevelSecondaryOLD.SECONDARY_STATE_UNBLOCK;
                            }
                            // Marking the slot is what keeps the while loop from reusing this
                            // value.
                            levelsUsed[random] = 1;

                            //Put the new random levelSecondary in the DB
                            LevelsDBOLD levelsDBHelper = null;
                            // A separate LevelsDBOLD is opened and closed for each of the thirty
                            // rows, and a failed row is skipped without stopping the loop.
                            try {
                                levelsDBHelper = new LevelsDBOLD(activity);
                                levelsDBHelper.updateLevelSecondary(levelSecondaryOLD);
                            } catch (Exception e) {
                            } finally {
                                try {
                                    levelsDBHelper.close();
                                } catch (Exception e) {
                                }
                            }
                        }


                        // Runs only after all thirty secondary writes have been attempted; the
                        // listener is posted to the UI thread and may be null.
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (resetLevelListener != null) {
                                        resetLevelListener.onGameReseted();
                                    }
                                }
                            });
                        }

                    }
                }).start();
            }
        });
    }
}
