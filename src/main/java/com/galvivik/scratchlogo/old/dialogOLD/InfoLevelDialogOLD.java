/*
 * Shows a summary dialog for the selected main level and lets the player close it, play the next
 * sub-level, or reset the level. onCreateView inflates the layout and asks GameOLD for the game
 * entity; its callback stores the selected level and calls continueCreate, which fills in the
 * counts, the stars and which panels are visible. Play sets the static
 * GameOLD.LEVEL_SECONDARY_SELECTED to the next unplayed sub-level and opens GameActivityOLD. Reset
 * asks for confirmation, runs the database reset on a new thread, reloads and orders the secondary
 * levels, then goes back to the UI thread to notify the ResetLevel callback given to
 * setInfoLevelDialog and to dismiss.
 */
package com.galvivik.scratchlogo.old.dialogOLD;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivik.scratchlogo.interfaces.GenericDialogListener;
import com.galvivik.scratchlogo.old.GameActivityOLD;
import com.galvivik.scratchlogo.old.GameEntityListenerOLD;
import com.galvivik.scratchlogo.old.GameOLD;
import com.galvivik.scratchlogo.old.UtilsOLD;
import com.galvivik.scratchlogo.old.dbOLD.UtilsDBOLD;
import com.galvivik.scratchlogo.old.modelOLD.GameEntityOLD;
import com.galvivik.scratchlogo.old.modelOLD.LevelMainOLD;
import com.galvivik.scratchthat.logoquiz.R;
import com.google.firebase.crash.FirebaseCrash;

public class InfoLevelDialogOLD extends DialogFragment implements View.OnClickListener {


    /**
     * Kept as a field so continueCreate and the reset callbacks can reach child views after
     * onCreateView has returned.
     */
    private View view;
    /**
     * Stays null until the game entity callback runs; continueCreate and the Play button read its
     * counters.
     */
    private LevelMainOLD levelSelected;
    /**
     * Optional; when it is null a reset still finishes and dismisses, just without notifying
     * anyone.
     */
    private ResetLevel resetLevel;

    /**
     * Called on the UI thread after a reset has reloaded the secondary levels, just before this
     * dialog dismisses itself.
     */
    public interface ResetLevel {
        void OnLevelResetCompleted();
    }

    /**
     * Passed to UtilsDBOLD.resetLevelMain; this dialog's implementation reloads the level list and
     * then hands the UI work to the main thread.
     */
    public interface ResetLevelListener {
        void onGameReseted();
    }

    public InfoLevelDialogOLD() {
        super();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.old_dialog_info_level, container, false);
        // The transparent window background lets the layout's own background show, and the title
        // bar is removed before the content is shown.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        view.findViewById(R.id.lyQuit).setOnClickListener(this);
        view.findViewById(R.id.btnPlayLevel).setOnClickListener(this);
        view.findViewById(R.id.btnReset).setOnClickListener(this);
        // The reset progress panel starts hidden and is shown only once a reset is confirmed.
        view.findViewById(R.id.lyResetLevel).setVisibility(View.GONE);

        // The text and images are filled in inside this callback, so the view may be returned
        // before they are set.
        GameOLD.getInstance().getGameEntity(getActivity(), new GameEntityListenerOLD() {
            @Override
            public void onGameEntityGot(GameEntityOLD gameEntity) {
                levelSelected = UtilsOLD.getLevelSelected(gameEntity);
                continueCreate();
            }
        });


