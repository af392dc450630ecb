/*
 * Overlay dialog with a sound toggle, a no-exit button and a quit area, each reporting through an
 * optional GenericDialogListener set with setDataChangedListener before showing. The sound setting
 * lives in default SharedPreferences under "pref_sound_on", with a missing value meaning on; the
 * icon is read from it at creation and flipped together with it on each tap.
 */
package com.galvivik.scratchlogo.dialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;

import com.galvivik.scratchlogo.interfaces.GenericDialogListener;
import com.galvivik.scratchthat.logoquiz.R;

public class ExitGameDialog extends DialogFragment {

    private GenericDialogListener genericDialogListener;

    /**
     * Kept only in the field, so a dialog recreated by the system reports to nobody until this is
     * called again.
     */
    public void setDataChangedListener(GenericDialogListener genericDialogListener) {
        this.genericDialogListener = genericDialogListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.dialog_exit_game, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        final ImageButton btnSound = (ImageButton) v.findViewById(R.id.btnSound);
        Button btnNoExit = (Button) v.findViewById(R.id.btnMenuNoExit);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // leer estado sonido
        if (prefs.getBoolean("pref_sound_on", true)) {
            btnSound.setImageResource(R.drawable.ic_speaker);
        } else {
            btnSound.setImageResource(R.drawable.ic_speaker_off);

        }

        btnSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored value, not the icon, decides the new state: on becomes off and off
                // becomes on, with apply saving asynchronously.
                if (prefs.getBoolean("pref_sound_on", true)) {
                    btnSound.setImageResource(R.drawable.ic_speaker_off);
                    prefs.edit().putBoolean("pref_sound_on", false).apply();
                } else {
                    btnSound.setImageResource(R.drawable.ic_speaker);
                    prefs.edit().putBoolean("pref_sound_on", true).apply();
                }
                // After toggling, the tap sends the same quit callback the quit area sends and
                // closes the dialog.
                if (genericDialogListener != null) {
                    genericDialogListener.onClickGenDialogBtnQuit();
                }
                dismiss();
            }
        });

        // Declining to exit is reported as the OK callback.
        btnNoExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (genericDialogListener != null) {
                    genericDialogListener.onClickGenDialogBtnOk();
                }
                dismiss();
            }
        });

        View quitLayout = v.findViewById(R.id.lyQuit);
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
