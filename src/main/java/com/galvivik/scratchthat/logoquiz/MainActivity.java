/*
 * Runs one round of a logo quiz: a logo sits under a scratchable cover, the player may scratch
 * only a limited share of it while a countdown runs, and then picks the right name from six
 * buttons. prepareNewLevel loads the selected round from the static lists in Utils and fills the
 * buttons. For an unplayed round, a worker thread animates the buttons in and then starts
 * TimerTask. A right pick leads to levelCompleted, and a wrong pick or a timeout leads to
 * finishFail; both end in finishGame, which saves progress through UtilsDB, may unlock the next
 * main level and moves the selected round forward. Coins kept in SharedPreferences pay for
 * power-ups, and interstitial ads can appear between rounds and on leaving, with adState deciding
 * what follows once an ad closes.
 */
package com.galvivik.scratchthat.logoquiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivik.scratchthat.logoquiz.db.UtilsDB;
import com.galvivik.scratchthat.logoquiz.dialog.BrushDialog;
import com.galvivik.scratchthat.logoquiz.dialog.CoinsDialog;
import com.galvivik.scratchthat.logoquiz.dialog.InstructionsDialog;
import com.galvivik.scratchthat.logoquiz.dialog.LastLevelDialog;
import com.galvivik.scratchthat.logoquiz.dialog.LeaveLevelDialog;
import com.galvivik.scratchthat.logoquiz.dialog.PowerUpsDialog;
import com.galvivik.scratchthat.logoquiz.dialog.SecoreReachedDialog;
import com.galvivik.scratchthat.logoquiz.model.LevelMain;
import com.galvivik.scratchthat.logoquiz.model.LevelSecondary;
import com.galvivik.scratchthat.logoquiz.scratch.WScratchView;
import com.galvivik.scratchthat.logoquiz.utils.Analytics;
import com.galvivik.scratchthat.logoquiz.utils.Anuncios;
import com.galvivik.scratchthat.logoquiz.utils.Arrays;
import com.galvivik.scratchthat.logoquiz.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;

/**
 * Click handlers, the AsyncTasks and a plain Thread all read and write the same fields, mainly
 * secondsLeft, isGameFinish, currentPoints and the task references.
 */
public class MainActivity extends FragmentActivity{

	/**
	 * Values for adState; only onAdClosed reads them. They mean: load the next round, fail the
	 * round and leave, or just leave.
	 */
	private static final int SHOW_AD_AND_CONTINUE_PLAYING = 1000;
	private static final int SHOW_AD_AND_LEAVE_GAME_FAIL = 1002;
	private static final int SHOW_AD_AND_LEAVE_GAME_OK = 1003;
	
	private InterstitialAd mInterstitial;
	/**
	 * Set just before an interstitial is shown so onAdClosed knows how to continue.
	 */
	private int adState;
	private AdView adView;
	
	private View lyAllButtons;
	private View lyLevelCompleted;
	private View lyRealPoints;
	private View lyFakePoints;
	private View lyScoreHeader;
	private View lyCoinsHeader;
	private TextView txtLevelCompleted;
	private TextView txtPointsLevelMain;
	private TextView txtCurrentPoints;
	private TextView txtTimer;
	private TextView txtCoins;
	private Button btnResolve1;
	private Button btnResolve2;
	private Button btnResolve3;
	private Button btnResolve4;
	private Button btnResolve5;
	private Button btnResolve6;
	private ImageButton btnSelectLevel;
	private ImageButton btnNextLevel;
	private ImageView imgCompletedOrFailed;
	private ImageView imgImage;
	private ImageView imgFrosty;
	private ImageView imgErrorResolved;
	private RatingBar rtngStarsCleared1;
	private ProgressBar prgBarScratch;
	private ProgressBar prgBarTime;
	private WScratchView scratchView;
	
	private SharedPreferences prefs;
	private LevelSecondary levelSecondary;
	/**
	 * The share of the cover the player may scratch, in the percentage units WScratchView reports;
	 * it is doubled when the brush has been bought and is also the maximum of prgBarScratch.
	 */
	private int percentageScratchable;
	/**
	 * Countdown seconds. TimerTask lowers it on its background thread, and the time bonus is read
	 * from it when the round is completed.
	 */
	private int secondsLeft;
	/**
	 * Points of the current round. It starts at Utils.MAX_LEVEL_SECONDARY_POINTS, is set to 0 on
	 * failure, and is recomputed from the remaining scratch allowance in levelCompleted.
	 */
	private Integer currentPoints;
	/**
	 * stopTask sets this to true to end the TimerTask loop and to stop a timeout from failing the
	 * round. prepareNewLevel and restartTask set it back to false.
	 */
	private boolean isGameFinish;
	private boolean isSounOn;
	/**
	 * Limits the fewer-answers power-up to one use per round; prepareNewLevel clears it.
	 */
	private boolean isLessAnswersUseThisLevel;
	/**
	 * After the first scratch or the first round end loads the logo into imgImage, this stays true
	 * for the life of the activity; later rounds set the image in prepareNewLevel(false) instead.
	 */
	private boolean showImageActivityLoadProtection;
	private int resource;
	/**
	 * Rounds finished in this activity. The next-level button considers an interstitial only once
	 * this is above 2.
	 */
	private int levelCounterShowAd;
	/**
	 * Tells onStop that the activity is being stopped because an interstitial covers it, so it
	 * must not finish.
	 */
	private boolean showingInterstitial;
	private AsyncTask<Void, Integer, Boolean> timerTask;
	private AsyncTask<Integer, Integer, Boolean> pointsTask;
	private AsyncTask<Void, Integer, Boolean> freezerTask;
	private MediaPlayer mediaPlayer;
	private boolean doubleBrush;
	
	/**
	 * Order matters: prefs must be set before prepareViews, because prepareViews reads the coin
	 * count and brush state from it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		Analytics.trackScreenVisit(this, "MainActivity");
		
		currentPoints = 0;
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		prepareViews();
		
		doubleBrush = prefs.getBoolean("pref_bought_brush", false);
		
		// With the brush bought, the allowance is twice the base value for this main level; a base
		// of 20 would become 40.
		if(doubleBrush)
			percentageScratchable = Arrays.INITIAL_SCRATCH_PERCENTAGE[Utils.LEVEL_MAIN_SELECTED]*2;
		else
			percentageScratchable = Arrays.INITIAL_SCRATCH_PERCENTAGE[Utils.LEVEL_MAIN_SELECTED];
		
		levelCounterShowAd = 0;
		
		prgBarScratch.setMax(percentageScratchable);
		prgBarTime.setMax(Arrays.valuesSecondsLevel[Utils.LEVEL_MAIN_SELECTED]);
		
		// On first launch the instructions dialog is shown instead of starting a round;
		// postInstructions does the same thing as the else branch below.
		boolean instructions = prefs.getBoolean("pref_init_done", false);
		
		if(!instructions){
			
			// The flag is written before the dialog is shown, so the instructions appear only on
			// the first launch.
			prefs.edit().putBoolean("pref_init_done", true).commit();
			
			InstructionsDialog instructionsDialog = new InstructionsDialog();
			instructionsDialog.setInstructionsDialog(false);
			instructionsDialog.setCancelable(false);
		  	FragmentManager fm = getSupportFragmentManager();
		  	instructionsDialog.show(fm, "instructionsDialog_dialog_fragment");
			
		}
		else
			prepareNewLevel(true);
		
		showImageActivityLoadProtection = false;
		showingInterstitial = false;
		// Starts loading an interstitial now so one may be ready when a round ends.
		setInterstitial();
	}

	public void postInstructions(){
		prepareNewLevel(true);
	}
	
	/**
	 * Creates an empty player so activateSound can always call isPlaying and release on it. The
	 * sound setting is read again on every resume.
	 */
	private void prepareSounds() {
		mediaPlayer = new MediaPlayer();
		isSounOn = prefs.getBoolean("pref_sound_on", true);
	}

