package com.galvivik.scratchlogo.old;

import com.galvivik.scratchlogo.old.modelOLD.GameEntityOLD;

/**
 * Hands back the game entity once GameOLD has it.
 */
public interface GameEntityListenerOLD {
    /**
     * Called on the thread that called GameOLD.getGameEntity.
     */
    public abstract void onGameEntityGot(GameEntityOLD gameEntity);
}
