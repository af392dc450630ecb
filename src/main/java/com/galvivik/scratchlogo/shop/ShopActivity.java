/*
 * Coin shop screen: it sets up in-app billing, lists coin packs and free coin offers, and credits
 * coins when a pack is bought or a reward is earned. onCreate shows the wait screen and starts
 * billing setup, which runs asynchronously; on success the inventory is queried, stored in the
 * inventory field and passed to a newly built list adapter. A row tap goes through
 * onShopItemSelected to the purchase flow, a rewarded video or a Facebook reward. Bought packs are
 * credited via Utils.addCoins and then consumed, and the consume callback shows the congratulation
 * dialog and hides the wait screen. Free rewards add straight to the pref_coins preference.
 */
package com.galvivik.scratchlogo.shop;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.share.widget.ShareButton;
import com.galvivik.lib.AdsSelector;
import com.galvivik.lib.Analytics;
import com.galvivik.lib.utils.UtilsShop;
import com.galvivik.lib.vending.IabHelper;
import com.galvivik.lib.vending.IabResult;
import com.galvivik.lib.vending.Inventory;
import com.galvivik.lib.vending.Purchase;
import com.galvivik.scratchlogo.dialog.CongratsDialog;
import com.galvivik.scratchlogo.utils.Utils;
import com.galvivik.scratchthat.logoquiz.R;
import com.galvivik.scratchthat.logoquiz.utils.Common;

public class ShopActivity extends FragmentActivity implements AdsSelector.RewardedListener, RVShopAdapter.ShopItemSelectedListener {
    private String TAG = "GET_MORE_COINS";
    private IabHelper mHelper;
    /**
     * Passed to launchPurchaseFlow as the request code of the purchase screen, whose result comes
     * back through onActivityResult to the helper.
     */
    static final int RC_REQUEST = 10001; // arbitrary code to our request
    /**
     * Null until the first successful inventory query; setList passes whatever is held here, so
     * the list can first be built with null and is rebuilt when the query returns.
     */
    private Inventory inventory;

    /**
     * Product ids compared in both billing callbacks; the coin amount for each id is hard-coded in
     * mPurchaseFinishedListener and again as dialog text in mConsumeFinishedListener, so both
     * places must change together.
     */
    private static String COINS_1 = "coins_2017_20";
    private static String COINS_2 = "coins_2017_50";
    private static String COINS_3 = "coins_2017_150";
    private static String COINS_4 = "coins_2017_450";
    private static String COINS_5 = "coins_2017_1400";
    private static String COINS_6 = "coins_2017_3500";
    private static String COINS_7 = "coins_2017_9000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        // The wait layout stays up until billing setup ends, a purchase fails, or a consumption
        // finishes.
        setWaitScreen(true);
        ((RecyclerView) findViewById(R.id.rvShop)).setLayoutManager(new LinearLayoutManager(this));

        prepareInApp();

