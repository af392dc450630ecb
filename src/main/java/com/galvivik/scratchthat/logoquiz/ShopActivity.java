package com.galvivik.scratchthat.logoquiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.galvivik.scratchthat.logoquiz.dialog.CongratsDialog;
import com.galvivik.scratchthat.logoquiz.utils.AdsSelector;
import com.galvivik.scratchthat.logoquiz.utils.Analytics;
import com.galvivik.scratchthat.logoquiz.utils.Common;

public class ShopActivity extends FragmentActivity implements AdsSelector.RewardedListener {
    private String TAG = "GET_MORE_COINS";
    private IabHelper mHelper;
    static final int RC_REQUEST = 10001; // arbitrary code to our request

    private static String COINS_1 = "coins_1";
    private static String COINS_2 = "coins_2";
    private static String COINS_3 = "coins_3_1";
    private static String COINS_4 = "coins_4";
    private static String COINS_5 = "coins_5";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        setWaitScreen(true);

        prepareInApp();

        AdsSelector.getInstance().setRewardedVideo(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (sharedPref.getBoolean("PREF_FACEBOOK_DONE", false)) {
            findViewById(R.id.ly_fb_coins).setVisibility(View.INVISIBLE);
        }
        if (sharedPref.getBoolean("PREF_TWITTER_DONE", false)) {
            findViewById(R.id.ly_twitter_coins).setVisibility(View.INVISIBLE);
        }
    }

    private void prepareInApp() {
        // Google Play Base key
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        base64EncodedPublicKey = new StringBuffer(base64EncodedPublicKey).toString();
        // compute your public key and store it in base64EncodedPublicKey
        if (base64EncodedPublicKey.contains(" ")) {
            throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
        }

        // Sanity checks on the key and the package name
        if (getPackageName().startsWith("com.example")) {
            throw new RuntimeException("Please change the sample's package name! See README.");
        }

        // Create the helper, passing it our context and the public key to verify signatures with
        Log.d(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(false);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.d("SetGame.java", "Problem setting up In-app Billing: " + result);
                    setWaitScreen(false);
                    return;
                }

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG, "Setup successful. Querying inventory.");

                mHelper.queryInventoryAsync(mGotInventoryListener);

                setWaitScreen(false);
            }
        });
    }


    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (!result.isFailure()) {
                inventory.hasPurchase(COINS_1);

                // an unconsumed coin purchase is consumed now
                if(inventory.hasPurchase(COINS_1)) {
                    mHelper.consumeAsync(inventory.getPurchase(COINS_1), mConsumeFinishedListener);
                }
           }
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                Log.d("SetGame.java", "Error purchasing: " + result);
                Toast.makeText(ShopActivity.this, "Canceled", Toast.LENGTH_SHORT).show();
                setWaitScreen(false);
                return;
            }

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            int coins = sharedPref.getInt("pref_coins", 0);
            if (purchase.getSku().equals(COINS_1)) {
                coins += 20;
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            } else if (purchase.getSku().equals(COINS_2)) {
                coins += 100;
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            } else if (purchase.getSku().equals(COINS_3)) {
                coins += 300;
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            } else if (purchase.getSku().equals(COINS_4)) {
                coins += 1000;
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            } else if (purchase.getSku().equals(COINS_5)) {
                coins += 3000;
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
            sharedPref.edit().putInt("pref_coins", coins).apply();
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            String coins = "0";
            if (purchase.getSku().equals(COINS_1)) {
                coins = "20";
            } else if (purchase.getSku().equals(COINS_2)) {
                coins = "100";
            } else if (purchase.getSku().equals(COINS_3)) {
                coins = "300";
            } else if (purchase.getSku().equals(COINS_4)) {
                coins = "1000";
            } else if (purchase.getSku().equals(COINS_5)) {
                coins = "3000";
            }
            CongratsDialog congratsDialog = new CongratsDialog();
            congratsDialog.setCongratsDialog(coins);
            congratsDialog.setCancelable(false);
            congratsDialog.show(getSupportFragmentManager(), "dialog_fragment");

            setWaitScreen(false);
        }
    };

    public void onClick1Coins(View view) {
        setWaitScreen(true);

        mHelper.launchPurchaseFlow(this, COINS_1, RC_REQUEST,
                mPurchaseFinishedListener, "");
    }

    public void onClick2Coins(View view) {
        setWaitScreen(true);

        mHelper.launchPurchaseFlow(this, COINS_2, RC_REQUEST,
                mPurchaseFinishedListener, "");
    }

    public void onClick3Coins(View view) {
        setWaitScreen(true);

        mHelper.launchPurchaseFlow(this, COINS_3, RC_REQUEST,
                mPurchaseFinishedListener, "");
    }

    public void onClick4Coins(View view) {
        setWaitScreen(true);

        mHelper.launchPurchaseFlow(this, COINS_4, RC_REQUEST,
                mPurchaseFinishedListener, "");
    }

    public void onClick5Coins(View view) {
        setWaitScreen(true);

        mHelper.launchPurchaseFlow(this, COINS_5, RC_REQUEST,
                mPurchaseFinishedListener, "");
    }

    public void onClickFbCoins(View view) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int coins = sharedPref.getInt("pref_coins", 0);
        coins += 5;
        sharedPref.edit().putInt("pref_coins", coins).apply();
        sharedPref.edit().putBoolean("PREF_FACEBOOK_DONE", true).apply();

        Analytics analytics = Analytics.getInstance(this);
        analytics.trackEvent("Click", "Facebook Coins", "", 0L);

        Common.facebookPage(this);

        findViewById(R.id.ly_fb_coins).setVisibility(View.INVISIBLE);
    }

    public void onClickTwitterCoins(View view) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int coins = sharedPref.getInt("pref_coins", 0);
        coins += 5;
        sharedPref.edit().putInt("pref_coins", coins).apply();
        sharedPref.edit().putBoolean("PREF_TWITTER_DONE", true).apply();

        Analytics analytics = Analytics.getInstance(this);
        analytics.trackEvent("Click", "Twitter Coins", "", 0L);

        String tweetUrl = "https://twitter.com/intent/tweet?text="
                + getString(R.string.app_name)
                + " "
                + getString(R.string.twitter)
                + "  &url="
                + getString(R.string.web_google_url)
                + getPackageName()
                + "&hashtags="
                + getString(R.string.galvivik_hashtag);

        Uri uri = Uri.parse(tweetUrl);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));

        findViewById(R.id.ly_twitter_coins).setVisibility(View.INVISIBLE);
    }

    void setWaitScreen(boolean set) {
        findViewById(R.id.lyMainGetScans).setVisibility(set ? View.GONE : View.VISIBLE);
        findViewById(R.id.lyWaitGetScans).setVisibility(set ? View.VISIBLE : View.GONE);
    }

    public void onClickBtnVideo(View view) {
        AdsSelector.getInstance().showRewarded(this, this);
    }

    @Override
    public void onAdNotReady() {
        Toast.makeText(this, "Video not ready", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAdFinished() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int coins = sharedPref.getInt("pref_coins", 0);
        coins += 5;
        sharedPref.edit().putInt("pref_coins", coins).apply();

        CongratsDialog congratsDialog = new CongratsDialog();
        congratsDialog.setCancelable(false);
        congratsDialog.show(getSupportFragmentManager(), "dialog_fragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    public void onClickBackButton(View view) {
        super.onBackPressed();
    }
}
