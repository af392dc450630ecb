/*
 * Holds one secondary level's state in public fields: its own id, the id of its main level, a
 * state code from the four constants below, its points and its position.
 */
package com.galvivik.scratchthat.logoquiz.model;

public class LevelSecondary {

    //constantes
    public final static int SECONDARY_STATE_BLOCK = 0;
    public final static int SECONDARY_STATE_UNBLOCK = 1;
    public final static int SECONDARY_STATE_COMPLETED = 2;
    public final static int SECONDARY_STATE_FAILED = 3;

    //variables
    public String id, idMainKey;
    public int state, points, position;

    //constructor
    public LevelSecondary(){}
    /**
     * The state is stored without checking it against the four state codes.
     */
    public LevelSecondary(String id, String idMainKey, int state, int points, int position) {
        this.id = id;
        this.idMainKey = idMainKey;
        this.state = state;
        this.points = points;
        this.position = position;
    }

} //class
