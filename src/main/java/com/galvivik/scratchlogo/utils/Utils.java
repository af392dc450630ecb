/*
 * Static helpers for screen navigation, dialogs, random ints, asset images and coin bookkeeping in
 * default SharedPreferences under Constants.PREF_COINS. Star and score totals come through
 * GameController.getData. It hands a DataModel to a callback, which walks every world's levels and
 * passes the sum to a GameScoreListener, so callers receive the result through the listener rather
 * than as a return value. The per-world helpers do the same summing directly over one WorldData
 * and return it.
 */
package com.galvivik.scratchlogo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galvivik.lib.utils.CrashReportKt;
import com.galvivik.scratchlogo.dialog.GenericDialog;
import com.galvivik.scratchlogo.fragments.MenuFragment;
import com.galvivik.scratchlogo.interfaces.GameScoreListener;
import com.galvivik.scratchlogo.interfaces.GenericDialogListener;
import com.galvivik.scratchlogo.model.DataModel;
import com.galvivik.scratchlogo.model.GameController;
import com.galvivik.scratchlogo.model.LevelData;
import com.galvivik.scratchlogo.model.WorldData;
import com.galvivik.scratchthat.logoquiz.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class Utils {


    /**
     * Runs pending transactions first so that findFragmentByTag also sees a MenuFragment whose
     * commit has not yet executed. Either branch replaces content_frame and pushes a back-stack
     * entry named "MenuFragment".
     */
    public static void setMenuFragment(FragmentManager fm) {

        fm.executePendingTransactions();

        Fragment f = fm.findFragmentByTag("MenuFragment");
        if (f == null) {

            FragmentTransaction ft = fm.beginTransaction();
            f = new MenuFragment();
            ft.replace(R.id.content_frame, f, "MenuFragment");
            ft.addToBackStack("MenuFragment");
            ft.commit();

        } else {

            fm.beginTransaction().replace(R.id.content_frame, f, "MenuFragment").addToBackStack("MenuFragment").commit();
        }

    }


    /**
     * Both ends are included, e.g. randInt(1, 6) yields 1 to 6. If max < min, the bound is zero or
     * negative and nextInt throws IllegalArgumentException.
     */
    public static int randInt(int min, int max) {

        // Usually this can be a field rather than a method variable
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int randomNum = rand.nextInt((max - min) + 1) + min;

        return randomNum;
    }

    /**
     * The dialog is shown non-cancelable, so the user has to press one of its buttons, and the
     * press is reported to the listener.
     */
    public static void setGenericDialog(String mainText, String btn1Text, String btn2Text, GenericDialogListener listener, FragmentManager fm) {

        GenericDialog dialog = new GenericDialog();
        dialog.setCancelable(false);
        dialog.setDataChangedListener(mainText, btn1Text, btn2Text, listener);
        dialog.show(fm, "dialog_fragment");

    }

    /**
     * An IOException from open, for example when the asset does not exist, propagates to the
     * caller.
     */
    public static Drawable getAssetImage(Context c, String filename) throws IOException {

        AssetManager assets = c.getResources().getAssets();

        // The name is given without a path or extension; it loads assets/drawable/<filename>.jpg.
        InputStream buffer = new BufferedInputStream((assets.open("drawable/" + filename + ".jpg")));
        // BitmapFactory.decodeStream returns null when the data cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeStream(buffer);
        buffer.close();
        return new BitmapDrawable(c.getResources(), bitmap);
    }

    /**
     * Reads through the application context and shows 0 when no coin count has been stored yet.
     */
    public static void setCoins(TextView tcount, Activity c) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c.getApplicationContext());
        int coins = prefs.getInt(Constants.PREF_COINS, 0);
        tcount.setText(Integer.toString(coins));
    }

    /**
     * Adds up getStars over every level of every world. If anything inside throws, the exception
     * goes to crashReport and the listener is not called.
     */
    public static void calculateGameStars(Activity context, GameScoreListener gameScoreListener) {
        GameController.INSTANCE.getData(context, "calculateGameStars Utils", (DataModel data) -> {
            try{
                int stars = 0;
                for (WorldData wd : data.getWorld_list()) {
                    for (LevelData ld : wd.getLevel_list()) {
                        stars += ld.getStars();
                    }
                }
                gameScoreListener.onGameScoreGot(stars);
            }catch (Exception e) {
                CrashReportKt.crashReport(context, e);
            }
            // The callback has to return a value, so it returns null once the result has been
            // delivered.
            return null;
        });
    }

    /**
     * Same walk as calculateGameStars but sums getScore. There is no try/catch here, so an
     * exception escapes the callback instead of being reported.
     */
    public static void gameScore(Activity context, GameScoreListener listener) {
        GameController.INSTANCE.getData(context, "gameScore Utils", (DataModel data) -> {
            int score = 0;
            for (WorldData wd : data.getWorld_list()) {
                for (LevelData ld : wd.getLevel_list()) {
                    score += ld.getScore();
                }
            }
            listener.onGameScoreGot(score);
            return null;
        });
    }

    /**
     * Sums the level scores of one world synchronously; a world with no levels gives 0.
     */
    public static int worldScore(WorldData world) {

        int score = 0;

        for (LevelData ld : world.getLevel_list()) {
            score += ld.getScore();
        }
        return score;
    }

    /**
     * Sums getSublevel_rigth over the world's levels; with no levels the result is 0.
     */
    public static int worldLogosCompleted(WorldData world) {

        int rigths = 0;

        for (LevelData ld : world.getLevel_list()) {
            rigths += ld.getSublevel_rigth();
        }
        return rigths;
    }

    /**
     * Sums getSublevel_wrong over the world's levels; with no levels the result is 0.
     */
    public static int worldLogosFailed(WorldData world) {

        int wrongs = 0;

        for (LevelData ld : world.getLevel_list()) {
            wrongs += ld.getSublevel_wrong();
        }
        return wrongs;
    }

    public static int getRandom(int min, int max) {

        // Math.random() is in [0, 1), so the cast gives 0 to max - min. For getRandom(1, 6), 0.99
        // * 6 = 5.94 truncates to 5, and 1 + 5 = 6, so both ends are included.
        return min + (int)(Math.random() * ((max - min) + 1));


    }

    /**
     * Read-modify-write: a negative argument subtracts, and nothing stops the total from going
     * below zero. apply writes to disk in the background, but the in-memory preferences change at
     * once, so a following getInt sees the new total.
     */
    public static void addCoins(int coins, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int current_coins = prefs.getInt(Constants.PREF_COINS, 0);
        prefs.edit().putInt(Constants.PREF_COINS, current_coins + coins).apply();
    }

}
