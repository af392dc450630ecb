/*
 * Data holder for one sub-level, with ids, an int state, points and a position.
 */
package com.galvivik.scratchlogo.old.modelOLD;

public class LevelSecondaryOLD {

    public static final int SECONDARY_STATE_BLOCK = 0;
    public static final int SECONDARY_STATE_UNBLOCK = 1;
    public static final int SECONDARY_STATE_COMPLETED = 2;
    public static final int SECONDARY_STATE_FAILED = 3;


    public String id;
    public String idMainKey;
    /**
     * Stored as given; the constructor does not check it against the four state constants above.
     */
    public int state;
    public int points;
    public int position;


    public LevelSecondaryOLD(String id, String idMainKey, int state, int points, int position) {
        this.id = id;
        this.idMainKey = idMainKey;
        this.state = state;
        this.points = points;
        this.position=position;
    }

    public LevelSecondaryOLD() {

    }
}
