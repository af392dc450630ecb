/*
 * Asks the player whether to leave the current level, and its host must be MainActivity because
 * every handler casts getActivity() to it. Confirming calls showAdOrleaveGameFail and does not
 * dismiss the dialog here. Cancelling or tapping the quit area calls restartTask and then
 * dismisses.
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

public class LeaveLevelDialog extends DialogFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_leave_level, container, false);
		getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		Button btnOkReset = (Button) v.findViewById(R.id.btnOkReset);
		Button btnCancelReset = (Button) v.findViewById(R.id.btnCancelReset);
		View lyQuit = v.findViewById(R.id.lyQuit);

		// Unlike the other two handlers, this one leaves the dialog open.
		btnOkReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).showAdOrleaveGameFail();
			}
		});

		btnCancelReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).restartTask();
				dismiss();
			}
		});

		// The quit area acts exactly like cancel.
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
