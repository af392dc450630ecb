/*
 * Singleton that picks between Appodeal and AdMob for banners and interstitials and limits how
 * often interstitials appear. init asks UtilsMoreApps whether Appodeal is off and stores the
 * answer in appodealOff, which the show, set and resume methods read to choose the network; before
 * that callback the flag is false, so Appodeal is used. Display is skipped whenever the
 * pref_remove_ads preference is true. Interstitials are spaced at least 90 seconds apart through
 * PREF_AD_SHOWN_AT, and in Appodeal mode a rewarded video can replace an interstitial after two
 * have been shown. Rewarded videos go through Appodeal only.
 */
package com.galvivik.scratchthat.logoquiz.utils;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.NonSkippableVideoCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.appodeal.ads.SkippableVideoCallbacks;
import com.galvivik.moreappslib.UtilsMoreApps;
import com.galvivik.moreappslib.utils.AdNetworkListener;
import com.galvivik.scratchthat.logoquiz.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdsSelector {
    /**
     * Passed to Appodeal.setTesting in initAppodeal.
     */
    public static final boolean TEST_MODE_ON = false;
    /**
     * Minimum gap between interstitials; shouldShowAd turns it into 90 * 1000 = 90000 ms.
     */
    private static final int SECONDS_TO_SHOW_AD = 90;
    /**
     * Number of Appodeal interstitials shown before a loaded video is preferred.
     */
    private static final int INTERSTITIAL_BEFORE_VIDEO = 2;

    /**
     * Created lazily by the first getInstance call and shared afterwards.
     */
    private static AdsSelector instance = null;
    /**
     * True selects AdMob, false Appodeal; set only by the callback registered in init.
     */
    private boolean appodealOff;
    /**
     * Appodeal interstitials shown since the last video; reset to 0 when a video is shown.
     */
    private int interstitialCount;

    /**
     * Both AdMob objects exist only after the AdMob setup methods ran, so every use checks them
     * for null.
     */
    private InterstitialAd mInterstitialAdmob;
    private AdView mAdViewAdmob;

    protected AdsSelector() {
        appodealOff = false;
        interstitialCount = 0;
    }

    /**
     * Until the listener runs, all calls fall back to Appodeal because appodealOff starts false.
     */
    public void init(){
        UtilsMoreApps.appodealOff(new AdNetworkListener() {
            @Override
            public void onAdNetworkGot(Boolean adNetwork) {
                appodealOff = adNetwork;
            }
        });
    }

    /**
     * 133 = 128 + 4 + 1, the same type values this class later passes to Appodeal.show, isLoaded
     * and onResume.
     */
    public void initAppodeal(Activity activity){
        String appKey = "YOUR_APPODEAL_APP_KEY";
        Appodeal.disableLocationPermissionCheck();
        // ad types as a bit mask
        Appodeal.initialize(activity, appKey, 133);

        // Stamping the time at start means the first interstitial waits a full 90 seconds after
        // initialisation.
        setLastAdShownTime(activity);

        // Called after initialize, with the value of TEST_MODE_ON.
        Appodeal.setTesting(TEST_MODE_ON);
    }

    public static AdsSelector getInstance() {
        if (instance == null)
            instance = new AdsSelector();
        return instance;
    }

    /**
     * Returns true only when an ad was actually shown; false when ads are removed, too soon, or
     * nothing is loaded.
     */
    public boolean showInterstitial(Activity activity) {
        if(showAds(activity)) {
            if(appodealOff) {
                return showInterstitialAdmob(activity);
            } else {
                return showInterstitialAppodeal(activity);
            }
        }
        return false;
    }

    /**
     * Uses Appodeal even when appodealOff is true; if no video is loaded the listener gets
     * onAdNotReady and nothing is shown.
     */
    public void showRewarded(Activity activity, RewardedListener listener) {
        if (Appodeal.isLoaded(128)) {
            Appodeal.show(activity, 128);
        } else {
            listener.onAdNotReady();
        }
    }

    /**
     * In AdMob mode the activity must contain R.id.lyVideoRewward, which is hidden; otherwise
     * callbacks are registered and only a finished video reaches the listener.
     */
    public void setRewardedVideo(final Activity activity, final RewardedListener rewardedListener) {
        if(appodealOff) {
            activity.findViewById(R.id.lyVideoRewward).setVisibility(View.GONE);
        } else {
            Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
                @Override
                public void onRewardedVideoLoaded() {
                }

                @Override
                public void onRewardedVideoFailedToLoad() {
                    //active when video isn't loaded
                }

                @Override
                public void onRewardedVideoShown() {
                    //called when showing rewarded video process started
                }

                // The amount and name from Appodeal are ignored; the listener decides the reward.
                @Override
                public void onRewardedVideoFinished(int amount, String name) {
                    //called when rewarded video is viewed until the end
                    rewardedListener.onAdFinished();
                }

                @Override
                public void onRewardedVideoClosed(boolean finished) {
                    //called when rewarded video is closed
                }
            });
        }
    }

    /**
     * In AdMob mode this must run before showInterstitial, which returns false while
     * mInterstitialAdmob is null.
     */
    public void setInterstitial(final Activity activity, final InterstitialListener interstitialListener) {

        if(showAds(activity)) {
            if(appodealOff) {
                setInterstitialAdmob(activity, interstitialListener);
            } else {
                setInterstitialAppodeal(interstitialListener);
            }
        }
    }

    /**
     * The activity must contain R.id.ly_admob_ad, hidden here when ads are removed and used as the
     * AdMob container otherwise.
     */
    public void showBanner(Activity activity) {
        if(showAds(activity)) {
            if(appodealOff) {
                loadAdmobBanner(activity);
            } else {
                loadAppodealBanner(activity);
            }
        } else {
            activity.findViewById(R.id.ly_admob_ad).setVisibility(View.GONE);
        }

    }

    /**
     * Appodeal is told to resume type 4; an AdMob banner is resumed only if one was created.
     */
    public void resumeBanner(Activity activity) {
        if(appodealOff) {
            if(mAdViewAdmob != null) {
                mAdViewAdmob.resume();
            }
        } else {
            Appodeal.onResume(activity, 4);
        }
    }

    /**
     * Only AdMob banners are destroyed; setting the field to null makes a later resumeBanner skip
     * it.
     */
    public void destroyBanner() {
            if(appodealOff) {
                if(mAdViewAdmob != null) {
                    mAdViewAdmob.destroy();
                    mAdViewAdmob = null;
                }
            }
    }

    /**
     * Needs three conditions: 90 seconds passed, an ad object exists and it has loaded. E.g. last
     * ad at t, a call at t+60 s returns false and one at t+95 s shows it and records the new time.
     */
    private boolean showInterstitialAdmob(Activity activity) {
        boolean isLoaded = false;

        if(shouldShowAd(activity, SECONDS_TO_SHOW_AD)) {
            if(mInterstitialAdmob != null) {
                if(mInterstitialAdmob.isLoaded()) {
                    setLastAdShownTime(activity);
                    mInterstitialAdmob.show();
                    isLoaded = true;
                }
            }
        }

        return isLoaded;
    }

    /**
     * Trace with videos always loaded: calls one and two show interstitials (count 1, 2), call
     * three shows a video and resets count to 0; if the video is not loaded, an interstitial is
     * shown and the count reaches 3.
     */
    private boolean showInterstitialAppodeal(Activity activity) {
        boolean isLoaded = false;

        if(shouldShowAd(activity, SECONDS_TO_SHOW_AD)) {
            // after a few interstitials, a video is shown instead
            if (interstitialCount >= INTERSTITIAL_BEFORE_VIDEO && Appodeal.isLoaded(128)) {
                interstitialCount = 0;
                setLastAdShownTime(activity);
                Appodeal.show(activity, 128);
                isLoaded = true;
            } else if (Appodeal.isLoaded(1)) {
                setLastAdShownTime(activity);
                interstitialCount++;
                Appodeal.show(activity, 1);
                isLoaded = true;
            }
        }

        return isLoaded;
    }

    /**
     * Interstitial, non-skippable and skippable closes all report onAdClose, so the listener
     * cannot tell which type was shown; an interstitial click reports onAdLeftApplication.
     */
    private void setInterstitialAppodeal(final InterstitialListener interstitialListener) {
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean isPrecache) {
            }

            @Override
            public void onInterstitialFailedToLoad() {
            }

            @Override
            public void onInterstitialShown() {
            }

            @Override
            public void onInterstitialClicked() {
                interstitialListener.onAdLeftApplication();
            }

            @Override
            public void onInterstitialClosed() {
                interstitialListener.onAdClose();
            }
        });

        Appodeal.setNonSkippableVideoCallbacks(new NonSkippableVideoCallbacks() {
            @Override
            public void onNonSkippableVideoLoaded() {

            }

            @Override
            public void onNonSkippableVideoFailedToLoad() {

            }

            @Override
            public void onNonSkippableVideoShown() {

            }

            @Override
            public void onNonSkippableVideoFinished() {

            }

            @Override
            public void onNonSkippableVideoClosed(boolean b) {
                interstitialListener.onAdClose();
            }
        });

        Appodeal.setSkippableVideoCallbacks(new SkippableVideoCallbacks() {
            @Override
            public void onSkippableVideoLoaded() {

            }

            @Override
            public void onSkippableVideoFailedToLoad() {

            }

            @Override
            public void onSkippableVideoShown() {

            }

            @Override
            public void onSkippableVideoFinished() {

            }

            @Override
            public void onSkippableVideoClosed(boolean b) {
                interstitialListener.onAdClose();
            }
        });
    }

    /**
     * Rechecks the remove-ads preference and creates a new ad object on each call, replacing any
     * earlier one, then starts loading it at once.
     */
    private void setInterstitialAdmob(Activity activity, final InterstitialListener interstitialListener) {
        if(!AdsSelector.isAdsRemove(activity.getApplicationContext())) {
            mInterstitialAdmob = new InterstitialAd(activity);
            mInterstitialAdmob.setAdUnitId(activity.getResources().getString(R.string.admob_id_interstitial_close));
            mInterstitialAdmob.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    interstitialListener.onAdClose();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    interstitialListener.onAdLeftApplication();
                }
            });

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialAdmob.loadAd(adRequest);
        }
    }

    /**
     * The banner view id is set before show so Appodeal knows which view to fill for type 64.
     */
    private void loadAppodealBanner(Activity activity) {
            Appodeal.setBannerViewId(R.id.appodealBannerView);
            Appodeal.show(activity, 64);
    }

    /**
     * Each call builds and adds a new full-width smart banner to ly_admob_ad, which must be a
     * RelativeLayout.
     */
    private void loadAdmobBanner(Activity activity) {
        mAdViewAdmob = new AdView(activity);
        mAdViewAdmob.setAdUnitId(activity.getResources().getString(R.string.admob_id));
        mAdViewAdmob.setAdSize(AdSize.SMART_BANNER);

        RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.ly_admob_ad);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layout.addView(mAdViewAdmob, params);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdViewAdmob.loadAd(adRequest);
    }

    /**
     * Ads are shown unless pref_remove_ads is true.
     */
    private boolean showAds(Activity activity) {
        return  !AdsSelector.isAdsRemove(activity);
    }

    /**
     * commit writes synchronously, so the timestamp is stored before the ad is displayed.
     */
    private void setLastAdShownTime(Activity activity) {
        PreferenceManager.getDefaultSharedPreferences(activity)
                .edit()
                .putLong("PREF_AD_SHOWN_AT", System.currentTimeMillis())
                .commit();
    }

    /**
     * With no stored time the default 0 makes the gap huge, so the first check passes;
     * thresholdSec * 1000 is int arithmetic and overflows for thresholds above about 2.1 million
     * seconds.
     */
    public static boolean shouldShowAd(Activity activity, int thresholdSec) {
        Long lastShown = PreferenceManager.getDefaultSharedPreferences(activity)
                .getLong("PREF_AD_SHOWN_AT", 0L);
        return (System.currentTimeMillis() - lastShown >= thresholdSec*1000);
    }

    /**
     * Defaults to false, so ads show until the preference is set.
     */
    public static boolean isAdsRemove(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_remove_ads", false);
    }

    /**
     * Receives close and leave-application events from whichever network is active.
     */
    public interface InterstitialListener {
        void onAdClose();
        void onAdLeftApplication();
    }

    /**
     * onAdFinished fires only when Appodeal reports a video viewed to the end.
     */
    public interface RewardedListener {
        void onAdNotReady();
        void onAdFinished();
    }
}