	/**
	 * Resets all per-round state and shows the round at Utils.LEVEL_SECONDARY_SELECTED. With
	 * isInit true, the scratch view and image are left as the layout created them; with false they
	 * are reset and the new logo is set.
	 */
	private void prepareNewLevel(boolean isInit) {
		scratchView.setVisibility(View.VISIBLE);
		// Read again on every round because a brush bought in BrushDialog during play changes the
		// preference.
		doubleBrush = prefs.getBoolean("pref_bought_brush", false);
		
		if(doubleBrush)
			percentageScratchable = Arrays.INITIAL_SCRATCH_PERCENTAGE[Utils.LEVEL_MAIN_SELECTED]*2;
		else
			percentageScratchable = Arrays.INITIAL_SCRATCH_PERCENTAGE[Utils.LEVEL_MAIN_SELECTED];
			
		prgBarScratch.setMax(percentageScratchable);
		prgBarScratch.setProgress(percentageScratchable);
		secondsLeft = Arrays.valuesSecondsLevel[Utils.LEVEL_MAIN_SELECTED];
		isGameFinish = false;
		isLessAnswersUseThisLevel = false;
		
		// Without the round list in Utils there is nothing to show, so the activity closes before
		// any field below is used.
		if(Utils.levelSecondaryList == null){
			finish();
			return;
		}
			
		// finishGame already moved LEVEL_SECONDARY_SELECTED forward, so after a finished round
		// this picks up the next one.
		levelSecondary = Utils.levelSecondaryList[Utils.LEVEL_SECONDARY_SELECTED];
		
		// Also fills logoNamesLevel and the six button texts, which the click handlers compare
		// against.
		resource = getImageResourceAndSetButtonsNames();
		
		lyLevelCompleted.setVisibility(View.GONE);
		lyAllButtons.setVisibility(View.VISIBLE);
		lyRealPoints.setVisibility(View.VISIBLE);
		lyFakePoints.setVisibility(View.INVISIBLE);
		txtTimer.setVisibility(View.GONE);
		scratchView.setScratchable(true);
		imgErrorResolved.clearAnimation();
		imgErrorResolved.setVisibility(View.GONE);
		
		// Only a round that is neither completed nor failed can be played; a finished one is shown
		// in its result state with its stored points and stars.
		if(levelSecondary.state != LevelSecondary.SECONDARY_STATE_COMPLETED && levelSecondary.state != LevelSecondary.SECONDARY_STATE_FAILED){
			setCoinsHeader(true);
			currentPoints = Utils.MAX_LEVEL_SECONDARY_POINTS;
			txtCurrentPoints.setText("");
			// ProgressBar clamps values above its maximum, so this shows the bar full at
			// percentageScratchable.
			prgBarScratch.setProgress(5000);
			prgBarTime.setProgress(Arrays.valuesSecondsLevel[Utils.LEVEL_MAIN_SELECTED]);
			// The countdown starts only at the end of the button animation, about 1.75 s later,
			// because invalidateButtons starts TimerTask as its last step.
			invalidateButtons();
		}
		else{
			setCoinsHeader(false);
			gameCompletedOrFailed();
		}
		
		if(!isInit){
			scratchView.resetView();
			imgImage.setImageResource(resource);
		}
		
		// invalidateButtons posts its steps to the UI thread that is running this method, so they
		// run after this call. The buttons therefore start hidden with transparent text and then
		// appear one by one.
		cleanButtons();
		
	}

