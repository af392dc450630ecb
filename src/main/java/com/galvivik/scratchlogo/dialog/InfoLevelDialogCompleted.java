/*
 * Read-only variant of the level info dialog: it shows the stats of the level at
 * Game.WORLD_SELECTED and Game.LEVEL_SELECTED without reset, lock or world label. onCreateView
 * returns at once, and continueCreate fills the texts only after GameController's data callback
 * has found the level. The quit area and the play button both just dismiss it.
 */
package com.galvivik.scratchlogo.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galvivik.scratchlogo.model.DataModel;
import com.galvivik.scratchlogo.model.GameController;
import com.galvivik.scratchlogo.model.LevelData;
import com.galvivik.scratchlogo.utils.Game;
import com.galvivik.scratchthat.logoquiz.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class InfoLevelDialogCompleted extends DialogFragment implements View.OnClickListener {

    /**
     * Root view kept for continueCreate, which runs from the callback after onCreateView returns.
     */
    private View v;
    private LevelData levelSelected;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        v = inflater.inflate(R.layout.dialog_info_level_completed, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        v.findViewById(R.id.lyQuit).setOnClickListener(this);
        // Only these two views get click handlers, and onClick handles exactly their ids.
        v.findViewById(R.id.btnPlayLevel).setOnClickListener(this);

        // coger nível seleccionado

        GameController.INSTANCE.getData(getActivity(), "onCreateView", new Function1<DataModel, Unit>() {
            @Override
            public Unit invoke(DataModel dataModel) {
                // Unlike InfoLevelDialog there is no try here, so a world or level index outside
                // the lists throws inside the callback instead of being reported.
                levelSelected = dataModel.getWorld_list().get(Game.WORLD_SELECTED).getLevel_list().get(Game.LEVEL_SELECTED);
                continueCreate();
                return null;
            }
        });

        return v;
    }

    private void continueCreate() {

        // Sublevels completed
        int sublevels_completed = levelSelected.getSublevel_rigth() + levelSelected.getSublevel_wrong();
        TextView txtSubLevelsCompleted = (TextView) v.findViewById(R.id.txtSubLevelsCompleted);
        txtSubLevelsCompleted.setText(sublevels_completed + "/25");

        // score
        TextView txtScore = (TextView) v.findViewById(R.id.txtScoreInfoLevel);
        txtScore.setText(Integer.toString(levelSelected.getScore()));

        // logos completed
        TextView txtLogosCompleted = (TextView) v.findViewById(R.id.txtLogosCompleted);
        txtLogosCompleted.setText(Integer.toString(levelSelected.getSublevel_rigth()));

        // logos failed
        TextView txtLogosFailed = (TextView) v.findViewById(R.id.txtLogosFailed);
        txtLogosFailed.setText(Integer.toString(levelSelected.getSublevel_wrong()));

        //level up
        TextView txtLevelUp = (TextView) v.findViewById(R.id.txtLevelUp);
        String levelUpTxt = "Level ";
        // Shown one-based: LEVEL_SELECTED 2 reads "Level 3".
        levelUpTxt += Integer.toString(Game.LEVEL_SELECTED + 1);
        txtLevelUp.setText(levelUpTxt);

        // stars
        ImageView starImage = (ImageView) v.findViewById(R.id.imgStarInfoLeve1);
        // Counts other than 1, 2 or 3 show the zero-star image.
        switch (levelSelected.getStars()) {
            case 1:
                starImage.setImageDrawable(getResources().getDrawable(R.drawable.stars_big_1_on));
                break;
            case 2:
                starImage.setImageDrawable(getResources().getDrawable(R.drawable.stars_big_2_on));
                break;
            case 3:
                starImage.setImageDrawable(getResources().getDrawable(R.drawable.stars_big_3_on));
                break;
            default:
                starImage.setImageDrawable(getResources().getDrawable(R.drawable.stars_big_0_on));
                break;
        }

        // Level completed

        if (sublevels_completed >= Game.SIZE_LEVEL_SUBLEVELS){
            v.findViewById(R.id.btnPlayLevel).setVisibility(View.GONE);
        }


    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.lyQuit:
                InfoLevelDialogCompleted.this.dismiss();
                break;

            // Play starts nothing here; like the quit area it only closes the dialog.
            case R.id.btnPlayLevel:
                InfoLevelDialogCompleted.this.dismiss();
                break;

        }

    }




}
