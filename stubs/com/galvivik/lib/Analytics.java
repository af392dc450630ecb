// Stand-in for the analytics service: logs what it is given.
package com.galvivik.lib;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Analytics {

    private static final String TAG = "Analytics";

    private static Analytics instance = null;

    private String trackingId;

    public static Analytics getInstance() {
        if (instance == null)
            instance = new Analytics();
        return instance;
    }

    public static Analytics getInstance(Context context) {
        return getInstance();
    }

    public void init(Context context, String trackingId) {
        this.trackingId = trackingId;
        Log.d(TAG, "init " + trackingId);
    }

    public void trackScreenVisit(Activity activity, String name) {
        Log.d(TAG, trackingId + " screen: " + name);
    }

    public void trackEvent(Activity activity, String category, String action, String label) {
        Log.d(TAG, trackingId + " event: " + category + " / " + action + " / " + label);
    }

    public void trackEvent(String category, String action, String label, long value) {
        Log.d(TAG, trackingId + " event: " + category + " / " + action + " / " + label + " / " + value);
    }
}
