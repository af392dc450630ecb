/*
 * Lets the player pay coins to open a blocked world, reading the balance from the default shared
 * preferences. Below 100 coins only the shop button shows. Otherwise the unlock button spends 100
 * coins, clears the world's block flag, saves the game data through GameController and turns the
 * shop button into an OK button. The unlock flag decides whether that button opens the shop or
 * reports back through onReloadWorld.
 */
package com.galvivik.scratchlogo.dialog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galvivik.scratchlogo.model.GameController;
import com.galvivik.scratchlogo.model.WorldData;
import com.galvivik.scratchlogo.shop.ShopActivity;
import com.galvivik.scratchthat.logoquiz.R;

/**
 * Spends 100 coins to unblock the world passed to setParams and saves the game data. setParams
 * must be called before the dialog is shown, because the listener and the world are used without
 * checks; a dialog rebuilt by the system has neither, so it closes.
 */
public class UnlockLevelDialog extends DialogFragment {

    /**
     * Lets the caller refresh its world view when this dialog closes through quit or OK.
     */
    public interface OnCloseDialogUnlockListener{
        void onReloadWorld();
    }
    private OnCloseDialogUnlockListener onCloseDialogUnlockListener;

    private WorldData worldData;
    /**
     * Set after a successful purchase. It switches btnGetMoreCoinsUnlock from opening the shop to
     * closing the dialog through the listener.
     */
    private boolean unlock = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (worldData == null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_unlock_level,
                container, false);

        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        final Button btnGetMoreCoinsUnlock = (Button) view.findViewById(R.id.btnGetMoreCoinsUnlock);
        final TextView txtBasic = (TextView) view.findViewById(R.id.txtBasic);
        final TextView txtCoins= (TextView) view.findViewById(R.id.txtCoinsDialog);


        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        // Read once when the view is built. A purchase stores this value minus 100, so 130 coins
        // become 30.
        final int coins = prefs.getInt("pref_coins", 0);

        final View ly_coins_unlock = view.findViewById(R.id.ly_coins_unlock);

        txtCoins.setText(Integer.toString(coins) + " " + getString(R.string.gold));

        final Button btnUnlockDialog = (Button) view.findViewById(R.id.btnUnlockDialog);
        // At least 100 coins shows the unlock button and hides the shop button. Fewer coins does
        // the opposite.
        if(coins < 100){
            btnUnlockDialog.setVisibility(View.GONE);
        }else {
            btnGetMoreCoinsUnlock.setVisibility(View.GONE);
        }


        // Quitting also calls onReloadWorld, whether or not the world was unlocked.
        view.findViewById(R.id.lyQuit).setOnClickListener(v -> {
            onCloseDialogUnlockListener.onReloadWorld();
            dismiss();
        });

        btnUnlockDialog.setOnClickListener(v -> {
            // The 100-coin check is repeated here. After success the unlock button is hidden, so
            // the payment cannot run again within this view.
            if(coins >= 100){
                prefs.edit().putInt("pref_coins", coins - 100).apply();
                worldData.set_block(false);
                // Saves the changed block flag with a callback that does nothing.
                GameController.INSTANCE.persistsData(getActivity(), () -> null);


                btnGetMoreCoinsUnlock.setVisibility(View.VISIBLE);
                btnGetMoreCoinsUnlock.setText(com.galvivik.lib.R.string.ok);
                ly_coins_unlock.setVisibility(View.GONE);
                btnUnlockDialog.setVisibility(View.GONE);
                txtBasic.setVisibility(View.VISIBLE);
                txtBasic.setText(getString(R.string.unlock_level));
                unlock=true;
            }
        });

        btnGetMoreCoinsUnlock.setOnClickListener(v -> {
            if(unlock){
                onCloseDialogUnlockListener.onReloadWorld();
                dismiss();
            }else {
                // On the shop path the dialog closes without calling the listener.
                Intent intentShop = new Intent(getActivity(), ShopActivity.class);
                startActivity(intentShop);
                dismiss();
            }
        });

        return view;
    }

    public void setParams(WorldData worldData, OnCloseDialogUnlockListener onCloseDialogUnlockListener){
        this.worldData = worldData;
        this.onCloseDialogUnlockListener = onCloseDialogUnlockListener;
    }
}
