/*
 * Offers to remove ads for 100 coins, which are kept in the default shared preferences. It shows
 * the coin balance and either the buy button or a not-enough-coins panel with a shop link. The buy
 * button works in two steps: the first click spends the coins and sets pref_remove_ads, and the
 * second starts MenuActivity and finishes the current activity.
 */
package com.galvivik.scratchlogo.dialog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galvivik.scratchlogo.MenuActivity;
import com.galvivik.scratchlogo.shop.ShopActivity;
import com.galvivik.scratchthat.logoquiz.R;

public class RemoveAdsDialog extends DialogFragment {
    /**
     * Switches the buy button from spending coins to leaving for the menu. It is reset to false
     * each time the view is built.
     */
    private boolean isBougth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_ads,
                container, false);

        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        final Button btnGetMoreCoins = (Button) view.findViewById(R.id.btnGetMoreCoinsBrush);
        View lyQuit= view.findViewById(R.id.lyQuit);
        final Button btnGetItBrush = (Button) view.findViewById(R.id.btnGetItBrush);
        final View lyInsufficientCoins = view.findViewById(R.id.lyInsufficientCoins);
        final View lyCoinsDoubleBrush = view.findViewById(R.id.lyCoinsDoubleBrush);
        final TextView txtDoubleBrushModifiable = (TextView) view.findViewById(R.id.txtDoubleBrushModifiable);
        final TextView txtCoins= (TextView) view.findViewById(R.id.txtCoinsDialog);
        isBougth = false;
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        int coins = prefs.getInt("pref_coins", 0);

        txtCoins.setText(Integer.toString(coins) + " " + getString(R.string.gold));

        // The balance is read once here, and the purchase subtracts from this copy: 250 coins
        // become 150.
        final int finalCoins = coins;
        // 100 is the price. Below it, only the insufficient-coins panel and the shop button are
        // offered.
        if (coins >= 100 ){
            lyInsufficientCoins.setVisibility(View.GONE);
            btnGetItBrush.setVisibility(View.VISIBLE);
        }else {
            lyInsufficientCoins.setVisibility(View.VISIBLE);
            btnGetItBrush.setVisibility(View.GONE);
        }


        lyQuit.setOnClickListener(view1 -> dismiss());

        btnGetItBrush.setOnClickListener(view12 -> {
            if (!isBougth) {
                isBougth = true;
                int coins1 = finalCoins - 100;
                // Coins and the ad flag are written in two separate edits, each applied
                // asynchronously.
                prefs.edit().putInt("pref_coins", coins1).apply();
                prefs.edit().putBoolean("pref_remove_ads", true).apply();
                // After buying, the price panel is hidden and the button becomes an OK button, so
                // a second click leaves the dialog instead of paying again.
                lyCoinsDoubleBrush.setVisibility(View.GONE);
                btnGetItBrush.setText(com.galvivik.lib.R.string.ok);
                txtDoubleBrushModifiable.setText(getString(R.string.ads_4));
            } else {
                dismiss();
                Intent intentMenu = new Intent(getActivity(), MenuActivity.class);
                getActivity().startActivity(intentMenu);
                getActivity().finish();
            }
        });

        btnGetMoreCoins.setOnClickListener(view13 -> {
            // The shop is opened before the dialog closes, and the ad setting is left unchanged.
            Intent intentShop = new Intent(getActivity(), ShopActivity.class);
            startActivity(intentShop);
            dismiss();
        });

        return view;
    }
}
