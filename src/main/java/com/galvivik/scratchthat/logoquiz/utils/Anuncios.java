package com.galvivik.scratchthat.logoquiz.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvivik.scratchthat.logoquiz.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Anuncios {

    /**
     * Adds a banner into the layout with id Anuncio under rootview, and returns null when ads are
     * removed so callers must check before using the result.
     */
    public static AdView anuncio(Context context, View rootview){
        AdView mAdView = null;
        // Muestro Anuncio no si los anuncios estan deshabilitados
        if(!Utils.isAdsRemove(context)) {
            // Create an ad.
            mAdView = new AdView(context);
            mAdView.setAdUnitId(context.getResources().getString(R.string.admob_id));
            mAdView.setAdSize(AdSize.BANNER);
            // Add the AdView to the view hierarchy.
            LinearLayout layout = (LinearLayout) rootview.findViewById(R.id.Anuncio);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // Calling this twice on the same root adds a second banner, since nothing clears the
            // layout first.
            layout.addView(mAdView,params);
            // Start loading the ad in the background.
            mAdView.loadAd(new AdRequest.Builder().build());
        }
        return mAdView;
    }

    /**
     * Same as the other overload but looks up Anuncio in the activity's own content view.
     */
    public static AdView anuncio(Activity activity){
        AdView mAdView = null;
        // Muestro Anuncio no si los anuncios estan deshabilitados
        if(!Utils.isAdsRemove(activity)) {
            // Create an ad.
            mAdView = new AdView(activity);
            mAdView.setAdUnitId(activity.getResources().getString(R.string.admob_id));
            mAdView.setAdSize(AdSize.BANNER);
            // Add the AdView to the view hierarchy.
            LinearLayout layout = (LinearLayout) activity.findViewById(R.id.Anuncio);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.addView(mAdView,params);
            // Start loading the ad in the background.
            mAdView.loadAd(new AdRequest.Builder().build());
        }
        return mAdView;
    }

}
