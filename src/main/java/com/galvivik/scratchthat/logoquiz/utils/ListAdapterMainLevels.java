/*
 * Feeds a list of main levels. Each row shows its one-based number, points, completed and failed
 * logo counts, and a progress bar measured against Utils.MAX_LEVEL_MAIN_POINTS. A blocked level
 * shows a lock panel instead. The list is held by reference, so add and set change what is shown
 * but do not call notifyDataSetChanged, and a refresh has to be requested separately.
 */
package com.galvivik.scratchthat.logoquiz.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvivik.scratchthat.logoquiz.R;
import com.galvivik.scratchthat.logoquiz.model.LevelMain;

import java.util.ArrayList;

public class ListAdapterMainLevels extends BaseAdapter {

	private ArrayList<LevelMain> levelMainList;

	private LayoutInflater inflater;

	public static class ViewHolder {
		TextView txtLevelMain, txtPointsLevelMain, txtLogosCompleted,
				txtLogosFailed;
		ProgressBar prgBarLevelMain;
		View lyBlock, lyHolder;
	}

	public ListAdapterMainLevels(Context context, ArrayList<LevelMain> items) {
		levelMainList = items;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.level_element_main, null);

			holder = new ViewHolder();

			holder.txtLevelMain = (TextView) convertView
					.findViewById(R.id.txtLevelSecondaryElement);

			holder.txtPointsLevelMain = (TextView) convertView
					.findViewById(R.id.txtPointsLevelMain);
			holder.txtLogosCompleted = (TextView) convertView
					.findViewById(R.id.txtLogosCompleted);
			holder.txtLogosFailed = (TextView) convertView
					.findViewById(R.id.txtLogosFailed);
			holder.lyHolder = convertView.findViewById(R.id.lyHolder);
			holder.lyBlock = convertView.findViewById(R.id.lyBlock);
			holder.prgBarLevelMain = (ProgressBar) convertView
					.findViewById(R.id.prgBarLevelMain);
			// The maximum is the same for every row, so it is set once at inflation, and only the
			// progress changes per row.
			holder.prgBarLevelMain.setMax(Utils.MAX_LEVEL_MAIN_POINTS);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The same colour cycle as the level grid is used: 0 is green, 1 blue, 2 yellow, 3 purple,
		// 6 purple.
		if (position % 4 == 0) {
			holder.lyHolder.setBackgroundResource(R.drawable.button_green);
		} else if (position % 3 == 0) {
			holder.lyHolder.setBackgroundResource(R.drawable.button_purple);
		} else if (position % 2 == 0) {
			holder.lyHolder.setBackgroundResource(R.drawable.button_yellow);
		} else if (position % 1 == 0) {
			holder.lyHolder.setBackgroundResource(R.drawable.button_blue);
		}

		holder.txtLevelMain.setText(Integer.toString(position + 1));

	
		// Zero or negative points both display as "0", so -500 shows "0".
		if (levelMainList.get(position).points > 0)
			holder.txtPointsLevelMain.setText(Integer
					.toString(levelMainList.get(position).points));
		else
			holder.txtPointsLevelMain.setText(Integer.toString(0));

		holder.txtLogosCompleted.setText(Integer
				.toString(levelMainList.get(position).logosCompleted));
		
		holder.txtLogosFailed.setText(Integer
				.toString(levelMainList.get(position).logosFailed));

		// A blocked row hides the whole holder, so its progress bar is left untouched and may
		// still show a recycled row's value.
		if (levelMainList.get(position).isBlock()) {

			holder.lyHolder.setVisibility(View.GONE);
			holder.lyBlock.setVisibility(View.VISIBLE);

		} else {

			// A ProgressBar clamps progress to its maximum, so points above 150000 show a full
			// bar.
			holder.prgBarLevelMain.setProgress(levelMainList.get(position).points);

			holder.lyBlock.setVisibility(View.GONE);
			holder.lyHolder.setVisibility(View.VISIBLE);

		}

		return convertView;
	}

	@Override
	public int getCount() {

		return (levelMainList != null ? levelMainList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void add(LevelMain levelMain) {
		// Appends to the list passed in by the caller, so the caller's list changes too.
		levelMainList.add(levelMain);
	}

	public void set(ArrayList<LevelMain> objects) {
		// Replaces the reference rather than copying, so later changes to objects show up here.
		levelMainList = objects;
	}
}
