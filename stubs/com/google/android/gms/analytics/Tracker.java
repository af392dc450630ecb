// Stand-in for an analytics tracker: logs each hit it is given, with the screen name set last.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * There is no advertising id here: nothing to collect.
     */
    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void send(Map<String, String> params) {
        // This only logs, whereas the public Tracker sends the hit.
        Log.d("Tracker", trackingId + " screen: " + screenName + " hit: " + params);
    }
}
