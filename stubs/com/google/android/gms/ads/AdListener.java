// Stand-in for the ad event listener (ad service stand-in): no ad loads, so no event ever comes.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
