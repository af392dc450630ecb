// Stand-in for a banner size (ad service stand-in): no ad is ever shown at any size.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
