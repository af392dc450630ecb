/*
 * Static helpers that wrap GameDB so each call opens a database, performs one insert or update,
 * closes it and swallows any exception. Inserts run on the calling thread, while each update
 * starts its own thread and returns at once, so updates issued together finish in no fixed order.
 * resetLevel loads the game tree through Game, clears the selected level's stats, draws new random
 * positions for its sub-levels and queues their updates, then notifies the listener.
 */
package com.galvivik.scratchlogo.db;

import android.app.Activity;
import android.content.Context;

import com.galvivik.scratchlogo.interfaces.GameEntityListenerNEW;
import com.galvivik.scratchlogo.interfaces.ResetLevelListener;
import com.galvivik.scratchlogo.model.GameEntity;
import com.galvivik.scratchlogo.model.LevelEntity;
import com.galvivik.scratchlogo.model.SubLevelEntity;
import com.galvivik.scratchlogo.model.WorldEntity;
import com.galvivik.scratchlogo.utils.Game;
import com.galvivik.scratchlogo.utils.Utils;

/*
 * Utilidades de Base de Datos
 */
public class UtilsDB {

    /* ADD BD */
    public static void addWorld(final Context context, final WorldEntity worldEntity){
        // Declared outside the try so finally can close it; if the GameDB constructor throws, db
        // stays null and the NullPointerException from close is caught by the empty catch.
        GameDB db = null;
        try {
            db = new GameDB(context);
            db.addWorld(worldEntity);
        } catch(Exception ex){
            // The message is read and discarded, so the caller cannot tell whether the row was
            // written.
            ex.getMessage();
        } finally {
            try {
                db.close();
            } catch(Exception ex){ }
        }
    }

    public static void addLevel(final Context context, final LevelEntity levelEntity){
        GameDB db = null;
        try {
            db = new GameDB(context);
            db.addLevel(levelEntity);
        } catch(Exception ex){
            ex.getMessage();
        } finally {
            try {
                db.close();
            } catch(Exception ex){ }
        }
    }

    public static void addSubLevel(final Context context, final SubLevelEntity subLevelEntity){
        GameDB db = null;
        try {
            db = new GameDB(context);
            db.addSubLevel(subLevelEntity);

        } catch(Exception ex){
            ex.getMessage();
        } finally {
            try {
                db.close();
            } catch(Exception ex){ }
        }
    }

    /* UPDATE BD */
    public static void updateWorld(final Context context, final WorldEntity worldEntity){
        // The method returns before the update completes, and each call gets an independent thread
        // with no ordering between calls.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GameDB db = null;
                try {
                    db = new GameDB(context);
                    db.updateWorld(worldEntity);
                } catch(Exception ex){
                    ex.getMessage();
                } finally {
                    try {
                        db.close();
                    } catch(Exception ex){ }
                }
            }
        }).start();
    }

    public static void updateLevel(final Context context, final LevelEntity levelEntity){
        new Thread(new Runnable() {
            @Override
            public void run() {
                GameDB db = null;
                try {
                    db = new GameDB(context);
                    db.updateLevel(levelEntity);
                } catch(Exception ex){
                    ex.getMessage();
                } finally {
                    try {
                        db.close();
                    } catch(Exception ex){ }
                }
            }
        }).start();
    }

    public static void updateSubLevel(final Context context, final SubLevelEntity subLevelEntity){
        new Thread(new Runnable() {
            @Override
            public void run() {
                GameDB db = null;
                try {
                    db = new GameDB(context);
                    db.updateSubLevel(subLevelEntity);
                } catch(Exception ex){
                    ex.getMessage();
                } finally {
                    try {
                        db.close();
                    } catch(Exception ex){ }
                }
            }
        }).start();
    }

    // Reseteas un nivel y todos sus subniveles
    public static void resetLevel(final Activity context, final ResetLevelListener resetLevelListener){
        // Obtenemos la BD
        Game.getInstance().getGameEntity(context, new GameEntityListenerNEW() {

            @Override
            public void onGameEntityGot(GameEntity gameEntity) {

                // The level comes from the static selection in Game, not from a parameter; only
                // the four stats below are cleared, and the blocked flag keeps its value.
                LevelEntity levelEntity = gameEntity.worldEntityList[Game.WORLD_SELECTED].levelEntityList[Game.LEVEL_SELECTED];
                levelEntity.logosCompleted = 0;
                levelEntity.logosFailed = 0;
                levelEntity.score = 0;
                levelEntity.stars = 0;

                // Each level gets its own band of 25 positions. For example, world 0 and level 1
                // give base 50, so the range is 25..49, and world 1 and level 0 give 150..174.
                final int positionBase = (Game.SIZE_WORLD_LEVELS * Game.WORLD_SELECTED + Game.LEVEL_SELECTED + 1) * Game.SIZE_LEVEL_SUBLEVELS;
                // The band is the SIZE_LEVEL_SUBLEVELS values just below positionBase: if
                // positionBase were 8 and the size 4, maxPosition is 7 and minPosition is 4.
                final int maxPosition = positionBase - 1;
                final int minPosition = maxPosition - Game.SIZE_LEVEL_SUBLEVELS + 1;
                // Scratch array used only so isAlreadyInList can see positions already drawn in
                // this pass; it is neither stored nor returned.
                SubLevelEntity[] subLevelEntityList = new SubLevelEntity[Game.SIZE_LEVEL_SUBLEVELS];

                for (int i = 0; i < levelEntity.subLevelEntityList.length; i++) {

                    // Consigue numero aleatorio
                    int position = Utils.getRandom(minPosition, maxPosition);

                    // Hay que asegurarse que ese numero no lo tiene ningún otro sublevel de este level.
                    while (Game.isAlreadyInList(subLevelEntityList, position)) {
                        // Redraws for as long as Game.isAlreadyInList reports the value among the
                        // entries drawn so far.
                        position = Utils.getRandom(minPosition, maxPosition);
                    }

                    // The state passed here reaches only the scratch copy; the level's own
                    // sub-levels receive just the new position and order.
                    subLevelEntityList[i] = new SubLevelEntity("SUBLEVEL_" + i, levelEntity.id, SubLevelEntity.SUBLEVEL_STATE_NO_PLAYED, position, i);

                    // Se actualizan BD
                    levelEntity.subLevelEntityList[i].position = position;
                    levelEntity.subLevelEntityList[i].order = i;
                    // Each sub-level write starts its own thread, so these writes and the level
                    // write below run concurrently in no set order.
                    UtilsDB.updateSubLevel(context, levelEntity.subLevelEntityList[i]);
                }

                UtilsDB.updateLevel(context, levelEntity);

                // Called as soon as the update threads are started, before any database write is
                // known to have finished.
                resetLevelListener.onGameReseted();
            }
        });




    }
}
