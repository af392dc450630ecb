/*
 * Shows a congratulation with a coin text the caller supplies, and both the OK button and the quit
 * area only dismiss it.
 */
package com.galvivik.scratchthat.logoquiz.dialog;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galvivik.scratchthat.logoquiz.R;

public class CongratsDialog extends DialogFragment {

	/**
	 * Set through setCongratsDialog before the dialog is shown. It lives only in this field and
	 * not in the fragment arguments, so an instance the system recreates starts with it null.
	 */
	private String coins;

	public void setCongratsDialog(String coins) {
		this.coins = coins;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_congrats, container, false);
		getDialog().getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
		Button btnOkCongrats = (Button) v.findViewById(R.id.btnOkCongrats);
		View lyQuit = v.findViewById(R.id.lyQuit);
		TextView txtCoinsCongrtas = (TextView) v
				.findViewById(R.id.txtCoinsCongrtas);
		// The text is shown exactly as the caller passed it, with no formatting added here.
		txtCoinsCongrtas.setText(coins);

		// Listeners
		btnOkCongrats.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		lyQuit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return v;
	}

}