        // Registers this activity for rewarded-video callbacks; onCloseVideoRewarded repeats this
        // call after each video.
        AdsSelector.getInstance().setRewardedVideo(this, this, getString(R.string.admob_id_rewarded));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume means returning to the screen shows current rows, with a null
        // inventory if no query has succeeded yet.
        setList();
    }

    // the Facebook rows done are left out of the list (UtilsShop.getSkuList)
    void setList() {
        ((RecyclerView) findViewById(R.id.rvShop)).setAdapter(new RVShopAdapter(this, UtilsShop.getSkuList(this), inventory, this));
    }

    /**
     * Checks the key and package name, then creates mHelper and starts its setup; the
     * RuntimeExceptions thrown here propagate out of onCreate.
     */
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
        // Every later billing call (query, purchase, consume, activity result) goes through this
        // helper, so it must exist before any row can be tapped.
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(false);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                // On failure the inventory is never queried, so the field stays null and the list
                // keeps the version built without it.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.d("SetGame.java", "Problem setting up In-app Billing: " + result);
                    setWaitScreen(false);
                    return;
                }

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG, "Setup successful. Querying inventory.");

                // Results arrive later in mGotInventoryListener, which stores the inventory and
                // rebuilds the list.
                mHelper.queryInventoryAsync(mGotInventoryListener);

                // Runs right after the query is started, not after it finishes, so the list may
                // briefly show without inventory data.
                setWaitScreen(false);
            }
        });
    }


    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Only a held COINS_1 purchase is consumed here; its consume callback then shows the
        // dialog with "20" and hides the wait screen.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // On a failed query the stored inventory and current list are left as they were.
            if (!result.isFailure()) {
                ShopActivity.this.inventory = inventory;
                setList();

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
            // A failed or cancelled purchase credits nothing and hides the wait screen itself,
            // since no consume callback will follow.
            if (result.isFailure()) {
                Log.d("SetGame.java", "Error purchasing: " + result);
                Toast.makeText(ShopActivity.this, "Canceled", Toast.LENGTH_SHORT).show();
                setWaitScreen(false);
                return;
            }

            // A matched SKU adds its amount and starts consumption, e.g. COINS_3 gives 150; an
            // unmatched SKU leaves 0 and starts none.
            int coins = 0;
            if (purchase.getSku().equals(COINS_1)) {
                coins += 20;
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            } else if (purchase.getSku().equals(COINS_2)) {
                coins += 50;
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            } else if (purchase.getSku().equals(COINS_3)) {
                coins += 150;
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            } else if (purchase.getSku().equals(COINS_4)) {
                coins += 450;
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            } else if (purchase.getSku().equals(COINS_5)) {
                coins += 1000;
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            } else if (purchase.getSku().equals(COINS_6)) {
                coins += 3000;
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            } else if (purchase.getSku().equals(COINS_7)) {
                coins += 9000;
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
            // Coins are credited here, before consumption completes; with an unmatched SKU this
            // adds 0.
            Utils.addCoins(coins, ShopActivity.this);
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            // Chooses only the text for the dialog, e.g. COINS_6 shows "3000"; no coins are added
            // here because the purchase callback already credited them.
            String coins = "0";
            if (purchase.getSku().equals(COINS_1)) {
                coins = "20";
            } else if (purchase.getSku().equals(COINS_2)) {
                coins = "50";
            } else if (purchase.getSku().equals(COINS_3)) {
                coins = "150";
            } else if (purchase.getSku().equals(COINS_4)) {
                coins = "450";
            } else if (purchase.getSku().equals(COINS_5)) {
                coins = "1000";
            } else if (purchase.getSku().equals(COINS_6)) {
                coins = "3000";
            } else if (purchase.getSku().equals(COINS_7)) {
                coins = "9000";
            }
            CongratsDialog.showDialog(ShopActivity.this, coins, null);

            // For a purchase this is where the wait screen set in onClickCoins is finally hidden.
            setWaitScreen(false);
        }
    };

    @Override
    public void onShopItemSelected(String sku, ShareButton shareButton) {
        // Three fixed row ids get special handling; any other id is treated as a billing SKU.
        switch (sku) {
            case "coins_2017_VIDEO":
                onClickBtnVideo();
                break;
            case "coins_2017_FB_like":
                onClickFbCoins();
                break;
            case "coins_2017_FB_share":
                onClickFbShareCoins(shareButton);
                break;
            default:
                onClickCoins(sku);
                break;
        }
    }

    private void onClickCoins(String sku) {
        // Hidden again by the failure branch of mPurchaseFinishedListener or by
        // mConsumeFinishedListener.
        setWaitScreen(true);

        // The empty string is sent as the developer payload of the purchase.
        mHelper.launchPurchaseFlow(this, sku, RC_REQUEST,
                mPurchaseFinishedListener, "");
    }

    /**
     * Adds 5 coins at once, before the page is even opened, and sets the flag that setList's SKU
     * list uses to drop this row.
     */
    private void onClickFbCoins() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int coins = sharedPref.getInt("pref_coins", 0);
        coins += 5;
        sharedPref.edit().putInt("pref_coins", coins).apply();
        // A separate edit from the coin update; both are applied asynchronously.
        sharedPref.edit().putBoolean("PREF_FB_PAGE_LIKED", true).apply();

        Analytics analytics = Analytics.getInstance(this);
        analytics.trackEvent("Click", "Facebook Coins", "", 0L);

        Common.facebookPage(this);

        // Rebuilds the list so the row just used disappears.
        setList();
    }

    /**
     * Same 5-coin reward as the like row, but records PREF_FB_APP_SHARE and triggers the share
     * button handed over by the adapter.
     */
    private void onClickFbShareCoins(ShareButton shareButton) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int coins = sharedPref.getInt("pref_coins", 0);
        coins += 5;
        sharedPref.edit().putInt("pref_coins", coins).apply();
        sharedPref.edit().putBoolean("PREF_FB_APP_SHARE", true).apply();

        Analytics analytics = Analytics.getInstance(this);
        analytics.trackEvent("Click", "Facebook Share Coins", "", 0L);

        // Fires the share dialog through the button's own click handling.
        shareButton.performClick();

        setList();
    }

    /**
     * Keeps exactly one of the two layouts visible: true shows the wait layout, false shows the
     * main one.
     */
    void setWaitScreen(boolean set) {
        findViewById(R.id.lyMainGetScans).setVisibility(set ? View.GONE : View.VISIBLE);
        findViewById(R.id.lyWaitGetScans).setVisibility(set ? View.VISIBLE : View.GONE);
    }

    private void onClickBtnVideo() {
        // Outcome comes back through onRewardedNotReady, onRewardUser and onCloseVideoRewarded.
        AdsSelector.getInstance().showRewarded(this, this);
    }

    @Override
    public void onRewardedNotReady() {
        Toast.makeText(this, "Video not ready", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCloseVideoRewarded() {
        // Registers again so the next video can be requested after this one closes.
        AdsSelector.getInstance().setRewardedVideo(this, this, getString(R.string.admob_id_rewarded));
    }

    @Override
    public void onRewardUser() {
        // Video reward of 10 coins goes straight into pref_coins, not through Utils.addCoins.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int coins = sharedPref.getInt("pref_coins", 0);
        coins += 10;
        sharedPref.edit().putInt("pref_coins", coins).apply();

        CongratsDialog.showDialog(this, "10", null);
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

    /**
     * Takes a View so it can serve as a click handler; uses the default back behaviour.
     */
    public void onClickBackButton(View view) {
        super.onBackPressed();
    }
}
