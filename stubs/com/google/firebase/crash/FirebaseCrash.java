// Stand-in for the crash-report service: logs what it is given.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    /**
     * Only logs here; the real call sends the report.
     */
    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", throwable.toString(), throwable);
    }
}
