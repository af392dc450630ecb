/*
 * Stores game progress in three linked SQLite tables: worlds, the levels of each world, and the
 * sublevels of each level. It can rebuild that whole tree in memory. All instances share one
 * static helper and connection, guarded by a mutex and a consumer count, so each constructor call
 * must be paired with exactly one close. getGameEntity walks the worlds, then each world's levels,
 * then each level's sublevels, and reports a running sublevel count to the listener. The add and
 * update methods each write one row, matched by its text id.
 */
package com.galvivik.scratchlogo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galvivik.scratchlogo.interfaces.LoadGameListener;
import com.galvivik.scratchlogo.model.GameEntity;
import com.galvivik.scratchlogo.model.LevelEntity;
import com.galvivik.scratchlogo.model.SubLevelEntity;
import com.galvivik.scratchlogo.model.WorldEntity;
import com.galvivik.scratchlogo.utils.Game;

public class GameDB {
	private static final String			TABLE_WORLD				= "table_world_2018";
	private static final String			ID_WORLD				= "id_world_2018";
	private static final String			IS_BLOCK_WORLD			= "is_block_world_2018";
	private static final String			ORDER_WORLD				= "order_world_2018";

	private static final String			TABLE_LEVEL				= "table_level_2018";
	private static final String			ID_LEVEL				= "id_level_2018";
	private static final String			ID_WORLD_KEY			= "id_world_key_2018";
	private static final String			IS_BLOCK_LEVEL			= "is_block_level_2018";
	private static final String			SCORE_LEVEL				= "score_level_2018";
	private static final String			STARS_LEVEL				= "stars_level_2018";
	private static final String			ORDER_LEVEL				= "order_level_2018";
	private static final String			LOGOS_COMPLETED_LEVEL	= "logos_completed_level_2018";
	private static final String			LOGOS_FAILED_LEVEL		= "logos_failed_level_2018";

	private static final String			TABLE_SUBLEVEL			= "table_sublevel_2018";
	private static final String			ID_SUBLEVEL				= "id_sublevel_2018";
	private static final String			ID_LEVEL_KEY			= "id_level_key_2018";
	private static final String			STATE_SUBLEVEL			= "state_sublevel_2018";
	private static final String			POSITION_SUBLEVEL		= "position_sublevel_2018";
	private static final String			ORDER_SUBLEVEL			= "order_sublevel_2018";

	private static final String			DATABASE_NAME			= "game_2018.db";
	private static final int			DATABASE_VERSION		= 1;

	/**
	 * Only the instance whose constructor created the helper gets this field filled in, because
	 * the helper writes its outer instance's field. Other instances leave it null, and only
	 * onUpgrade reads it.
	 */
	private Context						ctx						= null;

	private static Object				mutex					= new Object();
	/**
	 * Counts the live instances, and close uses it to decide when to release the shared db.
	 */
	private static int					dataBaseConsumers		= 0;
	private static SQLiteDatabase		db						= null;
	private static DatabaseHelper		dbOpenHelper			= null;
	/**
	 * Counts the sublevels read by this instance for progress reports. It is never reset, so a
	 * second getGameEntity call on the same instance continues from the previous total.
	 */
	private int							progresValue			= 0;

	@SuppressWarnings("synthetic-access")
	public GameDB(Context ctx)
	{
		synchronized (mutex)
		{
			dataBaseConsumers++;
			// Consumers share one helper and its open database, which is closed only when the
			// count drops back to 0.
			if (dbOpenHelper == null) dbOpenHelper = new DatabaseHelper(ctx);
			// Runs for every consumer. After the first call the helper returns its already-open
			// database, and onCreate or onUpgrade run only during that first open.
			db = dbOpenHelper.getWritableDatabase();
		}
	}

	public void close()
	{
		synchronized (mutex)
		{
			dataBaseConsumers--;
			// Only the last consumer closes the database. Dropping the helper as well makes the
			// next constructor build a new one. Example: with two instances, the first close takes
			// the count from 2 to 1 and leaves db open, and the second takes it to 0 and closes
			// it.
			if (db != null && dataBaseConsumers == 0)
			{
				db.close();
				db = null;
				dbOpenHelper = null;
			}
		}
	}

	/**
	 * The query has no ORDER BY, so array slots follow the cursor's row order, not ORDER_WORLD.
	 * Slots after the last row stay null. A row beyond Game.SIZE_GAME_WOLRDS throws inside the
	 * try, and the catch logs it while keeping the rows already read. Every failure is logged
	 * rather than thrown, so the caller always gets a GameEntity back.
	 */
	public GameEntity getGameEntity(LoadGameListener listener)
	{
		Cursor c = null;
		GameEntity retVal = new GameEntity();
		WorldEntity[] worldEntityListToReturn = new WorldEntity[Game.SIZE_GAME_WOLRDS];
		try
		{
			String query = "SELECT " + ID_WORLD + "," + IS_BLOCK_WORLD + "," + ORDER_WORLD + " FROM " + TABLE_WORLD;
			c = db.rawQuery(query, null);
			int n = 0;
			while (c.moveToNext())
			{
				WorldEntity entityTemp = new WorldEntity();
				entityTemp.id = c.getString(0);
				entityTemp.isBlock = c.getInt(1);
				entityTemp.order = c.getInt(2);
				worldEntityListToReturn[n] = entityTemp;
				// The world cursor stays open while the nested level and sublevel queries run on
				// the same shared db.
				entityTemp.levelEntityList = getWorldLevels(entityTemp, listener);
				n++;
			}
		}
		catch (Throwable e)
		{
			Log.v(null, "Error geting in method: " + e);
		}
		finally
		{
			if (c != null) c.close();
		}
		retVal.worldEntityList = worldEntityListToReturn;
		return retVal;
	}

