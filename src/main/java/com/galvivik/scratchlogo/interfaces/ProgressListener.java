/*
 * Interface with a single callback that carries an int progress value.
 */
package com.galvivik.scratchlogo.interfaces;

public interface ProgressListener {
    public void onProgress(int progress);
}
