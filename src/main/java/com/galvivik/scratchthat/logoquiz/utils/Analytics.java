/*
 * Sends Google Analytics hits through the tracker that the activity's Application supplies, which
 * must be a MyApplication or the cast throws ClassCastException. One method reports a screen view
 * and the other an event. The string constants give callers shared names for event categories,
 * actions and tables.
 */
package com.galvivik.scratchthat.logoquiz.utils;

import android.app.Activity;

import com.galvivik.scratchlogo.MyApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Analytics {

    public static final String C_PARSE_ERROR ="Parse ERROR";
    public static final String C_OTHER_ERROR= "Other ERROR";

    public static final String A_PARSEO = "Parseo";

    public static final String A_GET_DATA = "Get data";

    public static final String PARSE_commentsCount = "commentsCount";


    /**
     * The screen name is set on the tracker itself rather than on the hit, so later hits from the
     * same tracker keep this name until another screen is tracked. Advertising ID collection is
     * switched on again with every call.
     */
    public static void trackScreenVisit(Activity activity, String name) {
        // Get tracker.
        Tracker mTracker = ((MyApplication)activity.getApplication()).getTracker(MyApplication.TrackerName.TRACKER);
        // Screen name
        mTracker.setScreenName(name);
        // Id para el Remarketing and Demographics & Interests
        mTracker.enableAdvertisingIdCollection(true);
        // Envio
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }


    public static void trackEvent(Activity activity, String category, String action, String label, Long value_t) {
        // A null value becomes 0, so every event carries a value; for example, trackEvent(a,
        // C_PARSE_ERROR, A_PARSEO, "x", null) sends the value 0.
        if(value_t ==null)
            value_t = (long) 0;
        Tracker mTracker = ((MyApplication)activity.getApplication()).getTracker(
                MyApplication.TrackerName.TRACKER);
        // Build and send an Event.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value_t)
                .build());
    }

    public static final String PARSE_TABLE_Hashtag = "Hashtag";
    public static final String PARSE_TABLE_Comment = "Comment";
    public static final String PARSE_TABLE_Notification = "Notification";
    public static final String PARSE_TABLE_Follow = "Follow";



} //class
