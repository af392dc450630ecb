// Stand-in for the ad service: no ad is ever loaded or shown.
package com.galvivik.lib;

import android.app.Activity;

public class AdsSelector {

    private static AdsSelector instance = null;

    public static AdsSelector getInstance() {
        if (instance == null)
            instance = new AdsSelector();
        return instance;
    }

    /**
     * There is nothing to set up, so the listener is called at once.
     */
    public void initAdmob(Activity activity, String prefRemoveAds, String bannerId, OnInitCompleteListener onInitCompleteListener) {
        onInitCompleteListener.onInitCompleteListener();
    }

    public void showBanner(Activity activity) {
    }

    public void resumeBanner(Activity activity) {
    }

    public void destroyBanner(Activity activity) {
    }

    /**
     * No interstitial ever loads, so the listener is never called: showInterstitial answers false
     * and the caller goes on by itself.
     */
    public void setInterstitial(Activity activity, int secondsToShowAd, String interstitialId, InterstitialListener interstitialListener) {
    }

    public boolean showInterstitial(Activity activity, int type) {
        return false;
    }

    public void setRewardedVideo(Activity activity, RewardedListener rewardedListener, String rewardedId) {
    }

    public boolean isRewardedReady() {
        return false;
    }

    public void showRewarded(Activity activity, RewardedListener rewardedListener) {
        rewardedListener.onRewardedNotReady();
    }

    public void setLastAdShownTime(Activity activity) {
    }

    public interface OnInitCompleteListener {
        void onInitCompleteListener();
    }

    public interface InterstitialListener {
        void onAdClose();
        void onAdLeftApplication();
    }

    public interface RewardedListener {
        void onRewardedNotReady();
        void onCloseVideoRewarded();
        void onRewardUser();
    }
}
