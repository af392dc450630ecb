/*
 * Single-method callback that delivers one Boolean; AdsSelector.init stores it in appodealOff.
 */
package com.galvivik.moreappslib.utils;

public interface AdNetworkListener {
    public void onAdNetworkGot(Boolean adNetwork);
}
