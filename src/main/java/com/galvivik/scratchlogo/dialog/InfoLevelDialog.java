/*
 * Shows the stats of the level chosen by the global Game.WORLD_SELECTED and Game.LEVEL_SELECTED
 * indices and lets the player start or reset it. onCreateView returns the inflated view at once;
 * the level is looked up in GameController's data callback, and only then does continueCreate fill
 * the texts, star image and lock state. Play sets Game.SUBLEVEL_SELECTED and opens GameActivity;
 * reset asks through a GenericDialog with this dialog as listener, and its OK runs
 * GameController.resetLevel.
 */
package com.galvivik.scratchlogo.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galvivik.lib.utils.CrashReportKt;
import com.galvivik.scratchlogo.GameActivity;
import com.galvivik.scratchlogo.interfaces.GenericDialogListener;
import com.galvivik.scratchlogo.model.DataModel;
import com.galvivik.scratchlogo.model.GameController;
import com.galvivik.scratchlogo.model.LevelData;
import com.galvivik.scratchlogo.utils.Game;
import com.galvivik.scratchlogo.utils.Utils;
import com.galvivik.scratchthat.logoquiz.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class InfoLevelDialog extends DialogFragment implements View.OnClickListener, GenericDialogListener {

    /**
     * Root view, kept so continueCreate and the reset callback can find child views after
     * onCreateView returns.
     */
    private View v;
    /**
     * Null until the data callback runs; play and reset read it, so they depend on that callback
     * having completed.
     */
    private LevelData levelSelected;
    private LevelResetedListener levelResetedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        v = inflater.inflate(R.layout.dialog_info_level, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        v.findViewById(R.id.lyQuit).setOnClickListener(this);
        v.findViewById(R.id.btnPlayLevel).setOnClickListener(this);
        v.findViewById(R.id.btnReset).setOnClickListener(this);
        // The reset overlay starts hidden and is shown only once a reset has been confirmed.
        v.findViewById(R.id.lyResetLevel).setVisibility(View.GONE);

        // coger nível seleccionado
        GameController.INSTANCE.getData(getActivity(), "onCreateView", new Function1<DataModel, Unit>() {
            @Override
            public Unit invoke(DataModel dataModel) {
                try {
                    // Any failure here, such as an index past the end of either list, is reported
                    // twice, the exception and then the two indices, and continueCreate is
                    // skipped, leaving the layout's default texts.
                    levelSelected = dataModel.getWorld_list().get(Game.WORLD_SELECTED).getLevel_list().get(Game.LEVEL_SELECTED);
                    continueCreate();
                } catch (Exception exception) {
                    CrashReportKt.crashReport(getActivity(), exception);
                    CrashReportKt.crashReport(getActivity(), "ERROR ArrayIndexOutOfBoundsException: " +
                            "Game.WORLD_SELECTED: " + Game.WORLD_SELECTED + " Game.LEVEL_SELECTED: " +
                            Game.LEVEL_SELECTED + " InfoLevelDialog: 54");
                }


                return null;
            }
        });



        return v;
    }

    /**
     * Set before showing; told after a reset finishes.
     */
    public void setInfoLevelDialog(LevelResetedListener levelResetedListener) {
        this.levelResetedListener = levelResetedListener;
    }

    private void continueCreate() {

        // Sublevels completed
        int sublevels_completed = levelSelected.getSublevel_rigth() + levelSelected.getSublevel_wrong();
        TextView txtSubLevelsCompleted = (TextView) v.findViewById(R.id.txtSubLevelsCompleted);
        txtSubLevelsCompleted.setText(sublevels_completed + "/25");

        TextView txtWorld = (TextView) v.findViewById(R.id.txt_world);
        String world = "World ";
        // Indices are zero-based, so WORLD_SELECTED 0 is shown as "World 1"; the level labels
        // below add one the same way.
        world += Integer.toString(Game.WORLD_SELECTED + 1);
        txtWorld.setText(world);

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
        levelUpTxt += Integer.toString(Game.LEVEL_SELECTED + 1);
        txtLevelUp.setText(levelUpTxt);

        // level down
        TextView txtLevelDown = (TextView) v.findViewById(R.id.txtLevelDown);
        // Both level labels show the same number.
        String levelDownTxt = "Level ";
        levelDownTxt += Integer.toString(Game.LEVEL_SELECTED + 1);
        txtLevelDown.setText(levelDownTxt);

        // stars
        ImageView starImage = (ImageView) v.findViewById(R.id.imgStarInfoLeve1);
        // Any star count outside 1 to 3, including 0 or negatives, falls to the zero-star image.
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

        // Lvel block
        if (levelSelected.is_block()) {
            v.findViewById(R.id.ly_level_block).setVisibility(View.VISIBLE);
            v.findViewById(R.id.ly_buttons_info_level).setVisibility(View.INVISIBLE);
        } else {
            v.findViewById(R.id.ly_level_block).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.ly_buttons_info_level).setVisibility(View.VISIBLE);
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
                InfoLevelDialog.this.dismiss();
                break;
            case R.id.btnReset:
                // The question goes through GenericDialog with OK and Cancel, and its answer comes
                // back to the listener methods below.
                Utils.setGenericDialog(getString(R.string.reset_level),getString(com.galvivik.lib.R.string.ok), getString(com.galvivik.lib.R.string.cancel),InfoLevelDialog.this, getFragmentManager());
                break;
            case R.id.btnPlayLevel:
                // Resume point is the sublevel after those already played; e.g. 17 played starts
                // at index 17, the eighteenth.
                Game.SUBLEVEL_SELECTED =  levelSelected.getSublevel_rigth() + levelSelected.getSublevel_wrong();
                Intent intent = new Intent(getActivity(), GameActivity.class);
                startActivity(intent);
                InfoLevelDialog.this.dismiss();
                break;
        }

    }


    @Override // esto es de reset level
    public void onClickGenDialogBtnOk() {
        // The overlay stays up until resetLevel reports back, and only then is the owner notified,
        // if a listener was set (a dialog rebuilt by the system has none), and the dialog closed.
        v.findViewById(R.id.lyResetLevel).setVisibility(View.VISIBLE);
        GameController.INSTANCE.resetLevel(getActivity(),levelSelected,new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (levelResetedListener != null) levelResetedListener.reseted();
                InfoLevelDialog.this.dismiss();
                return null;
            }
        });
    }

    /**
     * Cancel and quit on the reset question only close that question; this dialog stays open.
     */
    @Override
    public void onClickGenDialogBtnCancel() {

    }

    @Override
    public void onClickGenDialogBtnQuit() {

    }


    public interface LevelResetedListener {
        void reseted();
    }

}
