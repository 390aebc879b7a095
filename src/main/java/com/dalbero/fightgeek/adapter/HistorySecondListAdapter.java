/*
 * Lists the single punches within one session, one row per HistoryModelSecond. Each row shows its
 * calories and a sentence with the formatted time, calories and force. Rows have no click
 * handling. setDatas replaces or clears the list and redraws.
 */
package com.dalbero.fightgeek.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbero.fightgeek.R;
import com.dalbero.fightgeek.bean.HistoryModelSecond;
import com.dalbero.fightgeek.common.tool.IBoxingTools;

import java.util.List;

public class HistorySecondListAdapter extends RecyclerView.Adapter<HistorySecondListAdapter.MySecondViewHolder> {
	public List<HistoryModelSecond> models;
	private Context context;
	private LayoutInflater mLayoutInflater;

	public HistorySecondListAdapter(Context context, List<HistoryModelSecond> models) {
		this.context = context;
		this.models = models;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public void onBindViewHolder(MySecondViewHolder holder, int position) {
		HistoryModelSecond item = models.get(position);
		String createTime = item.getCreateTime();
		String cal = item.getCal();
		String power = item.getPower();

		// createTime must be a numeric string; Long.parseLong throws NumberFormatException
		// otherwise, before the row is filled.
		String createTime_str = IBoxingTools.formatDate(Long.parseLong(createTime));
		// Each entry is one punch, so the count in the text is always 1.
		String dateStr = createTime_str+ "出拳1次 消耗" + cal + "卡 出拳力度为"
				+ power + "kg";

		holder.car_count.setText(cal);
		holder.describution.setText(dateStr);
	}

	@Override
	public MySecondViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View mView = mLayoutInflater
				.inflate(R.layout.item_history, parent, false);
		MySecondViewHolder mViewHolder = new MySecondViewHolder(mView);
		return mViewHolder;
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	public class MySecondViewHolder extends RecyclerView.ViewHolder {
		public TextView car_count, describution;

		public MySecondViewHolder(View itemView) {
			super(itemView);
			car_count = (TextView) itemView.findViewById(R.id.car_count);
			describution = (TextView) itemView.findViewById(R.id.describution);

		}
	}

	@Override
	public int getItemCount() {
		return models.size();
	}

	/**
	 * Null clears the held list in place rather than swapping in an empty one; otherwise the given
	 * list is kept by reference.
	 */
	public void setDatas(List<HistoryModelSecond> datas) {
		if (datas != null) {
			models = datas;
		} else {
			models.clear();
		}
		notifyDataSetChanged();
	}
}
