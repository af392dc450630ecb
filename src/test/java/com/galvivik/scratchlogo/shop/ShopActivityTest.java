/*
 * Robolectric tests for the coin shop: its rows, a test purchase, a purchase that is not paid, the
 * video row, the two Facebook rows and the back button. The `row` helper finds a row by the sku's
 * index in UtilsShop's sku list and scrolls it into view before the row is used. Coins are always
 * read from the "pref_coins" entry in the default preferences, with 0 when absent. The
 * congratulations dialog is looked up in the platform fragment manager, not the support one, after
 * the looper has run.
 */
package com.galvivik.scratchlogo.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivik.lib.utils.UtilsShop;
import com.galvivik.lib.vending.IabHelper;
import com.galvivik.scratchlogo.dialog.CongratsDialog;
import com.galvivik.scratchthat.logoquiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    private static ShopActivity openShop() {
        return Robolectric.buildActivity(ShopActivity.class).setup().get();
    }

    /** The list's row for the sku, scrolled into view. */
    private static View row(ShopActivity shop, String sku) {
        RecyclerView list = shop.findViewById(R.id.rvShop);
        // The adapter position is taken to be the sku's index in UtilsShop's list, so rows must
        // follow that order; a sku missing from the list gives -1 and no view holder.
        int position = UtilsShop.getSkuList(shop).indexOf(sku);
        list.scrollToPosition(position);
        // Running the looper after the scroll lays the list out, so a row that was off screen has
        // a bound view holder.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger down and up on the middle of the view, through the window as the screen sends it. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The window position plus half the size gives the centre; a view at (100, 400) that is
        // 200 by 80 is tapped at (200, 440).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        // The events go to the root view, so they are routed down the hierarchy to whatever
        // handles touches there, which performClick would skip; the up comes 10 ms after the down.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rowCoins(ShopActivity shop, String sku) {
        return ((TextView) row(shop, sku).findViewById(R.id.txtRowCoins)).getText().toString();
    }

    private static int coins(ShopActivity shop) {
        return PreferenceManager.getDefaultSharedPreferences(shop).getInt("pref_coins", 0);
    }

    private static CongratsDialog congrats(ShopActivity shop) {
        // Pending fragment transactions are run first, so a dialog that was just shown can be
        // found; null means none was shown.
        shadowOf(Looper.getMainLooper()).idle();
        return (CongratsDialog) shop.getFragmentManager().findFragmentByTag("dialog_fragment");
    }

    @Test
    public void listShowsTheSkusWithTheirCoins() {
        ShopActivity shop = openShop();

        assertEquals(View.VISIBLE, shop.findViewById(R.id.lyMainGetScans).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.lyWaitGetScans).getVisibility());
        List<String> skus = Arrays.asList("coins_2017_20", "coins_2017_50", "coins_2017_150", "coins_2017_450",
                "coins_2017_1400", "coins_2017_3500", "coins_2017_9000",
                "coins_2017_VIDEO", "coins_2017_FB_share", "coins_2017_FB_like");
        // The shown amounts differ from the sku names for some rows, for example 1400 shows 1000
        // and 3500 shows 3000.
        List<String> shown = Arrays.asList("20", "50", "150", "450", "1000", "3000", "9000", "10", "5", "5");
        assertEquals(skus.size(), ((RecyclerView) shop.findViewById(R.id.rvShop)).getAdapter().getItemCount());
        for (int i = 0; i < skus.size(); i++) {
            // The sku is the failure message, and row() scrolls to each row in turn, so rows below
            // the first screen are bound too.
            assertEquals(skus.get(i), shown.get(i), rowCoins(shop, skus.get(i)));
        }
    }

    @Test
    public void purchaseCreditsTheRowsCoinsOnceAndCongratulates() {
        ShopActivity shop = openShop();
        assertEquals("1000", rowCoins(shop, "coins_2017_1400"));

        // The sku is registered as a test purchase before its row is clicked.
        IabHelper.setTestPurchase("coins_2017_1400");
        row(shop, "coins_2017_1400").performClick();

        // Starting from no coins, the credit is the row's shown 1000, not the 1400 in the sku's
        // name.
        assertEquals(1000, coins(shop));
        TextView said = congrats(shop).getView().findViewById(R.id.txtCoinsCongrtas);
        assertEquals("1000", said.getText().toString());

        // the purchase went through once: the same row again is not paid
        congrats(shop).getView().findViewById(R.id.btnOkCongrats).performClick();
        row(shop, "coins_2017_1400").performClick();
        assertEquals(1000, coins(shop));
    }

    @Test
    public void unpaidPurchaseCreditsNothing() {
        ShopActivity shop = openShop();

        // No test purchase is registered here, so the click must credit nothing, show no dialog,
        // show a "Canceled" toast and leave the main layout visible.
        row(shop, "coins_2017_20").performClick();

        assertEquals(0, coins(shop));
        assertNull(congrats(shop));
        assertEquals("Canceled", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.lyMainGetScans).getVisibility());
    }

    @Test
    public void videoRowSaysNoVideoIsReady() {
        ShopActivity shop = openShop();

        row(shop, "coins_2017_VIDEO").performClick();

        assertEquals("Video not ready", ShadowToast.getTextOfLatestToast());
        assertEquals(0, coins(shop));
    }

    @Test
    public void facebookRowsCreditOnceAndDisappear() {
        Application app = RuntimeEnvironment.getApplication();
        // The INTERNET permission and an unbindable ad identifier service action are set up on the
        // application before the shop opens.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        ShopActivity shop = openShop();

        // The share view is reached by a real touch through the window, and it must add 5 coins.
        tap(row(shop, "coins_2017_FB_share").findViewById(R.id.share_view));
        assertEquals(5, coins(shop));
        // The share must start exactly one activity for a result, the Facebook activity, and
        // nothing more.
        ShadowActivity.IntentForResult share = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", share.intent.getComponent().getClassName());
        assertNull(shadowOf(shop).getNextStartedActivityForResult());

        // The like row is clicked directly; it must add 5 more coins, for 10 in all, and open the
        // fb_page link with a VIEW intent.
        row(shop, "coins_2017_FB_like").performClick();
        assertEquals(10, coins(shop));
        Intent page = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse(shop.getString(R.string.fb_page)), page.getData());

        // both rows are gone, now and next time
        for (ShopActivity again : new ShopActivity[]{shop, openShop()}) {
            // Ten rows minus the two Facebook rows leaves 8, both in the open shop and in a
            // freshly built one, which reads the two preference flags checked below.
            assertEquals(8, ((RecyclerView) again.findViewById(R.id.rvShop)).getAdapter().getItemCount());
        }
        assertTrue(PreferenceManager.getDefaultSharedPreferences(shop).getBoolean("PREF_FB_APP_SHARE", false));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(shop).getBoolean("PREF_FB_PAGE_LIKED", false));
    }

    @Test
    public void backButtonClosesTheShop() {
        ShopActivity shop = openShop();

        // The back button must finish the activity.
        shop.findViewById(R.id.btnBackShop).performClick();

        assertTrue(shop.isFinishing());
    }
}
