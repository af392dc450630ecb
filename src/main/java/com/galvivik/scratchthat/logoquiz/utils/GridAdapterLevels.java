/*
 * Feeds a grid with one cell per secondary level, filling each cell from its level's state. Levels
 * are appended through add, which refreshes the grid. Cells reuse inflated views through a
 * ViewHolder kept in the view tag. Star values come from Utils.setStars, which reads the currently
 * selected main level.
 */
package com.galvivik.scratchthat.logoquiz.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galvivik.scratchthat.logoquiz.R;
import com.galvivik.scratchthat.logoquiz.model.LevelSecondary;

import java.util.ArrayList;

public class GridAdapterLevels extends BaseAdapter {

	private final ArrayList<LevelSecondary> levelSecondarieList;

	private LayoutInflater inflater;

	public GridAdapterLevels(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		levelSecondarieList = new ArrayList<LevelSecondary>();
	}

	/**
	 * Caches the child views of a cell so that recycled cells skip repeated findViewById lookups.
	 */
	public static class ViewHolder {
		RatingBar rtngLevelSecondary;
		TextView txtLevelSecondaryElement;
		View lyBlock, lyHolder;
		ImageView imgCompleted;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.level_element_secondary,
					null);

			holder = new ViewHolder();

			holder.txtLevelSecondaryElement = (TextView) convertView
					.findViewById(R.id.txtLevelSecondaryElement);

			holder.lyHolder = convertView.findViewById(R.id.lyHolder);
			
			holder.lyBlock = convertView.findViewById(R.id.lyBlock);

			holder.imgCompleted = (ImageView) convertView
					.findViewById(R.id.imgCompleted);

			holder.rtngLevelSecondary = (RatingBar) convertView
					.findViewById(R.id.rtngLevelSecondary);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Positions are zero-based but labels are one-based, so position 0 shows "1".
		holder.txtLevelSecondaryElement.setText(Integer.toString(position + 1));

		// The checks run in order, so a multiple of 4 wins over 3 and 2. Positions 0 to 12 give
		// green, blue, yellow, purple, green, blue, purple, blue, green, purple, yellow, blue,
		// green.
		if (position % 4 == 0) {
			holder.lyHolder.setBackgroundResource(R.drawable.button_green);
		} else if (position % 3 == 0) {
			holder.lyHolder.setBackgroundResource(R.drawable.button_purple);
		} else if (position % 2 == 0) {
			holder.lyHolder.setBackgroundResource(R.drawable.button_yellow);
		} else if (position % 1 == 0) {
			holder.lyHolder.setBackgroundResource(R.drawable.button_blue);
		}

		// A recycled cell keeps whatever the last cell set, so each case sets the stars, the lock
		// overlay and the completion icon explicitly.
		switch (levelSecondarieList.get(position).state) {

		case LevelSecondary.SECONDARY_STATE_BLOCK: // locked

			// Resets the stars so that a recycled cell from a completed level does not keep its
			// rating.
			holder.rtngLevelSecondary.setProgress(0);

			holder.lyBlock.setVisibility(View.VISIBLE);
			holder.imgCompleted.setVisibility(View.GONE);

			break;

		case LevelSecondary.SECONDARY_STATE_UNBLOCK: // not played yet

			holder.rtngLevelSecondary.setProgress(0);

			holder.lyBlock.setVisibility(View.GONE);
			holder.imgCompleted.setVisibility(View.GONE);

			break;

		case LevelSecondary.SECONDARY_STATE_COMPLETED: // passed

			// setStars sets both the rating's maximum and its progress from the level's points.
			Utils.setStars(holder.rtngLevelSecondary,
					levelSecondarieList.get(position));

			holder.lyBlock.setVisibility(View.GONE);
			holder.imgCompleted.setVisibility(View.VISIBLE);
			holder.imgCompleted.setImageResource(R.drawable.icon_completed);

			break;

		case LevelSecondary.SECONDARY_STATE_FAILED: // failed

			holder.rtngLevelSecondary.setProgress(0);

			holder.lyBlock.setVisibility(View.GONE);
			holder.imgCompleted.setVisibility(View.VISIBLE);
			holder.imgCompleted.setImageResource(R.drawable.icon_no_completed);

			break;

		}

		return convertView;
	}

	@Override
	public int getCount() {

		return (levelSecondarieList != null ? levelSecondarieList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Calls notifyDataSetChanged after each append so the grid redraws with the new cell.
	 */
	public void add(LevelSecondary levelSecondary) {
		levelSecondarieList.add(levelSecondary);

		notifyDataSetChanged();
	}

}
