/*
 * Interface with a single no-argument callback, onDataChange.
 */
package com.galvivik.scratchlogo.interfaces;

public interface DataChangedListener {
    public void onDataChange();
}
