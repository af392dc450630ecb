/*
 * Offers to remove ads in exchange for coins stored in the default SharedPreferences. The view
 * reads the "pref_coins" balance once and shows either the buy button or an insufficient-coins
 * panel. The buy button works in two steps tracked by isBougth: the first click takes 100 coins
 * and sets "pref_remove_ads", and the second click restarts at MenuActivity. A further button
 * opens ShopActivity instead.
 */
package com.galvivik.scratchlogo.old.dialogOLD;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galvivik.scratchlogo.MenuActivity;
import com.galvivik.scratchlogo.shop.ShopActivity;
import com.galvivik.scratchthat.logoquiz.R;

public class RemoveAdsDialogOLD extends DialogFragment {

    /**
     * False until the first buy click, so a second click goes on to the restart instead of
     * charging again.
     */
    private boolean isBougth;

    public RemoveAdsDialogOLD() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.dialog_ads, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);


        Button btnGetMoreCoinsBrush = (Button) view.findViewById(R.id.btnGetMoreCoinsBrush);
        View lyQuit = view.findViewById(R.id.lyQuit);
        final Button btnGetItBrush = (Button) view.findViewById(R.id.btnGetItBrush);
        final View lyInsufficientCoins = view.findViewById(R.id.lyInsufficientCoins);
        final View lyCoinsDoubleBrush = view.findViewById(R.id.lyCoinsDoubleBrush);
        final TextView txtDoubleBrushModifiable = (TextView) view.findViewById(R.id.txtDoubleBrushModifiable);

        final TextView txtCoins = (TextView) view.findViewById(R.id.txtCoinsDialog);

        isBougth = false;

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The balance is read once, and the purchase uses this value rather than reading the
        // preference again.
        final int coins = prefs.getInt("pref_coins",0);

        txtCoins.setText(Integer.toString(coins) + " " + getString(R.string.gold));

        // The balance must be above 100, so exactly 100 shows the insufficient panel; e.g. 150
        // shows the buy button and leaves 50 after buying.
        if (coins > 100) {
            lyInsufficientCoins.setVisibility(View.GONE);
            btnGetItBrush.setVisibility(View.VISIBLE);
        } else {
            lyInsufficientCoins.setVisibility(View.VISIBLE);
            btnGetItBrush.setVisibility(View.GONE);
        }

        lyQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnGetItBrush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isBougth) {
                    isBougth = true;
                    int coinsRes = coins - 100;
                    prefs.edit().putInt("pref_coins", coinsRes).apply();
                    // Two separate edits, each saved with apply, which writes in the background.
                    prefs.edit().putBoolean("pref_remove_ads", true).apply();
                    // After buying, the price row is hidden and the button becomes OK, which the
                    // next click uses to restart.
                    lyCoinsDoubleBrush.setVisibility(View.GONE);
                    btnGetItBrush.setText(com.galvivik.lib.R.string.ok);
                    txtDoubleBrushModifiable.setText(getString(R.string.ads_4));
                    txtDoubleBrushModifiable.setTextSize(30);
                } else {
                    dismiss();
                    // Opens MenuActivity and finishes the current activity after dismissing.
                    Intent intent = new Intent(getActivity(), MenuActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            }
        });

        btnGetMoreCoinsBrush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the shop and closes this dialog; the balance shown here is not refreshed.
                Intent intent = new Intent(getActivity(), ShopActivity.class);
                startActivity(intent);
                dismiss();
            }
        });

        return view;
    }

}
