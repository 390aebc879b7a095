/*
 * Lists past punching sessions, one row per HistoryModel. Each row shows the calories and a
 * sentence built from the start and end times, punch count and heaviest and lightest punch.
 * Tapping a row opens HistorySecondActivity with the raw start and end time strings, so that
 * screen can load the punches in that range. setDatas replaces or clears the list and redraws.
 */
package com.dalbero.fightgeek.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbero.fightgeek.HistorySecondActivity;
import com.dalbero.fightgeek.R;
import com.dalbero.fightgeek.bean.HistoryModel;
import com.dalbero.fightgeek.common.tool.IBoxingTools;

import java.util.List;

public class HistoryListAdapter extends RecyclerView.Adapter<HistoryListAdapter.MyViewHolder> {
	/**
	 * Public and read directly by getItemCount and onBindViewHolder, so changing it from outside
	 * without notifying leaves the rows out of date.
	 */
	public List<HistoryModel> models;
	private Context context;
	private LayoutInflater mLayoutInflater;

	public HistoryListAdapter(Context context, List<HistoryModel> models) {
		this.context = context;
		this.models = models;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		final HistoryModel item = models.get(position);
		String startTime = item.getStartTime();
		String endTime = item.getEndTime();
		String cal = item.getCal();
		int kit_count = item.getKit_count();
		String max_power = item.getMax_power();
		String min_power = item.getMin_power();

		// Both times are stored as numeric strings of epoch values. Long.parseLong throws
		// NumberFormatException for null or non-numeric text before any view is set.
		String startTime_str = IBoxingTools.formatDate(Long.parseLong(startTime));
		String endTime_str = IBoxingTools.formatDate(Long.parseLong(endTime));
		String dateStr = startTime_str + "-" + endTime_str + "出拳" + kit_count
				+ "次 消耗" + cal + "卡 最重一拳消耗" + max_power + "kg 最轻一拳消耗"
				+ min_power + "kg";

		// The car_count view shows the session's calorie string as stored, with no formatting.
		holder.car_count.setText(cal);
		holder.describution.setText(dateStr);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HistorySecondActivity.class);
				// Passes the unformatted time strings, not the formatted text shown in the row.
				intent.putExtra("startTime", item.getStartTime());
				intent.putExtra("endTime", item.getEndTime());
				context.startActivity(intent);

			}
		});
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View mView = mLayoutInflater
				.inflate(R.layout.item_history, parent, false);
		MyViewHolder mViewHolder = new MyViewHolder(mView);
		return mViewHolder;
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		public TextView car_count, describution;
		public RelativeLayout item_history;

		public MyViewHolder(View itemView) {
			super(itemView);
			car_count = (TextView) itemView.findViewById(R.id.car_count);
			describution = (TextView) itemView.findViewById(R.id.describution);
			item_history = (RelativeLayout) itemView
					.findViewById(R.id.item_history);

		}
	}

	@Override
	public int getItemCount() {
		return models.size();
	}

	/**
	 * A null argument clears the currently held list in place instead of replacing it, so a list
	 * shared with a caller is emptied too.
	 */
	public void setDatas(List<HistoryModel> datas) {
		if (datas != null) {
			models = datas;
		} else {
			models.clear();
		}
		notifyDataSetChanged();
	}
}
