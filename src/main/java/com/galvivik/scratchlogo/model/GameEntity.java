/*
 * Root of the game model, holding the array of worlds whose levels hold sub-levels.
 */
package com.galvivik.scratchlogo.model;

/*
 * Worlds compuestos de Levels
 */

public class GameEntity {

    public String id;

    // Worlds
    public WorldEntity[] worldEntityList;

    public GameEntity(){}

    public GameEntity(WorldEntity[] worldEntityList){
        this.worldEntityList = worldEntityList;
    }
}
