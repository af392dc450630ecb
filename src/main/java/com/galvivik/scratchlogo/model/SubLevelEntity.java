package com.galvivik.scratchlogo.model;

/*
 * SubLevel pertenecen a LevelEntity.
 */

public class SubLevelEntity {

    // Los estados de un sub_level: completado, fallado, sin jugar.
    /* ESTADOS */
    public static final int SUBLEVEL_STATE_COMPLETED = 0;
    public static final int SUBLEVEL_STATE_FAILED = 1;
    /**
     * The state values are stored as plain ints, so renumbering them would change the meaning of
     * saved rows.
     */
    public static final int SUBLEVEL_STATE_NO_PLAYED = 2; // desbloqueado, pero sin hacer ni xocar nadamás

    public String id;

    public int state;

    /**
     * Refers to LevelEntity.id.
     */
    public String idLevelKey;

    /**
     * Shuffled within the level's band of 25 by UtilsDB.resetLevel. It is unique among the level's
     * sublevels.
     */
    public int position; // Sub nivel aleatorio
    /**
     * Index of the sublevel inside its level, from 0 to 24.
     */
    public int order;


    public SubLevelEntity(){}

    public SubLevelEntity(String id, String idLevelKey, int state, int position, int order){
        this.id = id;
        this.idLevelKey = idLevelKey;
        this.state = state;
        this.position = position;
        this.order = order;
    }

    @Override
    public String toString(){
        return "id: " + id
                + " state: " + state
                + " idLevelKey: " + idLevelKey
                + " POSITION: " + position
                + " order: " + order;
    }
}
