/*
 * Holds an id and a list of main levels; the list-taking constructor leaves id null.
 */
package com.galvivik.scratchlogo.old.modelOLD;

import java.util.ArrayList;

public class GameEntityOLD {

    public String id;
    public ArrayList<LevelMainOLD> levelEntities;

    public GameEntityOLD() {

    }

    public GameEntityOLD(ArrayList<LevelMainOLD> levelEntities) {


        this.levelEntities = levelEntities;

    }

}