	/**
	 * During play the header shows coins; once a round is over it shows the score.
	 */
	private void setCoinsHeader(boolean isCoins) {
		if(isCoins){
			lyCoinsHeader.setVisibility(View.VISIBLE);
			lyScoreHeader.setVisibility(View.GONE);
		}else{
			lyCoinsHeader.setVisibility(View.GONE);
			lyScoreHeader.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The background thread only sleeps, and every view change is posted through runOnUiThread.
	 * Buttons 1 to 6 appear 150 ms apart (750 ms for the five gaps), then after a further 1000 ms
	 * their text is coloured and the timer starts.
	 */
	private void invalidateButtons() {
		 Thread thread = new Thread() {        
		    @Override
		    public void run() {
		     try {
		    	final Animation animation1 = AnimationUtils.loadAnimation(
		    		    	getApplicationContext(), R.anim.button_in);
		    	final Animation animation2 = AnimationUtils.loadAnimation(
		    		    	getApplicationContext(), R.anim.button_in);
		    	final Animation animation3 = AnimationUtils.loadAnimation(
		    		    	getApplicationContext(), R.anim.button_in);
		    	final Animation animation4 = AnimationUtils.loadAnimation(
		    		    	getApplicationContext(), R.anim.button_in);
		    	final Animation animation5 = AnimationUtils.loadAnimation(
		    		    	getApplicationContext(), R.anim.button_in);
		    	final Animation animation6 = AnimationUtils.loadAnimation(
		    		    	getApplicationContext(), R.anim.button_in);
		    	 
		     runOnUiThread(new Runnable() {

					@Override
					public void run() {
						btnResolve1.setVisibility(View.VISIBLE);
						btnResolve1.startAnimation(animation1);
					}
		    	 });
		      sleep(150);
		      runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						btnResolve2.setVisibility(View.VISIBLE);
						btnResolve2.startAnimation(animation2);
					}
		    	 });
		      sleep(150);
		      runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						btnResolve3.setVisibility(View.VISIBLE);
						btnResolve3.startAnimation(animation3);
					}
		    	 });
		      sleep(150);
		      runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						btnResolve4.setVisibility(View.VISIBLE);
						btnResolve4.startAnimation(animation4);
					}
		    	 });
		      sleep(150);
		      runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						btnResolve5.setVisibility(View.VISIBLE);
						btnResolve5.startAnimation(animation5);
					}
		    	 });
		      sleep(150);
		      runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						btnResolve6.setVisibility(View.VISIBLE);
						btnResolve6.startAnimation(animation6);
					}
		    	 });
		      
		      sleep(1000);
		      
		      runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
				    	 btnResolve1.setTextColor(getResources().getColor(R.color.text_main));
				   		 btnResolve2.setTextColor(getResources().getColor(R.color.text_main));
				   		 btnResolve3.setTextColor(getResources().getColor(R.color.text_main));
				   		 btnResolve4.setTextColor(getResources().getColor(R.color.text_main));
				   		 btnResolve5.setTextColor(getResources().getColor(R.color.text_main));
				   		 btnResolve6.setTextColor(getResources().getColor(R.color.text_main));
				   		 // The AsyncTask is created and executed here on the UI thread, so the
				   		 // countdown begins only once the names can be read.
				   		 timerTask = new TimerTask().execute();
					}
		    	 });
		     } catch (Exception e) {
		      Log.i("---", "Exception in thread");
		     }
		    }
		   };
		  
		   thread.start();
	}

	/**
	 * Must run after setContentView and after prefs is set. It looks up every view, installs the
	 * scratch callback and the select-level listener, and shows the stored coin count.
	 */
	public void prepareViews(){
		txtCurrentPoints = (TextView)findViewById(R.id.txtCurrentPoints);
		txtTimer = (TextView)findViewById(R.id.txtTimer);
		txtCoins = (TextView)findViewById(R.id.txtCoins);
		imgCompletedOrFailed = (ImageView)findViewById(R.id.imgCompletedOrFailed);
		imgImage = (ImageView)findViewById(R.id.imgImage);
		imgFrosty =  (ImageView)findViewById(R.id.imgFrosty);
		imgErrorResolved = (ImageView)findViewById(R.id.imgErrorResolved);
		scratchView = (WScratchView)findViewById(R.id.scratch_view);
		scratchView.setOnScratchCallback(new WScratchView.OnScratchCallback() {
			
			@Override
			public void onSursafeCreated() {
				imgImage.setVisibility(View.VISIBLE); 
			}
			
			@Override
			public void onScratch(float percentage) {
				Log.d("PERCENTAGE SCRATCH", Float.toString(percentage));
				// The first scratch loads the logo drawable into the image view underneath.
				if(!showImageActivityLoadProtection){
					showImageActivityLoadProtection = true;
					imgImage.setImageResource(resource);
				}
				// Once the reported share passes the allowance, scratching is switched off; with
				// an allowance of 40, a report of 41.5 disables it.
				if(percentage > percentageScratchable)
					scratchView.setScratchable(false);
				
				// The bar shows the allowance still unused: 40 minus a report of 12.7 gives 28.
				// Negative results are clamped to 0 by ProgressBar.
				prgBarScratch.setProgress(percentageScratchable-(int)percentage);
				// With false, the scratch sound starts only when nothing else is playing, so
				// repeated callbacks do not restart it.
				activateSound(R.raw.scratch, false);
			}

			@Override
			public void onDetach(boolean fingerDetach) {
				
			}
		});
		btnNextLevel = (ImageButton)findViewById(R.id.btnNextLevel);
		btnSelectLevel = (ImageButton)findViewById(R.id.btnSelectLevel);
		rtngStarsCleared1 = (RatingBar)findViewById(R.id.rtngStarsCleared1);
		prgBarScratch = (ProgressBar)findViewById(R.id.prgBarScratch);
		prgBarTime = (ProgressBar)findViewById(R.id.prgBarTime);
		
		lyAllButtons = findViewById(R.id.lyAllButtons);
		lyLevelCompleted = findViewById(R.id.lyLevelCompleted);
		lyRealPoints = findViewById(R.id.lyRealPoints);
		lyFakePoints = findViewById(R.id.lyFakePoints);
		lyScoreHeader = findViewById(R.id.lyScoreHeader);
		lyCoinsHeader = findViewById(R.id.lyCoinsHeader);
		txtLevelCompleted = (TextView)findViewById(R.id.txtLevelCompleted2);
		txtPointsLevelMain = (TextView)findViewById(R.id.txtPointsLevelMain);
		
		// This button sits in the result panel. It stops the points animation, then leaves,
		// possibly after an interstitial.
		btnSelectLevel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				stopPointsTask();
				showAdOrleaveGameOK();
			}
		});
		
		btnResolve1 = (Button)findViewById(R.id.btnResolve1);
		btnResolve2 = (Button)findViewById(R.id.btnResolve2);
		btnResolve3 = (Button)findViewById(R.id.btnResolve3);
		btnResolve4 = (Button)findViewById(R.id.btnResolve4);
		btnResolve5 = (Button)findViewById(R.id.btnResolve5);
		btnResolve6 = (Button)findViewById(R.id.btnResolve6);
		
		// The coin text is set from prefs here, and each purchase below writes prefs and this text
		// together.
		String coins = Integer.toString(prefs.getInt("pref_coins", 0));
		txtCoins.setText(coins);
		brushBougth();
	}
	
	/**
	 * Zero and negative values both show as "0".
	 */
	public void setCurrentPoints(int currentPoints){
		if(currentPoints > 0){
			txtCurrentPoints.setText(Integer.toString(currentPoints));
		}else{
			txtCurrentPoints.setText("0");
		}
	}
	
	public void setTimer(int currentSeconds){
		prgBarTime.setProgress(currentSeconds);
	}
	
	/**
	 * Compares this button's text with the right name for the round: a match completes the round,
	 * and anything else fails it through wrongClick. The five handlers below do the same for their
	 * own buttons.
	 */
	public void onClickBtnResolve1(View v){
		
		if(btnResolve1.getText().equals(logoNamesLevel[levelSecondary.position]))
			levelCompleted();
		else
			wrongClick(btnResolve1);
		
	}
	
	public void onClickBtnResolve2(View v){
		
		if(btnResolve2.getText().equals(logoNamesLevel[levelSecondary.position]))
			levelCompleted();
		else
			wrongClick(btnResolve2);
		
	}
	
	public void onClickBtnResolve3(View v){
		
		if(btnResolve3.getText().equals(logoNamesLevel[levelSecondary.position]))
			levelCompleted();
		else
			wrongClick(btnResolve3);
		
	}
	
	public void onClickBtnResolve4(View v){
		
		if(btnResolve4.getText().equals(logoNamesLevel[levelSecondary.position]))
			levelCompleted();
		else
			wrongClick(btnResolve4);
		
	}
	
	public void onClickBtnResolve5(View v){
		
		if(btnResolve5.getText().equals(logoNamesLevel[levelSecondary.position]))
			levelCompleted();
		else
			wrongClick(btnResolve5);
		
	}
	
	public void onClickBtnResolve6(View v){
		
		if(btnResolve6.getText().equals(logoNamesLevel[levelSecondary.position]))
			levelCompleted();
		else
			wrongClick(btnResolve6);
		
	}
	
	/**
	 * The first tap on any coin feature shows PowerUpsDialog, which sets the pref_wel_coins_done
	 * flag; later taps open CoinsDialog instead.
	 */
	public void onClickCoins(View v){
		boolean welDone = prefs.getBoolean("pref_wel_coins_done", false);
		
		if(welDone){
			// stopTask cancels the countdown and marks the game finished, so a timeout cannot fail
			// the round while the dialog is open; restartTask is the public way to resume it.
			stopTask();
			CoinsDialog coinsDialog = new CoinsDialog();
		  	FragmentManager fm = getSupportFragmentManager();
		  	coinsDialog.show(fm, "CoinsDialog_fragment");			
		}else{
			showPowerUpsDialog();	
		}
	}
	
	/**
	 * The fewer-answers power-up costs two coins and can be used once per round. Without enough
	 * coins, the coin dialog opens and the timer stops.
	 */
	public void onClickLessAnswers(View v){
		boolean welDone = prefs.getBoolean("pref_wel_coins_done", false);
        if(welDone){
        	int coins = prefs.getInt("pref_coins", 0);
        	if(!isLessAnswersUseThisLevel){
        		isLessAnswersUseThisLevel = true;
        		// coins>1 means at least two coins; 5 coins become 3.
        		if(coins>1){
					coins = coins-2;
					prefs.edit().putInt("pref_coins", coins).commit();
					txtCoins.setText(Integer.toString(coins));
					lessAnwers();
	        	}else{
	        		stopTask();
	        		CoinsDialog coinsDialog = new CoinsDialog();
	        	  	FragmentManager fm = getSupportFragmentManager();
	        	  	coinsDialog.show(fm, "CoinsDialog_fragment");
	        	}
        	}
        }else{
        	showPowerUpsDialog();
        }
	}
	
	/**
	 * Freezing costs one coin and has no per-round limit. FreezerTask pauses the countdown for 5 s
	 * and then resumes it.
	 */
	public void onClickFreeze(View v){
		boolean welDone = prefs.getBoolean("pref_wel_coins_done", false);
        if(welDone){
        	int coins = prefs.getInt("pref_coins", 0);
        	if(coins>0){
        		coins--;
	        	prefs.edit().putInt("pref_coins", coins).commit();
	        	txtCoins.setText(Integer.toString(coins));
	        	freezerTask = new FreezerTask().execute();
	        }else{
	        	stopTask();
	        	CoinsDialog coinsDialog = new CoinsDialog();
	        	FragmentManager fm = getSupportFragmentManager();
	        	coinsDialog.show(fm, "CoinsDialog_fragment");	
	        }
        }else{
        	showPowerUpsDialog();
        }
	}
	
