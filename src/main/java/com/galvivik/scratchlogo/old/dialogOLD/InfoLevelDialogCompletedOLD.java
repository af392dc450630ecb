/*
 * Dialog that shows the stats of the currently selected main level: played count, completed and
 * failed logos, level number and a star image. onCreateView inflates the layout, wires the two
 * close targets and returns the view straight away, and the text and images are filled in by
 * continueCreate once GameOLD delivers the game entity to its callback. Both clickable areas only
 * dismiss the dialog.
 */
package com.galvivik.scratchlogo.old.dialogOLD;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivik.scratchlogo.old.GameEntityListenerOLD;
import com.galvivik.scratchlogo.old.GameOLD;
import com.galvivik.scratchlogo.old.UtilsOLD;
import com.galvivik.scratchlogo.old.modelOLD.GameEntityOLD;
import com.galvivik.scratchlogo.old.modelOLD.LevelMainOLD;
import com.galvivik.scratchthat.logoquiz.R;

public class InfoLevelDialogCompletedOLD extends DialogFragment implements View.OnClickListener{
    /**
     * Set from the game entity inside the callback; continueCreate reads it and would fail if
     * called before that.
     */
    private LevelMainOLD levelSelected;
    /**
     * Kept in a field so the callback, which may run after onCreateView has returned, can fill in
     * the same view.
     */
    private View view;

    public InfoLevelDialogCompletedOLD() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_info_level_completed, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        view.findViewById(R.id.lyQuit).setOnClickListener(this);
        view.findViewById(R.id.btnPlayLevel).setOnClickListener(this);

        // view is assigned above before this call, so continueCreate can use it even if the
        // callback runs synchronously.
        GameOLD.getInstance().getGameEntity(getActivity(), new GameEntityListenerOLD() {
            @Override
            public void onGameEntityGot(GameEntityOLD gameEntityOLD) {
                    levelSelected = UtilsOLD.getLevelSelected(gameEntityOLD);
                    continueCreate();
            }
        });

        return view;
    }

    private void continueCreate() {
        // Completed and failed logos both count as played, e.g. 12 completed and 3 failed in a
        // level of 30 sub-levels shows "15/30"; the level label adds one to the zero-based index,
        // so index 0 shows as level 1.
        int levelCompletedOrFailed = levelSelected.logosCompleted + levelSelected.logosFailed;
        ((TextView)view.findViewById(R.id.txtSubLevelsCompleted)).setText(levelCompletedOrFailed + "/" + levelSelected.subLevelEntityList.size());
        ((TextView)view.findViewById(R.id.txtLevelUp)).setText(getString(R.string.level) + " " + Integer.toString(GameOLD.LEVEL_MAIN_SELECTED + 1));
        ((TextView)view.findViewById(R.id.txtLogosCompleted)).setText(Integer.toString(levelSelected.logosCompleted));
        ((TextView)view.findViewById(R.id.txtLogosFailed)).setText(Integer.toString(levelSelected.logosFailed));

        // Star counts 1 to 3 pick the matching drawable; 0, a negative count or anything above 3
        // falls to the zero-star image.
        ImageView imgStar = (ImageView)view.findViewById(R.id.imgStarInfoLeve1);
        switch(levelSelected.getStars()){
            case 1:
                imgStar.setImageDrawable(getResources().getDrawable(R.drawable.stars_big_1_on));
                break;
            case 2:
                imgStar.setImageDrawable(getResources().getDrawable(R.drawable.stars_big_2_on));
                break;
            case 3:
                imgStar.setImageDrawable(getResources().getDrawable(R.drawable.stars_big_3_on));
                break;
            default:
                imgStar.setImageDrawable(getResources().getDrawable(R.drawable.stars_big_0_on));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The play button and the quit area behave the same here: both only close the dialog.
        switch (view.getId()){
            case R.id.btnPlayLevel:
                dismiss();
                break;
            case R.id.lyQuit:
                dismiss();
                break;
        }
    }
}
