/*
 * Callback that receives one Integer total; Utils passes summed stars or scores through it.
 */
package com.galvivik.scratchlogo.interfaces;

public interface GameScoreListener {
    public void  onGameScoreGot(Integer total);
}
