/*
 * Data holder for one main level: a lock flag stored as an int, points, logo counts and its
 * sub-levels, with a star rating derived from the completed logo count.
 */
package com.galvivik.scratchlogo.old.modelOLD;

import java.util.ArrayList;

public class LevelMainOLD {

    public String id;
    public int isBlock;
    public int points;
    public int logosCompleted;
    public int logosFailed;
    public LevelSecondaryOLD[] levelSecondaryOLDList;
    public ArrayList<LevelSecondaryOLD> subLevelEntityList;

    public LevelMainOLD(String id, int isBlock, int points, int logosCompleted, int logosFailed, LevelSecondaryOLD[] levelSecondaryOLDList) {
        this.id = id;
        this.isBlock = isBlock;
        this.points = points;
        this.logosCompleted = logosCompleted;
        this.logosFailed = logosFailed;
        this.levelSecondaryOLDList = levelSecondaryOLDList;
    }

    public LevelMainOLD() {

    }

    public int isBlockInteger() {
        return isBlock;
    }

    public void setBlockInteger(int isBlock) {
        this.isBlock = isBlock;
    }

    /**
     * Only the value 1 counts as blocked; any other int reads as unblocked, while setBlock writes
     * only 1 or 0.
     */
    public boolean isBlock() {
        return (isBlock == 1) ? true : false;
    }

    public void setBlock(boolean isBlock) {
        if (isBlock) {
            this.isBlock = 1;
        } else {
            this.isBlock = 0;
        }
    }

    public int getStars(){
        int totalStars=0;
        int totalLogos=30;

        // With a fixed 30 logos the integer divisions give thresholds 24, 15 and 6, so 25 or more
        // completed gives 3 stars, 16 to 24 gives 2, 7 to 15 gives 1, and 6 or fewer gives 0.
        double third = (4 * totalLogos)/5;
        double second = totalLogos/2;
        double first = totalLogos/5;

        if (logosCompleted > third) {
            totalStars=3;
        } else if (logosCompleted > second) {
            totalStars=2;
        } else if (logosCompleted > first) {
            totalStars=1;
        }

        return totalStars;
    }

}
