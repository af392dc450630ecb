package com.galvivik.scratchthat.logoquiz.dialog;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.galvivik.scratchthat.logoquiz.R;

/**
 * Shown while a world is being reset; the caller dismisses it when the work is done.
 */
public class LoadingLevelDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_loading_level, container, false);
        // The transparent background leaves only the layout visible. The title feature has to be
        // requested before the window gets its content, which the fragment sets only after this
        // method returns.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return v;
    }

}
