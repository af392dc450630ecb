// Stand-in for a full-screen ad (ad service stand-in): it never loads, so isLoaded is false and
// the listener is never called.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        // Never true, unlike a public InterstitialAd once an ad has loaded.
        return false;
    }

    public void show() {
    }
}
