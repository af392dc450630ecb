package com.galvivik.scratchlogo.interfaces;

/*
 * Interfaz relacionada con cargar juego
 */

public interface LoadGameListener{

    /**
     * Reports progress of loading the game as a percentage.
     */
    public abstract void onProgress(int percentage);
    public abstract void onGameLoaded(Integer result);
}