/**
 * The brush is a lasting purchase stored in pref_bought_brush, so the purchase dialog opens only
 * while it is not owned.
 */
public void onClickBrush(View v){
		
		boolean welDone = prefs.getBoolean("pref_wel_coins_done", false);
        if(welDone){
        	if(doubleBrush)
    			Toast.makeText(this, R.string.already_purchase_bursh, Toast.LENGTH_LONG).show();
    		else{
    			stopTask();
    			BrushDialog getBrushDialog = new BrushDialog();
    			FragmentManager fm = getSupportFragmentManager();
    			getBrushDialog.show(fm, "getBrushDialog_fragment");
    		}
        }else{
        	showPowerUpsDialog();
        }
	}
	
	/**
	 * Marks the power-up introduction as seen, so later taps on the coin features act directly;
	 * the timer is stopped while the dialog shows.
	 */
	public void showPowerUpsDialog(){
		stopTask();
		prefs.edit().putBoolean("pref_wel_coins_done", true).commit();
		PowerUpsDialog powerUpsDialog = new PowerUpsDialog();
    	powerUpsDialog.setCancelable(false);
    	FragmentManager fm = getSupportFragmentManager();
    	powerUpsDialog.show(fm, "powerUpsDialog_fragment");
	}
	
	/**
	 * When the brush has been bought, the header icon is swapped; otherwise the layout's own image
	 * stays.
	 */
	public void brushBougth(){
		boolean brush = prefs.getBoolean("pref_bought_brush", false);
		ImageView imgBrush = (ImageView)findViewById(R.id.imgBrushHeader);
		if(brush)
			imgBrush.setImageResource(R.drawable.brush);
	}
	
	/**
	 * Picks random button indices until three buttons are hidden, skipping the one with the right
	 * name and any already hidden. The loop needs at least three visible wrong buttons to end.
	 */
	private void lessAnwers(){
		activateSound(R.raw.less_answers, true);
		int counter = 0;
		// Hide three random wrong answers
		while(counter < 3){
			Random rdn = new Random();
			switch(rdn.nextInt(6)){
				case 0:
					if(!btnResolve1.getText().equals(logoNamesLevel[levelSecondary.position]) && btnResolve1.getVisibility() != View.INVISIBLE){
						counter++;
						Animation animation = AnimationUtils.loadAnimation(this, R.anim.button_out);
						btnResolve1.startAnimation(animation);
						// INVISIBLE keeps each button's place in the layout, and it is the state
						// the check above tests for.
						btnResolve1.setVisibility(View.INVISIBLE);
					}
				break;
				case 1:
					if(!btnResolve2.getText().equals(logoNamesLevel[levelSecondary.position]) && btnResolve2.getVisibility() != View.INVISIBLE){
						counter++;
						Animation animation = AnimationUtils.loadAnimation(this, R.anim.button_out);
						btnResolve2.startAnimation(animation);
						btnResolve2.setVisibility(View.INVISIBLE);
					}
				break;
				case 2:
					if(!btnResolve3.getText().equals(logoNamesLevel[levelSecondary.position]) && btnResolve3.getVisibility() != View.INVISIBLE){
						counter++;
						Animation animation = AnimationUtils.loadAnimation(this, R.anim.button_out);
						btnResolve3.startAnimation(animation);
						btnResolve3.setVisibility(View.INVISIBLE);
					}
				break;
				case 3:
					if(!btnResolve4.getText().equals(logoNamesLevel[levelSecondary.position]) && btnResolve4.getVisibility() != View.INVISIBLE){
						counter++;
						Animation animation = AnimationUtils.loadAnimation(this, R.anim.button_out);
						btnResolve4.startAnimation(animation);
						btnResolve4.setVisibility(View.INVISIBLE);
					}
				break;
				case 4:
					if(!btnResolve5.getText().equals(logoNamesLevel[levelSecondary.position]) && btnResolve5.getVisibility() != View.INVISIBLE){
						counter++;
						Animation animation = AnimationUtils.loadAnimation(this, R.anim.button_out);
						btnResolve5.startAnimation(animation);
						btnResolve5.setVisibility(View.INVISIBLE);
					}
				break;
				case 5:
					if(!btnResolve6.getText().equals(logoNamesLevel[levelSecondary.position]) && btnResolve6.getVisibility() != View.INVISIBLE){
						counter++;
						Animation animation = AnimationUtils.loadAnimation(this, R.anim.button_out);
						btnResolve6.startAnimation(animation);
						btnResolve6.setVisibility(View.INVISIBLE);
					}
				break;
			}
		}
	}
	
	/**
	 * Shows a round finished in an earlier visit: its stored points and stars, the position within
	 * the main level, and the failed icon and overlay if it was failed. The next-level button
	 * stays hidden.
	 */
	private void gameCompletedOrFailed() {
		scratchView.setScratchable(false);
		scratchView.setVisibility(View.GONE);
		View lyPointsElemet = findViewById(R.id.lyPointsElement);
		lyPointsElemet.setVisibility(View.GONE);
		if(!showImageActivityLoadProtection){
			showImageActivityLoadProtection = true;
			imgImage.setImageResource(resource);
		}
		
		setCurrentPoints(levelSecondary.points);
		Utils.setStars(rtngStarsCleared1, levelSecondary);
		lyLevelCompleted.setVisibility(View.VISIBLE);
		btnNextLevel.setVisibility(View.GONE);
		lyAllButtons.setVisibility(View.GONE);
		
		// The number shown is the round's position within its main level; with a secondary size of
		// 30, id "35" at main index 1 would show 5.
		int levelCalculate = Integer.parseInt(levelSecondary.id) - ((Utils.LEVEL_MAIN_SELECTED)*Utils.SIZE_LEVEL_SECONDARY);
		
		txtLevelCompleted.setText(Integer.toString(levelCalculate));
		
		if(levelSecondary.state == LevelSecondary.SECONDARY_STATE_FAILED){
			imgErrorResolved.setVisibility(View.VISIBLE);
			imgCompletedOrFailed.setImageResource(R.drawable.icon_no_completed_big);
		}
	}
	
	/**
	 * Records the round as failed, counts it in logosFailed and sets its points to 0, then lets
	 * finishGame save and advance.
	 */
	public void finishFail(){
		scratchView.setVisibility(View.GONE);
		imgCompletedOrFailed.setImageResource(R.drawable.icon_no_completed_big);
		currentPoints = 0;
		setCurrentPoints(currentPoints);
		levelSecondary.state = LevelSecondary.SECONDARY_STATE_FAILED;
		Utils.levelMainList.get(Utils.LEVEL_MAIN_SELECTED).logosFailed++;
		activateSound(R.raw.failed, true);
		
		LevelMain levelMain = Utils.levelMainList.get(Utils.LEVEL_MAIN_SELECTED);
		
		txtPointsLevelMain.setText(Integer.toString(levelMain.points));
		
		txtTimer.setText(R.string.score);
		txtTimer.setVisibility(View.VISIBLE);
		
		finishGame();
		
		// After 1 s, the error overlay blinks only if isGameFinish is still true; prepareNewLevel
		// clears it, so the overlay is skipped if the next round has already started.
		Thread thread = new Thread() {        
		   @Override
		   public void run() {
		    try {
		     sleep(1000);
		     runOnUiThread(new Runnable() {
						
					@Override
					public void run() {
						
						if(isGameFinish){
						   imgErrorResolved.setVisibility(View.VISIBLE);
						   final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blind);
				    	   imgErrorResolved.startAnimation(animation);
						}
						
					}
			    	});
		    	} catch (Exception e) {
		    		Log.i("---", "Exception in thread");
		    	}
		   }
		  };
		 
		  thread.start();
	}
	
	/**
	 * Records the round as completed, works out its points from the unused scratch allowance plus
	 * a time bonus, starts the counting animation and then runs finishGame.
	 */
	public void levelCompleted(){

		scratchView.setVisibility(View.GONE);
		
		levelSecondary.state = LevelSecondary.SECONDARY_STATE_COMPLETED;
		Utils.levelMainList.get(Utils.LEVEL_MAIN_SELECTED).logosCompleted++;
		imgCompletedOrFailed.setImageResource(R.drawable.icon_completed_big);
		LevelMain levelMain = Utils.levelMainList.get(Utils.LEVEL_MAIN_SELECTED);
		
		txtPointsLevelMain.setText(Integer.toString(levelMain.points));
		
		// The integer division comes first. With a maximum of 1000 and a base allowance of 30,
		// each unused point of progress is worth 33, so 12 left gives 396.
		currentPoints = (Utils.MAX_LEVEL_SECONDARY_POINTS/Arrays.INITIAL_SCRATCH_PERCENTAGE[Utils.LEVEL_MAIN_SELECTED])*prgBarScratch.getProgress();

		// With the brush, progress runs up to twice the base allowance, so halving brings the
		// score back to the same range.
		if(doubleBrush)
			currentPoints = currentPoints/2;
		
		// levelMain.points is passed before the addition below, so PointsTask counts up from the
		// old total; execute runs onPreExecute at once on this thread, where it reads
		// currentPoints and secondsLeft.
		pointsTask = new PointsTask().execute(levelMain.points, currentPoints);
		
		int timeExtraScore = 0;
		
		// TimerTask can leave secondsLeft at -1 after it ends, so only positive values earn a
		// bonus.
		if(secondsLeft > 0)
			timeExtraScore = secondsLeft;
		
		levelMain.points += currentPoints + timeExtraScore * Utils.SCORE_FOR_SECOND;
		
		levelSecondary.points = currentPoints + timeExtraScore * Utils.SCORE_FOR_SECOND;

		activateSound(R.raw.completed, true);
		finishGame();
		
	}

	/**
	 * The shared end of a completed or failed round. It stops the timer first so TimerTask cannot
	 * call finishFail again, then saves progress and moves the selection forward.
	 */
	public void finishGame(){
		stopTask();
		stopShakeAnimation();
		cleanButtons();
		setCoinsHeader(false);
		int levelCalculate = Integer.parseInt(levelSecondary.id) - ((Utils.LEVEL_MAIN_SELECTED)*Utils.SIZE_LEVEL_SECONDARY);
		txtLevelCompleted.setText(Integer.toString(levelCalculate));
		prgBarScratch.setProgress(0);
		prgBarTime.setProgress(0);
		// A cancelled FreezerTask does not get onPostExecute, so restartTask is not called and the
		// timer stays stopped.
		if(freezerTask != null){
			freezerTask.cancel(true);
			imgFrosty.setVisibility(View.GONE);
		}
		
		if(!showImageActivityLoadProtection){
			showImageActivityLoadProtection = true;
			imgImage.setImageResource(resource);
		}
		
		LevelMain levelMain = Utils.levelMainList.get(Utils.LEVEL_MAIN_SELECTED);
		
		// Both the finished round and its main level, with updated counters and points, are
		// written to the database.
		UtilsDB.setLevelSecondaryDB(getApplicationContext(), levelSecondary);
		
		UtilsDB.setLevelMainDB(getApplicationContext(), levelMain);
		
		// Enough logos solved unlocks the next main level
		if(levelMain.logosCompleted >= Utils.LOGOS_COMPLETED_TO_UNBLOK && Utils.LEVEL_MAIN_SELECTED < 14){
			
			// The bound 14 matches the last main level handled in
			// getImageResourceAndSetButtonsNames, so the index +1 stays in range.
			LevelMain levelMainNew = Utils.levelMainList.get(Utils.LEVEL_MAIN_SELECTED+1);
			
			// Only the first unlock plays the sound and shows the dialog; later rounds find the
			// level already open.
			if(levelMainNew.isBlock()){
				levelMainNew.setBlock(false);
				UtilsDB.setLevelMainDB(getApplicationContext(), levelMainNew);
				activateSound(R.raw.coins, true);
				SecoreReachedDialog generalDialog = new SecoreReachedDialog();
				generalDialog.setSecoreReachedDialog(levelMain);
				generalDialog.setCancelable(false);
			  	FragmentManager fm = getSupportFragmentManager();
			  	generalDialog.show(fm, "general_dialog_fragment");
			}
		}
		
		// Index 29 is the last round handled here. Otherwise the next round is selected, unlocked
		// and saved straight away, even before the player taps next. The levelSecondary field
		// still refers to the finished round, so the stars below are for that round.
		if(Utils.LEVEL_SECONDARY_SELECTED < 29){
			btnNextLevel.setVisibility(View.VISIBLE);
			Utils.LEVEL_SECONDARY_SELECTED++;
			LevelSecondary levelSecondaryNew = Utils.levelSecondaryList[Utils.LEVEL_SECONDARY_SELECTED];
			levelSecondaryNew.state = LevelSecondary.SECONDARY_STATE_UNBLOCK;
			UtilsDB.setLevelSecondaryDB(getApplicationContext(), levelSecondaryNew);
		}else{
			btnNextLevel.setVisibility(View.GONE);
			LastLevelDialog lastLevelDialog = new LastLevelDialog();
			lastLevelDialog.setCancelable(false);
		  	FragmentManager fm = getSupportFragmentManager();
		  	lastLevelDialog.show(fm, "lastLevelDialog_dialog_fragment");
		}
		Utils.setStars(rtngStarsCleared1, levelSecondary);

		levelCounterShowAd++;
		
		lyAllButtons.setVisibility(View.GONE);
		lyLevelCompleted.setVisibility(View.VISIBLE);
		
		// The listener is replaced on each round end.
		btnNextLevel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					stopPointsTask();
					
					// An interstitial is considered only after three or more rounds in this
					// activity and only if one is allowed and loaded; when shown, onAdClosed calls
					// prepareNewLevel.
					if(levelCounterShowAd > 2){
						if(Utils.shownAd(getApplicationContext()) && mInterstitial != null && mInterstitial.isLoaded()){
							adState = SHOW_AD_AND_CONTINUE_PLAYING;
							showingInterstitial = true;
							showTheAd();
						}
						else
							prepareNewLevel(false);
					}
					else
						prepareNewLevel(false);
					
				}
		});
		
	}
	
	/**
	 * Hides the answer buttons and makes their text transparent; invalidateButtons shows them
	 * again.
	 */
	public void cleanButtons(){
		btnResolve1.clearAnimation();
		btnResolve2.clearAnimation();
		btnResolve3.clearAnimation();
		btnResolve4.clearAnimation();
		btnResolve5.clearAnimation();
		btnResolve6.clearAnimation();
		
		btnResolve1.setVisibility(View.GONE);
		btnResolve2.setVisibility(View.GONE);
		btnResolve3.setVisibility(View.GONE);
		btnResolve4.setVisibility(View.GONE);
		btnResolve5.setVisibility(View.GONE);
		btnResolve6.setVisibility(View.GONE);
		
		btnResolve1.setTextColor(Color.TRANSPARENT);
   		btnResolve2.setTextColor(Color.TRANSPARENT);
   		btnResolve3.setTextColor(Color.TRANSPARENT);
   		btnResolve4.setTextColor(Color.TRANSPARENT);
   		btnResolve5.setTextColor(Color.TRANSPARENT);
   		btnResolve6.setTextColor(Color.TRANSPARENT);
		
	}
	
	/**
	 * Before any round has been completed, pointsTask is null and the exception is ignored.
	 */
	private void stopPointsTask() {
		try{
			pointsTask.cancel(true);
		}catch (Exception e){
		}
	}

	/**
	 * When no timer has been started yet, the call throws and isGameFinish keeps its value.
	 */
	private void stopTask() {
		try{
			timerTask.cancel(true);
			isGameFinish = true;
		}catch (Exception e){
		}
	}
	
	/**
	 * Each pass sleeps 1 s, then publishes i, which counts down from the starting secondsLeft to
	 * 0, while secondsLeft drops by one per pass. Starting at 30, it publishes 30 to 0 over 31 s
	 * and leaves secondsLeft at -1.
	 */
	private class TimerTask extends AsyncTask<Void,Integer,Boolean> {
		  
	        
		@Override  
	    protected Boolean doInBackground(Void... params) {
	    	   
	    	// cancel(true) interrupts the sleep. The exception is swallowed and the loop then sees
	    	// isGameFinish and stops.
	    	for(int i=secondsLeft;i>=0 && !isGameFinish;i--)
				try {
					secondsLeft--;
					Thread.sleep(1000);
					this.publishProgress(i);
				} catch (InterruptedException e) {}  
	           
	        return true;  
	    }
	    @Override  
	    protected void onPreExecute() {
	           
	    }  
	    @Override  
	    protected void onProgressUpdate(Integer... values) {
	        try{
	        	// A beep plays for each of the last values 3, 2, 1 and 0, and the buttons start
	        	// shaking at 3.
	        	if(values[0]<4){
	        		if(values[0]==3){
	        			startShakeAnimation();
	        		}
	        		activateSound(R.raw.bip, true);
	        	}
	        	setTimer(values[0]);
	        }catch (Exception e){
	        	
	        }
	    }  
	    @Override  
	    protected void onPostExecute(Boolean result) {
	    	// The round fails only when it ran out of time without being ended by stopTask.
	    	if(!isGameFinish && result){
				finishFail();
			}
	    }
	}
	
	/**
	 * The new task continues from the current secondsLeft, because TimerTask starts its loop
	 * there.
	 */
	public void restartTask(){
		isGameFinish = false;
		timerTask = new TimerTask().execute();
	}
	
	/**
	 * onPreExecute runs on the UI thread: it stops the countdown and shows the frost overlay.
	 * After 5 s, onPostExecute resumes the countdown and hides the overlay.
	 */
	private class FreezerTask  extends AsyncTask<Void,Integer,Boolean> {
		  
		@Override  
	    protected Boolean doInBackground(Void... params) {
	    	   
	    	try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {}
	           
	        return true;  
	    }
		    
		@Override  
	    protected void onPreExecute() {
			stopTask();
			activateSound(R.raw.frost, true);
			imgFrosty.setVisibility(View.VISIBLE);
        	Animation fadeIn = AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_in);
        	imgFrosty.startAnimation(fadeIn);
	    }  
	   
		@Override  
	    protected void onPostExecute(Boolean result) {
			restartTask();
	    	imgFrosty.setVisibility(View.GONE);
	    }
	}
	
	/**
	 * Animates the score: it counts the round points down in steps of 9 while adding 9 to the
	 * shown main-level total per step, then shows the time bonus and counts it down the same way.
	 * Parameter 0 is the old total and parameter 1 the round points.
	 */
	private class PointsTask  extends AsyncTask<Integer,Integer,Boolean> {
		  
		TextView txtFakePoints;
		int pointsBefore;
		int pointsToSum;
		/**
		 * Copied from secondsLeft in onPreExecute; a value of -1 after a timeout becomes 0.
		 */
		int timeExtraScore;
		
		
		@Override  
	    protected Boolean doInBackground(Integer... params) {
	    	pointsBefore = params[0];
	    	pointsToSum = params[1];
	    	
	    	int temp = pointsToSum;
	    
	    	try{
	    		
	    		Thread.sleep(500);
	    		 
	    		// For 40 points it publishes 40, 31, 22 and 13, and then the 0 below.
	    		for(;temp>9;temp -= 9){
	        		Thread.sleep(2);
	        		this.publishProgress(temp);
	        	}
	    		
	    		this.publishProgress(0);
	    		
	    		Thread.sleep(1000);
	    		
	    		// -1 switches the display to the extra time bonus
	    		this.publishProgress(-1);
	    		
	    		Thread.sleep(1000);
	    		
	    		temp = timeExtraScore*Utils.SCORE_FOR_SECOND;
	    		
	    		for(;temp>9;temp -= 9){
	        		Thread.sleep(3);
	        		this.publishProgress(temp);
	        	}
	    		
	    		this.publishProgress(0);
	    		
	    		Thread.sleep(1000);
	    	}
	    	catch(InterruptedException e){
	    		
	    	}
	         
	        return true;  
	    }
		    
		@Override  
	    protected void onPreExecute() {
	    
			// Switches the header from the real points layout to the animated one and labels it
			// with the score text.
			txtFakePoints = (TextView)findViewById(R.id.txtFakePoints);
			
			if(currentPoints >0){
				txtFakePoints.setText(Integer.toString(currentPoints));
			}else{
				txtFakePoints.setText("0");
			}
			lyRealPoints.setVisibility(View.INVISIBLE);
			lyFakePoints.setVisibility(View.VISIBLE);
			txtTimer.setText(R.string.score);
			txtTimer.setVisibility(View.VISIBLE);
			timeExtraScore = 0;
			
			if(secondsLeft > 0)
				timeExtraScore = secondsLeft;
	    }  
	    
		@Override  
	    protected void onProgressUpdate(Integer... values) {
			// -1 marks the switch to the time bonus; every other value is a step of the countdown.
			if(values[0] != -1){
				try{
					pointsBefore += 9;
					txtPointsLevelMain.setText(Integer.toString(pointsBefore));
					txtFakePoints.setText(Integer.toString(values[0]));
				}catch(Exception e){}
			}else{
				txtTimer.setText(R.string.extra_time);
				txtFakePoints.setText(Integer.toString(timeExtraScore*Utils.SCORE_FOR_SECOND));
			}
	    }  
	   
		@Override  
	    protected void onPostExecute(Boolean result) {
			  // Clears the texts at the end; prepareNewLevel brings back the real points layout.
			  txtTimer.setText("");
			  txtFakePoints.setText("");
	    }
	}
	
	/**
	 * The name array for the current main level; the entry at levelSecondary.position is the right
	 * answer.
	 */
	private String[] logoNamesLevel;
	
	/**
	 * Chooses the logo drawable and the name array by main level index 0 to 14, falling back to
	 * the first set for any other value, then fills the buttons.
	 */
	private int getImageResourceAndSetButtonsNames(){
		
		int resource;
		
		switch(Utils.LEVEL_MAIN_SELECTED){
			case 0:
					resource = Arrays.logos_1[levelSecondary.position];
					logoNamesLevel = Arrays.logos_names_1;
				break;
			case 1:
				resource = Arrays.logos_2[levelSecondary.position];
				logoNamesLevel = Arrays.logos_names_2;
				break;
			case 2:
				resource = Arrays.logos_3[levelSecondary.position];
				logoNamesLevel = Arrays.logos_names_3;
				break;
			case 3:
				resource = Arrays.logos_4[levelSecondary.position];
				logoNamesLevel = Arrays.logos_names_4;
				break;
			case 4:
				resource = Arrays.logos_5[levelSecondary.position];
				logoNamesLevel = Arrays.logos_names_5;
				break;
			case 5:
				resource = Arrays.logos_6[levelSecondary.position];
				logoNamesLevel = Arrays.logos_names_6;
				break;
			case 6:
				resource = Arrays.logos_7[levelSecondary.position];
				logoNamesLevel = Arrays.logos_names_7;
				break;
			case 7:
				resource = Arrays.logos_8[levelSecondary.position];
				logoNamesLevel = Arrays.logos_names_8;
				break;
			case 8:
				resource = Arrays.logos_9[levelSecondary.position];
				logoNamesLevel = Arrays.logos_names_9;
				break;
			case 9:
				resource = Arrays.logos_10[levelSecondary.position];
				logoNamesLevel = Arrays.logos_names_10;
				break;
			case 10:
				resource = Arrays.logos_11[levelSecondary.position];
				logoNamesLevel = Arrays.logos_names_11;
				break;
			case 11:
				resource = Arrays.logos_12[levelSecondary.position];
				logoNamesLevel = Arrays.logos_names_12;
				break;
			case 12:
				resource = Arrays.logos_13[levelSecondary.position];
				logoNamesLevel = Arrays.logos_names_13;
				break;
			case 13:
				resource = Arrays.logos_14[levelSecondary.position];
				logoNamesLevel = Arrays.logos_names_14;
				break;
			case 14:
				resource = Arrays.logos_15[levelSecondary.position];
				logoNamesLevel = Arrays.logos_names_15;
				break;
			default:
				resource = Arrays.logos_1[levelSecondary.position];
				logoNamesLevel = Arrays.logos_names_1;
				break;
				
		}
		
		setButtonsText(logoNamesLevel, levelSecondary.position);
		
		return resource;
	}
	
	/**
	 * Resets the button backgrounds, then sets six distinct wrong names and puts the right name on
	 * one button chosen at random.
	 */
	private void setButtonsText(String[] logosNames, int position){
		
		btnResolve1.setBackgroundResource(R.drawable.buttons_main);
		btnResolve2.setBackgroundResource(R.drawable.buttons_main);
		btnResolve3.setBackgroundResource(R.drawable.buttons_main);
		btnResolve4.setBackgroundResource(R.drawable.buttons_main);
		btnResolve5.setBackgroundResource(R.drawable.buttons_main);
		btnResolve6.setBackgroundResource(R.drawable.buttons_main);
		
		String currentLogoName = logosNames[position];
		
		ArrayList<Integer> numbers = new ArrayList<Integer>();
		
		Random randomGenerator = new Random();
		
		// Six distinct wrong names, then the right one replaces a random button
		while (numbers.size() < 6) {
		    // Draws indices from 0 to SIZE_LEVEL_SECONDARY-1; the loop needs at least seven
		    // entries (six others plus position) to finish.
		    int random = randomGenerator.nextInt(Utils.SIZE_LEVEL_SECONDARY);
		    if (!numbers.contains(random) && random != position) {
		        numbers.add(random);
		    }
		}
		
		btnResolve1.setText(logosNames[numbers.get(0)]);
		btnResolve2.setText(logosNames[numbers.get(1)]);
		btnResolve3.setText(logosNames[numbers.get(2)]);
		btnResolve4.setText(logosNames[numbers.get(3)]);
		btnResolve5.setText(logosNames[numbers.get(4)]);
		btnResolve6.setText(logosNames[numbers.get(5)]);
		
		// Gives 0 to 5, so the right name replaces exactly one of the six wrong names and appears
		// once.
		int randomizeButton = (int) (Math.random() * 6);
		
		switch(randomizeButton){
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
	 * A wrong pick ends the round as failed. The penalty is floored at 0, so 30 points with a
	 * penalty of 50 shows 0.
	 */
	public void wrongClick(Button button){
		if(currentPoints>0){
				
			currentPoints -= Utils.POINTS_TO_SUBSTRACT;
			
			if(currentPoints < 0)
				currentPoints = 0;
			
		}
		setCurrentPoints(currentPoints);
		finishFail();
	}

	/**
	 * Any exception from the player is caught here, so a sound failure does not stop the game
	 * flow.
	 */
	private void activateSound(int idSound, boolean refreshProtect){
		try{
        	if(isSounOn){
        		
        		// refreshProtect releases the current player and always plays the new sound.
        		// Otherwise the sound plays only when nothing is playing, which keeps scratch
        		// sounds from stacking; the finished player is released first.
        		if(refreshProtect){
        			mediaPlayer.release();
        			mediaPlayer = MediaPlayer.create(this, idSound);
    				mediaPlayer.start();
        		}
        		else
        		if(!mediaPlayer.isPlaying()){
        			mediaPlayer.release();
        			mediaPlayer = MediaPlayer.create(this, idSound);
    				mediaPlayer.start();
        		}
        	}
		}catch(Exception e){
			
		}
	}
	
	 /**
	  * The banner view is destroyed together with the activity.
	  */
	 protected void onDestroy() {
	    super.onDestroy();
	    if (adView != null) {
	      adView.destroy();
	    }
	 }
	
	/**
	 * Each button gets its own shake animation. TimerTask starts them with three seconds left, and
	 * finishGame stops them.
	 */
	public void startShakeAnimation(){
		Animation shakeSeconds1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.seconds_out);
		Animation shakeSeconds2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.seconds_out2);
		Animation shakeSeconds3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.seconds_out3);
		Animation shakeSeconds4 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.seconds_out4);
		Animation shakeSeconds5 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.seconds_out5);
		Animation shakeSeconds6 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.seconds_out6);
    	
    	btnResolve1.startAnimation(shakeSeconds1);
		btnResolve2.startAnimation(shakeSeconds2);
		btnResolve3.startAnimation(shakeSeconds3);
		btnResolve4.startAnimation(shakeSeconds4);
		btnResolve5.startAnimation(shakeSeconds5);
		btnResolve6.startAnimation(shakeSeconds6);
	}
	
	public void stopShakeAnimation(){
		btnResolve1.clearAnimation();
		btnResolve2.clearAnimation();
		btnResolve3.clearAnimation();
		btnResolve4.clearAnimation();
		btnResolve5.clearAnimation();
		btnResolve6.clearAnimation();	
	}
	
	public void onClickBackButton(View view){
		onBackPressed();
	}
	
	/**
	 * A finished round leaves, possibly after an ad. A round in play stops the timer and asks
	 * first through LeaveLevelDialog.
	 */
	@Override
    public void onBackPressed() {
		
	    if(isGameFinish || (levelSecondary.state == LevelSecondary.SECONDARY_STATE_COMPLETED || levelSecondary.state == LevelSecondary.SECONDARY_STATE_FAILED))
	    	showAdOrleaveGameOK();
	    else{
	    	stopTask();
	    	LeaveLevelDialog levelDialog = new LeaveLevelDialog();
        	levelDialog.setCancelable(false);
        	FragmentManager fm = getSupportFragmentManager();
        	levelDialog.show(fm, "leave_dialog_fragment");
	    }
	   
	}

	/**
	 * The banner is created only once per activity instance.
	 */
	protected void onPostResume() {
		super.onPostResume();
		if(adView == null){
			 adView = Anuncios.anuncio(this);
		}
	}

	protected void onPause() {
		super.onPause();
		// The player is released on pause and made again in onResume.
		if(mediaPlayer != null)mediaPlayer.release();
	}
	
	protected void onResume() {
		super.onResume();
		// onPause released the player
		prepareSounds();
	}
	
	/**
	 * The timer is cancelled on every stop. The activity finishes unless the stop comes from an
	 * interstitial covering it; in that case the flag is cleared so the next stop does finish it.
	 */
	public void onStop(){
		super.onStop();
		try{
			timerTask.cancel(true);
		}catch (Exception e){

		}
		// Leaving the screen ends it, unless an interstitial is covering it
		if(!showingInterstitial)
			finish();
		else
			showingInterstitial = false;
	}
	
	/**
	 * Skipped when ads are removed. mInterstitial then stays null, and every ad check falls
	 * through to continuing or leaving at once.
	 */
	private void setInterstitial() {
		if(!Utils.isAdsRemove(this)){
			mInterstitial = new InterstitialAd(this);
			mInterstitial.setAdUnitId(getResources().getString(R.string.admob_id_interstitial_main_activity));
			mInterstitial.setAdListener(new AdListener() {
				
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					switch(adState){
						case SHOW_AD_AND_CONTINUE_PLAYING:
							// A new ad object is built and loaded before the next round, so a
							// later round can show an ad again.
							setInterstitial();
							prepareNewLevel(false);
							break;
						case SHOW_AD_AND_LEAVE_GAME_FAIL:
							leaveGameFail();
							break;
						case SHOW_AD_AND_LEAVE_GAME_OK:
							leaveGame();
							break;
						default:
							break;
					}
					
				}
	
				@Override
				public void onAdLeftApplication() {
					super.onAdLeftApplication();
					// Leaving the app through the ad closes this screen.
					finish();
				}
			});
			
			AdRequest adRequest = new AdRequest.Builder().build();
		  	mInterstitial.loadAd(adRequest);
		}
	}
	
	/**
	 * The caller sets adState beforehand, and onAdClosed reads it once the ad closes.
	 */
	protected void showTheAd() {
		if(Utils.shownAd(getApplicationContext()) && mInterstitial != null && mInterstitial.isLoaded()){
			Utils.setLasAdShownTime(getApplicationContext());
			showingInterstitial = true;
			mInterstitial.show();
		}
	}
	
	/**
	 * Either shows an ad, with leaveGame run afterwards from onAdClosed, or leaves at once.
	 */
	public void showAdOrleaveGameOK(){
		if(Utils.shownAd(getApplicationContext()) && mInterstitial != null && mInterstitial.isLoaded()){
			adState = SHOW_AD_AND_LEAVE_GAME_OK;
			Utils.setLasAdShownTime(getApplicationContext());
			showingInterstitial = true;
			mInterstitial.show();
		}
		else
			leaveGame();
	}
	
	/**
	 * Same as the variant above, but the round is marked failed before leaving, either after the
	 * ad or at once.
	 */
	public void showAdOrleaveGameFail(){
		if(Utils.shownAd(getApplicationContext()) && mInterstitial != null && mInterstitial.isLoaded()){
			adState = SHOW_AD_AND_LEAVE_GAME_FAIL ;
			Utils.setLasAdShownTime(getApplicationContext());
			showingInterstitial = true;
			mInterstitial.show();
		}
		else
			leaveGameFail();
	}
	
	/**
	 * finishFail records and saves the failure before the screen changes.
	 */
	private void leaveGameFail(){
		finishFail();
		leaveGame();
	}
	
	/**
	 * Opens round selection and closes this screen.
	 */
	public void leaveGame(){
		Intent i = new Intent(this, SelectSecondaryLevelActivity.class);
		startActivity(i);
		finish();
	}
}
