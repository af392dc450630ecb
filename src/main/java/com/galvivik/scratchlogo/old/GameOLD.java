package com.galvivik.scratchlogo.old;

import android.content.Context;

import com.galvivik.scratchlogo.interfaces.LoadGameListener;
import com.galvivik.scratchlogo.old.dbOLD.LevelsDBOLD;
import com.galvivik.scratchlogo.old.modelOLD.GameEntityOLD;
import com.galvivik.scratchlogo.old.modelOLD.LevelMainOLD;
import com.galvivik.scratchlogo.old.modelOLD.LevelSecondaryOLD;
import com.galvivik.scratchthat.logoquiz.utils.Arrays;

import java.util.ArrayList;

/**
 * Process-wide singleton of the old screens: holds the selection, the difficulty and the game read
 * from levels.db, and turns them into scratch and time settings.
 */
public class GameOLD {

    private static final double INITIAL_SCRATCH_PERCENTAGE_EASY = 0.28;
    private static final double INITIAL_SCRATCH_PERCENTAGE_NORMAL = 0.18;
    private static final double INITIAL_SCRATCH_PERCENTAGE_HARD = 0.10;

    private static final int SIZE_LEVEL_MAIN = 15;
    private static final int SIZE_LEVEL_SECONDARY = 30;

    // Selections
    public static int LEVEL_MAIN_SELECTED = 0;
    /**
     * Static and shared by every screen; they keep their values until they are set again.
     */
    public static int LEVEL_SECONDARY_SELECTED = 0;
    public static LevelSecondaryOLD[] levelSecondaryOLDList;

    public int difficulty = 1;
    private GameEntityOLD gameEntity;
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static GameOLD instance = null;

    protected GameOLD() {
    }

    public static GameOLD getInstance() {
        if (instance == null) {
            instance = new GameOLD();
        }
        return instance;
    }

    /**
     * Easy, normal and hard (0, 1, 2) allow 0.28, 0.18 and 0.10 of the logo to be scratched.
     */
    public double getPercentage() {
        // Any value other than 0 or 2 counts as normal.
        switch (difficulty) {
            case 0:
                return INITIAL_SCRATCH_PERCENTAGE_EASY;
            case 2:
                return INITIAL_SCRATCH_PERCENTAGE_HARD;
        }
        return INITIAL_SCRATCH_PERCENTAGE_NORMAL;
    }

    /**
     * Seconds of the selected main level, the same ones UtilsOLD.setStars counts the score with.
     */
    public int getTime() {
        // LEVEL_MAIN_SELECTED must be a valid index into valuesSecondsLevel.
        return Arrays.valuesSecondsLevel[LEVEL_MAIN_SELECTED];
    }

    /**
     * Reads levels.db the first time, filling it on a first run, and keeps the game, so every
     * screen changes the same objects.
     */
    public void getGameEntity(Context context, GameEntityListenerOLD gameEntityListener) {
        // Loaded once per process; later calls hand back the same object, whatever context they
        // pass.
        if (gameEntity == null) {
            LevelsDBOLD levelsDB = new LevelsDBOLD(context);
            try {
                gameEntity = levelsDB.getLevelMainList(new LoadGameListener() {
                    @Override
                    public void onProgress(int percentage) {
                    }

                    @Override
                    public void onGameLoaded(Integer result) {
                    }
                });
                // A null result stays null and is passed on; only an empty list leads to a new
                // game.
                if (gameEntity != null && gameEntity.levelEntities.isEmpty()) {
                    gameEntity = createGameEntity(levelsDB);
                }
            } finally {
                // Closed even when reading or creating throws.
                levelsDB.close();
            }
        }
        // Called at once on the caller's thread, also when the game was already loaded.
        gameEntityListener.onGameEntityGot(gameEntity);
    }

    /**
     * 15 main levels, only the first open, each with 30 sub-levels in a random order of positions;
     * the first sub-level of each is open. Sub-level ids run from 1 to 450.
     */
    private GameEntityOLD createGameEntity(LevelsDBOLD levelsDB) {
        ArrayList<LevelMainOLD> levelMainOLDList = new ArrayList<>(SIZE_LEVEL_MAIN);
        LevelSecondaryOLD[] allLevelSecondaryOLDList = new LevelSecondaryOLD[SIZE_LEVEL_MAIN * SIZE_LEVEL_SECONDARY];
        int levelCount = 0;

        for (int i = 0; i < SIZE_LEVEL_MAIN; i++) {
            LevelMainOLD levelMainOLD = new LevelMainOLD(Integer.toString(i), i == 0 ? 0 : 1, 0, 0, 0, null);
            levelMainOLD.subLevelEntityList = new ArrayList<>(SIZE_LEVEL_SECONDARY);
            Integer[] positionsUsed = new Integer[SIZE_LEVEL_SECONDARY];

            for (int j = 0; j < SIZE_LEVEL_SECONDARY; j++) {
                // Draws again until it hits a free slot; filling all 30 takes about 30 × (1 + 1/2
                // + … + 1/30) ≈ 120 draws per main level.
                int position = (int) (Math.random() * SIZE_LEVEL_SECONDARY);
                while (positionsUsed[position] != null) {
                    position = (int) (Math.random() * SIZE_LEVEL_SECONDARY);
                }
                // Any non-null value marks a slot as taken.
                positionsUsed[position] = 1;

                // Ids run on across main levels: the first sub-level of the second main level (i =
                // 1, j = 0) gets id 31.
                LevelSecondaryOLD levelSecondaryOLD = new LevelSecondaryOLD(Integer.toString(levelCount + 1), levelMainOLD.id, j == 0 ? LevelSecondaryOLD.SECONDARY_STATE_UNBLOCK : LevelSecondaryOLD.SECONDARY_STATE_BLOCK, 0, position);
                levelMainOLD.subLevelEntityList.add(levelSecondaryOLD);
                allLevelSecondaryOLDList[levelCount++] = levelSecondaryOLD;
            }
            levelMainOLDList.add(levelMainOLD);
        }

        // Both tables are written before returning, so the next run reads this game instead of
        // making a new one.
        levelsDB.replaceAllLevelMain(levelMainOLDList);
        levelsDB.replaceAllLevelSecondary(allLevelSecondaryOLDList);
        return new GameEntityOLD(levelMainOLDList);
    }
}
