/*
 * Hosts the main menu. On first creation it adds a `MenuFragment` into `content_frame` under the
 * `MENU_FRAGMENT` tag, seeds the starting coin balance and initialises AdMob, showing the banner
 * once init completes. `onBackPressed` looks up the same tag to choose between the quit prompt and
 * going back to the menu. `onResume` records the launch time, shows the cookie and rating prompts
 * and asks `GameController` for data. `onDestroy` releases the banner.
 */
package com.galvivik.scratchlogo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galvivik.lib.AdsSelector;
import com.galvivik.lib.GalvivikLib;
import com.galvivik.scratchlogo.fragments.MenuFragment;
import com.galvivik.scratchlogo.model.DataModel;
import com.galvivik.scratchlogo.model.GameController;
import com.galvivik.scratchlogo.utils.Utils;
import com.galvivik.scratchthat.logoquiz.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MenuActivity extends FragmentActivity {

    public static final String MENU_FRAGMENT = "MenuFragment";
    public static final String TAG = "MenuActivity";
    public static final int RC_MAIN_ACTIVITY = 10001;
    public static final int RC_HOW_TO_PLAY = 10002;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // Skipped when state is restored, because the fragment manager re-creates the fragment
        // itself and adding it again would produce a duplicate.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.content_frame, new MenuFragment(), MENU_FRAGMENT);
            ft.addToBackStack(MENU_FRAGMENT);
            ft.commit();
        }

        ifItsFirstLunch();

        // The banner is shown only from the init callback, so `showBanner` runs after
        // initialisation has completed.
        AdsSelector.getInstance().initAdmob(this, "pref_remove_ads", getString(R.string.admob_id_banner_game), new AdsSelector.OnInitCompleteListener() {
            @Override
            public void onInitCompleteListener() {
                AdsSelector.getInstance().showBanner(MenuActivity.this);
            }
        });
    }

    /**
     * A missing `pref_coins` key reads as -1, so only a first run gets 20 coins; any stored value,
     * even 0, is left unchanged.
     */
    private void ifItsFirstLunch() {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int pref_coins = pref.getInt("pref_coins", -1);
        if (pref_coins == -1) {
            pref.edit().putInt("pref_coins", 20).apply();
        }
    }

    @Override
    public void onBackPressed() {
        // A visible menu fragment means the user is already at the menu, so back offers to quit.
        // Otherwise the menu is put back through `Utils.setMenuFragment`. `super` is never called,
        // so the default back-stack pop does not happen.
        Fragment menuFragment = getSupportFragmentManager().findFragmentByTag(MENU_FRAGMENT);
        if(menuFragment != null && menuFragment.isVisible()){
            GalvivikLib.showQuitApps(this);
        }else {
            Utils.setMenuFragment(getSupportFragmentManager());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsSelector.getInstance().resumeBanner(this);
        // Overwritten with the current time every time the menu comes to the foreground.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putLong("PREF_TIME_LAST_LAUNCH", System.currentTimeMillis()).apply();
        GalvivikLib.showCookiesView(this);
        GalvivikLib.tryToShowRate(this, getString(R.string.app_name), com.galvivik.lib.R.drawable.ic_launcher);
        // The returned data is not used here; the callback returns null only to satisfy the Kotlin
        // `Function1` signature.
        GameController.INSTANCE.getData(this, "onResume", new Function1<DataModel, Unit>() {
            @Override
            public Unit invoke(DataModel dataModel) {
                return null;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the banner set up in `onCreate`.
        AdsSelector.getInstance().destroyBanner(this);
    }
}
