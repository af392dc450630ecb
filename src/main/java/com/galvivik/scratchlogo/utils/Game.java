/*
 * Sets the round parameters for the scratch game. A lazily created singleton holds the current
 * difficulty, which is mirrored in default SharedPreferences, and the static WORLD_SELECTED index
 * picks a per-world factor. getPercentage and getSeconds multiply the difficulty's base value by
 * that factor. The instance field only matches the stored preference after getDifficulty or
 * setDifficulty has run; until then it is DIFFICULTY_NORMAL.
 */
package com.galvivik.scratchlogo.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

public class Game {

    public static final int MAX_STARS = 54;

    private static final double INITIAL_SCRATCH_PERCENTAGE_EASY = 0.28;
    private static final double INITIAL_SCRATCH_PERCENTAGE_NORMAL = 0.18;
    private static final double INITIAL_SCRATCH_PERCENTAGE_HARD = 0.10;

    private static final int SECONDS_ROUND_EASY = 20;
    private static final int SECONDS_ROUND_NORMAL = 15;
    private static final int SECONDS_ROUND_HARD = 10;

    // World selections
    public static int WORLD_SELECTED = 0;
    public static int LEVEL_SELECTED = 0;
    public static int SUBLEVEL_SELECTED = 0;

    // CONSTATS
    public static final int SIZE_GAME_WOLRDS = 3;
    public static final int SIZE_WORLD_LEVELS = 6;
    public static final int SIZE_LEVEL_SUBLEVELS = 25;

    public static final int SCORE_FOR_SECOND = 5;
    public static final int DIFFICULTY_EASY = 0;
    public static final int DIFFICULTY_NORMAL = 1;
    public static final int DIFFICULTY_HARD = 2;
    public static final int[] UNLOCK_WORLD_STARS = {12, 28, 36};
    /**
     * Indexed by WORLD_SELECTED, so it needs one entry per world, matching SIZE_GAME_WOLRDS.
     */
    private static final double[] FACTOR_APPLY_BY_WORLD = {1, 0.80, 0.60};
    private static final String PREF_DIFFICULTY = "PREF_DIFFICULTY";

    private int difficulty = Game.DIFFICULTY_NORMAL;
    private static Game instance = null;

    protected Game() {
    }

    public static Game getInstance() {
        if (instance == null) {
            instance = new Game();
        }
        return instance;
    }

    private double getInitialPercentage() {
        switch (difficulty) {
            case DIFFICULTY_EASY:
                return INITIAL_SCRATCH_PERCENTAGE_EASY;
            case DIFFICULTY_NORMAL:
                return INITIAL_SCRATCH_PERCENTAGE_NORMAL;
            case DIFFICULTY_HARD:
                return INITIAL_SCRATCH_PERCENTAGE_HARD;
        }
        // setDifficulty accepts any int, so a value outside the three constants falls back to the
        // normal percentage here, and to the normal seconds below.
        return INITIAL_SCRATCH_PERCENTAGE_NORMAL;
    }

    private int getInitialSecondsRound() {
        switch (difficulty) {
            case DIFFICULTY_EASY:
                return SECONDS_ROUND_EASY;
            case DIFFICULTY_NORMAL:
                return SECONDS_ROUND_NORMAL;
            case DIFFICULTY_HARD:
                return SECONDS_ROUND_HARD;
        }
        return SECONDS_ROUND_NORMAL;
    }

    /**
     * Reloads the field from preferences on every call, defaulting to DIFFICULTY_NORMAL when
     * nothing is stored. This also refreshes the value that getPercentage and getSeconds use.
     */
    public int getDifficulty(Context context) {
        this.difficulty = PreferenceManager.getDefaultSharedPreferences(context
        ).getInt(PREF_DIFFICULTY, DIFFICULTY_NORMAL);

        return this.difficulty;

    }

    public void setDifficulty(Context context, int difficulty) {
        this.difficulty = difficulty;
        PreferenceManager.getDefaultSharedPreferences(context
        ).edit().putInt(PREF_DIFFICULTY, difficulty).apply();

    }

    public double getPercentage() {
        // For example, easy difficulty in world index 2 gives 0.28 * 0.60 = 0.168.
        return getInitialPercentage() * FACTOR_APPLY_BY_WORLD[WORLD_SELECTED];
    }

    public int getSeconds() {
        // The (int) cast drops any fraction. Hard difficulty in world index 1 gives 10 * 0.80 = 8
        // seconds.
        return (int) (getInitialSecondsRound() * FACTOR_APPLY_BY_WORLD[WORLD_SELECTED]);

    }

    private void log(String text) {
        Log.d("LOAD_TASK", text);
    }
}
