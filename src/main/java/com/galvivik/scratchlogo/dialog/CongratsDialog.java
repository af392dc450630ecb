/*
 * Shows a non-cancelable congratulation popup with a coin text, built and shown in one step by the
 * static showDialog factory. The factory stores the text and an optional CongratsListener in
 * fields, then onCreateView writes the text into the layout and routes both the OK button and the
 * quit area through dismissThis, which notifies the listener before closing.
 */
package com.galvivik.scratchlogo.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galvivik.scratchthat.logoquiz.R;

public class CongratsDialog extends DialogFragment {

    private CongratsListener congratsListener;
    /**
     * Shown as given; stays null if neither setter ran, as when the system recreates the fragment
     * with its no-argument constructor.
     */
    private String coins;

    public void setCoins (String coins) {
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
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Title removal is requested here, before the dialog's content view is set, because the
        // window rejects feature requests after that.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        Button btn1Ok = v.findViewById(R.id.btnOkCongrats);
        View quitLayout = v.findViewById(R.id.lyQuit);

        TextView txtCongrats = v.findViewById(R.id.txtCoinsCongrtas);
        txtCongrats.setText(coins);


        btn1Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissThis();
            }
        });

        quitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissThis();
            }
        });

        return v;
    }

    /**
     * Listener first, then dismiss; any exception from dismiss is swallowed, so a close click
     * never throws.
     */
    private void dismissThis () {
        if (congratsListener != null) {
            congratsListener.onClickClose();
        }
        try {
            dismiss();
        } catch (Exception e) {
        }
    }


    private void setParameters(String coins, CongratsListener listener){
        this.coins = coins;
        this.congratsListener = listener;
    }


    public static CongratsDialog showDialog(Activity activity, String coins, final CongratsListener listener) {
        final CongratsDialog myDialog = new CongratsDialog();
        myDialog.setParameters(coins, listener);
        // Back press and outside touches do not close it; only the two handlers set in
        // onCreateView do.
        myDialog.setCancelable(false);

        try {
            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
            ft.add(myDialog, "dialog_fragment");
            // commitAllowingStateLoss lets the add go through after the activity saved its state;
            // an IllegalStateException is swallowed and the instance is returned whether or not it
            // was added.
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
        }

        return myDialog;
    }


    public interface CongratsListener {
        void onClickClose();
    }

}
