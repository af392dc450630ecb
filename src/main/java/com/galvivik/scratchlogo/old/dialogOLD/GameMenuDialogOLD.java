/*
 * Menu dialog that toggles game sound and reports taps back through a GenericDialogListener. The
 * sound state lives in the default SharedPreferences under "pref_sound_on", defaulting to on, and
 * the speaker icon is set from it when the view is built and flipped with it on each tap. Every
 * tappable area calls its listener method first, if a listener was set, and then dismisses the
 * dialog.
 */
package com.galvivik.scratchlogo.old.dialogOLD;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.galvivik.scratchlogo.interfaces.GenericDialogListener;
import com.galvivik.scratchthat.logoquiz.R;

public class GameMenuDialogOLD extends DialogFragment {
    private GenericDialogListener genericDialogListener;

    public GameMenuDialogOLD() {
    }

    public void setDataChangedListener(GenericDialogListener genericDialogListener) {
        this.genericDialogListener = genericDialogListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_exit_game, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        final ImageButton btnSound = (ImageButton) rootView.findViewById(R.id.btnSound);
        Button btnMenuNoExit = (Button) rootView.findViewById(R.id.btnMenuNoExit);
        // Both the initial icon and the click handler read the same preferences object, so the
        // icon always follows the stored value.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // An unset key counts as true, so sound is on until the user first turns it off.
        if (prefs.getBoolean("pref_sound_on", true)) {
            btnSound.setImageResource(R.drawable.ic_speaker);
        } else {
            btnSound.setImageResource(R.drawable.ic_speaker_off);
        }

        btnSound.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The current value is read again on each tap rather than cached, so a change made
                // elsewhere is picked up; apply() writes in the background.
                if (prefs.getBoolean("pref_sound_on", true)) {
                    btnSound.setImageResource(R.drawable.ic_speaker_off);
                    prefs.edit().putBoolean("pref_sound_on", false).apply();
                } else {
                    btnSound.setImageResource(R.drawable.ic_speaker);
                    prefs.edit().putBoolean("pref_sound_on", true).apply();
                }

                // The sound toggle reports through onClickGenDialogBtnQuit, the same callback as
                // the quit area, so a listener cannot tell the two apart.
                if (genericDialogListener != null) {
                    genericDialogListener.onClickGenDialogBtnQuit();
                }
                dismiss();
            }
        });

        // The "no exit" button is the only control that reports onClickGenDialogBtnOk.
        btnMenuNoExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (genericDialogListener != null) {
                    genericDialogListener.onClickGenDialogBtnOk();
                }
                dismiss();
            }
        });

        rootView.findViewById(R.id.lyQuit).setOnClickListener(new View.OnClickListener() {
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
