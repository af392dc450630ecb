/*
 * Application subclass that enables multidex before anything else runs. It initialises
 * `GalvivikLib` with the Analytics tracking id and a font file name, and hands out one shared
 * Google Analytics tracker.
 */
package com.galvivik.scratchlogo;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.galvivik.lib.GalvivikLib;
import com.galvivik.scratchthat.logoquiz.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class MyApplication extends MultiDexApplication {

    public enum TrackerName {
        TRACKER
    }

    private Tracker tracker;

    /**
     * Created lazily on the first call; every later call returns the same instance, whatever
     * `trackerName` is passed.
     */
    public Tracker getTracker(TrackerName trackerName) {
        if (tracker == null)
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GalvivikLib.initializeGalvivikLib(this,
                getString(R.string.ga_trackingId), "game.ttf");

        // Load the AsyncTask class early on the main thread
        try {
            // Any failure while loading the class is swallowed.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before `onCreate`, so classes in secondary dex files are loadable by the time the
        // app starts.
        MultiDex.install(this);
    }
}
