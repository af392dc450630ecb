package com.galvivik.scratchlogo;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.galvivik.lib.AdsSelector;
import com.galvivik.lib.Common;
import com.galvivik.lib.GalvivikLib;
import com.galvivik.lib.scratch.ScratchoffController;
import com.galvivik.scratchlogo.dialog.ExitGameDialog;
import com.galvivik.scratchlogo.dialog.LevelCompletedDialog;
import com.galvivik.scratchlogo.interfaces.GenericDialogListener;
import com.galvivik.scratchlogo.model.DataModel;
import com.galvivik.scratchlogo.model.GameController;
import com.galvivik.scratchlogo.model.SublevelData;
import com.galvivik.scratchlogo.shop.ShopActivity;
import com.galvivik.scratchlogo.utils.Arrays;
import com.galvivik.scratchlogo.utils.Game;
import com.galvivik.scratchlogo.utils.Utils;
import com.galvivik.scratchthat.logoquiz.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class GameActivity extends FragmentActivity implements GenericDialogListener, View.OnClickListener, AdsSelector.RewardedListener {
    private TextView txtSecondsLeft, txtCoins;
    private ImageView imgLogo, imgFrosty;
    private View btnBrush;
    private Button btnResolve1, btnResolve2, btnResolve3, btnResolve4, btnResolve5, btnResolve6;
    private StringBuffer currentLogoName;
    private boolean isShakeAnimOn;

    private ProgressBar prgBarScratch;
    private double percentageScratchable, currentPercentage;
    private boolean showImageActivityLoadProtection;
    private Drawable resource;

    /**
     * Type of dialog showing. It is used for the return action.
     */
    private int dialogShowing;

    private static final int DIALOG_NULL = 0;
    private static final int DIALOG_LEAVE = 101;
    private static final int DIALOG_COINS = 102;

    /**
     * Listener for the dialogs.
     */
    @Override
    public void onClickGenDialogBtnOk() {
        // dialogShowing says which dialog owns this OK. Any other dialog just resumes the timer
        // that was stopped when it opened.
        switch (dialogShowing) {
            case DIALOG_LEAVE:
                // isClosing makes the interstitial callbacks and showAd finish the activity
                // instead of loading a new level.
                isClosing = true;
                showAd();
                break;
            case DIALOG_COINS:
                startActivity(new Intent(getApplicationContext(), ShopActivity.class));
                finishActivity();
                break;
            default:
                restartTimerCountDown();
        }
        // The dialog type is cleared after every outcome so a later OK is not read as a leave or
        // shop request.
        dialogShowing = DIALOG_NULL;
    }

    @Override
    public void onClickGenDialogBtnCancel() {
        restartTimerCountDown();
        dialogShowing = DIALOG_NULL;
    }

    @Override
    public void onClickGenDialogBtnQuit() {
        restartTimerCountDown();
        dialogShowing = DIALOG_NULL;
    }

    private ScratchoffController scratchoffController;

    private SharedPreferences prefs;

    private boolean isGameFinish;
    private CountDownTimer timerCountDown, freezeCountDown;
    private MediaPlayer mediaPlayer;
    private int secondsLeft;
    private boolean isLessAnswersUseThisLevel;
    private ImageView mImageRedTimeOut;
    private ValueAnimator redTimeOutAnim;

    private SublevelData subLevelSelected;
    private boolean isClosing;

    //used for preventing reward when return back
    private boolean showRewardedResumeDone = false;
    private boolean showRewardedAdCloseDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // keep a reference to the preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        setViews();

        percentageScratchable = Game.getInstance().getPercentage();
        // The bar's maximum is the allowance as a whole percent. For example, 0.6 gives 60.
        prgBarScratch.setMax((int) (percentageScratchable * 100));

        showImageActivityLoadProtection = false;
        isClosing = false;

        setInterstitial();
        AdsSelector.getInstance().showBanner(this);

        //preload video
        AdsSelector.getInstance().setRewardedVideo(this, this, getString(R.string.admob_id_rewarded));
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // level initialization happens here
        setNewLevel();
    }

    /**
     * Sets the buttons and onClickListener
     */
    public void setViews() {
        txtSecondsLeft = findViewById(R.id.txtSecondsLeft);
        txtCoins = findViewById(R.id.txtCoins);
        imgLogo = findViewById(R.id.imgImage);
        imgFrosty = findViewById(R.id.imgFrosty);
        btnBrush = findViewById(R.id.btnBrush);
        mImageRedTimeOut = findViewById(R.id.imgRedTimeOut);
        prgBarScratch = findViewById(R.id.progressBarScratch);

        setScratchView();

        btnResolve1 = findViewById(R.id.btnResolve1);
        btnResolve2 = findViewById(R.id.btnResolve2);
        btnResolve3 = findViewById(R.id.btnResolve3);
        btnResolve4 = findViewById(R.id.btnResolve4);
        btnResolve5 = findViewById(R.id.btnResolve5);
        btnResolve6 = findViewById(R.id.btnResolve6);

        btnResolve1.setOnClickListener(this);
        btnResolve2.setOnClickListener(this);
        btnResolve3.setOnClickListener(this);
        btnResolve4.setOnClickListener(this);
        btnResolve5.setOnClickListener(this);
        btnResolve6.setOnClickListener(this);

        findViewById(R.id.btnBrush).setOnClickListener(this);
        findViewById(R.id.btnClock).setOnClickListener(this);
        findViewById(R.id.btn3answers).setOnClickListener(this);

        cleanButtons();

        txtCoins.setText(Integer.toString(prefs.getInt("pref_coins", 0)));
    }

    private void setScratchView() {
        scratchoffController = new ScratchoffController(this)
                .setTouchRadiusDip(this, (int) (getResources().getDimension(com.galvivik.lib.R.dimen.size_scratch_lib) / 7))
                .setClearOnThresholdReached(false)
                .setIPercentageScrached(new ScratchoffController.IPercentageScrached() {
                    @Override
                    public void OnPercentageUpdated(double percentage) {
                        currentPercentage = percentage;
                        // Once the scratched share passes the allowed share, scratching is locked.
                        // It is only re-enabled by buying a brush, which also raises the
                        // allowance. The brush blink hints at that purchase.
                        if (percentage > percentageScratchable) {
                            scratchoffController.setEnable(false);

                            // brush blink
                            btnBrush.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.brush));
                        }

                        // percentage progress bar
                        int stepProgress = (int) ((percentageScratchable - percentage) * 100);
                        // The bar shows the remaining allowance, not the area scratched. For
                        // example, an allowance of 0.5 with 0.2 scratched gives 30, and it
                        // animates toward that over 750 ms.
                        ObjectAnimator animation = ObjectAnimator.ofInt(prgBarScratch, "progress", stepProgress);
                        animation.setDuration(750);
                        animation.setInterpolator(new LinearInterpolator());
                        animation.start();
                    }
                })
                .attach(findViewById(R.id.scratch_view), findViewById(R.id.scratch_view_behind));
    }

    /**
     * Starts resolve_images timer.
     */
    private void startCounter() {
        // The countdown runs for the seconds still left, so restarting it after a freeze or a
        // dialog resumes from where it stopped, not from the level's full time. For example, 12
        // seconds left gives a 12000 ms timer that ticks every second. A countdown still running is
        // cancelled first, so only one ever counts down.
        if (timerCountDown != null) timerCountDown.cancel();
        timerCountDown = new CountDownTimer(secondsLeft * 1000, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                // secondsLeft is the value that survives a restart. It only goes down while the
                // game is running; once isGameFinish is set, the next tick cancels the timer
                // instead.
                if (secondsLeft > 0 && !isGameFinish)
                    secondsLeft--;
                else timerCountDown.cancel();

                // This fires in the last four seconds. startShakeAnimation guards itself with
                // isShakeAnimOn, so repeated ticks start only one red flash, while the beep plays
                // on every tick.
                if (millisUntilFinished <= 4000) {
                    startShakeAnimation();
                    activateSound(R.raw.bip, true);
                }
                // The label comes from the timer's own milliseconds, truncated. For example, 3999
                // ms shows "3".
                setTimer(((int) millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // stopTimerCountDown sets isGameFinish, so a timer that ends after the game was
                // stopped does not count as a lost level.
                if (!isGameFinish)
                    try {
                        // Showing the result dialog can throw IllegalStateException once the
                        // activity state is saved. It is swallowed here so the timer callback does
                        // not crash the app.
                        levelCompleted(false, true);
                    } catch (IllegalStateException e) {
                        //Do nothing
                    }
            }
        };
        timerCountDown.start();
    }

    /**
     * Animate the buttons shown on the screen.
     */
    private void animButtons() {
        Common.scaleButton(btnResolve1);
        Common.scaleButton(btnResolve2);
        Common.scaleButton(btnResolve3);
        Common.scaleButton(btnResolve4);
        Common.scaleButton(btnResolve5);
        Common.scaleButton(btnResolve6);
    }

    /**
     * Start a new interstitial ad.
     */
    private void setInterstitial() {
        // When an ad closes, either the activity is finished or play goes on with the next level.
        // In the second case the interstitial is armed again for the following level.
        AdsSelector.getInstance().setInterstitial(this, 90, getString(R.string.admob_id_interstitial_close), new AdsSelector.InterstitialListener() {
            @Override
            public void onAdClose() {
                if (isClosing)
                    finishActivity();
                else {
                    setNewLevel();
                    // Prepare the Interstitial Ad Again
                    setInterstitial();
                }
            }

            @Override
            public void onAdLeftApplication() {
                if (isClosing)
                    finishActivity();
            }
        });
    }

    public void showAd() {
        // if the ad can't be shown, close the activity or go on with a new level
        if (!AdsSelector.getInstance().showInterstitial(this, 1)) {
            if (isClosing) finishActivity();
            else setNewLevel();
        }
    }

    public void showAdOrNewLevel() {
        // show Ad or launch next level
        if (Game.SUBLEVEL_SELECTED < 24) { // 0 to 24 // last level doesn't have ad
            Game.SUBLEVEL_SELECTED++;
            showAd();
        }
        else { // if was last level, return to Main
            closeGameActivity();
        }
    }

    /**
     * Return to the previous activity to restart all the variables involved.
     */
    public void finishActivity() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("", 0);
        setResult(RESULT_OK, returnIntent);
        this.finish();
    }

    /**
     * Media component initialization.
     */
    private void setSounds() {
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Logo and answers are randomly and uniquely set.
     * The image is extracted from your directory and then displays it in the image view.
     */
    public void setNewLevel() {
        GameController.INSTANCE.getData(GameActivity.this, "setNewLevel", new Function1<DataModel, Unit>() {
            @Override
            public Unit invoke(DataModel data) {
                // The indexes must lie inside the world, level and sublevel ranges. Otherwise the
                // activity finishes instead of reading past the lists.
                if (Game.WORLD_SELECTED < Game.SIZE_GAME_WOLRDS &&
                        Game.LEVEL_SELECTED < Game.SIZE_WORLD_LEVELS &&
                        Game.SUBLEVEL_SELECTED < Game.SIZE_LEVEL_SUBLEVELS) {
                    subLevelSelected = data.getWorld_list().get(Game.WORLD_SELECTED).
                            getLevel_list().get(Game.LEVEL_SELECTED).getSublevel_list().get(Game.SUBLEVEL_SELECTED);
                    continueSettingNewLevel();
                } else finish();
                return null;
            }
        });
    }

    private void continueSettingNewLevel() {
        //set timer
        txtSecondsLeft.setVisibility(View.INVISIBLE);
        setTimer(Game.getInstance().getSeconds());
        txtSecondsLeft.setVisibility(View.VISIBLE);
        secondsLeft = Game.getInstance().getSeconds();

        // set scratch view and progress bar
        percentageScratchable = Game.getInstance().getPercentage();
        prgBarScratch.setProgress((int) (percentageScratchable * 100));

        isGameFinish = false;
        isShakeAnimOn = false;

        // The answer buttons stay unclickable while their texts and visibility are rebuilt, and
        // they are enabled again only after the animation starts.
        setButtonsClickable(false);
        setButtonsText();
        cleanButtons();

        // Concat 0's in logo_names
        String name = String.format("%03d", subLevelSelected.getPos() + 1); // +1 porque el 0 es el 001 en logo_names
        try {
            resource = Utils.getAssetImage(this, "logo_" + name);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If loading the asset fails, resource keeps whatever it held before.
        imgLogo.setImageDrawable(resource);

        isLessAnswersUseThisLevel = false;

        animButtons();
        setButtonsClickable(true);
        startCounter();
        setTxtCoins();
    }

    public void setTxtCoins() {
        int coins = prefs.getInt("pref_coins", 0);
        txtCoins.setText(Integer.toString(coins));
    }

    /**
     * Method that runs when level ready. Checks if the answer is correct passing to the next image.
     * @param btn button to check
     */
    public void btnClicked(Button btn) {
        // if text on button is the same as the current logo name
        if (btn.getText().equals(currentLogoName.toString()))
            levelCompleted(true, false);
        else
            levelCompleted(false, false);
    }

    /**
     * Click listener.
     * @param v is the clicked view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnResolve1:
                btnClicked(btnResolve1);
                return;
            case R.id.btnResolve2:
                btnClicked(btnResolve2);
                return;
            case R.id.btnResolve3:
                btnClicked(btnResolve3);
                return;
            case R.id.btnResolve4:
                btnClicked(btnResolve4);
                return;
            case R.id.btnResolve5:
                btnClicked(btnResolve5);
                return;
            case R.id.btnResolve6:
                btnClicked(btnResolve6);
                return;

            case R.id.btnClock:
                onClickFreeze();
                return;

            case R.id.btnBrush:
                onClickBrush();
                return;

            case R.id.btn3answers:
                onClick3less();
        }
    }

    public void setTimer(int seconds) {
        txtSecondsLeft.setText(Integer.toString(seconds));
    }

    public void onClick3less() {
        int coins = prefs.getInt("pref_coins", 0);
        // "More than 2" means at least the 3 coins this costs, so the balance never goes negative.
        // The flag allows only one use per level.
        if (coins > 2) {
            if (!isLessAnswersUseThisLevel) {
                isLessAnswersUseThisLevel = true;
                // disable button
                findViewById(R.id.btn3answers).setEnabled(false);
                coins = coins - 3;
                prefs.edit().putInt("pref_coins", coins).apply();
                txtCoins.setText(Integer.toString(coins));

                // The loop below only stops after three wrong, visible buttons are hidden. At
                // least three such buttons must be visible when it is called.
                lessAnwers(3);
            }
        } else
            showCoinsDialog(getString(R.string.remove_three_anwsers) + ". 3 " + getString(R.string.gold) + ". " + getString(R.string.coins_enough_new));
    }

    public void onClickFreeze() {
        int coins = prefs.getInt("pref_coins", 0);
        // This requires at least the 2 coins the freeze costs.
        if (coins > 1) {
            // disable button
            findViewById(R.id.btnClock).setEnabled(false);
            coins = coins - 2;
            prefs.edit().putInt("pref_coins", coins).apply();
            txtCoins.setText(Integer.toString(coins));

            setFreezeCountDown();
        } else
            showCoinsDialog(getString(R.string.freezer_time) + ". 2 " + getString(R.string.gold) + ". " + getString(R.string.coins_enough_new));
    }

    public void onClickBrush() {
        int coins = prefs.getInt("pref_coins", 0);
        // This requires at least the 1 coin the brush costs.
        if (coins > 0) {
            // disable button
            findViewById(R.id.btnBrush).setEnabled(false);
            btnBrush.clearAnimation();
            coins = coins - 1;
            prefs.edit().putInt("pref_coins", coins).apply();
            txtCoins.setText(Integer.toString(coins));
            // The bar jumps to the allowance left once one more step is added, as
            // OnPercentageUpdated shows it. For example, 0.6 scratched of a 0.5 allowance with a
            // 0.5 step gives 40.
            int stepProgress = (int) ((percentageScratchable + Game.getInstance().getPercentage() - currentPercentage) * 100);
            prgBarScratch.setProgress(stepProgress);
            // Each brush adds one more step to the allowance. For example, 0.5 becomes 1.0, so the
            // threshold check in OnPercentageUpdated lets scratching go on.
            percentageScratchable = percentageScratchable + Game.getInstance().getPercentage();
            scratchoffController.setEnable(true);
        } else
            showCoinsDialog(getString(R.string.scratch_again) + ". 1 " + getString(R.string.gold) + ". " + getString(R.string.coins_enough_new));
    }

    private void showCoinsDialog(String text) {
        // Under the Amazon flag no shop dialog is shown and the timer keeps running.
        if (!GalvivikLib.isAmazonOn()) {
            // The timer stops while the dialog is open. Every dialog button path restarts it.
            stopTimerCountDown();
            dialogShowing = DIALOG_COINS;
            Utils.setGenericDialog(text, getString(com.galvivik.lib.R.string.ok), getString(com.galvivik.lib.R.string.cancel), this, getSupportFragmentManager());
        }
    }

    private void setFreezeCountDown() {
        stopTimerCountDown();
        activateSound(R.raw.frost, true);
        imgFrosty.setVisibility(View.VISIBLE);
        imgFrosty.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));

        // This is a single 5-second interval. stopTimerCountDown above set isGameFinish and
        // cancelled the countdown. onFinish restarts it with the unchanged secondsLeft, so those 5
        // seconds are not lost; while a dialog is open, its buttons restart it instead.
        freezeCountDown = new CountDownTimer(5000, 5000) {

            @Override
            public void onTick(long millisUntilFinished) { }

            @Override
            public void onFinish() {
                if (dialogShowing == DIALOG_NULL) restartTimerCountDown();
                imgFrosty.setVisibility(View.GONE);
            }
        };
        freezeCountDown.start();
    }

    /**
     * Hides the desired number of wrong options randomly.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void lessAnwers(int removeQuantity) {
        activateSound(R.raw.less_answers, true);
        int removed = 0;
        int rand;
        Random generator = new Random();
        // Indexes are drawn at random until enough are removed. A button is skipped if it holds
        // the correct name or is already hidden, so the correct answer is never removed and no
        // button counts twice.
        while (removed < removeQuantity) {
            rand = generator.nextInt(6);
            switch (rand) {
                case (0):
                    if (!btnResolve1.getText().equals(currentLogoName.toString())) // if text on button is not the current logo name
                        if (btnResolve1.getVisibility() != View.INVISIBLE) { //if it is not hidden
                            btnResolve1.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_out));
                            btnResolve1.setVisibility(View.INVISIBLE);
                            removed++;
                        }
                    break;
                case (1):
                    if (!btnResolve2.getText().equals(currentLogoName.toString()))
                        if (btnResolve2.getVisibility() != View.INVISIBLE) {
                            btnResolve2.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_out));
                            btnResolve2.setVisibility(View.INVISIBLE);
                            removed++;
                        }
                    break;
                case (2):
                    if (!btnResolve3.getText().equals(currentLogoName.toString()))
                        if (btnResolve3.getVisibility() != View.INVISIBLE) {
                            btnResolve3.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_out));
                            btnResolve3.setVisibility(View.INVISIBLE);
                            removed++;
                        }
                    break;
                case (3):
                    if (!btnResolve4.getText().equals(currentLogoName.toString()))
                        if (btnResolve4.getVisibility() != View.INVISIBLE) {
                            btnResolve4.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_out));
                            btnResolve4.setVisibility(View.INVISIBLE);
                            removed++;
                        }
                    break;
                case (4):
                    if (!btnResolve5.getText().equals(currentLogoName.toString()))
                        if (btnResolve5.getVisibility() != View.INVISIBLE) {
                            btnResolve5.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_out));
                            btnResolve5.setVisibility(View.INVISIBLE);
                            removed++;
                        }
                    break;
                case (5):
                    if (!btnResolve6.getText().equals(currentLogoName.toString()))
                        if (btnResolve6.getVisibility() != View.INVISIBLE) {
                            btnResolve6.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_out));
                            btnResolve6.setVisibility(View.INVISIBLE);
                            removed++;
                        }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Finish current level and returns to the appopriate method to start a new level.
     * @param answerAccepted is true if the user selected the right option, false otherwise.
     * @param isTimeFinished true if time has finished.
     */
    public void levelCompleted(boolean answerAccepted, boolean isTimeFinished) {
        setButtonsClickable(false);
        findViewById(R.id.scratch_view).setBackgroundColor(getResources().getColor(com.galvivik.lib.R.color.scratch_view));

        // calculate rewards
        int seconds = secondsLeft < 0 ? 0 : secondsLeft; // seconds left can't be negative
        int bonus = 0;

        if (answerAccepted) {
            activateSound(R.raw.completed, true);

            // time bonus
            bonus += (seconds + 2) * Game.SCORE_FOR_SECOND;

            // area scratched bonus
            int area = (int) ((Game.getInstance().getPercentage() - currentPercentage) * 100);
            bonus += (area < 0 ? 0 : area);
        }
        else activateSound(R.raw.failed, true);

        if (isTimeFinished) activateSound(R.raw.failed, true);
        // after the bonus, which reads the scratched share that reset sets back to 0
        scratchoffController.reset();

        LevelCompletedDialog fragment = new LevelCompletedDialog();
        fragment.setCancelable(false);
        fragment.setInfo(imgLogo.getDrawable(), bonus);

        // If the dialog cannot be shown because the state is already saved, finishGame is skipped
        // as well, so the timer and buttons are left as they were.
        try {
            fragment.show(getSupportFragmentManager(), "levelCompletedDialog");
            finishGame();
        } catch (IllegalStateException e) {
            //Do nothing
        }
    }


    /**
     * Finish current level, cleans and initializes variables, etc.
     */
    public void finishGame() {
        stopTimerCountDown();
        stopShakeAnimation();
        cleanButtons();
        btnBrush.clearAnimation();
        prgBarScratch.setProgress(0);

        txtSecondsLeft.setText("0");
        if (freezeCountDown != null) {
            freezeCountDown.cancel();
            imgFrosty.setVisibility(View.GONE);
        }
        // The flag is set only once per activity, so the logo is re-applied on the first finished
        // level only.
        if (!showImageActivityLoadProtection) {
            showImageActivityLoadProtection = true;
            imgLogo.setImageDrawable(resource);
        }
    }

    public void cleanButtons() {
        btnResolve1.clearAnimation();
        btnResolve2.clearAnimation();
        btnResolve3.clearAnimation();
        btnResolve4.clearAnimation();
        btnResolve5.clearAnimation();
        btnResolve6.clearAnimation();
        btnResolve1.setVisibility(View.INVISIBLE);
        btnResolve2.setVisibility(View.INVISIBLE);
        btnResolve3.setVisibility(View.INVISIBLE);
        btnResolve4.setVisibility(View.INVISIBLE);
        btnResolve5.setVisibility(View.INVISIBLE);
        btnResolve6.setVisibility(View.INVISIBLE);
        mImageRedTimeOut.setVisibility(View.GONE);
    }

    private void stopTimerCountDown() {
        if (timerCountDown != null) timerCountDown.cancel();
        // Besides cancelling, this flag makes any pending tick cancel itself and makes onFinish
        // skip the lost-level path.
        isGameFinish = true;
    }

    /**
     * The flag must be cleared before the counter starts, or the first tick would cancel the new
     * timer at once.
     */
    public void restartTimerCountDown() {
        isGameFinish = false;
        startCounter();
    }

    /**
     * Re-enabling the power-up buttons at each new level undoes the per-level disabling done when
     * coins are spent.
     */
    private void setButtonsClickable(boolean value) {
        btnResolve1.setClickable(value);
        btnResolve2.setClickable(value);
        btnResolve3.setClickable(value);
        btnResolve4.setClickable(value);
        btnResolve5.setClickable(value);
        btnResolve6.setClickable(value);

        findViewById(R.id.btnBrush).setClickable(value);
        findViewById(R.id.btnClock).setClickable(value);
        findViewById(R.id.btn3answers).setClickable(value);

        findViewById(R.id.btnBrush).setEnabled(value);
        findViewById(R.id.btnClock).setEnabled(value);
        findViewById(R.id.btn3answers).setEnabled(value);
    }

    /**
     * Set the image name in string to correct button and random words in the other buttons.
     */
    private void setButtonsText() {
        // set buttons at default color (blue)
        btnResolve1.setBackgroundResource(R.drawable.btn_game);
        btnResolve2.setBackgroundResource(R.drawable.btn_game);
        btnResolve3.setBackgroundResource(R.drawable.btn_game);
        btnResolve4.setBackgroundResource(R.drawable.btn_game);
        btnResolve5.setBackgroundResource(R.drawable.btn_game);
        btnResolve6.setBackgroundResource(R.drawable.btn_game);

        // assign current randomId to a String buffer
        currentLogoName = new StringBuffer(Arrays.logo_names[subLevelSelected.getPos()]);

        // array with the randomIds of new logos to show in the other buttons
        ArrayList<Integer> list_ids = new ArrayList<Integer>();

        // get six different (and not repeated) ids to get randomText
        Random idsRandom = new Random();

        // The loop collects six distinct indexes into logo_names, none of them the answer's name, so
        // that array needs at least seven names or the loop never ends.
        while (list_ids.size() < 6) {
            int ranId = idsRandom.nextInt(Arrays.logo_names.length);

            // if exists or is the answer, don't add it
            if (!list_ids.contains(ranId) && !Arrays.logo_names[ranId].contentEquals(currentLogoName)) {
                list_ids.add(ranId);
            }
        }

        // add the texts at the random ids selected
        String randomText[] = new String[6];

        randomText[0] = Arrays.logo_names[list_ids.get(0)];
        randomText[1] = Arrays.logo_names[list_ids.get(1)];
        randomText[2] = Arrays.logo_names[list_ids.get(2)];
        randomText[3] = Arrays.logo_names[list_ids.get(3)];
        randomText[4] = Arrays.logo_names[list_ids.get(4)];
        randomText[5] = Arrays.logo_names[list_ids.get(5)];

        ArrayList<Integer> randombuttons = new ArrayList<Integer>();
        // set button text
        int i = 0;
        // The six texts are spread over the buttons in a random order without repeats. i counts
        // the buttons already filled.
        while (randombuttons.size() < 6) {
            double aux = Math.random() * (6); // generate a number from 0 to 5
            int ranBtn = (int) aux;

            if (!randombuttons.contains(ranBtn)) {
                randombuttons.add(ranBtn);
                switch (i) {
                    case 0:
                        btnResolve1.setText(randomText[ranBtn]);
                        break;
                    case 1:
                        btnResolve2.setText(randomText[ranBtn]);
                        break;
                    case 2:
                        btnResolve3.setText(randomText[ranBtn]);
                        break;
                    case 3:
                        btnResolve4.setText(randomText[ranBtn]);
                        break;
                    case 4:
                        btnResolve5.setText(randomText[ranBtn]);
                        break;
                    case 5:
                        btnResolve6.setText(randomText[ranBtn]);
                        break;
                }
                i++;
            }
        }
        // aux 0 to 5
        double aux = Math.random() * (6);
        // put image name in correct button
        int ranInt = (int) aux;
        // The correct name overwrites one random button after the decoys are placed, so exactly
        // that button matches currentLogoName.
        switch (ranInt) {
            case 0:
                btnResolve1.setText(currentLogoName);
                break;
            case 1:
                btnResolve2.setText(currentLogoName);
                break;
            case 2:
                btnResolve3.setText(currentLogoName);
                break;
            case 3:
                btnResolve4.setText(currentLogoName);
                break;
            case 4:
                btnResolve5.setText(currentLogoName);
                break;
            case 5:
                btnResolve6.setText(currentLogoName);
                break;
        }
    }

    /**
     * Activate a sound played with the boolean overwrites the sound being played if it is the case.
     * @param s is the sound that will be played
     * @param overwrite true to replace the sound being played, false to play only if nothing is playing
     */
    private void activateSound(int s, boolean overwrite) {
        try {
            if (prefs.getBoolean("pref_sound_on", true))
                if (overwrite) {
                    mediaPlayer.reset();
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(this, s);
                    mediaPlayer.start();
                } else if (!mediaPlayer.isPlaying()) {
                    mediaPlayer = MediaPlayer.create(this, s);
                    mediaPlayer.start();
                }
        } catch (Exception e) {
            Log.d("GameActivity", "Stoping media player");
        }
    }

    private void startShakeAnimation() {
        if (!isShakeAnimOn) {
            isShakeAnimOn = true;
            mImageRedTimeOut.setVisibility(View.VISIBLE);
            ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // do what you need with the alpha
                    float alpha = (float) animation.getAnimatedValue();
                    mImageRedTimeOut.setAlpha(alpha);
                }
            });
            anim.setDuration(200);

            anim.setRepeatMode(ValueAnimator.REVERSE); //from 0 to 1 to 0 to...
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.start();
            redTimeOutAnim = anim;
        }
    }

    public void stopShakeAnimation() {
        if (redTimeOutAnim != null) redTimeOutAnim.cancel();
        mImageRedTimeOut.clearAnimation();
        mImageRedTimeOut.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        stopTimerCountDown();
        dialogShowing = DIALOG_LEAVE;
        try {
            ExitGameDialog dialog = new ExitGameDialog();
            dialog.setDataChangedListener(this);
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), "gameMenuDialog");
        } catch (IllegalStateException e) {
            //Do nothing
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        // Both flags must be true before the reward flow continues. This one is cleared on pause
        // and set again after resume, so the next level starts only once the activity is in the
        // foreground.
        showRewardedResumeDone = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause released the player
        setSounds();
        AdsSelector.getInstance().resumeBanner(this);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        showRewardedResumeDone = true;
        tryToShowRewarded();
    }

    private void tryToShowRewarded() {
        // This runs from both onPostResume and onCloseVideoRewarded. Whichever comes second
        // triggers it, and clearing both flags makes it run once per video.
        if (showRewardedResumeDone && showRewardedAdCloseDone) {
            showRewardedResumeDone = false;
            showRewardedAdCloseDone = false;
            isFromRewarded();

            //load next video
            AdsSelector.getInstance().setRewardedVideo(this, this, getString(R.string.admob_id_rewarded));
        }
    }

    private void isFromRewarded() {
        AdsSelector.getInstance().setLastAdShownTime(this);
        showAdOrNewLevel();
    }

    public void showRewardedVideo() {
        AdsSelector.getInstance().showRewarded(this, this);
    }

    @Override
    public void onRewardedNotReady() {
        Toast.makeText(this, "Video not ready", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCloseVideoRewarded() {
        AdsSelector.getInstance().setRewardedVideo(this, this, getString(R.string.admob_id_rewarded));
        showRewardedAdCloseDone = true;
        tryToShowRewarded();
    }

    @Override
    public void onRewardUser() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int coins = prefs.getInt("pref_coins", 0);
        // Each rewarded video adds 10 coins, read and written through the default preferences.
        prefs.edit().putInt("pref_coins", coins + 10).apply();

        setTxtCoins();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdsSelector.getInstance().destroyBanner(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The timer is cancelled without setting isGameFinish, so onRestart knows the level is
        // still in play. A running freeze is cancelled too, so it does not restart the timer
        // while the screen is away.
        if (timerCountDown != null) timerCountDown.cancel();
        if (freezeCountDown != null) freezeCountDown.cancel();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // What onStop cancelled starts again: a freeze still showing, else the level's timer.
        if (freezeCountDown != null && imgFrosty.getVisibility() == View.VISIBLE) freezeCountDown.start();
        else if (!isGameFinish) startCounter();
    }

    public String getSubLevelname() {
        // This returns null until the first level has set its buttons.
        return (currentLogoName != null) ? currentLogoName.toString() : null;
    }

    public void closeGameActivity() {
        isClosing = true;
        showAd();
    }
}
