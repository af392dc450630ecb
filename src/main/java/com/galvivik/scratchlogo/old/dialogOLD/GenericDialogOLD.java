/*
 * Reusable message dialog with either one button or two, plus a quit area. setDataChangedListener
 * stores the message, the button labels and the listener, and must be called before the view is
 * created. onCreateView then chooses the layout from whether a second label was given, and it
 * wires every button to call its listener method, when one is set, before dismissing.
 */
package com.galvivik.scratchlogo.old.dialogOLD;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galvivik.scratchlogo.interfaces.GenericDialogListener;
import com.galvivik.scratchthat.logoquiz.R;

public class GenericDialogOLD extends DialogFragment {

    private GenericDialogListener genericDialogListener;
    /**
     * btn1Text labels the confirm button in both layouts; btn2Text labels the cancel button, and
     * whether it is null decides the layout.
     */
    private String mainText, btn1Text, btn2Text;

    public GenericDialogOLD() {
    }

    public void setDataChangedListener(String mainText, String btn1Text, String btn2Text, GenericDialogListener genericDialogListener) {
        this.genericDialogListener = genericDialogListener;
        this.btn1Text = btn1Text;
        this.btn2Text = btn2Text;
        this.mainText = mainText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_generic, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        Button btn1Ok = (Button) rootView.findViewById(R.id.btn1Ok);
        Button btn2Ok = (Button) rootView.findViewById(R.id.btn2Ok);
        Button btn2Cancel = (Button) rootView.findViewById(R.id.btn2Cancel);
        TextView txtMain = (TextView) rootView.findViewById(R.id.txtMain);
        txtMain.setText(mainText);

        final View lyOneButton = rootView.findViewById(R.id.ly_one_button);
        final View lyTwoButtons = rootView.findViewById(R.id.ly_two_buttons);

        // For example ("Exit?", "Yes", "No", l) shows two buttons, Yes and No, while ("Done",
        // "OK", null, l) hides the two-button row and shows a single OK.
        if (btn2Text != null) {
            lyOneButton.setVisibility(View.GONE);
            lyTwoButtons.setVisibility(View.VISIBLE);
            btn2Ok.setText(btn1Text);
            btn2Cancel.setText(btn2Text);
            // The listener runs before dismiss(), so its code executes while the dialog is still
            // attached.
            btn2Ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (genericDialogListener != null) {
                        genericDialogListener.onClickGenDialogBtnOk();
                    }
                    dismiss();
                }
            });

            btn2Cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (genericDialogListener != null) {
                        genericDialogListener.onClickGenDialogBtnCancel();
                    }
                    dismiss();
                }
            });
        } else {
            lyOneButton.setVisibility(View.VISIBLE);
            lyTwoButtons.setVisibility(View.GONE);
            btn1Ok.setText(btn1Text);
            btn1Ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (genericDialogListener != null) {
                        genericDialogListener.onClickGenDialogBtnOk();
                    }
                    dismiss();
                }
            });
        }

        // The quit area is wired outside the branch, so it reports onClickGenDialogBtnQuit in both
        // layouts.
        View lyQuit = rootView.findViewById(R.id.lyQuit);
        lyQuit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (genericDialogListener != null) {
                    genericDialogListener.onClickGenDialogBtnQuit();
                }
                dismiss();
            }
        });

        return rootView;
    }

}
