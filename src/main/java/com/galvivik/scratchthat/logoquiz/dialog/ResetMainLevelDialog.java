/*
 * Confirms resetting a main level. The OK button calls resetIt on the host, which must be
 * SelectSecondaryLevelActivity because of the cast, and then dismisses. Cancel and the quit area
 * only dismiss and leave the level unchanged. The dialog holds no state of its own and reads no
 * arguments.
 */
package com.galvivik.scratchthat.logoquiz.dialog;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.galvivik.scratchthat.logoquiz.R;
import com.galvivik.scratchthat.logoquiz.SelectSecondaryLevelActivity;

public class ResetMainLevelDialog extends DialogFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_reset_main_level, container, false);
		getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		Button btnOkReset = (Button) v.findViewById(R.id.btnOkReset);
		View lyQuit = v.findViewById(R.id.lyQuit);
		Button btnCancelReset = (Button) v.findViewById(R.id.btnCancelReset);

		// Only this handler changes anything; resetIt runs before the dialog is dismissed.
		btnOkReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SelectSecondaryLevelActivity)getActivity()).resetIt();
				dismiss();
			}
		});
		
		btnCancelReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Tapping the quit area does the same as cancel, closing without a reset.
		lyQuit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		return v;
	}

}
