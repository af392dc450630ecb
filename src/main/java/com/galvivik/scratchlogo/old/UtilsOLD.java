/*
 * Static helpers used by the old screens, keeping no state of their own. The coin helpers read and
 * write the int stored under pref_coins in the default SharedPreferences, with 0 when nothing is
 * stored. The level helpers index by the shared GameOLD.LEVEL_MAIN_SELECTED. The others show a
 * non-cancelable two-button dialog, load a JPEG from assets and count the hours since the app was
 * last shared.
 */
package com.galvivik.scratchlogo.old;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import androidx.fragment.app.FragmentManager;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galvivik.scratchlogo.interfaces.GenericDialogListener;
import com.galvivik.scratchlogo.old.dialogOLD.GenericDialogOLD;
import com.galvivik.scratchlogo.old.modelOLD.GameEntityOLD;
import com.galvivik.scratchlogo.old.modelOLD.LevelMainOLD;
import com.galvivik.scratchlogo.old.modelOLD.LevelSecondaryOLD;
import com.galvivik.scratchthat.logoquiz.utils.Arrays;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class UtilsOLD {

    public static LevelMainOLD getLevelSelected(GameEntityOLD gameEntity) {
        // LEVEL_MAIN_SELECTED must be a valid index into levelEntities, or get throws.
        return gameEntity.levelEntities.get(GameOLD.LEVEL_MAIN_SELECTED);

    }


    public static int setStars(RatingBar ratingBar, LevelSecondaryOLD levelSecondaryEntity) {
        // The maximum grows with the seconds allowed for the selected level: an entry of 100 gives
        // (100 * 193 + 5000) * 0.7 = 17010, truncated to int.
        int maximum = (int) (((Arrays.valuesSecondsLevel[GameOLD.LEVEL_MAIN_SELECTED] * 193) + 5000) * 0.7);

        ratingBar.setMax(maximum);

        // Scores strictly between 4800 and the maximum are pinned to 4800; for example 6000 shows
        // as 4800 when the maximum is 17010, while 4800 or less and anything at or above the
        // maximum is shown as is.
        if (levelSecondaryEntity.points > 4800 && levelSecondaryEntity.points < maximum)
            ratingBar.setProgress(4800);
        else
            ratingBar.setProgress(levelSecondaryEntity.points);

        return maximum;
    }


    public static Long timeToNextShare(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Whole hours since the time stored under pref_date_share_app, truncated by long division;
        // with nothing stored the default 0 makes this the hours since the epoch, a very large
        // value.
        return ((new Date().getTime() - preferences.getLong("pref_date_share_app", 0)) / 1000 / 60 / 60);
    }

    public static void setCoins(TextView txt_coins, Activity activity) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        String coins = Integer.toString(preferences.getInt("pref_coins", 0));
        txt_coins.setText(coins);
    }


    public static void setGenericDialog(String mainText, String btn1Text, String btn2Text, GenericDialogListener listener, FragmentManager supportFragmentManager) {
        GenericDialogOLD dialog = new GenericDialogOLD();
        // Back presses and outside taps do not dismiss it, so the user must answer through one of
        // the two buttons handled by listener.
        dialog.setCancelable(false);
        dialog.setDataChangedListener(mainText, btn1Text, btn2Text, listener);
        dialog.show(supportFragmentManager, "dialog_fragment");
    }

    public static Drawable getAssetImage(Context context, String filePath) throws IOException {
        AssetManager assets = context.getResources().getAssets();
        // Looks up assets/drawable/<filePath>.jpg, so filePath has no extension; a missing file
        // makes open throw IOException to the caller.
        InputStream buffer = new BufferedInputStream((assets.open("drawable/" + filePath + ".jpg")));
        Bitmap bitmap = BitmapFactory.decodeStream(buffer);
        buffer.close();
        return new BitmapDrawable(context.getResources(), bitmap);
    }


    public static void addCoins(int value, Context context) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Read-modify-write on pref_coins: a negative value subtracts with no lower bound, and the
        // int sum wraps on overflow.
        int lastCoins =  preferences.getInt("pref_coins", 0);

        preferences.edit().putInt("pref_coins", lastCoins + value).apply();

    }
}