        return view;

    }


    /**
     * Must be called before a reset finishes for the caller to be notified.
     */
    public void setInfoLevelDialog(ResetLevel resetLevel) {
        this.resetLevel = resetLevel;
    }


    private void continueCreate() {
        // Counts sub-levels already played either way, e.g. 12 right plus 3 wrong gives 15, shown
        // as "15/30" when the list holds 30.
        int subLevelsCompleted = levelSelected.logosCompleted + levelSelected.logosFailed;

        // Without a sub-level list the host activity is finished instead of filling the dialog.
        if (levelSelected.subLevelEntityList == null) {
            getActivity().finish();
        } else {
            ((TextView) view.findViewById(R.id.txtSubLevelsCompleted)).setText(subLevelsCompleted + "/" + levelSelected.subLevelEntityList.size());
            ((TextView) view.findViewById(R.id.txtLevelUp)).setText(getString(R.string.level) + " " + Integer.toString(GameOLD.LEVEL_MAIN_SELECTED + 1));
            ((TextView) view.findViewById(R.id.txtLogosCompleted)).setText(Integer.toString(levelSelected.logosCompleted));
            ((TextView) view.findViewById(R.id.txtLogosFailed)).setText(Integer.toString(levelSelected.logosFailed));
            ImageView imgStar = (ImageView) view.findViewById(R.id.imgStarInfoLeve1);

            // Star counts 1 to 3 pick the matching image; any other value, including 0, shows the
            // empty-star image.
            switch (levelSelected.getStars()) {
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


            // A blocked level shows the lock panel and hides the buttons; INVISIBLE keeps their
            // space in the layout.
            if (levelSelected.isBlock()) {
                view.findViewById(R.id.ly_level_block).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ly_buttons_info_level).setVisibility(View.INVISIBLE);
            } else {
                view.findViewById(R.id.ly_level_block).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.ly_buttons_info_level).setVisibility(View.VISIBLE);
            }
            // Once every sub-level has been played, right or wrong, Play is removed and only reset
            // remains, e.g. 20 + 10 >= 30 hides it.
            if (levelSelected.logosCompleted + levelSelected.logosFailed >= levelSelected.subLevelEntityList.size()) {
                view.findViewById(R.id.btnPlayLevel).setVisibility(View.GONE);
            }
        }


    }


    @Override
    public void onClick(View v) {
        switch (v .getId()) {
            case R.id.lyQuit:
                dismissAllowingStateLoss();
                break;
            case R.id.btnPlayLevel:
                // The number of sub-levels played is used as the zero-based index of the next one,
                // e.g. 15 played selects index 15.
                GameOLD.LEVEL_SECONDARY_SELECTED = levelSelected.logosCompleted + levelSelected.logosFailed;
                startActivity(new Intent(getActivity(), GameActivityOLD.class));
                // dismissAllowingStateLoss avoids an exception if the fragment state is already
                // saved while the new activity starts.
                dismissAllowingStateLoss();
                break;
            case R.id.btnReset:
                UtilsOLD.setGenericDialog(getString(R.string.reset_level), getString(com.galvivik.lib.R.string.ok), getString(com.galvivik.lib.R.string.cancel), new GenericDialogListener() {
                    @Override
                    public void onClickGenDialogBtnOk() {
                        // Shows the progress panel before the background work starts.
                        view.findViewById(R.id.lyResetLevel).setVisibility(View.VISIBLE);
                        // The database reset and reload run on their own thread, not the UI
                        // thread.
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    UtilsDBOLD.resetLevelMain(getActivity(), new ResetLevelListener() {
                                        @Override
                                        public void onGameReseted() {
                                            // Replaces the static GameOLD.levelSecondaryOLDList
                                            // with the freshly reset rows for the current main
                                            // level, then orders it.
                                            GameOLD.levelSecondaryOLDList = UtilsDBOLD.getLevelSecondaryFromDB(view.getContext(), Integer.toString(GameOLD.LEVEL_MAIN_SELECTED));
                                            UtilsDBOLD.orderLevelSecondary();
                                            // If the fragment has been detached while the thread
                                            // ran, neither the callback nor the dismissal happens.
                                            if (getActivity() != null) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        if (resetLevel != null) {
                                                            resetLevel.OnLevelResetCompleted();
                                                        }
                                                        // If dismissing throws IllegalStateException, the
                                                        // error is reported to Firebase Crash and the host
                                                        // activity is finished instead.
                                                        try {
                                                            dismissAllowingStateLoss();
                                                        } catch (IllegalStateException e) {
                                                            FirebaseCrash.report(e);
                                                            getActivity().finish();
                                                        }

                                                    }
                                                });
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    // Errors from the reset are only printed; nothing on screen
                                    // changes.
                                    e.printStackTrace();
                                }
                            }
                        };
                        thread.start();
                    }

                    @Override
                    public void onClickGenDialogBtnCancel() {
                        // Cancelling or closing the confirmation also closes this info dialog.
                        dismiss();
                    }

                    @Override
                    public void onClickGenDialogBtnQuit() {
                        dismiss();
                    }
                }, getFragmentManager());

                break;
            default:
                break;
        }
    }
}
