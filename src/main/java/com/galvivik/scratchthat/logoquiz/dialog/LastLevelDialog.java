/*
 * Shows the end-of-level summary for the main level at Utils.LEVEL_MAIN_SELECTED: completed and
 * failed logo counts, the completion threshold and the level number. If the selected index is
 * below 9 and too few logos were completed, it shows the no-unlock panel, writes a per-level
 * repeat flag to default shared preferences and starts a background task. That task resets the
 * level in the database, then reloads the secondary level list on the UI thread. The OK button and
 * the quit area both only dismiss.
 */
package com.galvivik.scratchthat.logoquiz.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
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
import com.galvivik.scratchthat.logoquiz.db.UtilsDB;
import com.galvivik.scratchthat.logoquiz.model.LevelMain;
import com.galvivik.scratchthat.logoquiz.utils.Utils;

public class LastLevelDialog extends DialogFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_last_level, container, false);
		getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
		// Android requires requestFeature before the window content is set, and DialogFragment
		// sets the content only after onCreateView returns.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		Button btnOk = (Button) v.findViewById(R.id.btnOk);
		TextView txtLogosCompleted = (TextView) v.findViewById(R.id.txtLogosCompleted);
		TextView txtLogosFailed = (TextView) v.findViewById(R.id.txtLogosFailed);
		TextView txtScoreNeeded = (TextView) v.findViewById(R.id.txtScoreNeeded);
		TextView txtLevelCompleted2 = (TextView) v.findViewById(R.id.txtLevelCompleted2);
		View lyNoUnlock = v.findViewById(R.id.lyNoUnlock);
		View lyQuit = v.findViewById(R.id.lyQuit);

		LevelMain levelMain = Utils.levelMainList.get(Utils.LEVEL_MAIN_SELECTED);

		txtLogosCompleted.setText(Integer.toString(levelMain.logosCompleted));
		txtLogosFailed.setText(Integer.toString(levelMain.logosFailed));
		txtScoreNeeded.setText(Integer.toString(Utils.LOGOS_COMPLETED_TO_UNBLOK));
		txtLevelCompleted2.setText(getString(R.string.all_levesl_completed, Integer.toString(Utils.LEVEL_MAIN_SELECTED+1)));

		// Indices 9 and above skip the unlock check and always hide the no-unlock panel.
		if(Utils.LEVEL_MAIN_SELECTED<9){
			// The test is >=, so completing exactly LOGOS_COMPLETED_TO_UNBLOK logos already hides
			// the panel.
			if(levelMain.logosCompleted >= Utils.LOGOS_COMPLETED_TO_UNBLOK ){
				lyNoUnlock.setVisibility(View.GONE);
			} else {//not enough logos completed, so restart just this level
				lyNoUnlock.setVisibility(View.VISIBLE);
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
				// The key carries the level index, e.g. index 2 writes "pref_world_repeat_2";
				// commit writes it synchronously before the reset task starts.
				prefs.edit().putBoolean("pref_world_repeat_"+Utils.LEVEL_MAIN_SELECTED, true).commit();

				// RESET ONLY THIS LEVEL MAIN
				new ResetLevelMainDBTask().execute(getActivity().getApplicationContext());
			}
		} else {
			lyNoUnlock.setVisibility(View.GONE);
		}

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

	/**
	 * Runs the database reset off the UI thread, then refreshes the shared static level list back
	 * on the UI thread.
	 */
	public class ResetLevelMainDBTask extends AsyncTask<Context,Float,Long> {
		Context context;
		@Override
		protected void onPreExecute() {
		}

		// Called in a background thread.
		@Override
		protected Long doInBackground(Context... c) {
			// Kept in a field because onPostExecute receives only the result, not the context.
			context = c[0];
			// Passes the whole varargs array on, not only its first element.
			UtilsDB.resetLevelMain(c);
			return null;
		}

		// Called on the UI thread when the background thread finishes.
		@Override
		protected void onPostExecute(Long result) {
			// LEVEL_MAIN_SELECTED is read again when the task finishes, so the reload uses
			// whichever level is selected at that moment.
			Utils.levelSecondaryList = UtilsDB.getLevelSecondaryFromDB(context.getApplicationContext(), Integer.toString(Utils.LEVEL_MAIN_SELECTED));
			UtilsDB.orderLevelSecondary();
		}
	}
}
