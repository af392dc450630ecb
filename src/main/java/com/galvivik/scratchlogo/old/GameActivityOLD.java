/*
 * Runs one round of a scratch-to-reveal logo quiz: it loads the selected sub-level, hides its logo
 * under a scratch layer, fills six buttons with names, one of them correct, and counts down the
 * seconds left. The scratch controller reports the scratched fraction, which drives the progress
 * bar and locks scratching once the allowed share is used. Brush, freeze and remove-three
 * power-ups spend coins kept under "pref_coins" in the default shared preferences. A single
 * countdown shared through secondsLeft and isGameFinish is paused by dialogs and the freeze and
 * resumed through restartTimerCountDown. A right or wrong answer, or running out of time, goes
 * through levelCompleted to a result dialog, and leaving goes through an interstitial ad before
 * the activity quits.
 */
package com.galvivik.scratchlogo.old;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvivik.lib.AdsSelector;
import com.galvivik.lib.Analytics;
import com.galvivik.lib.Common;
import com.galvivik.lib.GalvivikLib;
import com.galvivik.lib.scratch.ScratchoffController;
import com.galvivik.scratchlogo.interfaces.GenericDialogListener;
import com.galvivik.scratchlogo.old.dialogOLD.GameMenuDialogOLD;
import com.galvivik.scratchlogo.old.dialogOLD.LevelCompletedDialogOLD;
import com.galvivik.scratchlogo.old.modelOLD.GameEntityOLD;
import com.galvivik.scratchlogo.old.modelOLD.LevelSecondaryOLD;
import com.galvivik.scratchlogo.shop.ShopActivity;
import com.galvivik.scratchthat.logoquiz.R;
import com.galvivik.scratchthat.logoquiz.utils.Arrays;
import com.google.firebase.crash.FirebaseCrash;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class GameActivityOLD extends FragmentActivity implements GenericDialogListener, View.OnClickListener {

    /**
     * Values of dialogShowing, so the one OK callback shared by every generic dialog knows whether
     * it answers the leave menu, the coins offer or neither.
     */
    private static final int DIALOG_NULL = 0;
    private static final int DIALOG_LEAVE = 101;
    private static final int DIALOG_COINS = 102;

    private MediaPlayer mediaPlayer;
    /**
     * Read from "pref_sound_on" in setSounds and again after the leave menu is dismissed;
     * activateSound plays nothing while it is false.
     */
    private boolean isSounOn;

    private TextView txtSecondsLeft;
    private TextView txtCoins;
    private CountDownTimer countDownForCounter;
    private CountDownTimer freezeCountDown;

    /**
     * Set by stopTimerCountDown for pauses (dialogs, freeze) as well as for a finished level, so
     * it really means the countdown is not meant to run; onTick, onFinish and onRestart all test
     * it.
     */
    private boolean isGameFinish;
    /**
     * Counted down once per tick and kept across pauses, so a restarted countdown resumes from
     * here; levelCompleted turns it into the time score.
     */
    private int secondsLeft;
    /**
     * Text of the correct answer; answer buttons are judged by exact text equality with it.
     */
    private String currentLogoName;

    private Button btnResolve1;
    private Button btnResolve2;
    private Button btnResolve3;
    private Button btnResolve4;
    private Button btnResolve5;
    private Button btnResolve6;
    /**
     * Limits the remove-three power-up to one use per level; continueSettingNewLevel resets it.
     */
    private boolean isLessAnswersUseThisLevel;
    /**
     * Guards startShakeAnimation so the shake starts once, not on every tick of the last seconds;
     * reset for each new level.
     */
    private boolean isShakeAnimOn;

    private ImageView imgLogo;
    private View btnBrush;
    private ImageView imgFrosty;
    private SharedPreferences prefs;

    private LevelSecondaryOLD subLevelSelected;

    private ScratchoffController scratchoffController;
    private int sizeSquare;
    private ProgressBar bar;
    /**
     * Last fraction reported by the scratch controller, used by the brush and by the scratch
     * score.
     */
    private double currentPercentage;
    /**
     * Fraction of the logo the player may uncover; starts at the level's base percentage and grows
     * by that base with each brush, and the bar shows what is left of it times 100.
     */
    private double percentageScratchable;
    /**
     * Decides where an ad or its absence leads: true quits the activity, false moves on to another
     * level.
     */
    private boolean isClosing = false;
    private int dialogShowing;

    /**
     * Views are found and the bar's maximum set before setNewLevel, whose callback writes into
     * those views; for a base percentage of 0.3 the bar gets a maximum of 30.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        Analytics.getInstance().trackScreenVisit(this, "GameActivityOLD");

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        setViews();

        percentageScratchable = GameOLD.getInstance().getPercentage();
        bar.setMax((int) (percentageScratchable * 100));

        setInterstitial();
        AdsSelector.getInstance().showBanner(this);

        setNewLevel();
    }

    /**
     * Finds the views, attaches the scratch controller, registers this activity as the click
     * listener of all nine buttons, hides the six answer buttons until a level fills them, and
     * shows the stored coin count.
     */
    public void setViews() {

        txtSecondsLeft = (TextView) findViewById(R.id.txtSecondsLeft);
        txtCoins = (TextView) findViewById(R.id.txtCoins);
        imgLogo = (ImageView) findViewById(R.id.imgImage);
        imgFrosty = (ImageView) findViewById(R.id.imgFrosty);
        btnBrush = findViewById(R.id.btnBrush);

        setScratchView();

        bar = (ProgressBar) findViewById(R.id.progressBarScratch);

        btnResolve1 = (Button) findViewById(R.id.btnResolve1);
        btnResolve2 = (Button) findViewById(R.id.btnResolve2);
        btnResolve3 = (Button) findViewById(R.id.btnResolve3);
        btnResolve4 = (Button) findViewById(R.id.btnResolve4);
        btnResolve5 = (Button) findViewById(R.id.btnResolve5);
        btnResolve6 = (Button) findViewById(R.id.btnResolve6);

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

        //Write coins
        String coins = Integer.toString(prefs.getInt("pref_coins", 0));
        txtCoins.setText(coins);

    }

    /**
     * Returns RESULT_OK to whichever screen started this one and closes.
     */
    private void quitActivity() {
        Intent intent = new Intent();
        intent.putExtra("", 0);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A fresh player is needed because onPause releases the old one, and activateSound resets the
     * current player before each sound.
     */
    private void setSounds() {
        mediaPlayer = new MediaPlayer();
        isSounOn = prefs.getBoolean("pref_sound_on", true);
    }

    // --------------- N E W     L E V E L --------------------------------------
    private void setNewLevel() {
        // The game data arrives through a callback, so the level is only set up once it is loaded;
        // sub-level indices of 30 or more close the activity instead, as each main level holds 30
        // sub-levels in the numbering used below.
        GameOLD.getInstance().getGameEntity(getApplicationContext(), new GameEntityListenerOLD() {
            @Override
            public void onGameEntityGot(GameEntityOLD gameEntity) {

                if (GameOLD.LEVEL_SECONDARY_SELECTED < 30) {
                    subLevelSelected = gameEntity.levelEntities.get(GameOLD.LEVEL_MAIN_SELECTED).subLevelEntityList.get(GameOLD.LEVEL_SECONDARY_SELECTED);
                    continueSettingNewLevel();
                } else {
                    finish();
                }
            }
        });

    }

    //--------------------- IMAGE EFFECT DISAPPEARS -----------------------------------------------
    private void setScratchView() {
        // The touch radius is a seventh of the scratch dimension. Each scratch update stores the
        // fraction, disables scratching once it passes the allowance and animates the brush button
        // as a hint, then animates the bar over 750 ms to the allowance left: allowance 0.3 with
        // 0.1 scratched gives progress 20.
        scratchoffController = new ScratchoffController(this)
                .setTouchRadiusDip(this, (int) (getResources().getDimension(com.galvivik.lib.R.dimen.size_scratch_lib) / 7))
                .setClearOnThresholdReached(false)
                .setIPercentageScrached(new ScratchoffController.IPercentageScrached() {
                    @Override
                    public void OnPercentageUpdated(double percentage) {
                        currentPercentage = percentage;
                        if (percentage > percentageScratchable) {
                            scratchoffController.setEnable(false);
                            btnBrush.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.brush));
                        }

                        int progress = (int) ((percentageScratchable - percentage) * 100);

                        ObjectAnimator animation = ObjectAnimator.ofInt(bar, "progress", progress);
                        animation.setDuration(750);
                        animation.setInterpolator(new LinearInterpolator());
                        animation.start();

                    }
                })
                .attach(findViewById(R.id.scratch_view), findViewById(R.id.scratch_view_behind));
    }

    /**
     * Resets everything a level needs in order: timer text and seconds, scratch allowance and bar,
     * state flags, answer texts, logo image, power-up state, then starts the countdown. Buttons
     * are made unclickable while they are refilled and clickable again only at the end.
     */
    private void continueSettingNewLevel() {

        //Reset Counter
        txtSecondsLeft.setVisibility(View.INVISIBLE);
        setTimer(GameOLD.getInstance().getTime());
        txtSecondsLeft.setVisibility(View.VISIBLE);

        // Prepare Image Effect And Progress Bar
        secondsLeft = GameOLD.getInstance().getTime();
        // Resetting the allowance here drops any extra share bought with the brush on the previous
        // level.
        percentageScratchable = GameOLD.getInstance().getPercentage();
        bar.setProgress((int) (percentageScratchable * 100));
        isGameFinish = false;
        findViewById(R.id.btn3answers).setEnabled(true);

        isGameFinish = false;
        isShakeAnimOn = false;
        setButtonsClickable(false);

        //Prepare Buttons
        setButtonsNames(subLevelSelected);
        cleanButtons();

        //Prepare Logo
        int numberOfLevel = subLevelSelected.position + (GameOLD.LEVEL_MAIN_SELECTED * 30) + 1;

        // If the asset can't be read the exception is ignored and imgLogo keeps its current
        // drawable.
        try {
            imgLogo.setImageDrawable(UtilsOLD.getAssetImage(this, "logo_" + String.format("%03d", numberOfLevel)));
        } catch (IOException e) {
        }

        isLessAnswersUseThisLevel = false;

        animButtons();

        // This also enables the three power-up buttons, so a brush or freeze used on the last
        // level becomes available again.
        setButtonsClickable(true);

        startCounter();

        setTxtCoins();
    }

    /**
     * Counts down secondsLeft once a second from its current value, so after a pause it continues
     * instead of starting over; the whole time is secondsLeft times 1000 ms.
     */
    private void startCounter() {

        //Set Counter
        // A countdown still running, as after a dialog closed during the freeze, is cancelled
        // first, so only one counts down.
        if (countDownForCounter != null) {
            countDownForCounter.cancel();
        }
        countDownForCounter = new CountDownTimer(secondsLeft * 1000, 1000) {

            public void onTick(long millisUntilFinished) {

                //Count Down
                if (secondsLeft > 0 && !isGameFinish) {
                    secondsLeft -= 1;
                } else {
                    countDownForCounter.cancel();
                }

                // In the last four seconds every tick plays the beep, while the shake starts only
                // once thanks to isShakeAnimOn.
                if (millisUntilFinished <= 4000) {
                    startShakeAnimation();
                    activateSound(R.raw.bip, true);
                }

                setTimer((int) millisUntilFinished / 1000);
            }

            // Time has run out while the level was still in play, which is scored as a timed-out
            // failure; an IllegalStateException raised while showing the result is ignored.
            public void onFinish() {
                if (!isGameFinish) {
                    try {
                        levelCompleted(false, true);
                    } catch (IllegalStateException ex) {

                    }
                }
            }
        };
        countDownForCounter.start();
    }

    private void animButtons() {
        Common.scaleButton(btnResolve1);
        Common.scaleButton(btnResolve2);
        Common.scaleButton(btnResolve3);
        Common.scaleButton(btnResolve4);
        Common.scaleButton(btnResolve5);
        Common.scaleButton(btnResolve6);
    }

    public void setTimer(int time) {
        txtSecondsLeft.setText(Integer.toString(time));
    }

    //------------------ B U T T O N S -------------------------------------------
    public void btnClicked(Button btn) {
        // There is one try: any text other than the correct name ends the level as failed.
        if (btn.getText().equals(currentLogoName)) {
            levelCompleted(true, false);
        } else {
            levelCompleted(false, false);
        }
    }

    public void setTxtCoins() {

        int coins = prefs.getInt("pref_coins", 0);
        txtCoins.setText(Integer.toString(coins));
    }

    /**
     * Costs 3 coins, so coins > 2 means at least 3 are held; a second use in the same level does
     * nothing, and too few coins opens the coins dialog, pausing the timer.
     */
    public void onClick3less() {

        int coins = prefs.getInt("pref_coins", 0);

        if (coins > 2) {

            if (!isLessAnswersUseThisLevel) {
                findViewById(R.id.btn3answers).setEnabled(false);
                isLessAnswersUseThisLevel = true;
                prefs.edit().putInt("pref_coins", (coins - 3)).apply();
                setTxtCoins();
                lessAnwers(3);

                Analytics.getInstance().trackEvent(this, "Power-Ups", "Less", "OK");
            }
        } else {
            Analytics.getInstance().trackEvent(this, "Power-Ups", "Less", "No coins");

            showCoinsDialog(getString(R.string.remove_three_anwsers) + ". " + "3 " + getString(R.string.gold) + ". " + getString(R.string.coins_enough_new));
        }
    }

    /**
     * Costs 2 coins, so coins > 1 means at least 2; the clock button stays disabled until
     * setButtonsClickable enables it for the next level.
     */
    public void onClickFreeze() {

        int coins = prefs.getInt("pref_coins", 0);

        if (coins > 1) {
            findViewById(R.id.btnClock).setEnabled(false);
            prefs.edit().putInt("pref_coins", (coins - 2)).apply();
            setTxtCoins();
            setFreezeCountDown();

            Analytics.getInstance().trackEvent(this, "Power-Ups", "Freeze", "OK");
        } else {
            Analytics.getInstance().trackEvent(this, "Power-Ups", "Freeze", "No coins");
            showCoinsDialog(getString(R.string.freezer_time) + ". " + "2 " + getString(R.string.gold) + ". " + getString(R.string.coins_enough_new));
        }

    }

    /**
     * When the Amazon mode of GalvivikLib is on, no dialog appears and the timer keeps running.
     */
    private void showCoinsDialog(String text) {
        // The timer stops and DIALOG_COINS is recorded so that OK leads to the shop, while cancel
        // or quit resumes the countdown.
        if (!GalvivikLib.isAmazonOn()) {

            stopTimerCountDown();

            dialogShowing = DIALOG_COINS;

            UtilsOLD.setGenericDialog(text, getString(com.galvivik.lib.R.string.ok), getString(com.galvivik.lib.R.string.cancel), this, getSupportFragmentManager());
        }
    }

    private void setFreezeCountDown() {
        // Stopping the counter keeps secondsLeft where it is, so when the five seconds pass
        // restartTimerCountDown resumes from the same number.
        stopTimerCountDown();

        activateSound(R.raw.frost, true);
        imgFrosty.setVisibility(View.VISIBLE);
        imgFrosty.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));

        // The tick interval equals the total, so only onFinish does work.
        freezeCountDown = new CountDownTimer(5000, 5000) {

            public void onTick(long millisUntilFinished) {
                // not used
            }

            public void onFinish() {
                restartTimerCountDown();
                imgFrosty.setVisibility(View.GONE);
            }
        };

        freezeCountDown.start();
    }

    /**
     * Costs 1 coin and raises the allowance by the level's base percentage, re-enabling
     * scratching. With base 0.3, allowance 0.3 and 0.32 already scratched, the bar goes to (0.3 +
     * 0.3 - 0.32) * 100 = 28 and the allowance becomes 0.6.
     */
    public void onClickBrush() {

        int coins = prefs.getInt("pref_coins", 0);

        if (coins > 0) {
            findViewById(R.id.btnBrush).setEnabled(false);
            btnBrush.clearAnimation();

            prefs.edit().putInt("pref_coins", (coins - 1)).apply();
            setTxtCoins();
            bar.setProgress((int) ((percentageScratchable + GameOLD.getInstance().getPercentage() - currentPercentage) * 100));
            percentageScratchable = percentageScratchable + GameOLD.getInstance().getPercentage();
            scratchoffController.setEnable(true);

        } else {
            Analytics.getInstance().trackEvent(this, "Power-Ups", "Brush", "No coins");

            showCoinsDialog(getString(R.string.scratch_again) + ". " + "1 " + getString(R.string.gold) + ". " + getString(R.string.coins_enough_new));
        }
    }

    @Override
    public void onClick(View view) {
        // The three power-up buttons and the six answer buttons all share this listener and are
        // told apart by view id.
        switch (view.getId()) {
            case R.id.btnResolve1:
                btnClicked(btnResolve1);
                break;
            case R.id.btnResolve2:
                btnClicked(btnResolve2);
                break;
            case R.id.btnResolve3:
                btnClicked(btnResolve3);
                break;
            case R.id.btnResolve4:
                btnClicked(btnResolve4);
                break;
            case R.id.btnResolve5:
                btnClicked(btnResolve5);
                break;
            case R.id.btnResolve6:
                btnClicked(btnResolve6);
                break;
            case R.id.btnBrush:
                onClickBrush();
                break;
            case R.id.btnClock:
                onClickFreeze();
                break;
            case R.id.btn3answers:
                onClick3less();
                break;
            default:
                break;
        }
    }

    /**
     * Draws random button indices until lessAnswers buttons have been hidden, skipping the correct
     * answer and buttons already invisible; the loop ends only when at least that many visible
     * wrong buttons exist.
     */
    private void lessAnwers(int lessAnswers) {

        activateSound(R.raw.less_answers, true);

        int number;
        int count = 0;

        while (count < lessAnswers) {

            // A new Random is built for each draw.
            number = new Random().nextInt(6);

            switch (number) {
                case 0:
                    if (!btnResolve1.getText().equals(currentLogoName) && btnResolve1.getVisibility() != View.INVISIBLE) {
                        count++;
                        btnResolve1.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_out));
                        btnResolve1.setVisibility(View.INVISIBLE);
                    }
                    break;

                case 1:
                    if (!btnResolve2.getText().equals(currentLogoName) && btnResolve2.getVisibility() != View.INVISIBLE) {
                        count++;
                        btnResolve2.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_out));
                        btnResolve2.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 2:
                    if (!btnResolve3.getText().equals(currentLogoName) && btnResolve3.getVisibility() != View.INVISIBLE) {
                        count++;
                        btnResolve3.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_out));
                        btnResolve3.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 3:
                    if (!btnResolve4.getText().equals(currentLogoName) && btnResolve4.getVisibility() != View.INVISIBLE) {
                        count++;
                        btnResolve4.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_out));
                        btnResolve4.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 4:
                    if (!btnResolve5.getText().equals(currentLogoName) && btnResolve5.getVisibility() != View.INVISIBLE) {
                        count++;
                        btnResolve5.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_out));
                        btnResolve5.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 5:
                    if (!btnResolve6.getText().equals(currentLogoName) && btnResolve6.getVisibility() != View.INVISIBLE) {
                        count++;
                        btnResolve6.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_out));
                        btnResolve6.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    }

    //----------------- L E V E L   C O M P L E T E D ------------------------------------------------------------------------
    public void levelCompleted(boolean levelCompleted, boolean timeOver) {
        // Blocks further input, restores the board background and resets the scratch layer before
        // building the result dialog's arguments, and finishGame runs after the dialog is shown.
        setButtonsClickable(false);
        findViewById(R.id.scratch_view).setBackgroundResource(R.drawable.board_bg);
        scratchoffController.reset();
        LevelCompletedDialogOLD levelCompletedDialogOLD = new LevelCompletedDialogOLD();
        int currentTimeScore;
        int currentScrtachScore;
        int completedSoundResource;

        // Points per remaining second, with two bonus seconds
        currentTimeScore = secondsLeft < 0 ? 0 : secondsLeft;
        currentTimeScore += 2;
        currentTimeScore *= 193;

        Bundle bundle = new Bundle();

        if (levelCompleted) {
            completedSoundResource = R.raw.completed;
            activateSound(completedSoundResource, true);
            bundle.putInt("currentTimeScore", currentTimeScore);
            // Scores the share of the base percentage left unscratched, floored at zero: base 0.3
            // with 0.12 scratched gives 18. A brush raises the allowance but not this base, so
            // scratching past the base scores 0.
            currentScrtachScore = (int) ((GameOLD.getInstance().getPercentage() - currentPercentage) * 100);
            currentScrtachScore = currentScrtachScore < 0 ? 0 : currentScrtachScore;
            bundle.putInt("currentScrtachScore", currentScrtachScore);
        } else {
            completedSoundResource = R.raw.failed;
            activateSound(completedSoundResource, true);
            bundle.putInt("currentTimeScore", 0);
            bundle.putInt("currentScrtachScore", 0);
        }

        // A timeout overrides the branch above, zeroing both scores and playing the failed sound
        // whatever levelCompleted says.
        if (timeOver) {
            completedSoundResource = R.raw.failed;
            activateSound(completedSoundResource, true);
            bundle.putInt("currentTimeScore", 0);
            bundle.putInt("currentScrtachScore", 0);
        }

        bundle.putBoolean("time_over", timeOver);
        bundle.putBoolean("level_completed_right", levelCompleted);

        levelCompletedDialogOLD.setArguments(bundle);
        levelCompletedDialogOLD.setImage(imgLogo.getDrawable());

        // show can throw once the activity state has been saved, for example when the timer ends
        // while the screen is away.
        try {
            levelCompletedDialogOLD.show(getSupportFragmentManager(), "levelCompletedDialogOLD");
        } catch (IllegalStateException ex) {
            // Once the state is saved the dialog is still added, and shows when the screen returns.
            getSupportFragmentManager().beginTransaction().add(levelCompletedDialogOLD, "levelCompletedDialogOLD").commitAllowingStateLoss();
        }

        finishGame();

    }

    /**
     * Ends the round's ongoing effects: stops the countdown and marks it finished, clears shakes,
     * hides the answer buttons, empties the bar and shows zero seconds.
     */
    public void finishGame() {

        stopTimerCountDown();
        stopShakeAnimation();
        cleanButtons();

        btnBrush.clearAnimation();
        bar.setProgress(0);

        txtSecondsLeft.setText("0");

        // Cancelling the freeze matters because its onFinish would otherwise restart the countdown
        // after the level is over.
        if (freezeCountDown != null) {
            freezeCountDown.cancel();
            imgFrosty.setVisibility(View.GONE);
        }
    }

    /**
     * Answer buttons are hidden here both at startup and at the end of a level; animations are
     * cleared on all six before they are hidden.
     */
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
    }

    /**
     * Used for every pause as well as the end of a level, which is why isGameFinish is set true
     * even when play will resume.
     */
    private void stopTimerCountDown() {

        if (countDownForCounter != null) {
            countDownForCounter.cancel();
        }

        isGameFinish = true;
    }

    /**
     * startCounter cancels any countdown still running, so calling this twice still leaves one
     * timer.
     */
    public void restartTimerCountDown() {
        isGameFinish = false;
        startCounter();
    }

    /**
     * Controls the power-up buttons as well, setting both clickable and enabled, while the answer
     * buttons only change clickability.
     */
    private void setButtonsClickable(boolean clickable) {
        btnResolve1.setClickable(clickable);
        btnResolve2.setClickable(clickable);
        btnResolve3.setClickable(clickable);
        btnResolve4.setClickable(clickable);
        btnResolve5.setClickable(clickable);
        btnResolve6.setClickable(clickable);

        findViewById(R.id.btnBrush).setClickable(clickable);
        findViewById(R.id.btnClock).setClickable(clickable);
        findViewById(R.id.btn3answers).setClickable(clickable);

        findViewById(R.id.btnBrush).setEnabled(clickable);
        findViewById(R.id.btnClock).setEnabled(clickable);
        findViewById(R.id.btn3answers).setEnabled(clickable);
    }

    // --------------- S E T   N A M E S   --------------------------------------------------------------------------------
    private void setButtonsNames(LevelSecondaryOLD subLevelEntity) {

        String[] nameArray;

        // Main levels 0 to 14 each have their own name array; any other index falls back to the
        // first one.
        switch (GameOLD.LEVEL_MAIN_SELECTED) {
            case 0:
                nameArray = Arrays.logos_names_1;
                break;
            case 1:
                nameArray = Arrays.logos_names_2;
                break;
            case 2:
                nameArray = Arrays.logos_names_3;
                break;
            case 3:
                nameArray = Arrays.logos_names_4;
                break;
            case 4:
                nameArray = Arrays.logos_names_5;
                break;
            case 5:
                nameArray = Arrays.logos_names_6;
                break;
            case 6:
                nameArray = Arrays.logos_names_7;
                break;
            case 7:
                nameArray = Arrays.logos_names_8;
                break;
            case 8:
                nameArray = Arrays.logos_names_9;
                break;
            case 9:
                nameArray = Arrays.logos_names_10;
                break;
            case 10:
                nameArray = Arrays.logos_names_11;
                break;
            case 11:
                nameArray = Arrays.logos_names_12;
                break;
            case 12:
                nameArray = Arrays.logos_names_13;
                break;
            case 13:
                nameArray = Arrays.logos_names_14;
                break;
            case 14:
                nameArray = Arrays.logos_names_15;
                break;
            default:
                nameArray = Arrays.logos_names_1;
                break;

        }

        setButtonsText(nameArray, subLevelEntity.position);
    }

    /**
     * Resets button backgrounds, stores the correct name, then picks six distinct indices from 0
     * to 29 other than the answer's position for the buttons. One random button is then
     * overwritten with the correct name, so exactly one button carries the answer index. Each
     * array must hold at least 30 names, since any index up to 29 can be drawn.
     */
    private void setButtonsText(String[] logoNames, int position) {

        btnResolve1.setBackgroundResource(R.drawable.btn_game);
        btnResolve2.setBackgroundResource(R.drawable.btn_game);
        btnResolve3.setBackgroundResource(R.drawable.btn_game);
        btnResolve4.setBackgroundResource(R.drawable.btn_game);
        btnResolve5.setBackgroundResource(R.drawable.btn_game);
        btnResolve6.setBackgroundResource(R.drawable.btn_game);

        currentLogoName = logoNames[position];

        ArrayList<Integer> numberArray = new ArrayList<>();
        Random rnd = new Random();
        // Six distinct values out of the 29 allowed always exist, so this loop ends.
        while (numberArray.size() < 6) {
            int number = rnd.nextInt(30);
            if (numberArray.contains(number) || number == position) {
            } else {
                numberArray.add(number);
            }
        }

        btnResolve1.setText(logoNames[numberArray.get(0)]);
        btnResolve2.setText(logoNames[numberArray.get(1)]);
        btnResolve3.setText(logoNames[numberArray.get(2)]);
        btnResolve4.setText(logoNames[numberArray.get(3)]);
        btnResolve5.setText(logoNames[numberArray.get(4)]);
        btnResolve6.setText(logoNames[numberArray.get(5)]);

        // Math.random() * 6 cast to int gives 0 to 5, so the default branch never runs.
        switch ((int) (Math.random() * 6)) {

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
            default:
                break;
        }
    }

    private boolean isNameAlreadyAdded(ArrayList<String> logoNamesOnButtons, String logoName) {

        // Returns true as soon as any entry equals logoName or the current correct name, and false
        // for an empty list.
        for (int i = 0; i < logoNamesOnButtons.size(); i++) {
            if (logoNamesOnButtons.get(i).equals(logoName) || logoNamesOnButtons.get(i).equals(currentLogoName)) {
                return true;
            }
        }

        return false;
    }

    //--------------- S O U N D    E F F E C T S -----------------------------------------------

    private void activateSound(int resId, boolean overWriteSound) {
        // With overWriteSound the current player is reset, stopped and released and a new one
        // plays the sound at once; otherwise a new sound starts only when nothing is playing. Any
        // exception from these calls is reported to Firebase Crash instead of thrown.
        try {
            if (isSounOn) {

                if (overWriteSound) {
                    mediaPlayer.reset();
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(this, resId);
                    mediaPlayer.start();
                } else {
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer = MediaPlayer.create(this, resId);
                        mediaPlayer.start();
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrash.report(e);
        }
    }

    //------------- A N I M A T I O N S ---------------------------

    private void startShakeAnimation() {
        // Once set, the flag stays true until the next level, since stopShakeAnimation does not
        // clear it.
        if (!isShakeAnimOn) {
            isShakeAnimOn = true;
            Common.shakeButton(btnResolve1);
            Common.shakeButton(btnResolve2);
            Common.shakeButton(btnResolve3);
            Common.shakeButton(btnResolve4);
            Common.shakeButton(btnResolve5);
            Common.shakeButton(btnResolve6);
        }
    }

    public void stopShakeAnimation() {
        // Clears every animation on the answer buttons, including entry animations, not just the
        // shake.
        btnResolve1.clearAnimation();
        btnResolve2.clearAnimation();
        btnResolve3.clearAnimation();
        btnResolve4.clearAnimation();
        btnResolve5.clearAnimation();
        btnResolve6.clearAnimation();
    }

    //--------------------- A D S --------------------------------

    private void setInterstitial() {

        // After an interstitial closes, a closing game quits and any other case starts a new
        // instance of this activity and finishes this one. Leaving the app through the ad only
        // quits when closing; otherwise nothing happens.
        AdsSelector.getInstance().setInterstitial(this, 120, getString(R.string.admob_id_interstitial_close), new AdsSelector.InterstitialListener() {
            @Override
            public void onAdClose() {
                if (isClosing) {
                    quitActivity();
                } else {
                    startActivity(new Intent(GameActivityOLD.this, GameActivityOLD.class));
                    finish();
                }
            }

            @Override
            public void onAdLeftApplication() {
                if (isClosing) {
                    quitActivity();
                }
            }
        });
    }

    public void showAd(int type) {

        // When an ad shows, the main layout is hidden and the ad listener decides what comes next;
        // when none shows, the same choice is made here directly, staying in this activity for a
        // new level.
        boolean adShows = AdsSelector.getInstance().showInterstitial(this, type);

        if (adShows) {
            findViewById(R.id.ly_main).setVisibility(View.GONE);
        } else {
            if (isClosing) {
                quitActivity();
            } else {
                setNewLevel();
            }
        }
    }

    //------------ S Y S T E M    A C T I O N S  ---------------------------------
    @Override
    public void onBackPressed() {

        // The countdown is paused before the non-cancelable game menu opens, so the player must
        // pick a button that resumes, quits or leaves.
        stopTimerCountDown();
        dialogShowing = DIALOG_LEAVE;

        GameMenuDialogOLD gameMenuDialogOLD = new GameMenuDialogOLD();
        gameMenuDialogOLD.setDataChangedListener(this);
        gameMenuDialogOLD.setCancelable(false);
        gameMenuDialogOLD.show(getSupportFragmentManager(), "gameMenuDialogOLD");

    }

    /**
     * Releases the player whenever the screen pauses; onResume builds a new one through setSounds.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause released the player
        setSounds();
        AdsSelector.getInstance().resumeBanner(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdsSelector.getInstance().destroyBanner(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // What onStop cancelled starts again: a freeze that was running, else the countdown of a
        // level still in play.
        if (freezeCountDown != null && imgFrosty.getVisibility() == View.VISIBLE) {
            // start() runs the freeze's full five seconds again, not just what was left of it.
            freezeCountDown.start();
        } else if (!isGameFinish) {
            startCounter();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The countdown is cancelled when the screen is no longer visible, without setting
        // isGameFinish, and onRestart starts it again. A running freeze is cancelled too, so it
        // does not restart the countdown while the screen is away.
        if (countDownForCounter != null) {
            countDownForCounter.cancel();
        }
        if (freezeCountDown != null) {
            freezeCountDown.cancel();
        }
    }

    @Override
    public void onClickGenDialogBtnOk() {
        // OK on the leave menu shows the closing ad, OK on the coins dialog opens the shop and
        // closes this game, and any other dialog just resumes the countdown; the marker is cleared
        // afterwards in every case.
        switch (dialogShowing) {
            case DIALOG_LEAVE:
                isClosing = true;
                showAd(1);
                break;
            case DIALOG_COINS:
                startActivity(new Intent(getApplicationContext(), ShopActivity.class));
                quitActivity();
                break;
            default:
                restartTimerCountDown();
                break;
        }

        dialogShowing = DIALOG_NULL;
    }

    @Override
    public void onClickGenDialogBtnCancel() {
        // Cancel always resumes the countdown, whichever dialog was showing.
        restartTimerCountDown();
        dialogShowing = DIALOG_NULL;
    }

    @Override
    public void onClickGenDialogBtnQuit() {
        // Quit resumes the countdown; after the leave menu the sound setting is read again from
        // preferences.
        restartTimerCountDown();

        if (dialogShowing == DIALOG_LEAVE) {
            isSounOn = prefs.getBoolean("pref_sound_on", true);
        }

        dialogShowing = DIALOG_NULL;
    }

    // ------------------- G E T ---------------------------------------------

    public String getSubLevelname() {
        // Name of the correct answer for the current level, null until a level has been set up.
        return currentLogoName;
    }

    /**
     * Takes the same route as OK on the leave menu: mark as closing and try the closing
     * interstitial.
     */
    public void closeGameActivity() {
        isClosing = true;
        showAd(1);
    }

}
