/*
 * Stores quiz levels through LevelsDB and keeps the in-memory level list in Utils in order. Each
 * database method opens its own LevelsDB, does one read or write, and closes it in finally. Any
 * exception is swallowed, including one from close, so a caller sees a failure only as a null or
 * unchanged result. getLevelMainFromDB fills and sorts Utils.levelMainList. resetLevelMain reads
 * the entry at Utils.LEVEL_MAIN_SELECTED in that list, so the list must be loaded first.
 */
package com.galvivik.scratchthat.logoquiz.db;

import android.content.Context;

import com.galvivik.scratchthat.logoquiz.model.LevelMain;
import com.galvivik.scratchthat.logoquiz.model.LevelSecondary;
import com.galvivik.scratchthat.logoquiz.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class UtilsDB {

	/**
	 * Orders levels by their id parsed as a double, so ids sort by number. For ids "2" and "10"
	 * the compare is 2.0 against 10.0, so "2" comes first, while a string compare would put "10"
	 * first. An id that is not a number makes the sort throw NumberFormatException.
	 */
	static Comparator<LevelSecondary> comparatorLevelSecondary = new Comparator<LevelSecondary>() {
		@Override
		public int compare(LevelSecondary lhs, LevelSecondary rhs) {
			return Double.compare(Double.parseDouble(lhs.id),
					Double.parseDouble(rhs.id));
		}
	};
	/**
	 * Uses the same numeric id order as the secondary comparator, here for main levels.
	 */
	static Comparator<LevelMain> comparatorLevelMain = new Comparator<LevelMain>() {
		@Override
		public int compare(LevelMain lhs, LevelMain rhs) {
			return Double.compare(Double.parseDouble(lhs.id),
					Double.parseDouble(rhs.id));
		}
	};

	public static void getLevelMainFromDB(Context context) {
		LevelsDB db = null;
		try {
			db = new LevelsDB(context);
			Utils.levelMainList = db.getLevelMainList();
			// Sorting right after the load makes list positions follow numeric id order.
			orderLevelMain();
		} catch (Exception e) {
		} finally {
			// If the LevelsDB constructor threw, db is still null here, and the inner catch
			// absorbs the exception from close.
			try {
				db.close();
			} catch (Exception e) {
			}
		}
	}

	public static LevelSecondary[] getLevelSecondaryFromDB(Context context,
			String idLevelMain) {
		LevelsDB db = null;
		LevelSecondary[] levelSecondaryList = null;
		try {
			db = new LevelsDB(context);
			levelSecondaryList = db.getLevelSecondaryList(idLevelMain);

		} catch (Exception e) {
		} finally {
			try {
				db.close();
			} catch (Exception e) {
			}
		}
		// This is null when the read failed, because the exception is swallowed before the
		// assignment.
		return levelSecondaryList;
	}

	public static void orderLevelMain() {
		Collections.sort(Utils.levelMainList, comparatorLevelMain);
	}
	public static void orderLevelSecondary() {
		Arrays.sort(Utils.levelSecondaryList, comparatorLevelSecondary);
	}

	public static void setLevelMainDB(Context context, LevelMain levelMain) {
		LevelsDB db = null;
		try {
			db = new LevelsDB(context);
			db.updateLevelMain(levelMain);
		} catch (Exception e) {
		} finally {
			try {
				db.close();
			} catch (Exception e) {
			}
		}
	}

	public static void setLevelMainListDB(Context context,
			ArrayList<LevelMain> levelMainList) {
		LevelsDB db = null;
		try {
			db = new LevelsDB(context);
			db.replaceAllLevelMain(levelMainList);
		} catch (Exception e) {
		} finally {
			try {
				db.close();
			} catch (Exception e) {
			}
		}
	}

	public static void setLevelSecondaryDB(Context context,
			LevelSecondary levelSecondary) {
		LevelsDB db = null;
		try {
			db = new LevelsDB(context);
			db.updateLevelSecondary(levelSecondary);
		} catch (Exception e) {
		} finally {
			try {
				db.close();
			} catch (Exception e) {
			}
		}
	}

	public static void setLevelSecondaryListDB(Context context,
			LevelSecondary[] levelSecondaryList) {
		LevelsDB db = null;
		try {
			db = new LevelsDB(context);
			db.replaceAllLevelSecondary(levelSecondaryList);
		} catch (Exception e) {
		} finally {
			try {
				db.close();
			} catch (Exception e) {
			}
		}
	}

	public static void addSecondaryLevels(Context context,
			LevelSecondary[] levelSecondaryList) {
		LevelsDB db = null;
		try {
			db = new LevelsDB(context);
			// One open connection serves every element. If one add throws, the loop stops, so
			// earlier elements stay added and later ones are skipped.
			for (LevelSecondary levelSecondary : levelSecondaryList) {
				db.addLevelSecondary(levelSecondary);
			}
		} catch (Exception e) {
		} finally {
			try {
				db.close();
			} catch (Exception e) {
			}
		}
	}

	public static void addMainLevels(Context context,
			LevelMain[] levelMainList) {
		LevelsDB db = null;
		try {
			db = new LevelsDB(context);
			for (LevelMain levelMain : levelMainList) {
				db.addLevelMain(levelMain);
			}
		} catch (Exception e) {
		} finally {
			try {
				db.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Clears the completed, failed and points counters of the selected main level and saves it. It
	 * then writes SIZE_LEVEL_SECONDARY new secondary levels for it. Only context[0] is read, so a
	 * call with no context throws.
	 */
	public static void resetLevelMain(Context... context) {
		Utils.levelMainList.get(Utils.LEVEL_MAIN_SELECTED).logosCompleted = 0;
		Utils.levelMainList.get(Utils.LEVEL_MAIN_SELECTED).logosFailed = 0;
		Utils.levelMainList.get(Utils.LEVEL_MAIN_SELECTED).points = 0;
		setLevelMainDB(context[0], Utils.levelMainList
				.get(Utils.LEVEL_MAIN_SELECTED));

		// Secondary ids come in blocks for each main level. With LEVEL_MAIN_SELECTED 2 and
		// SIZE_LEVEL_SECONDARY 10 this starts at 20, and the loop writes ids "21" through "30".
		int countAllLevelSecondary = Utils.LEVEL_MAIN_SELECTED * Utils.SIZE_LEVEL_SECONDARY;
		Integer[] positionsFillied = new Integer[Utils.SIZE_LEVEL_SECONDARY];
		int randomizePos;
		for (int j = 0; j < Utils.SIZE_LEVEL_SECONDARY; j++) {
			// Pick a random free position
			randomizePos = (int) (Math.random() * Utils.SIZE_LEVEL_SECONDARY);
			// Retries until it draws an unused slot. Math.random() is below 1, so the index stays
			// within 0..SIZE_LEVEL_SECONDARY-1. Only j slots are taken so far, so a free one
			// exists and the loop ends.
			while (positionsFillied[randomizePos] != null) {
				randomizePos = (int) (Math.random() * Utils.SIZE_LEVEL_SECONDARY);
			}
			LevelSecondary levelSecondary = new LevelSecondary(Integer
					.toString(countAllLevelSecondary + 1), Integer
					.toString(Utils.LEVEL_MAIN_SELECTED), 0, 0, randomizePos);
			// Only the first level written gets the unblock state; the rest keep the state the
			// constructor sets.
			if (j == 0) {
				levelSecondary.state = LevelSecondary.SECONDARY_STATE_UNBLOCK;
			}
			positionsFillied[randomizePos] = 1;

			countAllLevelSecondary++;
			// Each level opens and closes its own connection through setLevelSecondaryDB.
			setLevelSecondaryDB(context[0], levelSecondary);
		}

	}
}
