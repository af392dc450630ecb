package com.galvivik.scratchthat.logoquiz.dialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galvivik.scratchthat.logoquiz.R;
import com.galvivik.scratchthat.logoquiz.model.LevelMain;

/**
 * Shown when a main level's score target is reached; displays its points and grants 3 coins.
 */
public class SecoreReachedDialog extends DialogFragment{

	private LevelMain levelMain;

	/**
	 * Must be called before the dialog is shown. The points go in the arguments, which the system
	 * gives back when it recreates the dialog.
	 */
	public void setSecoreReachedDialog(LevelMain levelmain){
		levelMain = levelmain;
		Bundle arguments = new Bundle();
		arguments.putInt("points", levelmain.points);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_score_reached, container, false);
		getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		Button btnOk = (Button) v.findViewById(R.id.btnOk);
		View lyQuit = v.findViewById(R.id.lyQuit);

		TextView txtPointsGotMainLevel = (TextView)v.findViewById(R.id.txtPointsGotMainLevel);
		txtPointsGotMainLevel.setText(Integer.toString(getArguments().getInt("points")));

		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// The reward is added when the dialog is first shown, not again when it is recreated.
		int coins = pref.getInt("pref_coins", 0);
		if(savedInstanceState == null)
			pref.edit().putInt("pref_coins", coins+3).commit();

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		lyQuit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		return v;
	}

}
