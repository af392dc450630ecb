/*
 * Gathers build-time switches, game tuning numbers, shared level-selection state, and helpers over
 * the default SharedPreferences. The helpers cover the ad-free flag, share timing and ad pacing.
 * setStars reads LEVEL_MAIN_SELECTED to pick a seconds value, so the selection must be set before
 * secondary-level stars are drawn.
 */
package com.galvivik.scratchthat.logoquiz.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RatingBar;

import com.galvivik.scratchthat.logoquiz.model.LevelMain;
import com.galvivik.scratchthat.logoquiz.model.LevelSecondary;

import java.util.ArrayList;
import java.util.Date;

public class Utils {

	public static final boolean DEBUG_IN_APP_MODE_ON = false;

	public static final boolean FORCE_ADS_MODE_OFF_BANNER = false;
	public static final boolean FORCE_ADS_MODE_OFF_INTERSTITIAL = false;

	public static final boolean TEST_ADS = false;

	public static final boolean TEST_IN_APP = false;

	private static final boolean NO_WAIT_TIME_SHOW_AD = false;

	public static final boolean AMAZON_MODE_ON = false;

	public static final boolean FORCE_OPEN_WORLDS = false;

	public static final int SIZE_LEVEL_SECONDARY = 30;

	/**
	 * These hold the same count as an int and as a string; they are not linked, so editing one
	 * leaves the other unchanged.
	 */
	public static final String NUMBER_OF_LEVELS = "30";

	public static final int SIZE_LEVEL_MAIN = 15;
	/**
	 * These static fields are shared by every caller in the process and carry the current levels
	 * and selection between screens.
	 */
	public static LevelSecondary[] levelSecondaryList;
	public static ArrayList<LevelMain> levelMainList;
	/**
	 * LEVEL_MAIN_SELECTED indexes Arrays.valuesSecondsLevel in setStars.
	 */
	public static int LEVEL_MAIN_SELECTED = 0, LEVEL_SECONDARY_SELECTED = 0;
	public static final int LOGOS_COMPLETED_TO_UNBLOK = 20;
	public static final int MAX_LEVEL_MAIN_POINTS = 150000;
	public static final int MAX_LEVEL_SECONDARY_POINTS = 5000;
	public static final int SCORE_FOR_SECOND = 193;
	public static final int POINTS_TO_SUBSTRACT = 1000;

	/**
	 * Returns false when the key has never been written.
	 */
	public static boolean isAdsRemove(Context context) {

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);

		boolean adsRemoved = sp.getBoolean(Constants.PREF_REMOVE_ADS, false);

		return adsRemoved;
	}

	/**
	 * The star scale is 70% of 5000 plus 193 per second for the selected main level. For a seconds
	 * value of 60 that is (5000 + 11580) * 0.7, truncated to 11606. Points strictly between 4800
	 * and that max are capped at 4800, while other point values are shown as they are. The method
	 * returns the max.
	 */
	public static int setStars(RatingBar rtngStarsCleared,
			LevelSecondary levelSecondary) {

		int max = MAX_LEVEL_SECONDARY_POINTS
				+ (Arrays.valuesSecondsLevel[Utils.LEVEL_MAIN_SELECTED] * SCORE_FOR_SECOND);

		// The cast truncates toward zero.
		max = (int) (max * 0.7); // scale the maximum down to 70%

		rtngStarsCleared.setMax(max);

		if (levelSecondary.points > 4800
				&& levelSecondary.points < max) {

			rtngStarsCleared.setProgress(4800);

		} else {

			rtngStarsCleared.setProgress(levelSecondary.points);

		}

		return max;
	}

	/**
	 * 3,600,000 ms.
	 */
	private static final int MILLIS_AN_HOUR = 3600 * 1000;

	/**
	 * Returns the whole hours since the stored share time, rounded down, so 5,400,000 ms gives 1.
	 * With no stored time the base is 0, which gives the hours since the epoch.
	 */
	public static Long timeToNextShare(Context context) {

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);

		Long timeTo = new Date().getTime()
				- sp.getLong(Constants.PREF_DATE_SHARE_APP, 0);

		return timeTo / MILLIS_AN_HOUR;

	}

	public static void setLasAdShownTime(Context context) {

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);

		SharedPreferences.Editor edit = settings.edit();
		// commit writes synchronously before returning.
		edit.putLong(Constants.PREF_AD_SHOWN_AT, System.currentTimeMillis())
				.commit();

	}

	/**
	 * Returns true once 90,000 ms have passed since the last recorded ad. With no record,
	 * lastShown is 0, so it returns true. NO_WAIT_TIME_SHOW_AD skips the wait.
	 */
	public static boolean shownAd(Context context) {

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);

		Long lastShown = settings.getLong(Constants.PREF_AD_SHOWN_AT, 0);

		if (NO_WAIT_TIME_SHOW_AD)
			return true;
		else
			return (System.currentTimeMillis() - lastShown >= 1000 * 90);

	}
}
