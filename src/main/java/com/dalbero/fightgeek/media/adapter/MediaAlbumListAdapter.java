/*
 * Adapts a list of photo albums for a list view. Each row shows the album's first image, its name,
 * and a check mark on the album at index current. updateList moves the mark and redraws the rows.
 */
package com.dalbero.fightgeek.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalbero.fightgeek.R;
import com.dalbero.fightgeek.media.bean.MediaPhotoAlbum;

import java.util.List;

public class MediaAlbumListAdapter extends BaseAdapter {

	private Context context;
	private List<MediaPhotoAlbum> list;
	/**
	 * Index of the marked album; a value outside the list marks none.
	 */
	private int current;

	public MediaAlbumListAdapter(Context context, List<MediaPhotoAlbum> list, int current) {

		this.context = context;
		this.list = list;
		this.current = current;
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_media_album_select, null);
			holder.titleImg = (ImageView) convertView.findViewById(R.id.item_media_album_select_img);
			holder.textView = (TextView) convertView.findViewById(R.id.item_media_album_list_text);
			holder.img = (ImageView) convertView.findViewById(R.id.item_media_album_list_select);

			// Stores the holder on the row, so a recycled view skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MediaPhotoAlbum album = list.get(position);
		// Uses the first photo's path_file as the cover, so each album must hold at least one
		// photo or this call fails.
		ImageLoader.getInstance().displayImage(list.get(position).getList().get(0).getPath_file(), holder.titleImg);
		holder.textView.setText(album.getName_album());
		if (current == position) {
			holder.img.setVisibility(View.VISIBLE);
		} else {
			holder.img.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Only the mark changes; the list stays the one given to the constructor.
	 */
	public void updateList(int current) {
		this.current = current;
		this.notifyDataSetChanged();
	}

	private class ViewHolder {
		ImageView titleImg;
		TextView textView;
		ImageView img;
	}

}
