/*
 * Lets the player spend 100 coins, stored under "pref_coins" in default shared preferences, to set
 * the "pref_remove_ads" flag. The balance is read once when the view is built, and only a balance
 * above 100 shows the buy button; otherwise the insufficient-coins panel shows. The buy button
 * works in two taps tracked by isBougth. The first tap charges and shows a confirmation, and the
 * second opens MenuActivity and finishes the host. The shop button opens ShopActivity instead.
 */
package com.galvivik.scratchthat.logoquiz.dialog;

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

import com.galvivik.scratchlogo.shop.ShopActivity;
import com.galvivik.scratchlogo.MenuActivity;
import com.galvivik.scratchthat.logoquiz.R;

public class RemoveAdsDialog extends DialogFragment{

	/**
	 * False until the first tap on the buy button; reset in every onCreateView, so a rebuilt view
	 * starts again at the purchase step.
	 */
	private boolean isBougth;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_ads, container, false);
		getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		Button btnGetMoreCoinsBrush = (Button) v.findViewById(R.id.btnGetMoreCoinsBrush);
		final View lyQuit = v.findViewById(R.id.lyQuit);
		final Button btnGetItBrush = (Button) v.findViewById(R.id.btnGetItBrush);
		final View lyInsufficientCoins = v.findViewById(R.id.lyInsufficientCoins);
		final View lyCoinsDoubleBrush = v.findViewById(R.id.lyCoinsDoubleBrush);

		final TextView  txtDoubleBrushModifiable = (TextView) v.findViewById(R.id.txtDoubleBrushModifiable);
		final TextView txtCoinsDialog = (TextView) v.findViewById(R.id.txtCoinsDialog);

		isBougth = false;

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		final int coins = prefs.getInt("pref_coins", 0);
		txtCoinsDialog.setText(Integer.toString(coins)+" "+getString(R.string.coins));

		// Strictly greater: 100 coins hides the buy button, 101 shows it.
		if(coins > 100){
			lyInsufficientCoins.setVisibility(View.GONE);
			btnGetItBrush.setVisibility(View.VISIBLE);
		} else {
			lyInsufficientCoins.setVisibility(View.VISIBLE);
			btnGetItBrush.setVisibility(View.GONE);
		}

		lyQuit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		btnGetItBrush.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isBougth){
					isBougth=true;
					// Computed from the balance captured when the view was built, e.g. 150 becomes
					// 50.
					final int newCoins = coins - 100;
					// Two separate synchronous commits, coins first, then the flag.
					prefs.edit().putInt("pref_coins", newCoins).commit();
					prefs.edit().putBoolean("pref_remove_ads", true).commit();

					// Hides the coin section and turns the buy button into an OK button for the
					// second tap.
					lyCoinsDoubleBrush.setVisibility(View.GONE);
					btnGetItBrush.setText(R.string.ok);

					txtDoubleBrushModifiable.setText(getString(R.string.ads_4));
					txtDoubleBrushModifiable.setTextSize(30);
				} else {
					// Second tap: the host activity is replaced by a fresh MenuActivity.
					dismiss();
					Intent i = new Intent(getActivity(), MenuActivity.class);
					getActivity().startActivity(i);
					getActivity().finish();
				}


			}
		});

		btnGetMoreCoinsBrush.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), ShopActivity.class);
				// Started from the fragment, and the host activity stays open beneath the shop.
				startActivity(i);
				dismiss();
			}
		});

		return v;
	}

}
