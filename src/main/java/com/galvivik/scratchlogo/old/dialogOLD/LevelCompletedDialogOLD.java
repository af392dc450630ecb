/*
 * Shows the result of one finished sub-level and records it in the selected main level.
 * onCreateView reads the scratch and time scores from the arguments, then fetches the game entity
 * from GameOLD and passes the current main level to continueCreate. That method updates the
 * level's counters and points, saves it with UtilsDBOLD, and on the last sub-level unblocks the
 * next main level and opens a completion dialog. Dismissing advances the static
 * GameOLD.LEVEL_SECONDARY_SELECTED and tells GameActivityOLD either to show an ad or to close.
 */
package com.galvivik.scratchlogo.old.dialogOLD;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivik.lib.Analytics;
import com.galvivik.lib.GalvivikLib;
import com.galvivik.scratchlogo.old.GameActivityOLD;
import com.galvivik.scratchlogo.old.GameEntityListenerOLD;
import com.galvivik.scratchlogo.old.GameOLD;
import com.galvivik.scratchlogo.old.UtilsOLD;
import com.galvivik.scratchlogo.old.dbOLD.UtilsDBOLD;
import com.galvivik.scratchlogo.old.modelOLD.GameEntityOLD;
import com.galvivik.scratchlogo.old.modelOLD.LevelMainOLD;
import com.galvivik.scratchthat.logoquiz.R;

public class LevelCompletedDialogOLD extends DialogFragment {

    private TextView txtScoreWorld, txtScoreTotal;
    private Button btnNextLevel;
    private View lyTotalScore;
    private ImageView imgCompletedOrFailed;
    /**
     * Scratch-phase score from the arguments; together with the time score it is added to the
     * level's points only when the answer was right.
     */
    private int currentScrtachScore;
    private int currentTimeScore;
    private int currentLevelScore;
    /**
     * Set through setImage before the dialog is shown; it is read only in onCreateView, so setting
     * it later does not change the view.
     */
    private Drawable drawable;

    public LevelCompletedDialogOLD() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.old_dialog_level_completed, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        btnNextLevel = (Button) v.findViewById(R.id.btnNextLevel);
        txtScoreWorld = (TextView) v.findViewById(R.id.txtPointsLevelMain);
        txtScoreTotal = (TextView) v.findViewById(R.id.txtScoreTotal);
        lyTotalScore = v.findViewById(R.id.lyTotalScore);
        imgCompletedOrFailed = (ImageView) v.findViewById(R.id.imgCompletedOrFailed);
        // The caller must supply arguments with these keys and "level_completed_right"; missing
        // ints read as 0.
        currentScrtachScore = getArguments().getInt("currentScrtachScore");
        currentTimeScore = getArguments().getInt("currentTimeScore");

        GameOLD.getInstance().getGameEntity(getActivity(), new GameEntityListenerOLD() {
            @Override
            public void onGameEntityGot(GameEntityOLD gameEntity) {
                try {
                    // The level is looked up by the static LEVEL_MAIN_SELECTED; a
                    // NullPointerException here or in continueCreate dismisses the dialog.
                    continueCreate(v, gameEntity.levelEntities.get(GameOLD.LEVEL_MAIN_SELECTED));
                } catch (NullPointerException e) {
                    dismiss();
                }
            }
        });

        if (drawable != null) {
            ((ImageView) v.findViewById(R.id.img_logo_lvl_completed)).setImageDrawable(drawable);
        }

