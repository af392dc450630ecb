/*
 * Stores game progress in a local SQLite database with two tables: main levels and their
 * sub-levels, linked by each sub-level's main-level key. Every instance shares one static helper
 * and connection, counted by the constructor and close() under a static lock. Writers either
 * change one row, add one row, or empty a table and rewrite it inside a transaction. Readers turn
 * rows into level objects, and the listener overloads also load each level's sub-levels and report
 * a running count of sub-level rows read.
 */
package com.galvivik.scratchlogo.old.dbOLD;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galvivik.scratchlogo.interfaces.LoadGameListener;
import com.galvivik.scratchlogo.old.modelOLD.GameEntityOLD;
import com.galvivik.scratchlogo.old.modelOLD.LevelMainOLD;
import com.galvivik.scratchlogo.old.modelOLD.LevelSecondaryOLD;

import java.util.ArrayList;

public class LevelsDBOLD {

    private static final String DATABASE_NAME = "levels.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_LEVEL_MAIN = "level_main";
    private static final String TABLE_LEVEL_SECONDARY = "level_secondary";

    private static final String ID_MAIN = "id";
    private static final String ID_MAIN_KEY = "id_main_key";
    private static final String LOGOS_COMPLETED_MAIN = "logos_completed_main";
    private static final String LOGOS_FAILED_MAIN = "logos_failed_main";
    private static final String POINTS_MAIN = "points_main";
    private static final String IS_BLOCK_MAIN = "is_block_main";

    //sub_levels
    private static final String ID_SECONDARY = "id_secondary";
    private static final String STATE_SECONDARY = "state_secondary";
    private static final String POSITION_SECONDARY = "position_secondary";
    private static final String POINTS_SECONDARY = "points_secondary";

    /**
     * Guards dataBaseConsumers, db and dbOpenHelper, which are static and so shared by every
     * instance.
     */
    private static Object mutex = new Object();

    private Context ctx;
    private static SQLiteDatabase db;
    private static DatabaseHelper dbOpenHelper;
    /**
     * Number of open instances; e.g. two constructions then one close leave it at 1 with the
     * connection still open, and a second close brings it to 0 and closes it.
     */
    private static int dataBaseConsumers;
    /**
     * Per-instance count of sub-level rows read by the listener overload; it is only ever
     * increased, so it keeps growing across calls on the same instance.
     */
    private int progresValue = 0;

    /**
     * Each construction adds one to the count and opens the static helper and db only when none is
     * open, so every instance must be matched by exactly one close().
     */
    public LevelsDBOLD(Context ctx) {
        synchronized (mutex) {
            dataBaseConsumers++;
            if (db == null) {
                this.dbOpenHelper = new DatabaseHelper(ctx);
                this.db = dbOpenHelper.getWritableDatabase();
            }
        }
    }


    public void close() {
        synchronized (mutex) {
            dataBaseConsumers--;
            if (db != null && dataBaseConsumers == 0) {
                db.close();
                db = null;
                dbOpenHelper = null;
            }
        }
    }

    //////////////////////////////levels////////////////////////


    public void updateLevelMain(LevelMainOLD levelMain) {
        ContentValues cv = new ContentValues();
        String[] whereArgs = new String[1];
        whereArgs[0] = levelMain.id;
        cv.put(IS_BLOCK_MAIN, levelMain.isBlock);
        cv.put(LOGOS_COMPLETED_MAIN, levelMain.logosCompleted);
        cv.put(LOGOS_FAILED_MAIN, levelMain.logosFailed);
        cv.put(POINTS_MAIN, levelMain.points);
        // Matches on id only; if no row has that id nothing changes and no row is added, and the
        // id itself is never rewritten.
        db.update(TABLE_LEVEL_MAIN, cv, ID_MAIN + "=?", whereArgs);
    }


