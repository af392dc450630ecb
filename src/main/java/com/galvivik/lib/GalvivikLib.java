package com.galvivik.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galvivik.lib.consent.ConsentActivity;
import com.galvivik.scratchthat.logoquiz.HomeAdsActivity;
import com.galvivik.scratchthat.logoquiz.dialog.RateDialog;
import com.galvivik.scratchthat.logoquiz.utils.Utils;

/**
 * The maker's library: set up once from the Application, then the menu's shared jobs (rate,
 * share, more apps, house promo, quit prompt, cookies notice).
 */
public class GalvivikLib {

    /**
     * Request code of the house promo; a caller whose showHomeAd returned true waits for this code
     * in onActivityResult.
     */
    public static final int RC_HOME_AD = 1953;

    /**
     * Set once by initializeGalvivikLib; setFont compares TextViews against this very object.
     */
    private static Typeface typeface;

    /**
     * Starts the analytics with the tracking id and gives every TextView (buttons too) of the
     * app's activities the font from the assets, also the ones added later, e.g. by fragments.
     */
    public static void initializeGalvivikLib(Application application, String gaTrackingId, String fontAsset) {
        Analytics.getInstance().init(application, gaTrackingId);
        com.facebook.FacebookSdk.sdkInitialize(application);
        // Loaded before the callbacks are registered, so the first activity to start already finds
        // the font.
        typeface = Typeface.createFromAsset(application.getAssets(), fontAsset);

        // Only onActivityStarted does any work; the other callbacks are empty.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                final View content = activity.findViewById(android.R.id.content);
                // the tag marks a content view that already follows its layouts
                if (content.getTag() == null) {
                    // Any non-null tag would serve as the mark. A restarted activity keeps its
                    // content view and tag, so each view gets one listener only.
                    content.setTag(typeface);
                    // The listener stays as long as the view and walks the whole tree after every
                    // layout pass, which also reaches views added after start.
                    content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            setFont(content);
                        }
                    });
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityResumed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    /**
     * A TextView, and so a Button or EditText, gets the font and is not searched further; views
     * that are neither are skipped.
     */
    private static void setFont(View view) {
        if (view instanceof TextView) {
            // only a change, so the layout it causes finds nothing more to do
            if (((TextView) view).getTypeface() != typeface)
                ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                setFont(group.getChildAt(i));
        }
    }

    public static boolean isAmazonOn() {
        return Utils.AMAZON_MODE_ON;
    }

    /**
     * Tells a user in the EU who has not given consent (e.g. left the consent screen with Back)
     * about the data use; accepting records the consent.
     */
    public static void showCookiesView(final Activity activity) {
        // Asked again on every call while consent is still needed; closing the dialog without
        // accepting stores nothing.
        if (ConsentActivity.isConsentNeeded(activity)) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.consent_title)
                    .setMessage(R.string.consent_text)
                    .setPositiveButton(R.string.consent_accept, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ConsentActivity.setConsentGiven(activity);
                        }
                    })
                    .show();
        }
    }

    /**
     * Shows the rate prompt when RateDialog.launchRater says it is time (each call counts as a
     * launch).
     */
    public static void tryToShowRate(FragmentActivity activity, String appName, int iconRes) {
        if (RateDialog.launchRater(activity))
            showRate(activity, appName, iconRes);
    }

    /**
     * Shows the rate prompt at once. RateDialog's own layout names the game, so the name and the
     * icon are not needed.
     */
    public static void showRate(FragmentActivity activity, String appName, int iconRes) {
        RateDialog.newInstance(activity).show(activity.getSupportFragmentManager(), "RateDialog");
    }

    /**
     * The image shows and opens the maker's other apps.
     */
    public static void setImageMoreApps(View view, final Activity activity) {
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchMoreApps(activity);
            }
        });
    }

    public static void launchMoreApps(Activity activity) {
        com.galvivik.scratchthat.logoquiz.utils.Common.moreApps(activity);
    }

    public static void share(Activity activity, String appName, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The app name is both the share subject and the chooser's title.
        activity.startActivity(Intent.createChooser(intent, appName));
    }

    /**
     * Opens the maker's Facebook page; it opens the same way whatever likePage says.
     */
    public static void showFacebookPage(Activity activity, boolean likePage) {
        com.galvivik.scratchthat.logoquiz.utils.Common.facebookPage(activity);
    }

    /**
     * Starts the house promo (HomeAdsActivity) for result RC_HOME_AD from the fragment while the
     * promoted game has not been taken up (its get-game button stores pref_close_home_ad false)
     * and ads are not removed.
     *
     * @return true when the promo was started: the caller goes on in onActivityResult
     */
    public static boolean showHomeAd(Fragment fragment) {
        // Defaults to true, so the promo keeps showing until something stores false under this
        // key.
        boolean showHomeAd = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getBoolean("pref_close_home_ad", true);
        // Removed ads also end the promo, whatever the stored flag says.
        if (showHomeAd && !Utils.isAdsRemove(fragment.getActivity())) {
            // Started from the fragment, so the result comes to the fragment's onActivityResult
            // with RC_HOME_AD.
            fragment.startActivityForResult(new Intent(fragment.getActivity(), HomeAdsActivity.class), RC_HOME_AD);
            return true;
        }
        return false;
    }

    /**
     * Asks whether to quit; yes closes the activity (the menu, the last one of the app).
     */
    public static void showQuitApps(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.quit_apps_text)
                .setPositiveButton(R.string.quit_apps_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the calling activity finishes; the negative button has no listener
                        // and just closes the dialog.
                        activity.finish();
                    }
                })
                .setNegativeButton(R.string.quit_apps_no, null)
                .show();
    }
}
