/*
 * Data holder for one level: its stats, blocked flag, order, owning world key and its array of
 * sub-levels.
 */
package com.galvivik.scratchlogo.model;

/*
 * Levels compuestos de SubLevel.
 */

public class LevelEntity {

    public String id;

    // Stats
    public int score;

    public int stars; // Estrellas

    public int logosCompleted;

    public int logosFailed;

    /**
     * Stored as an int; isBlock() treats only the value 1 as blocked, so any other value reads as
     * unblocked.
     */
    public int isBlock;

    public int order; // Orden

    public String idWorldKey;

    // SubLevelEntity
    public SubLevelEntity[] subLevelEntityList;

    public LevelEntity(){}

    /**
     * Arguments come in a different order from the field declarations, with idWorldKey second and
     * order last, so positional calls must follow this signature.
     */
    public LevelEntity(String id, String idWorldKey, int isBlock, int score, int stars, int logosCompleted, int logosFailed, SubLevelEntity[] subLevelEntityList, int order) {
        this.id = id;
        this.idWorldKey = idWorldKey;
        this.isBlock = isBlock;
        this.score = score;
        this.stars = stars;
        this.logosCompleted = logosCompleted;
        this.logosFailed = logosFailed;
        this.subLevelEntityList = subLevelEntityList;
        this.order = order;
    }

    public int isBlockInteger(){ return isBlock; }
    public void setBlockInteger(int block){ this.isBlock = block; }

    public boolean isBlock() { return isBlock == 1; }
    public void setBlock(boolean block) {
        if(block) this.isBlock = 1;else this.isBlock = 0;
    }

    @Override
    public String toString(){
        // The score field is printed under the label points.
        return "id: " + id
                + " points: " + score
                + " logosCompleted: " + logosCompleted
                + " logosFailed: " + logosFailed
                + " stars: " + stars
                + " isBlock: " + isBlock
                + " idWorldKey: " + idWorldKey
                + " ORDER: " + order;
    }
}