	/**
	 * Selects the world's levels by binding its text id as the query argument. Ordering, null
	 * padding and overflow behave as in getGameEntity, with Game.SIZE_WORLD_LEVELS as the limit.
	 */
	private LevelEntity[] getWorldLevels(WorldEntity worldEntity, LoadGameListener listener)
	{
		Cursor c = null;
		LevelEntity[] levelListToReturn = new LevelEntity[Game.SIZE_WORLD_LEVELS];
		try
		{
			String query = "SELECT " + ID_LEVEL + "," + IS_BLOCK_LEVEL + "," + LOGOS_COMPLETED_LEVEL + ","
					+ LOGOS_FAILED_LEVEL + "," + SCORE_LEVEL + "," + STARS_LEVEL + "," + ID_WORLD_KEY + "," + ORDER_LEVEL
					+ " FROM " + TABLE_LEVEL + " WHERE " + ID_WORLD_KEY + "= ?";
			c = db.rawQuery(query, new String[] { worldEntity.id });
			int n = 0;
			while (c.moveToNext())
			{
				LevelEntity entityTemp = new LevelEntity();
				entityTemp.id = c.getString(0);
				entityTemp.isBlock = c.getInt(1);
				entityTemp.logosCompleted = c.getInt(2);
				entityTemp.logosFailed = c.getInt(3);
				entityTemp.score = c.getInt(4);
				entityTemp.stars = c.getInt(5);
				entityTemp.idWorldKey = c.getString(6);
				entityTemp.order = c.getInt(7);

				levelListToReturn[n] = entityTemp;
				entityTemp.subLevelEntityList = getLevelSublevels(entityTemp, listener);
				n++;
			}
		}
		catch (Throwable e)
		{
			Log.v(null, "Error geting in method: " + e);
		}
		finally
		{
			if (c != null) c.close();
		}
		return levelListToReturn;
	}

	/**
	 * Selects the level's sublevels by binding its text id as the query argument. It fills at most
	 * Game.SIZE_LEVEL_SUBLEVELS slots, following the same rules as the other readers.
	 */
	private SubLevelEntity[] getLevelSublevels(LevelEntity levelEntity, LoadGameListener listener)
	{
		Cursor c = null;
		SubLevelEntity[] sublevelListToReturn = new SubLevelEntity[Game.SIZE_LEVEL_SUBLEVELS];
		try
		{
			String query = "SELECT " + ID_SUBLEVEL + "," + ORDER_SUBLEVEL + "," + STATE_SUBLEVEL + "," + POSITION_SUBLEVEL
					+ "," + ID_LEVEL_KEY + " FROM " + TABLE_SUBLEVEL + " WHERE " + ID_LEVEL_KEY + "= ?";
			c = db.rawQuery(query, new String[] { levelEntity.id });
			int n = 0;
			while (c.moveToNext())
			{
				SubLevelEntity entityTemp = new SubLevelEntity();
				entityTemp.id = c.getString(0);
				entityTemp.order = c.getInt(1);
				entityTemp.state = c.getInt(2);
				entityTemp.position = c.getInt(3);
				entityTemp.idLevelKey = c.getString(4);

				sublevelListToReturn[n] = entityTemp;
				n++;
				// The count rises once per sublevel across all levels and worlds. For example, 3
				// levels with 4 sublevels each report 1 through 12 to the listener.
				progresValue++;
				listener.onProgress(progresValue);
			}
		}
		catch (Throwable e)
		{
			Log.v(null, "Error geting in method: " + e);
		}
		finally
		{
			if (c != null) c.close();
		}
		return sublevelListToReturn;
	}

	/**
	 * Each add inserts one row. SQLiteDatabase.insert signals a failure such as a duplicate
	 * primary-key id by returning -1 instead of throwing, and that result is not checked, so
	 * re-adding an existing id leaves the stored row unchanged.
	 */
	public void addWorld(WorldEntity world)
	{
		ContentValues cv = new ContentValues();
		cv.put(ID_WORLD, world.id);
		cv.put(IS_BLOCK_WORLD, world.isBlock);
		cv.put(ORDER_WORLD, world.order);
		db.insert(TABLE_WORLD, null, cv);
	}

