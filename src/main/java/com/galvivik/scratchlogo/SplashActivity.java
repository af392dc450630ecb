/*
 * Shows a splash screen while the `GameController` data load and a 1.5-second timer run side by
 * side. Each one sets its own flag and calls `startApp`. When the consent activity returns, the
 * menu is opened and the splash closes.
 */
package com.galvivik.scratchlogo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ProgressBar;

import com.galvivik.lib.consent.ConsentActivity;
import com.galvivik.scratchlogo.model.DataModel;
import com.galvivik.scratchlogo.model.GameController;
import com.galvivik.scratchthat.logoquiz.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SplashActivity extends Activity {

    private boolean loadFinish;
    private boolean timeFinish;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_lib);
        // Both flags start false, so neither callback can start the app on its own.
        timeFinish = false;
        loadFinish = false;

        progressBar = findViewById(R.id.progressBarSplash);
        // Set to max 18 with progress 0; nothing in this class advances it.
        progressBar.setMax(18);
        progressBar.setProgress(0);
        GameController.INSTANCE.getData(this, "onCreate", new Function1<DataModel, Unit>() {
            @Override
            public Unit invoke(DataModel dataModel) {
                loadFinish = true;
                startApp();
                return null;
            }
        });
        startCountDown();
    }

    private void startCountDown() {
        // The interval equals the total time and `onTick` is empty, so only `onFinish` after 1500
        // ms has any effect.
        new CountDownTimer(1500, 1500) {
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                timeFinish = true;
                startApp();
            }
        }.start();
    }

    /**
     * This is called from both callbacks. Whichever finishes second passes the check, so consent
     * is shown once both flags are true, unless the user has left the splash by then.
     */
    private void startApp() {
        if (loadFinish && timeFinish && !isFinishing()) {
            ConsentActivity.showConsentActivity(SplashActivity.this, R.string.app_name, com.galvivik.lib.R.drawable.ic_launcher, false, false);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither `requestCode` nor `resultCode` is checked: any result opens the menu, and
        // `finish()` keeps the splash off the back stack.
        startActivity(new Intent(this, MenuActivity.class));
        finish();
    }
}
