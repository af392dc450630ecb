/*
 * Shows a rate entry, a share entry, a shop shortcut and the coin count. Each click hands off to
 * GalvivikLib or starts ShopActivity, and the coin label is refreshed in onResume.
 */
package com.galvivik.scratchlogo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvivik.lib.GalvivikLib;
import com.galvivik.scratchlogo.shop.ShopActivity;
import com.galvivik.scratchlogo.utils.Utils;
import com.galvivik.scratchthat.logoquiz.R;

public class RateShareFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_rate_share, container, false);

        v.findViewById(R.id.ly_rating).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the app name and the library's launcher icon to the rating prompt.
                GalvivikLib.showRate(getActivity(), getString(R.string.app_name), com.galvivik.lib.R.drawable.ic_launcher);
            }
        });

        v.findViewById(R.id.ly_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share uses the app name and the share_text string resource.
                GalvivikLib.share(getActivity(), getString(R.string.app_name), getString(R.string.share_text));
            }
        });

        v.findViewById(R.id.include_ly_more_coins).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built from the application context rather than the activity.
                Intent iMoreCoins = new Intent(getActivity().getApplicationContext(), ShopActivity.class);
                startActivity(iMoreCoins);
            }
        });


        return v;
    }

    /**
     * getView() is non-null here because onResume runs after onCreateView has returned the
     * inflated view.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Coins are refreshed on every resume, so the count is up to date after the shop.
        Utils.setCoins((TextView) getView().findViewById(R.id.txt_coins), getActivity());
    }
}