        return v;
    }

    public void setImage(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The index is incremented before the check, e.g. finishing index 29 makes it 30 and
        // closes the game activity, while lower values show an ad before the next sub-level.
        GameOLD.LEVEL_SECONDARY_SELECTED++;
        // The NullPointerException is caught so that dismissing without a host activity goes on to
        // super.onDismiss.
        try {
            if (GameOLD.LEVEL_SECONDARY_SELECTED < 30 ) {
                ((GameActivityOLD) getActivity()).showAd(1);
            } else {
                ((GameActivityOLD) getActivity()).closeGameActivity();
            }
        } catch (NullPointerException e) {}
        super.onDismiss(dialog);

    }

    private void continueCreate(View v, final LevelMainOLD levelMain) throws NullPointerException {

        ((TextView)v.findViewById(R.id.txtLevelUp)).setText(((GameActivityOLD) getActivity()).getSubLevelname());
        // The points are captured before anything is added, so the first text shows the old level
        // total.
        currentLevelScore = levelMain.points;
        final boolean levelCompletedRight = getArguments().getBoolean("level_completed_right");
        // The coin badge is hidden by default and shown only when a coin is awarded.
        v.findViewById(R.id.amazon_coins).setVisibility(View.GONE);;

        if (levelCompletedRight) {
            levelMain.logosCompleted ++;
            imgCompletedOrFailed.setImageResource(R.drawable.ic_yes_check);
            txtScoreWorld.setText(Integer.toString(currentLevelScore));
            // E.g. a scratch score of 40 plus a time score of 25 shows 65 and raises the level's
            // points from 300 to 365.
            txtScoreTotal.setText(Integer.toString(currentScrtachScore+currentTimeScore));
            levelMain.points += currentScrtachScore+currentTimeScore;
            // When GalvivikLib's flag is on, one coin is added through UtilsOLD.addCoins and the
            // badge is shown.
            if(GalvivikLib.isAmazonOn()){
                v.findViewById(R.id.amazon_coins).setVisibility(View.VISIBLE);;
                UtilsOLD.addCoins(1, getActivity());
            }
        } else {
            levelMain.logosFailed++;
            lyTotalScore.setVisibility(View.GONE);
            imgCompletedOrFailed.setImageResource(R.drawable.ic_no_check);
        }


        btnNextLevel.setVisibility(View.VISIBLE);
        btnNextLevel.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
        // This overwrites the earlier text with the updated total, so the world score shows the
        // points after the addition.
        txtScoreWorld.setText(Integer.toString(levelMain.points));
        ((TextView) v.findViewById(R.id.txtLogosCompleted)).setText(Integer.toString(levelMain.logosCompleted));
        ((TextView) v.findViewById(R.id.txtLogosFailed)).setText(Integer.toString(levelMain.logosFailed));
        ((TextView) v.findViewById(R.id.txtSubLevelsCompleted)).setText(Integer.toString(levelMain.logosFailed + levelMain.logosCompleted) + "/30");
        // The counters and points are saved before the last-sub-level check runs.
        UtilsDBOLD.setLevelMainDB(getActivity(), levelMain);


        // 29 is the last zero-based index of the 30 sub-levels shown in the counter; onDismiss has
        // not incremented it yet at this point.
        if (GameOLD.LEVEL_SECONDARY_SELECTED >= 29 ) {
            btnNextLevel.setText(R.string.finish);
            Analytics.getInstance().trackEvent(getActivity(), "Level completed", "Level: " + GameOLD.LEVEL_MAIN_SELECTED, " ");
            // Only main levels below 14 get their successor unblocked and saved, e.g. finishing
            // level 3 unblocks level 4.
            if (GameOLD.LEVEL_MAIN_SELECTED < 14) {
                GameOLD.getInstance().getGameEntity(getActivity().getApplicationContext(), new GameEntityListenerOLD() {
                    @Override
                    public void onGameEntityGot(GameEntityOLD gameEntity) {
                        gameEntity.levelEntities.get(GameOLD.LEVEL_MAIN_SELECTED+1).setBlock(false);
                        UtilsDBOLD.setLevelMainDB(getActivity(), gameEntity.levelEntities.get(GameOLD.LEVEL_MAIN_SELECTED+1));
                    }
                });
            }
        }

        btnNextLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss throws IllegalStateException once the state is saved, and that exception
                // is ignored here.
                try {
                    dismiss();
                } catch (IllegalStateException e) {
                    // There was an error
                }
            }
        });

        if(GameOLD.LEVEL_SECONDARY_SELECTED >= 29 ){
            // On the last sub-level a completion summary dialog is opened on top of this one.
            InfoLevelDialogCompletedOLD infoDialog = new InfoLevelDialogCompletedOLD();
            infoDialog.setCancelable(true);
            infoDialog.show(getActivity().getSupportFragmentManager(), "InfoLevelDialogCompletedOLD");
        }
    }

}
