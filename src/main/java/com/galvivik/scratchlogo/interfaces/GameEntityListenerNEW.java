package com.galvivik.scratchlogo.interfaces;

import com.galvivik.scratchlogo.model.GameEntity;

/**
 * Interfaz que sirve para que una función de clase Entity.Game,
 * de vuelta lo buscado cuando finalmnete lo tenga cargado.
 * Esta interfaz se utilizara para devolver valores a otras clases.
 */
public interface GameEntityListenerNEW {
    /**
     * Called once the game entity is loaded. The thread it runs on depends on the caller of
     * Game.getGameEntity.
     */
    public abstract void onGameEntityGot(GameEntity gameEntity);
}