    public void replaceAllLevelMain(ArrayList<LevelMainOLD> levelMainOLDList) {
        try {
            // The delete and all inserts share one transaction; if any step throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back, so the old rows
            // stay, deleted ones included.
            db.beginTransaction();
            db.delete(TABLE_LEVEL_MAIN, null, null);

            for (int i = 0, size = levelMainOLDList.size(); i < size; i++) {
                ContentValues cv = new ContentValues();
                LevelMainOLD levelMain = levelMainOLDList.get(i);
                cv.put(ID_MAIN, levelMain.id);
                cv.put(IS_BLOCK_MAIN, levelMain.isBlock);
                cv.put(LOGOS_COMPLETED_MAIN, levelMain.logosCompleted);
                cv.put(LOGOS_FAILED_MAIN, levelMain.logosFailed);
                cv.put(POINTS_MAIN, levelMain.points);
                // With replace, two entries sharing an id leave only the last one instead of
                // failing.
                db.replace(TABLE_LEVEL_MAIN, null, cv);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(null, "Error setting levelMainOLDList in method replaceAllStarsLevelsDB(): " + e);
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList<LevelMainOLD> getLevelMainList() {
        // 15 is only the starting capacity; the list grows for more rows.
        ArrayList<LevelMainOLD> levelMainList = new ArrayList<>(15);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT " + ID_MAIN + "," + IS_BLOCK_MAIN + "," + LOGOS_COMPLETED_MAIN + ","
                    + LOGOS_FAILED_MAIN + "," + POINTS_MAIN +
                    " FROM " + TABLE_LEVEL_MAIN, null);
            while (cursor.moveToNext()) {
                LevelMainOLD levelMain = new LevelMainOLD();
                levelMain.id = cursor.getString(0);
                levelMain.isBlock = cursor.getInt(1);
                levelMain.logosCompleted = cursor.getInt(2);
                levelMain.logosFailed = cursor.getInt(3);
                levelMain.points = cursor.getInt(4);
                levelMainList.add(levelMain);
            }
        } catch (Throwable th) {
            Log.v(null, "Error geting in method: " + th);
            // Any read error returns null rather than the rows read so far, so callers must check
            // for null.
            levelMainList = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return levelMainList;
    }


    /**
     * Unlike the other overload, each main level also gets its sub-levels, read while this cursor
     * is still open, with progress reported once per sub-level row; any error returns null.
     */
    public GameEntityOLD getLevelMainList(LoadGameListener loadGameListener) {
        ArrayList<LevelMainOLD> levelMainList = new ArrayList<>(15);
        GameEntityOLD gameEntity = new GameEntityOLD();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT " + ID_MAIN + "," + IS_BLOCK_MAIN + "," + LOGOS_COMPLETED_MAIN + ","
                    + LOGOS_FAILED_MAIN + "," + POINTS_MAIN +
                    " FROM " + TABLE_LEVEL_MAIN, null);
            while (cursor.moveToNext()) {
                LevelMainOLD levelMain = new LevelMainOLD();
                levelMain.id = cursor.getString(0);
                levelMain.isBlock = cursor.getInt(1);
                levelMain.logosCompleted = cursor.getInt(2);
                levelMain.logosFailed = cursor.getInt(3);
                levelMain.points = cursor.getInt(4);
                levelMainList.add(levelMain);
                //Obtenemos las puntuaciones y estados de cada subnivel de cada nivel principal
                levelMain.subLevelEntityList = getLevelSecondaryList(levelMain.id, loadGameListener);
            }
        } catch (Throwable th) {
            Log.v(null, "Error geting in method: " + th);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        gameEntity.levelEntities = levelMainList;
        return gameEntity;
    }



    public void addLevelSecondary(LevelSecondaryOLD levelSecondaryOLD) {
        ContentValues cv = new ContentValues();
        cv.put(ID_SECONDARY, levelSecondaryOLD.id);
        cv.put(STATE_SECONDARY, levelSecondaryOLD.state);
        cv.put(POSITION_SECONDARY, levelSecondaryOLD.position);
        cv.put(ID_MAIN_KEY, levelSecondaryOLD.idMainKey);
        cv.put(POINTS_SECONDARY, levelSecondaryOLD.points);
        // On a duplicate id, SQLiteDatabase.insert logs the conflict and returns -1 instead of
        // throwing, leaving the existing row as it was.
        db.insert(TABLE_LEVEL_SECONDARY, null, cv);
    }

    public void addLevelMain(LevelMainOLD levelMainOLD) {
        ContentValues cv = new ContentValues();
        cv.put(ID_MAIN, levelMainOLD.id);
        cv.put(IS_BLOCK_MAIN, levelMainOLD.isBlock);
        cv.put(LOGOS_COMPLETED_MAIN, levelMainOLD.logosCompleted);
        cv.put(LOGOS_FAILED_MAIN, levelMainOLD.logosFailed);
        cv.put(POINTS_MAIN, levelMainOLD.points);
        db.insert(TABLE_LEVEL_MAIN, null, cv);
    }

    public void updateLevelSecondary(LevelSecondaryOLD levelSecondaryOLD) {
        ContentValues cv = new ContentValues();
        String[] whereArgs = new String[1];
        whereArgs[0] = levelSecondaryOLD.id;
        cv.put(STATE_SECONDARY, levelSecondaryOLD.state);
        cv.put(POINTS_SECONDARY, levelSecondaryOLD.points);
        cv.put(POSITION_SECONDARY, levelSecondaryOLD.position);
        // Only state, points and position change; the stored main-level key is kept.
        db.update(TABLE_LEVEL_SECONDARY, cv, ID_SECONDARY + "=?", whereArgs);
    }

    public void replaceAllLevelSecondary(LevelSecondaryOLD[] levelSecondaryOLDList) {
        try {
            db.beginTransaction();
            db.delete(TABLE_LEVEL_SECONDARY, null, null);

            for (LevelSecondaryOLD levelSecondaryOLD : levelSecondaryOLDList) {
                ContentValues cv = new ContentValues();
                cv.put(ID_SECONDARY, levelSecondaryOLD.id);
                cv.put(STATE_SECONDARY, levelSecondaryOLD.state);
                cv.put(POSITION_SECONDARY, levelSecondaryOLD.position);
                cv.put(ID_MAIN_KEY, levelSecondaryOLD.idMainKey);
                cv.put(POINTS_SECONDARY, levelSecondaryOLD.points);
                db.replace(TABLE_LEVEL_SECONDARY, null, cv);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(null, "Error setting levelSecondaryOLDList in method replaceAllStarsLevelsDB(): " + e);
        } finally {
            db.endTransaction();
        }
    }

    public LevelSecondaryOLD[] getLevelSecondaryList(String idLevelMainKey) {
        // Fixed size of 30: fewer rows leave the trailing slots null, and a 31st row throws out of
        // bounds, which the catch turns into a null return.
        LevelSecondaryOLD[] levelSecondaryOLDList = new LevelSecondaryOLD[30];
        Cursor cursor = null;
        int i = 0;
        try {
            cursor = db.rawQuery("SELECT " + ID_SECONDARY + "," + STATE_SECONDARY + "," + POSITION_SECONDARY + "," + POINTS_SECONDARY + "," + ID_MAIN_KEY + " FROM " + TABLE_LEVEL_SECONDARY + " WHERE " + ID_MAIN_KEY + "=?", new String[]{String.valueOf(idLevelMainKey)});
            while (cursor.moveToNext()) {
                LevelSecondaryOLD levelSecondary = new LevelSecondaryOLD();
                levelSecondary.id = cursor.getString(0);
                levelSecondary.state = cursor.getInt(1);
                levelSecondary.position = cursor.getInt(2);
                levelSecondary.points = cursor.getInt(3);
                levelSecondary.idMainKey = cursor.getString(4);
                levelSecondaryOLDList[i++] = levelSecondary;
            }
        } catch (Throwable th) {
            Log.v(null, "Error geting in method: " + th);
            levelSecondaryOLDList = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return levelSecondaryOLDList;
    }


    public ArrayList<LevelSecondaryOLD> getLevelSecondaryList(String idLevelMainKey, LoadGameListener loadGameListener) {
        ArrayList<LevelSecondaryOLD> levelSecondaryOLDList = new ArrayList<>(30);
        Cursor cursor = null;
        int i = 0;
        try {
            cursor = db.rawQuery("SELECT " + ID_SECONDARY + "," + STATE_SECONDARY + "," + POSITION_SECONDARY + "," + POINTS_SECONDARY + "," + ID_MAIN_KEY + " FROM " + TABLE_LEVEL_SECONDARY + " WHERE " + ID_MAIN_KEY + "=?", new String[]{String.valueOf(idLevelMainKey)});
            while (cursor.moveToNext()) {
                LevelSecondaryOLD levelSecondary = new LevelSecondaryOLD();
                levelSecondary.id = cursor.getString(0);
                levelSecondary.state = cursor.getInt(1);
                levelSecondary.position = cursor.getInt(2);
                levelSecondary.points = cursor.getInt(3);
                levelSecondary.idMainKey = cursor.getString(4);
                levelSecondaryOLDList.add(i++, levelSecondary);
                // Example: two main levels with 30 sub-levels each make onProgress receive 1
                // through 60 on one instance, because the counter carries over from one main level
                // to the next.
                progresValue++;
                loadGameListener.onProgress(progresValue);
            }
        } catch (Throwable th) {
            Log.v(null, "Error geting in method: " + th);
            // On error this level's result is null and the caller stores it as is, so that main
            // level gets no sub-level list while loading goes on.
            levelSecondaryOLDList = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return levelSecondaryOLDList;
    }

//    ////////////////////////////////////CLASES//////////////////////////////////////


    private class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * This sets the outer instance's ctx.
         */
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            ctx = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLiteOpenHelper calls onCreate only when the database file does not exist yet, so
            // both tables are created once.
            createDB(db);
        }

        public void createDB(SQLiteDatabase db) {
            String taskTableLevelMain =
                    "CREATE TABLE " + TABLE_LEVEL_MAIN + " (" +
                            ID_MAIN + " TEXT PRIMARY KEY," +
                            IS_BLOCK_MAIN + " INTEGER," +
                            POINTS_MAIN + " INTEGER," +
                            LOGOS_COMPLETED_MAIN + " INTEGER," +
                            LOGOS_FAILED_MAIN + " INTEGER)";
            db.execSQL(taskTableLevelMain);

            // Each sub-level row points at its main level through the key column; the column order
            // here need not match the queries, which read by position in their own SELECT list.
            String taskTableLevelSecondary =
                    "CREATE TABLE " + TABLE_LEVEL_SECONDARY + " (" +
                            ID_SECONDARY + " TEXT PRIMARY KEY," +
                            STATE_SECONDARY + " INTEGER," +
                            POINTS_SECONDARY + " INTEGER, " +
                            POSITION_SECONDARY + " INTEGER, " +
                            ID_MAIN_KEY + " TEXT," +
                            "FOREIGN KEY(" + ID_MAIN_KEY + ") REFERENCES " + TABLE_LEVEL_MAIN + "(" + ID_MAIN + ")" +
                            ")";
            db.execSQL(taskTableLevelSecondary);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version increase drops both tables and recreates them empty, so all saved
            // progress is lost; with the version at 1 this runs only once that constant is raised.
            if (newVersion > oldVersion) {
                Log.v("Database Upgrade", "Database version higher than old.");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_LEVEL_MAIN);
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_LEVEL_SECONDARY);
                createDB(db);
            }
        }
    }
}
