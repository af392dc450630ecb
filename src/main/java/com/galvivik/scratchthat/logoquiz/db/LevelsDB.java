/*
 * Keeps player progress for main and secondary levels in a local SQLite file through one static
 * connection shared by every LevelsDB instance. Each constructor call adds one to a consumer count
 * and opens the database if nothing holds it. Each close() subtracts one and closes it at zero, so
 * every instance should be closed exactly once. Main-level rows are keyed by id. Secondary rows
 * carry id_main_key, the id of their main level, which getLevelSecondaryList filters on. The bulk
 * replace methods wipe a table and rewrite it in one transaction; the add and update methods write
 * single rows.
 */
package com.galvivik.scratchthat.logoquiz.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galvivik.scratchthat.logoquiz.model.LevelMain;
import com.galvivik.scratchthat.logoquiz.model.LevelSecondary;
import com.galvivik.scratchthat.logoquiz.utils.Utils;

import java.util.ArrayList;

public class LevelsDB {
	// ScratchThat data base!!!!
	private static final String DATABASE_NAME = "levels.db";
	private static final int DATABASE_VERSION = 1; 
	private static final String TABLE_LEVEL_MAIN = "level_main";
	private static final String TABLE_LEVEL_SECONDARY = "level_secondary";
	private static final String ID_MAIN = "id";
	private static final String IS_BLOCK_MAIN = "is_block_main";
	private static final String POINTS_MAIN = "points_main";
	private static final String LOGOS_COMPLETED_MAIN = "logos_completed_main";
	private static final String LOGOS_FAILED_MAIN = "logos_failed_main";
	private static final String ID_SECONDARY = "id_secondary";
	private static final String STATE_SECONDARY = "state_secondary";
	private static final String POSITION_SECONDARY = "position_secondary";
	private static final String ID_MAIN_KEY = "id_main_key";
	private static final String POINTS_SECONDARY = "points_secondary";

	
	/**
	 * Made by the first constructor call and dropped when the last instance closes, so all
	 * instances read the same static db.
	 */
	private static DatabaseHelper dbOpenHelper = null;
	/**
	 * Null exactly when no instance holds the connection; the constructor tests this rather than
	 * the count to decide whether to open.
	 */
	private static SQLiteDatabase db = null;
	
	/**
	 * Guards dataBaseConsumers, db and dbOpenHelper; the constructor and close() both lock it, so
	 * opening and closing cannot interleave across threads.
	 */
	private static Object mutex = new Object();
	/**
	 * Number of LevelsDB instances created and not yet closed.
	 */
	private static int dataBaseConsumers = 0;
	
	
	public LevelsDB(Context context) {
		synchronized (mutex)
		{	
			dataBaseConsumers = dataBaseConsumers+1;
			// A helper is made only while no earlier instance holds the database open.
			if (db == null) {
				dbOpenHelper = new DatabaseHelper(context);
				db = dbOpenHelper.getWritableDatabase();
			}
		}
	}
	
	/**
	 * close the database
	 */
	public void close() {
		synchronized (mutex) 
		{				
			dataBaseConsumers = dataBaseConsumers-1;
			if (db != null) {
				// Only the last holder closes the connection: with two instances open, the first
				// close() leaves the count at 1 and the connection open.
				if (dataBaseConsumers == 0)
				{
					db.close();
					db = null;
					dbOpenHelper = null;
				}
			}
		}
	}
	
	/**
	 * Writes every progress column except the id, matched on levelMain.id; if no row has that id,
	 * nothing is written.
	 */
	public void updateLevelMain(LevelMain levelMain) {		
		ContentValues cv = new ContentValues();
		cv.put(IS_BLOCK_MAIN, levelMain.isBlock);
		cv.put(LOGOS_COMPLETED_MAIN, levelMain.logosCompleted);
		cv.put(LOGOS_FAILED_MAIN, levelMain.logosFailed);
		cv.put(POINTS_MAIN, levelMain.points);
		db.update(TABLE_LEVEL_MAIN, cv, ID_MAIN +"=?",new String[] {levelMain.id});
	}
	
