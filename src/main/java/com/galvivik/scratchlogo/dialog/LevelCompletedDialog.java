/*
 * Shows the result of one answered sublevel in a transparent dialog with no title. The caller
 * passes in the logo and the score through setInfo before the view is built. onCreateView then
 * asks GameController for the selected level and hands it to continueCreate, which records the
 * answer, sets the stars, updates the counters and saves the game data. The counted flag and the
 * score saved in onSaveInstanceState let a rebuilt dialog redraw the same result without adding it
 * again. Both exits, the next-level button and the rewarded-video button, hand control back to
 * GameActivity and then close the dialog.
 */
package com.galvivik.scratchlogo.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galvivik.lib.AdsSelector;
import com.galvivik.scratchlogo.GameActivity;
import com.galvivik.scratchlogo.model.GameController;
import com.galvivik.scratchlogo.model.LevelData;
import com.galvivik.scratchlogo.utils.Game;
import com.galvivik.scratchthat.logoquiz.R;

public class LevelCompletedDialog extends DialogFragment {
    private TextView txtScoreWorld;
    private TextView txtScoreTotal;
    private TextView txtGuess;
    private Drawable drawable;
    /**
     * A positive value means the answer was right and is added to the level score. Zero or less
     * marks it wrong.
     */
    private int sublevelScore;
    private ImageView imgCompletedOrFailed;
    private Button btnNextLevel;
    /**
     * True when the result was already counted by an earlier instance of this dialog, so
     * continueCreate only shows it and does not add it to LevelData again.
     */
    private boolean counted;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_level_completed,
                container, false);

        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        btnNextLevel = (Button) view.findViewById(R.id.btnNextLevel);
        txtScoreWorld = (TextView) view.findViewById(R.id.txtLevelScor);
        txtScoreTotal = (TextView) view.findViewById(R.id.txtScoreTot);
        txtGuess = (TextView) view.findViewById(R.id.txtGuess);
        imgCompletedOrFailed = (ImageView) view
                .findViewById(R.id.imgCompletedOrFailed);
        // Stays hidden until showButton reveals it with a fade-in.
        btnNextLevel.setVisibility(View.INVISIBLE);

        // A dialog rebuilt by the system shows the result it counted before, with its score.
        if (savedInstanceState != null) {
            sublevelScore = savedInstanceState.getInt("sublevelScore");
            counted = true;
        }

        // The level is found by the selected world and level indices in Game. All result handling
        // runs in continueCreate once the data is delivered.
        GameController.INSTANCE.getData(getActivity(), "onCreateView", data -> {
            LevelData levelData = data.getWorld_list().get(Game.WORLD_SELECTED).getLevel_list().get(Game.LEVEL_SELECTED);
            continueCreate(view, levelData);
            return null;
        });

        // The drawable is only set through setInfo, so without that call the logo image keeps its
        // layout default.
        if (drawable != null)
            ((ImageView) view.findViewById(R.id.img_logo_lvl_completed))
                .setImageDrawable(drawable);

        setVideoRewardedView(view);

        return view;
    }

    private void setVideoRewardedView(View view) {
        View btnRewardedVideo = view.findViewById(R.id.ly_rewarded_video);
        Button btnAdCoins = view.findViewById(R.id.btnAdCoins);

        // The rewarded-video offer shows only when an ad is loaded. The check below still hides it
        // once SUBLEVEL_SELECTED reaches 24.
        if (AdsSelector.getInstance().isRewardedReady())
            btnRewardedVideo.setVisibility(View.VISIBLE);
        else
            btnRewardedVideo.setVisibility(View.GONE);

        if (Game.SUBLEVEL_SELECTED >= 24)
            btnRewardedVideo.setVisibility(View.GONE);

        btnAdCoins.setOnClickListener(v -> {
            ((GameActivity) getActivity()).showRewardedVideo();
            dismissThis();
        });
    }

    /**
     * Closes the dialog. If dismiss throws IllegalStateException, the host activity is finished
     * instead, so the screen still goes away.
     */
    private void dismissThis(){
        try {
            dismiss();
        }catch (IllegalStateException e){
            getActivity().finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the score survives recreation. Its key is read back in onCreateView, and finding it
        // there is what sets counted.
        outState.putInt("sublevelScore", sublevelScore);
    }

    public void setInfo(Drawable drawable, int sublevelScore) {
        this.drawable = drawable;
        this.sublevelScore = sublevelScore;
    }

    /**
     * Records one right or wrong answer on the level and refreshes every counter on screen. A
     * result is counted once: a rebuilt dialog only shows it.
     */
    private void continueCreate(View view, final LevelData levelData){
        String subLevelname = ((GameActivity) getActivity()).getSubLevelname();
        if (subLevelname != null)
            txtGuess.setText(subLevelname);
        if (sublevelScore > 0) {
            if (!counted) levelData.addLevelRigth();
            imgCompletedOrFailed.setImageResource(R.drawable.ic_yes_check);
            txtScoreTotal.setText(getString(R.string.score) + " "
                    + Integer.toString(sublevelScore));
            if (!counted) levelData.addScore(sublevelScore);
            // Stars depend only on the right count. All SIZE_LEVEL_SUBLEVELS right gives 3. At
            // least 7.5*2.33333 (just under 17.5, so 18 or more) gives 2. At least 7.5 (so 8 or
            // more) gives 1. Anything less gives 0. For example, 12 right gives 1 star and 18
            // right gives 2.
            if (levelData.getSublevel_rigth() == Game.SIZE_LEVEL_SUBLEVELS) {
                levelData.setStars(3);
            } else if (levelData.getSublevel_rigth() >= 7.5*2.33333 ) {
                levelData.setStars(2);
            } else if (levelData.getSublevel_rigth() >= 7.5){
                levelData.setStars(1);
            } else {
                levelData.setStars(0);
            }
        } else {
            // A wrong answer hides the score line and shows the next button at once.
            if (!counted) levelData.addLevelWrong();
            txtScoreTotal.setVisibility(View.GONE);
            imgCompletedOrFailed.setImageResource(R.drawable.ic_no_check);
            showButton();
        }
        // These counters are read after the increments above, so they already include this answer.
        txtScoreWorld.setText(getString(R.string.level_score) + " "
                + Integer.toString(levelData.getScore()));
        ((TextView) view.findViewById(R.id.txtLogosCompleted))
                .setText(Integer.toString(levelData.getSublevel_rigth()));
        ((TextView) view.findViewById(R.id.txtLogosFailed))
                .setText(Integer.toString( levelData.getSublevel_wrong()));
        ((TextView) view.findViewById(R.id.txtSubLevelsCompl))
                .setText(Integer.toString(
                        levelData.getSublevel_wrong() + levelData.getSublevel_rigth())
                        + "/" + Game.SIZE_LEVEL_SUBLEVELS + " " + getString(R.string.completed));

        // When SUBLEVEL_SELECTED is 24 or more, the button reads finish. For LEVEL_SELECTED below
        // 5, the next level of the same world is unblocked: level 4 unblocks level 5, while level
        // 5 unblocks nothing.
        if (Game.SUBLEVEL_SELECTED >= 24) {
            btnNextLevel.setText(R.string.finish);
            if (Game.LEVEL_SELECTED < 5)
                GameController.INSTANCE.getData(getActivity(), "continueCreate", data -> {
                    data.getWorld_list().get(Game.WORLD_SELECTED).getLevel_list().get(Game.LEVEL_SELECTED + 1).set_block(false);
                    return null;
                });
        }

        // Saves the game data with a callback that does nothing.
        GameController.INSTANCE.persistsData(getActivity(), () -> null);

        // GameActivity chooses between an ad and the next level. The dismiss fallback works the
        // same way as dismissThis.
        btnNextLevel.setOnClickListener(v -> {
            ((GameActivity) getActivity()).showAdOrNewLevel();
            try {
                dismiss();
            } catch (IllegalStateException e) {
                getActivity().finish();
            }
        });
        showButton();

        //si es el ultimo nivel da mas opciones; a rebuilt dialog finds it rebuilt too
        if (Game.SUBLEVEL_SELECTED >= 24 && !counted) {
            // The dialog is shown through the activity's fragment manager rather than as a child
            // of this dialog, and the user can cancel it.
            InfoLevelDialogCompleted infoLevelDialogCompleted = new InfoLevelDialogCompleted();
            infoLevelDialogCompleted.setCancelable(true);
            infoLevelDialogCompleted.show(
                    getActivity().getSupportFragmentManager(),
                    InfoLevelDialogCompleted.class.getSimpleName());
        }
    }

    private void showButton(){
        // Runs for right and wrong answers alike, because continueCreate also calls it at its end.
        btnNextLevel.setVisibility(View.VISIBLE);
        btnNextLevel.setAnimation(AnimationUtils.loadAnimation(getActivity(),
                R.anim.fade_in));
    }
}
