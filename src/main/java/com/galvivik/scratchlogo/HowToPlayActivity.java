/*
 * Runs a two-page tutorial driven by a single button. The `page` field records which page is
 * showing, and each press switches on it. The first press swaps the first tutorial layout for the
 * second, fills the power-up labels with their costs and relabels the button. The second press
 * stores a shown flag in the default shared preferences and finishes with `RESULT_OK`.
 */
package com.galvivik.scratchlogo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvivik.scratchthat.logoquiz.R;

public class HowToPlayActivity extends Activity {
    private Button btnInstructions;
    /**
     * Starts at 0 while the first layout is visible and becomes 1 after the first press; it goes
     * no higher because case 1 finishes the activity.
     */
    private int page = 0;
    private View ly_tutorial_ref;
    private View ly_tutorial_ref2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_how_to_play);

        btnInstructions = findViewById(R.id.btnInstructions);
        ly_tutorial_ref = findViewById(R.id.ly_tutorial_ref);
        ly_tutorial_ref2 = findViewById(R.id.ly_tutorial_ref2);

        // Declared final so the anonymous click listener below can capture it.
        final SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        btnInstructions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (page) {
                    case 0:
                        // Incrementing first means the next press lands in case 1. Each label gets
                        // its cost appended, e.g. the scratch-again text followed by " (1 ", the
                        // coin string and ")".
                        page += 1;
                        ((TextView)findViewById(R.id.txtScratchAgain)).setText(getString(R.string.scratch_again_text) + " (1 "+getString(R.string.coin)+")");
                        ((TextView)findViewById(R.id.txtFreezerTime)).setText(getString(R.string.freezer_time_text) + " (2 "+getString(R.string.gold)+")");
                        ((TextView)findViewById(R.id.txtRemove3)).setText(getString(R.string.remove_three_anwsers_text) + " (3 "+getString(R.string.gold)+")");
                        ((TextView)findViewById(R.id.txtTitleBottom)).setText(getString(R.string.power_ups));
                        ly_tutorial_ref.setVisibility(View.GONE);
                        ly_tutorial_ref2.setVisibility(View.VISIBLE);
                        btnInstructions.setText(R.string.finish);
                        break;
                    case 1:
                        // `apply()` writes asynchronously, so `finish()` is not delayed.
                        // `PREF_HOW_TO_PLAY_SHOWN` marks the tutorial as seen.
                        sharedPreferences.edit().putBoolean("PREF_HOW_TO_PLAY_SHOWN", true).apply();
                        Intent intent = new Intent();
                        intent.putExtra("", 0);
                        // The result must be set before `finish()` so the caller receives
                        // `RESULT_OK`.
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                }
            }
        });
    }
}
