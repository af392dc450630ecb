/*
 * Dialog fragment that shows a coin text and closes itself when either the OK button or the quit
 * area is tapped. The text must be set through setCongratsDialog before the view is created,
 * because onCreateView copies the field into the TextView only once.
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

import com.galvivik.scratchthat.logoquiz.R;

public class CongratsDialogOLD extends DialogFragment {

    private String coins;

    public CongratsDialogOLD() {
    }

    /**
     * Stored only in a field, not in the arguments Bundle, so a fragment recreated by the system
     * through the empty constructor shows null here.
     */
    public void setCongratsDialog(String coins) {
        this.coins = coins;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_congrats, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        Button btnOkCongrats = (Button) rootView.findViewById(R.id.btnOkCongrats);
        View lyQuit = rootView.findViewById(R.id.lyQuit);
        TextView txtCoinsCongrtas = (TextView)rootView.findViewById(R.id.txtCoinsCongrtas);

        txtCoinsCongrtas.setText(coins);

        btnOkCongrats.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });

        lyQuit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });

        return rootView;
    }
}
