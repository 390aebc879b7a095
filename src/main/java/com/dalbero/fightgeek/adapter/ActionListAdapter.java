/*
 * Lists an album's courses in a RecyclerView. Position 0 shows the cover image passed in, and each
 * later position shows a course title and head image. The item count equals the list size, and
 * each row reads models.get(position), so the list entry at index 0 is never drawn; the cover
 * takes its place. Tapping a course row opens either the normal player or the VR player, chosen by
 * video_type. setData replaces the list and addData appends to it, and both refresh the whole
 * view.
 */
package com.dalbero.fightgeek.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalbero.fightgeek.CoursePlayActivity;
import com.dalbero.fightgeek.R;
import com.dalbero.fightgeek.VrPlayActivity;
import com.dalbero.fightgeek.bean.ActionListMsg;

import java.util.List;

public class ActionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<ActionListMsg.ListBean> models;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Image URL shown in the cover row at position 0.
	 */
	private String cover_iv = "";
	/**
	 * A value of 1 sends taps to VrPlayActivity; any other value sends them to CoursePlayActivity.
	 */
	private int video_type = 0;

	public ActionListAdapter(List<ActionListMsg.ListBean> models, Context context, String cover_iv, int video_type) {
		this.models = models;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.cover_iv = cover_iv;
		this.video_type = video_type;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = null;
		RecyclerView.ViewHolder holder = null;
		// viewType comes from getItemViewType, so 0 is only the first position and gets the layout
		// that holds just an image.
		if(viewType == 0){
			view = inflater.inflate(R.layout.item_action_image, parent,false);
			holder = new ImageHolder(view);
		}else{
			view = inflater.inflate(R.layout.item_action_list, parent,false);
			holder = new Holder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if(getItemViewType(position)==0){
			ImageHolder imageHolder = (ImageHolder)holder;
			ImageLoader.getInstance().displayImage(cover_iv, imageHolder.item_action_iv);
		}else{
			Holder myHolder = (Holder) holder;
			// Indexes models by adapter position directly, so rows 1..n-1 show list entries
			// 1..n-1.
			final ActionListMsg.ListBean model = models.get(position);
			myHolder.action_title.setText(model.getCourse_name());
			ImageLoader.getInstance().displayImage(model.getCourse_head_image(), myHolder.item_action_iv);
			// The listener is set again on every bind, so a recycled row always opens the course
			// it now shows.
			myHolder.item_action_list_rel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent;
					if(video_type != 1){
						intent = new Intent(context, CoursePlayActivity.class);
					}else{
						intent = new Intent(context, VrPlayActivity.class);
					}
					// Tells the player to use the network course rather than a cached copy, per
					// the existing note.
					intent.putExtra("is_cache",false);//传入是否使用缓存
					intent.putExtra("course_id",model.getCourse_id());
					intent.putExtra("video_type",video_type);
					context.startActivity(intent);
				}
			});
		}

	}

	@Override
	public int getItemCount() {
		return models.size();
	}

	@Override
	public int getItemViewType(int position) {
		//使用第一项显示ImageView的背景
		return ((position == 0) ?  0 : 1);
	}

	class Holder extends RecyclerView.ViewHolder {
		ImageView item_action_iv;
		TextView action_title;
		RelativeLayout item_action_list_rel;

		public Holder(View itemView) {
			super(itemView);
			action_title = (TextView) itemView.findViewById(R.id.action_title);
			item_action_iv = (ImageView) itemView.findViewById(R.id.item_action_iv);
			item_action_list_rel = (RelativeLayout) itemView.findViewById(R.id.item_action_list_rel);
		}
	}

	class ImageHolder extends RecyclerView.ViewHolder{
		public ImageView item_action_iv;
		public ImageHolder(View itemView) {
			super(itemView);
			item_action_iv = (ImageView) itemView.findViewById(R.id.item_action_iv);
		}
	}

	/**
	 * A null list is ignored. Otherwise the adapter keeps the caller's list object itself.
	 */
	public void setData(List<ActionListMsg.ListBean> list) {
		if (list != null) {
			models = list;
			notifyDataSetChanged();
		}
	}

	/**
	 * Appends into the current list object, which is whatever list was passed to the constructor
	 * or to setData, so the caller's list grows too.
	 */
	public void addData(List<ActionListMsg.ListBean> list) {
		if (list != null) {
			models.addAll(list);
			notifyDataSetChanged();
		}
	}
}
