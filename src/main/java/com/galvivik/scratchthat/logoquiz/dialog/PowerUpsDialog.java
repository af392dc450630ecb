/*
 * Shows power-up information where both choices, the OK button and the quit area, call restartTask
 * on the host and then dismiss. The host must be MainActivity because both handlers cast to it.
 */
package com.galvivik.scratchthat.logoquiz.dialog;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.galvivik.scratchthat.logoquiz.MainActivity;
import com.galvivik.scratchthat.logoquiz.R;

public class PowerUpsDialog extends DialogFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_power_ups, container, false);
		getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		Button btnOkReset = (Button) v.findViewById(R.id.btnOkReset);
		View lyQuit = v.findViewById(R.id.lyQuit);

		btnOkReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).restartTask();
				dismiss();
			}
		});

		// Same action as the OK button, so either path leaves the same state.
		lyQuit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).restartTask();
				dismiss();
			}
		});

		return v;
	}

}
