/*
 * A reusable message dialog with one or two buttons, whose texts and listener
 * setDataChangedListener sets before it is shown. Each button and the quit image first notify the
 * listener, when one is set, and then dismiss. These values live only in fields, so they must be
 * set on the same instance that is shown.
 */
package com.galvivik.scratchthat.logoquiz.dialog;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivik.scratchthat.logoquiz.R;
import com.galvivik.scratchthat.logoquiz.utils.GenericDialogListener;

public class GenericDialog extends DialogFragment {

	private GenericDialogListener genericDialogListener;
	private String mainText;
	private String btn1Text;
	private String btn2Text;

	// Set texts and listener
	public void setDataChangedListener(String mainText, String btn1Text, String btn2Text,
			GenericDialogListener genericDialogListener) {
		this.genericDialogListener = genericDialogListener;
		this.btn1Text = btn1Text;
		this.btn2Text = btn2Text;
		this.mainText = mainText;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate layout
		View v = inflater.inflate(R.layout.dialog_generic, container, false);

		getDialog().getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		getDialog().getWindow().requestFeature(STYLE_NO_TITLE);

		Button btn1Ok = (Button) v.findViewById(R.id.btn1Ok);
		Button btn2Ok = (Button) v.findViewById(R.id.btn2Ok);
		Button btn2Cancel = (Button) v.findViewById(R.id.btn2Cancel);
		ImageView imgQuit = (ImageView) v.findViewById(R.id.imgQuit);
		TextView txtMain = (TextView) v.findViewById(R.id.txtMain);
		txtMain.setText(mainText);
		View ly_one_button = v.findViewById(R.id.ly_one_button);
		View ly_two_buttons = v.findViewById(R.id.ly_two_buttons);

		// btn2Text picks the layout. ("Reset?", "Yes", "No", l) shows Yes and No, where Yes
		// reports OK and No reports cancel. ("Saved", "OK", null, l) shows a single OK button.
		// btn1Text is the OK label in both layouts.
		if (btn2Text != null) {
			// 2 buttons
			ly_one_button.setVisibility(View.GONE);
			ly_two_buttons.setVisibility(View.VISIBLE);
			btn2Ok.setText(btn1Text);
			btn2Cancel.setText(btn2Text);
			// Listeners
			btn2Ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null listener is allowed, and then the click only dismisses.
					if (genericDialogListener != null) {
						genericDialogListener.onClickGenDialogBtnOk();
					}
					dismiss();
				}
			});
			btn2Cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (genericDialogListener != null) {
						genericDialogListener.onClickGenDialogBtnCancel();
					}
					dismiss();
				}
			});
		} else {
			// 1 button
			ly_one_button.setVisibility(View.VISIBLE);
			ly_two_buttons.setVisibility(View.GONE);
			btn1Ok.setText(btn1Text);
			// Listeners
			btn1Ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (genericDialogListener != null) {
						genericDialogListener.onClickGenDialogBtnOk();
					}
					dismiss();
				}
			});
		}

		// In both layouts the quit image reports its own callback, separate from cancel.
		imgQuit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (genericDialogListener != null) {
					genericDialogListener.onClickGenDialogBtnQuit();
				}
				dismiss();
			}
		});
		return v;
	}
}