	public void addLevel(LevelEntity level)
	{
		ContentValues cv = new ContentValues();
		cv.put(ID_LEVEL, level.id);
		cv.put(IS_BLOCK_LEVEL, level.isBlock);
		cv.put(LOGOS_COMPLETED_LEVEL, level.logosCompleted);
		cv.put(LOGOS_FAILED_LEVEL, level.logosFailed);
		cv.put(SCORE_LEVEL, level.score);
		cv.put(STARS_LEVEL, level.stars);
		cv.put(ID_WORLD_KEY, level.idWorldKey);
		cv.put(ORDER_LEVEL, level.order);
		db.insert(TABLE_LEVEL, null, cv);
	}

	public void addSubLevel(SubLevelEntity subLevel)
	{
		ContentValues cv = new ContentValues();
		cv.put(ID_SUBLEVEL, subLevel.id);
		cv.put(ORDER_SUBLEVEL, subLevel.order);
		cv.put(POSITION_SUBLEVEL, subLevel.position);
		cv.put(STATE_SUBLEVEL, subLevel.state);
		cv.put(ID_LEVEL_KEY, subLevel.idLevelKey);
		db.insert(TABLE_SUBLEVEL, null, cv);
	}

	/**
	 * Each update matches on the primary-key id and rewrites every other column. An id with no row
	 * changes nothing, so an entity must be added before it can be updated.
	 */
	public void updateWorld(WorldEntity world)
	{
		ContentValues values = new ContentValues();
		values.put(IS_BLOCK_WORLD, world.isBlock);
		values.put(ORDER_WORLD, world.order);
		db.update(TABLE_WORLD, values, ID_WORLD + "=?", new String[] { world.id });
	}

	public void updateLevel(LevelEntity level)
	{
		ContentValues values = new ContentValues();
		values.put(IS_BLOCK_LEVEL, level.isBlock);
		values.put(LOGOS_COMPLETED_LEVEL, level.logosCompleted);
		values.put(LOGOS_FAILED_LEVEL, level.logosFailed);
		values.put(SCORE_LEVEL, level.score);
		values.put(STARS_LEVEL, level.stars);
		values.put(ID_WORLD_KEY, level.idWorldKey);
		values.put(ORDER_LEVEL, level.order);
		db.update(TABLE_LEVEL, values, ID_LEVEL + "=?", new String[] { level.id });
	}

	public void updateSubLevel(SubLevelEntity subLevel)
	{
		ContentValues values = new ContentValues();
		values.put(ORDER_SUBLEVEL, subLevel.order);
		values.put(POSITION_SUBLEVEL, subLevel.position);
		values.put(STATE_SUBLEVEL, subLevel.state);
		values.put(ID_LEVEL_KEY, subLevel.idLevelKey);
		db.update(TABLE_SUBLEVEL, values, ID_SUBLEVEL + "=?", new String[] { subLevel.id });
	}

	private class DatabaseHelper extends SQLiteOpenHelper
	{
		public DatabaseHelper(Context context)
		{
			// DATABASE_VERSION decides when onUpgrade runs, so raising it rebuilds every table on
			// existing installs.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			ctx = context;

		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			createDB(db);
		}

		/**
		 * The world table is created first, then levels, then sublevels, so each FOREIGN KEY names
		 * a table that already exists. Levels point at worlds, and sublevels at levels, by text
		 * id.
		 */
		public void createDB(SQLiteDatabase db)
		{
			db.execSQL("CREATE TABLE " + TABLE_WORLD + " (" + ID_WORLD + " TEXT PRIMARY KEY," + IS_BLOCK_WORLD
					+ " INTEGER," + ORDER_WORLD + " INTEGER)");

			db.execSQL("CREATE TABLE " + TABLE_LEVEL + " (" + ID_LEVEL + " TEXT PRIMARY KEY," + ID_WORLD_KEY + " TEXT,"
					+ IS_BLOCK_LEVEL + " INTEGER," + SCORE_LEVEL + " INTEGER," + STARS_LEVEL + " INTEGER," + ORDER_LEVEL
					+ " INTEGER," + LOGOS_COMPLETED_LEVEL + " INTEGER," + LOGOS_FAILED_LEVEL + " INTEGER, FOREIGN KEY("
					+ ID_WORLD_KEY + ") REFERENCES " + TABLE_WORLD + "(" + ID_WORLD + "))");

			db.execSQL("CREATE TABLE " + TABLE_SUBLEVEL + " (" + ID_SUBLEVEL + " TEXT PRIMARY KEY," + ID_LEVEL_KEY
					+ " TEXT," + STATE_SUBLEVEL + " INTEGER," + ORDER_SUBLEVEL + " INTEGER, " + POSITION_SUBLEVEL
					+ " INTEGER,  FOREIGN KEY(" + ID_LEVEL_KEY + ") REFERENCES " + TABLE_LEVEL + "(" + ID_LEVEL + "))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Drops all three tables and recreates them empty, so saved progress is lost whenever
			// the stored version is lower than DATABASE_VERSION.
			if (newVersion > oldVersion)
			{
				Log.v("Database Upgrade", "Database version higher than old.");
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_WORLD);
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_LEVEL);
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_SUBLEVEL);
				ctx.deleteDatabase(DATABASE_NAME);
				createDB(db);
			}
		}
	}
}
