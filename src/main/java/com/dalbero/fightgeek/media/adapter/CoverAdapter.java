/*
 * Shows video cover thumbnails in a RecyclerView and keeps one of them selected. The selected
 * cover gets a background highlight, and its file is published in the shared Constants.UP_FILE. A
 * tap stores the tapped file, moves the selection and rebinds every row. setData swaps the list
 * and resets the selection to the first cover.
 */
package com.dalbero.fightgeek.media.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalbero.fightgeek.R;
import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.media.bean.CoverBean;

import java.util.List;

public class CoverAdapter extends RecyclerView.Adapter<CoverAdapter.CoverViewHolder> {
	public List<CoverBean> models;
	private Context context;
	private LayoutInflater mLayoutInflater;
	private Handler handler;
	/**
	 * Index into models of the highlighted cover; it starts at 0, so the first cover is chosen
	 * until a tap.
	 */
	private int selectPosition = 0;

	public CoverAdapter(Context context, List<CoverBean> models, Handler handler) {
		this.models = models;
		this.context = context;
		this.handler = handler;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View mView = mLayoutInflater.inflate(R.layout.cover_image_item, parent, false);
		CoverViewHolder mViewHolder = new CoverViewHolder(mView);
		return mViewHolder;
	}


	@Override
	public void onBindViewHolder(CoverViewHolder holder, final int position) {
		// 数据与View的绑定
		final CoverBean model = models.get(position);
		Bitmap bitmap = model.getBitmap();
		holder.cover_iv.setImageBitmap(bitmap);
		// Every bind rewrites UP_FILE from the selected item, not the bound one, so binding any
		// row keeps the shared value on the selection.
		Constants.UP_FILE = models.get(selectPosition).getFile();
		if (selectPosition == position) {
			holder.cover_iv.setBackgroundResource(R.drawable.paishexuanqu);
		} else {
			holder.cover_iv.setBackgroundResource(0);
		}
		holder.cover_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Constants.UP_FILE = model.getFile();
				// position is the one captured at bind time. notifyDataSetChanged then rebinds all
				// rows, so the old highlight is cleared and the new one drawn.
				selectPosition = position;
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getItemCount() {
		return models.size();
	}

	class CoverViewHolder extends RecyclerView.ViewHolder {
		public ImageView cover_iv;

		public CoverViewHolder(View itemView) {
			super(itemView);
			cover_iv = (ImageView) itemView.findViewById(R.id.cover_iv);
		}

	}

	/**
	 * A null or empty list is ignored and the previous covers stay. New covers start with the first
	 * one selected, as the selection may lie past the new list's end.
	 */
	public void setData(List<CoverBean> models) {
		if (models == null || models.size() <= 0)
			return;
		this.models = models;
		selectPosition = 0;
		notifyDataSetChanged();
	}
}