	/**
	 * replace all the progress data for level progress into the table
	 * 
	 * @param levelMainList containing the data to save it
	 */
	public void replaceAllLevelMain(ArrayList<LevelMain> levelMainList) {
		try {
			// The delete and all the writes commit together. Any exception skips
			// setTransactionSuccessful, so endTransaction rolls back and the old rows stay.
			db.beginTransaction();	
			//delete all data for that level, clear all database
			db.delete(TABLE_LEVEL_MAIN, null, null);
			ContentValues cv;
			LevelMain levelMain;
			int numSpots = levelMainList.size();
			for (int i = 0; i < numSpots; i++) {
				cv = new ContentValues();
				levelMain = levelMainList.get(i);
				cv.put(ID_MAIN, levelMain.id);
				cv.put(IS_BLOCK_MAIN, levelMain.isBlock);
				cv.put(LOGOS_COMPLETED_MAIN, levelMain.logosCompleted);
				cv.put(LOGOS_FAILED_MAIN, levelMain.logosFailed);
				cv.put(POINTS_MAIN, levelMain.points);
				// replace overwrites a row with the same id, so if the list holds duplicate ids
				// only the last one is kept.
				db.replace(TABLE_LEVEL_MAIN, null, cv);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(null, "Error setting levelMainList in method replaceAllStarsLevelsDB(): " + e);
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * get the progress data of all the main levels
	 * 
	 * @return a list containing the data, or null on error
	 */
	public ArrayList<LevelMain> getLevelMainList() {	
		Cursor c = null;
		try {	
			// The capacity is only a starting size: the list grows to as many rows as exist, and
			// it is empty when the table is.
			ArrayList<LevelMain> list = new ArrayList<LevelMain>(Utils.SIZE_LEVEL_MAIN);
			// Cursor indexes 0 to 4 below follow this SELECT order, not the table's column order.
			c = db.rawQuery("SELECT " + ID_MAIN + "," +
								IS_BLOCK_MAIN + "," + 
								LOGOS_COMPLETED_MAIN + "," + 
								LOGOS_FAILED_MAIN + "," + 
								POINTS_MAIN + 
								 " FROM " + TABLE_LEVEL_MAIN, null);
			int i = 0;
			while (c.moveToNext()) {
				 LevelMain  levelMain = new  LevelMain();
				 levelMain.id = c.getString(0);
				 levelMain.isBlock =  c.getInt(1);
				 levelMain.logosCompleted =  c.getInt(2);
				 levelMain.logosFailed =  c.getInt(3);
				 levelMain.points =  c.getInt(4);
				 list.add(levelMain);
				 i++;
			}
			return list;
		} catch (Throwable t) {
			Log.v(null, "Error geting in method: " + t);
			// Any failure, including db being null after the last close, returns null rather than
			// a partial list, so callers must check for it.
			return null;
		} finally {
			// Runs on both paths, so the cursor is released even when reading throws.
			if (c != null) {
				c.close();
			}
		}	
	}
	
	
	public void addLevelSecondary(LevelSecondary levelSecondary) {		
		ContentValues cv = new ContentValues();
		cv.put(ID_SECONDARY, levelSecondary.id);
		cv.put(STATE_SECONDARY, levelSecondary.state);
		cv.put(POSITION_SECONDARY, levelSecondary.position);
		cv.put(ID_MAIN_KEY, levelSecondary.idMainKey);
		cv.put(POINTS_SECONDARY, levelSecondary.points);
		// Plain insert adds no row when the id is already present, because of the primary key;
		// replaceAllLevelSecondary uses replace instead.
		db.insert(TABLE_LEVEL_SECONDARY, null, cv);
	}
	

	
	public void addLevelMain(LevelMain levelMain) {		
		ContentValues cv = new ContentValues();
		cv.put(ID_MAIN, levelMain.id);
		cv.put(IS_BLOCK_MAIN, levelMain.isBlock);
		cv.put(LOGOS_COMPLETED_MAIN, levelMain.logosCompleted);
		cv.put(LOGOS_FAILED_MAIN, levelMain.logosFailed);
		cv.put(POINTS_MAIN, levelMain.points);
		// Same primary-key rule as addLevelSecondary: an existing id leaves the table unchanged.
		db.insert(TABLE_LEVEL_MAIN, null, cv);
	}
	
	
	
	public void updateLevelSecondary(LevelSecondary levelSecondary) {		
		ContentValues cv = new ContentValues();
		cv.put(STATE_SECONDARY, levelSecondary.state);
		cv.put(POINTS_SECONDARY, levelSecondary.points);
		cv.put(POSITION_SECONDARY, levelSecondary.position);
		// id_main_key is left untouched, so this call cannot move a secondary level to another
		// main level.
		db.update(TABLE_LEVEL_SECONDARY, cv, ID_SECONDARY +"=?",new String[] {levelSecondary.id});
	}
	
	/**
	 * replace all the progress data for level progress into the table
	 * 
	 * @param levelSecondaryList containing the data to save it
	 */
	public void replaceAllLevelSecondary(LevelSecondary levelSecondaryList[]) {
		try {
			// As in replaceAllLevelMain, a failure part way rolls back the delete too.
			db.beginTransaction();	
			//delete all data for that level, clear all database
			db.delete(TABLE_LEVEL_SECONDARY, null, null);
			ContentValues cv;
			LevelSecondary levelSecondary;
			int numSpots = levelSecondaryList.length;
			for (int i = 0; i < numSpots; i++) {
				cv = new ContentValues();
				levelSecondary = levelSecondaryList[i];
				cv.put(ID_SECONDARY, levelSecondary.id);
				cv.put(STATE_SECONDARY, levelSecondary.state);
				cv.put(POSITION_SECONDARY, levelSecondary.position);
				cv.put(ID_MAIN_KEY, levelSecondary.idMainKey);
				cv.put(POINTS_SECONDARY, levelSecondary.points);
				db.replace(TABLE_LEVEL_SECONDARY, null, cv);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(null, "Error setting levelSecondaryList in method replaceAllStarsLevelsDB(): " + e);
		} finally {
			db.endTransaction();
		}
	}
	
	
	
	/**
	 * get the progress data of the secondary levels of a specific main level
	 * 
	 * @param idMainLevelKey the id of the main level
	 * @return an array containing the data, or null on error
	 */
	public LevelSecondary[] getLevelSecondaryList(String idMainLevelKey) {	
		Cursor c = null;
		try {	
			// Fixed at SIZE_LEVEL_SECONDARY slots. With fewer matching rows the tail stays null;
			// more rows overflow the array inside the loop, and the catch turns that into a null
			// return.
			LevelSecondary[] levelSecondaryList = new LevelSecondary[Utils.SIZE_LEVEL_SECONDARY];
			// Here points is read at index 3 and id_main_key at index 4, unlike the order used in
			// the table definition.
			c = db.rawQuery("SELECT " + ID_SECONDARY + "," +
								STATE_SECONDARY + "," + 
								POSITION_SECONDARY + "," +
								POINTS_SECONDARY + "," + 
								ID_MAIN_KEY +
								 " FROM " + TABLE_LEVEL_SECONDARY + " WHERE "+ ID_MAIN_KEY +"=?", new String[] {idMainLevelKey});
			int i = 0;
			while (c.moveToNext()) {
				 LevelSecondary  levelSecondary = new  LevelSecondary();
				 levelSecondary.id = c.getString(0);
				 levelSecondary.state =  c.getInt(1);
				 levelSecondary.position =  c.getInt(2);
				 levelSecondary.points =  c.getInt(3);
				 levelSecondary.idMainKey =  c.getString(4);
				 levelSecondaryList[i] = levelSecondary;
				 i++;
			}
			return levelSecondaryList;
		} catch (Throwable t) {
			Log.v(null, "Error geting in method: " + t);
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}	
	}
	
	
	

	
	
	/**
	 * Opens or creates levels.db. SQLiteOpenHelper calls onCreate when the file has no schema yet,
	 * and onUpgrade when its stored version is below DATABASE_VERSION.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {
		
		Context ctx;
		public DatabaseHelper(Context context) {
		    super(context, DATABASE_NAME , null, DATABASE_VERSION);
		    ctx = context;
		}
		
		@Override
		public void onCreate(SQLiteDatabase newdb) {
			createDB(newdb);
		}
		
		public void createDB(SQLiteDatabase newdb)
		{
			newdb.execSQL("CREATE TABLE " + TABLE_LEVEL_MAIN +
					" (" + ID_MAIN + " TEXT PRIMARY KEY," + 
					IS_BLOCK_MAIN +" INTEGER," +
					POINTS_MAIN + " INTEGER," +
					LOGOS_COMPLETED_MAIN + " INTEGER," +
					LOGOS_FAILED_MAIN + " INTEGER)");
			// The foreign key on id_main_key is declared, but SQLite enforces it only when foreign
			// keys are switched on for the connection.
			newdb.execSQL("CREATE TABLE " + TABLE_LEVEL_SECONDARY +
					" (" + ID_SECONDARY + " TEXT PRIMARY KEY," + 
					STATE_SECONDARY +" INTEGER," +
					POINTS_SECONDARY +" INTEGER," + 
					POSITION_SECONDARY + " INTEGER," +
					ID_MAIN_KEY + " TEXT," +
					"FOREIGN KEY("+ID_MAIN_KEY+") REFERENCES "+TABLE_LEVEL_MAIN+"("+ID_MAIN+"))");
		}
		@Override
		public void onUpgrade(SQLiteDatabase newdb, int oldVersion, int newVersion) {
			// Drops both tables and recreates them empty, so any rise in DATABASE_VERSION discards
			// all stored progress.
			if (newVersion>oldVersion)
			{
				Log.v("Database Upgrade", "Database version higher than old.");
				newdb.execSQL("DROP TABLE IF EXISTS " + TABLE_LEVEL_MAIN);
				newdb.execSQL("DROP TABLE IF EXISTS " + TABLE_LEVEL_SECONDARY);	
				ctx.deleteDatabase(DATABASE_NAME);
				createDB(newdb);
			}
		}
	}
}
