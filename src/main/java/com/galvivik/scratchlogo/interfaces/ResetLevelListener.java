/*
 * Interface with a single no-argument callback, onGameReseted.
 */
package com.galvivik.scratchlogo.interfaces;

public interface ResetLevelListener {
  public void onGameReseted();
}
