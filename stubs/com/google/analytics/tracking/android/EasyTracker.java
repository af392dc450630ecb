// Stand-in for the old analytics EasyTracker: logs the context it is given.
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

public class EasyTracker {

    private static EasyTracker instance = null;

    public static EasyTracker getInstance() {
        if (instance == null)
            instance = new EasyTracker();
        return instance;
    }

    public void setContext(Context context) {
        Log.d("EasyTracker", "setContext " + context);
    }
}
