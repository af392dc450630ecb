/*
 * Shows the instructions layout. Closing it with the OK button or the quit area calls
 * MainActivity.postInstructions first, unless the dialog was marked as opened from options.
 */
package com.galvivik.scratchthat.logoquiz.dialog;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galvivik.scratchthat.logoquiz.MainActivity;
import com.galvivik.scratchthat.logoquiz.R;

public class InstructionsDialog extends DialogFragment {

	private boolean isFromOptions;

	/**
	 * The value also goes in the arguments, which the system gives back when it recreates the
	 * dialog.
	 */
	public void setInstructionsDialog(boolean isFromOptions) {
		this.isFromOptions = isFromOptions;
		Bundle arguments = new Bundle();
		arguments.putBoolean("isFromOptions", isFromOptions);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_instructions, container,
				false);
		// The flag is read back from the arguments, so setInstructionsDialog must be called before
		// showing. Without arguments, getArguments() returns null and this line throws.
		isFromOptions = getArguments().getBoolean("isFromOptions");
		getDialog().getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
		Button btnOkReset = (Button) v.findViewById(R.id.btnOkReset);
		View lyQuit = v.findViewById(R.id.lyQuit);

		btnOkReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both controls run this same check. Closing the dialog any other way skips
				// postInstructions, because only these two listeners call it.
				if (!isFromOptions) {
					((MainActivity) getActivity()).postInstructions();
				}
				dismiss();
			}
		});
		lyQuit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isFromOptions) {
					((MainActivity) getActivity()).postInstructions();
				}
				dismiss();
			}
		});
		return v;
	}
}
