/*
 * Data holder for one world: its id, blocked flag, display order and array of levels.
 */
package com.galvivik.scratchlogo.model;

public class WorldEntity {

    public String id;

    public int isBlock;

    public int order;

    public LevelEntity[] levelEntityList;

    public WorldEntity(){}

    public WorldEntity(String id, int isBlock, int order, LevelEntity[] levelEntityList){
        this.isBlock = isBlock;
        this.id = id;
        this.order = order;
        this.levelEntityList = levelEntityList;
    }

    public int isBlockInteger(){
        return isBlock;
    }

    public void setBlockInteger(int block){
        this.isBlock = block;
    }

    public boolean isBlock(){
        // Only the exact value 1 counts as blocked; setBlock writes 1 or 0, while setBlockInteger
        // stores any int unchanged.
        return isBlock == 1 ? true : false;
    }

    public void setBlock(boolean block){
        if(block) this.isBlock = 1;else this.isBlock = 0;
    }

    @Override
    public String toString(){
        return "id: " + id
                + " isBlock: " + isBlock;
    }
}
