/*
 * Holds one main level's state in public fields: an id, a lock flag stored as an int, points,
 * counts of completed and failed logos, and its secondary levels. The lock flag can be read or
 * written either as the raw int or as a boolean.
 */
package com.galvivik.scratchthat.logoquiz.model;

public class LevelMain {

	//variables
    public String id;
    public int isBlock, points, logosCompleted, logosFailed;
    public LevelSecondary[] levelSecondaryList;


    //constructor
    public LevelMain(){}
    /**
     * The array reference is stored as given, so later changes to that array show up in this
     * level.
     */
    public LevelMain(String id, int isBlock, int points, int logosCompleted, int logosFailed, LevelSecondary[] levelSecondaryList) {
        this.id = id;
        this.isBlock = isBlock;
        this.points = points;
        this.logosCompleted = logosCompleted;
        this.logosFailed = logosFailed;
        this.levelSecondaryList = levelSecondaryList;
    }

    //get y set de los atributos
    public int isBlockInteger() {
        return isBlock;
    }
    public void setBlockInteger(int isBlock) {
        this.isBlock = isBlock;
    }
    /**
     * Only exactly 1 counts as locked; 0, 2 or any other value reads as unlocked.
     */
    public boolean isBlock() {
        if(isBlock == 1)
            return true;
        else
            return false;
    }
    /**
     * Writes only 1 or 0, so a value set here always reads back unchanged through isBlock().
     */
    public void setBlock(boolean block) {
        if(block)
            this.isBlock = 1;
        else
            this.isBlock = 0;
    }

} //class
