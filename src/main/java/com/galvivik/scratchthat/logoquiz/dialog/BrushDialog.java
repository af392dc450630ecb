/*
 * Sells the brush power for 200 coins, kept in the default SharedPreferences. From the balance at
 * creation, the dialog shows either a buy button or a not-enough-coins panel. The first tap on the
 * buy button pays and turns the layout into a confirmation. The second tap closes the dialog and
 * finishes the activity. The isGoingBack flag decides whether onDismiss calls
 * MainActivity.restartTask.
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

public class BrushDialog extends DialogFragment {

	private boolean isGoingBack;
	private boolean isBougth;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_brush, container, false);
		getDialog().getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
		Button btnGetMoreCoinsBrush = (Button) v
				.findViewById(R.id.btnGetMoreCoinsBrush);
		View lyQuit = v.findViewById(R.id.lyQuit);
		final Button btnGetItBrush = (Button) v.findViewById(R.id.btnGetItBrush);
		View lyInsufficientCoins = v.findViewById(R.id.lyInsufficientCoins);
		final View lyCoinsDoubleBrush = v.findViewById(R.id.lyCoinsDoubleBrush);
		final TextView txtDoubleBrushModifiable = (TextView) v
				.findViewById(R.id.txtDoubleBrushModifiable);
		final TextView txtCoinsDialog = (TextView) v
				.findViewById(R.id.txtCoinsDialog);
		// This guard takes the 200 coins only on the first tap of the buy button; later taps go to
		// the closing branch.
		isBougth = false;
		// Stays true unless the user leaves for the coins screen or taps the quit area, which
		// restarts the task itself, so onDismiss restarts the task in every other case.
		isGoingBack = true;
		// Load coins amount
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// The balance is read once here, and the purchase later subtracts from this value, not
		// from a fresh read.
		final int coins = prefs.getInt("pref_coins", 0);
		txtCoinsDialog
				.setText(Integer.toString(coins) + " " + getString(R.string.coins));

		// Check default states
		if (coins > 199) {
			// More than 199 means at least the 200-coin price. With exactly 199 coins the
			// insufficient panel shows and the buy button is hidden.
			lyInsufficientCoins.setVisibility(View.GONE);
			btnGetItBrush.setVisibility(View.VISIBLE);
		} else {
			lyInsufficientCoins.setVisibility(View.VISIBLE);
			btnGetItBrush.setVisibility(View.GONE);
		}

		// Listeners
		lyQuit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).restartTask();
				isGoingBack = false;
				dismiss();
			}
		});

		btnGetItBrush.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isBougth) {
					isBougth = true;
					// Substract coins
					int newCoins = coins - 200;
					// commit writes synchronously, so the new balance and then the purchase flag
					// are stored before the layout changes.
					prefs.edit().putInt("pref_coins", newCoins).commit();
					// Can activate power brush
					prefs.edit().putBoolean("pref_bought_brush", true).commit();
					// Change layout
					lyCoinsDoubleBrush.setVisibility(View.GONE);
					btnGetItBrush.setText(R.string.ok);
					txtDoubleBrushModifiable
							.setText(getString(R.string.congratulations_get)
									+ "\n" + getString(R.string.powers_6));
					txtDoubleBrushModifiable.setTextSize(30);
				} else {
					// isGoingBack is still true on this path, so onDismiss also calls restartTask.
					dismiss();
					getActivity().finish();
				}

			}
		});

		btnGetMoreCoinsBrush.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Go to get more coins
				Intent i = new Intent(getActivity(),
						ShopActivity.class);
				startActivity(i);
				// Cleared before dismiss so that onDismiss does not restart the task while the
				// shop opens.
				isGoingBack = false;
				dismiss();
				getActivity().finish();
			}
		});

		return v;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (isGoingBack) {
			// The cast and call sit in a try, so a null host or one that is not a MainActivity
			// does not break the dismissal.
			try {
				((MainActivity) getActivity()).restartTask();
			} catch (Exception e) {
			}
		}
	}

}
