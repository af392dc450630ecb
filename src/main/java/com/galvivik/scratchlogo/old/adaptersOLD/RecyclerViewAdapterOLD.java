/*
 * Shows each main level as a row built from a list of level records, and opens a level-info dialog
 * when a row is tapped. onCreateViewHolder gives each holder a click listener that stores the
 * tapped position in GameOLD.LEVEL_MAIN_SELECTED and adds the dialog. onBindViewHolder fills in
 * the number, color and star image, and saves the row's position in the holder for that listener
 * to read. When the dialog reports a reset, every row is redrawn.
 */
package com.galvivik.scratchlogo.old.adaptersOLD;

import android.app.Activity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivik.scratchlogo.old.GameOLD;
import com.galvivik.scratchlogo.old.dialogOLD.InfoLevelDialogOLD;
import com.galvivik.scratchlogo.old.modelOLD.LevelMainOLD;
import com.galvivik.scratchthat.logoquiz.R;
import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;

public class RecyclerViewAdapterOLD extends RecyclerView.Adapter<RecyclerViewAdapterOLD.ViewHolder> {

    private ArrayList<LevelMainOLD> levelEntities;
    private FragmentActivity fragmentActivity;

    /**
     * The context must be a FragmentActivity or the cast throws; it supplies the fragment manager
     * for the dialog and the color resources.
     */
    public RecyclerViewAdapterOLD(ArrayList<LevelMainOLD> levelEntities, Activity context) {
        this.levelEntities = levelEntities;
        this.fragmentActivity = (FragmentActivity) context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_level, parent, false);
        ViewHolder viewHolder = null;
        try {
            viewHolder = new ViewHolder(v, new ViewHolder.ClickRecyclerListener() {
                @Override
                public void onClick(View v, int position) {
                    // The position comes from the holder's levelPosition, which the last bind of
                    // that row set.
                    GameOLD.LEVEL_MAIN_SELECTED = position;
                    InfoLevelDialogOLD infoLevelDialog = new InfoLevelDialogOLD();

                    infoLevelDialog.setInfoLevelDialog(new InfoLevelDialogOLD.ResetLevel() {
                        @Override
                        public void OnLevelResetCompleted() {
                            // Rebinds every row so changed stars or lock state show after a reset.
                            notifyDataSetChanged();
                        }
                    });

                    FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
                    ft.add(infoLevelDialog, "loading");
                    // Unlike commit(), this does not throw if the activity has already saved its
                    // state, though the dialog may then be lost on restore.
                    ft.commitAllowingStateLoss();
                }
            });
        } catch (IllegalStateException e) {
            FirebaseCrash.report(e);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LevelMainOLD level = levelEntities.get(position);

        // Ids are numeric strings shown plus one, e.g. id "4" shows 5; a non-numeric id throws
        // NumberFormatException here.
        holder.text_level.setText(Integer.toString(Integer.parseInt(level.id) + 1));
        holder.levelPosition = holder.getAdapterPosition();
        // Yellow is set on every bind because holders are recycled; without it a row once bound as
        // locked would keep its gray text.
        holder.text_level.setTextColor(fragmentActivity.getResources().getColor(R.color.new_yellow));

        if (level.isBlock()) {
            holder.img_level.setImageResource(R.drawable.old_btn_disable);
            holder.text_level.setTextColor(fragmentActivity.getResources().getColor(R.color.gray_buttons));
        } else {
            // Stars 0, 1 and 2 each get their own image; any other count, such as 3, falls through
            // to the last branch.
            if (level.getStars() == 0) {
                holder.img_level.setImageResource(R.drawable.btn_0_on);
            } else if (level.getStars() == 1) {
                holder.img_level.setImageResource(R.drawable.btn_1_on);
            } else if (level.getStars() == 2) {
                holder.img_level.setImageResource(R.drawable.btn_2_on);
            } else {
                holder.img_level.setImageResource(R.drawable.btn_3_on);
            }
        }


    }


    @Override
    public int getItemCount() {
        return levelEntities.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView img_level;
        public TextView text_level;
        public RelativeLayout ly_container_levels;
        public ClickRecyclerListener clickRecyclerListener;
        public int levelPosition;

        private interface ClickRecyclerListener {
            public void onClick(View v, int position);
        }

        public ViewHolder(View v, ClickRecyclerListener clickRecyclerListener) {
            super(v);
            this.clickRecyclerListener = clickRecyclerListener;
            img_level = (ImageView) v.findViewById(R.id.img_level);
            text_level = (TextView) v.findViewById(R.id.text_level);
            ly_container_levels = (RelativeLayout) v.findViewById(R.id.ly_container_levels);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            clickRecyclerListener.onClick(v, levelPosition);
        }
    }
}
