/*
 * Fills a photo grid with square thumbnails loaded from local files, marking those whose path_file
 * is in the shared selectList. The flag "head" turns the marks off, while any other value,
 * "detail" by default, shows them. The caller changes selectList and then calls updateContent to
 * refresh one cell in place instead of redrawing the whole grid.
 */
package com.dalbero.fightgeek.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalbero.fightgeek.R;
import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.media.bean.MediaPhotoItem;

import java.util.List;

public class MediaPhotoAdapter extends BaseAdapter {

	private Context context;
	private List<MediaPhotoItem> list;
	private List<String> selectList;
	private GridView gridView;


	/**
	 * Tile side is a quarter of Constants.WIDTH, e.g. 1080 gives 270, so four square tiles span
	 * that width. It is read once, when the adapter is built.
	 */
	private int width = Constants.WIDTH / 4;
	private String flag = "detail";


	public MediaPhotoAdapter(Context context, List<MediaPhotoItem> list, List<String> selectList, GridView gridView) {
		this.context = context;
		this.list = list;
		this.selectList = selectList;
		this.gridView = gridView;
	}
	public MediaPhotoAdapter(Context context, List<MediaPhotoItem> list, List<String> selectList, GridView gridView,String flag) {
		this.context = context;
		this.list = list;
		this.selectList = selectList;
		this.gridView = gridView;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_media_photo_grid, null);
			holder.img = (ImageView)convertView.findViewById(R.id.item_media_photo_img);
			holder.select = (ImageView)convertView.findViewById(R.id.item_media_photo_selected);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}

		ViewGroup.LayoutParams params = holder.img.getLayoutParams();
		params.width = width;
		params.height = width;
		holder.img.setLayoutParams(params);
		MediaPhotoItem photoItem = list.get(position);

		ImageLoader.getInstance().displayImage("file://"+photoItem.getPath_absolute(),holder.img);

		if (!flag.equals("head")){
			if (selectList.contains(photoItem.getPath_file())){
				holder.select.setVisibility(View.VISIBLE);
			}else {
				holder.select.setVisibility(View.GONE);
			}
		}else {
			holder.select.setVisibility(View.GONE);
		}


		return convertView;
	}

	private class ViewHolder{
		ImageView img;
		ImageView select;
	}

	/**
	 * 更新单个条目的选中状态
	 */
	public void updateContent(int position){

		// Converts the adapter position to a child index: with the first visible cell at 12,
		// position 15 is child 3. The position must be on screen, or getChildAt gives null and the
		// getTag call fails.
		int visiblePos = gridView.getFirstVisiblePosition();
		View view = gridView.getChildAt(position - visiblePos);
		ViewHolder holder = (ViewHolder) view.getTag();
		// In "head" mode the mark is left untouched, matching getView, which always hides it
		// there.
		if (!flag.equals("head")){
			if (selectList.contains(list.get(position).getPath_file())){
				holder.select.setVisibility(View.VISIBLE);
			}else {
				holder.select.setVisibility(View.GONE);
			}
		}
	}

}
