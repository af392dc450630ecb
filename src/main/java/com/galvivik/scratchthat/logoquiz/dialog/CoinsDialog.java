/*
 * Shows the coin balance from the default SharedPreferences and offers a way to the shop. Opening
 * the shop clears isGoingBack and finishes the current activity. Any other dismissal, including
 * the quit area, leaves the flag true, so onDismiss asks MainActivity to restart the task.
 */
package com.galvivik.scratchthat.logoquiz.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galvivik.scratchlogo.shop.ShopActivity;
import com.galvivik.scratchthat.logoquiz.MainActivity;
import com.galvivik.scratchthat.logoquiz.R;

public class CoinsDialog extends DialogFragment {

	private boolean isGoingBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_coins, container, false);
		getDialog().getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
		View lyQuit = v.findViewById(R.id.lyQuit);
		Button btnGetMoreCoins = (Button) v.findViewById(R.id.btnGetMoreCoins);
		TextView txtCoinsDialog = (TextView) v.findViewById(R.id.txtCoinsDialog);
		// Set again each time the view is built, so that only the shop button can stop the
		// restart.
		isGoingBack = true;
		// Load coins amount
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		String coins = Integer.toString(prefs.getInt("pref_coins", 0));
		txtCoinsDialog.setText(coins + " " + getString(R.string.coins));

		// Listeners
		btnGetMoreCoins.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Go to get more coins
				Intent i = new Intent(getActivity(),
						ShopActivity.class);
				getActivity().startActivity(i);
				isGoingBack = false;
				dismiss();
				getActivity().finish();
			}
		});
		lyQuit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the quit area in BrushDialog, this one does not call restartTask itself;
				// onDismiss does it because isGoingBack is still true.
				dismiss();
			}
		});
		return v;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (isGoingBack) {
			// Exceptions from a null host or one that is not a MainActivity are swallowed.
			try{
			((MainActivity) getActivity()).restartTask();
			}catch(Exception e){}
		}
	}
}
