/*
 * Reusable message dialog with one or two buttons, configured through setDataChangedListener
 * before it is shown. onCreateView picks the layout row from btn2Text: null shows the
 * single-button row labelled with btn1Text, otherwise the two-button row with btn1Text on the
 * confirm button and btn2Text on the cancel button. Each button, and the quit area, sends its
 * matching GenericDialogListener callback if a listener is set, then dismisses.
 */
package com.galvivik.scratchlogo.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galvivik.scratchlogo.interfaces.GenericDialogListener;
import com.galvivik.scratchthat.logoquiz.R;

public class GenericDialog extends DialogFragment {

    private GenericDialogListener genericDialogListener;
    private String btn1Text;
    private String btn2Text;
    private String mainText;

    /**
     * Sets the three texts along with the listener; they live only in fields, so a
     * system-recreated instance shows null texts and has no listener.
     */
    public void setDataChangedListener(String mainText, String btn1Text, String btn2Text,GenericDialogListener genericDialogListener) {
        this.genericDialogListener = genericDialogListener;
        this.btn1Text = btn1Text;
        this.btn2Text = btn2Text;
        this.mainText = mainText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.dialog_generic, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        Button btn1Ok = v.findViewById(R.id.btn1Ok);
        Button btn2Ok = v.findViewById(R.id.btn2Ok);
        Button btn2Cancel = v.findViewById(R.id.btn2Cancel);
        View quitLayout = v.findViewById(R.id.lyQuit);

        TextView txtMain = v.findViewById(R.id.txtMain);
        txtMain.setText(mainText);

        View oneButton = v.findViewById(R.id.ly_one_button);
        View twoButton = v.findViewById(R.id.ly_two_buttons);

        // Only btn2Text decides the layout; e.g. ("Reset?", "OK", null, l) gives one "OK" button,
        // while ("Reset?", "OK", "Cancel", l) gives "OK" and "Cancel".
        if (btn2Text != null) {
            oneButton.setVisibility(View.GONE);
            twoButton.setVisibility(View.VISIBLE);
            // The first text goes to the confirm button and the second to the cancel button,
            // matching the argument order.
            btn2Ok.setText(btn1Text);
            btn2Cancel.setText(btn2Text);
            btn2Ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (genericDialogListener != null) {
                        genericDialogListener.onClickGenDialogBtnOk();
                    }
                    dismiss();
                }
            });

            btn2Cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (genericDialogListener != null) {
                        genericDialogListener.onClickGenDialogBtnCancel();
                    }
                    dismiss();
                }
            });

        } else {
            oneButton.setVisibility(View.VISIBLE);
            twoButton.setVisibility(View.GONE);
            // The single button also reports OK, so callers get the same callback whichever row is
            // shown.
            btn1Ok.setText(btn1Text);
            btn1Ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (genericDialogListener != null) {
                        genericDialogListener.onClickGenDialogBtnOk();
                    }
                    dismiss();
                }
            });
        }

        // Closing via the quit area is distinct from Cancel: it sends the quit callback.
        quitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (genericDialogListener != null) {
                    genericDialogListener.onClickGenDialogBtnQuit();
                }
                dismiss();
            }
        });

        return v;
    }


}
