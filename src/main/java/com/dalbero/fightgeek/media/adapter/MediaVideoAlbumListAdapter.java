/*
 * Adapts video albums for a list view. Each row shows a thumbnail of the album's path_absolute,
 * the album name, and a check mark on the album at index current. Thumbnails go through
 * NativeImageLoader under the fixed tag "video". A bitmap it returns at once is drawn; otherwise a
 * placeholder stays until the callback finds the row by its path tag. updateList moves the check
 * mark and redraws.
 */
package com.dalbero.fightgeek.media.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbero.fightgeek.R;
import com.dalbero.fightgeek.common.tool.IBoxingTools;
import com.dalbero.fightgeek.media.bean.MediaPhotoAlbum;
import com.dalbero.fightgeek.media.utils.NativeImageLoader;

import java.util.List;

public class MediaVideoAlbumListAdapter extends BaseAdapter {
	private Context context;
	private List<MediaPhotoAlbum> list;
	private int current;
	private ListView myListView;

	public MediaVideoAlbumListAdapter(Context context, List<MediaPhotoAlbum> list, int current, ListView myListView) {
		this.context = context;
		this.list = list;
		this.current = current;
		this.myListView = myListView;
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

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MediaPhotoAlbum album = list.get(position);
		String path = album.getPath_absolute();
		// The tag lets the callback locate this image view in myListView. A row recycled to
		// another album gets a new tag, so a late bitmap for the old path is dropped.
		holder.titleImg.setTag(path);
		// The 80dp square target size is converted to pixels anew on each bind.
		Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage("video",path ,new Point(IBoxingTools.dip2px(context, 80), IBoxingTools.dip2px(context, 80)), new NativeImageLoader.NativeImageCallBack() {
			@Override
			public void onImageLoader(Bitmap bitmap, String path) {
				ImageView mImageView = (ImageView) myListView.findViewWithTag(path);
				if (bitmap != null && mImageView != null) {
					mImageView.setImageBitmap(bitmap);
				}
			}
		});

		if (bitmap != null) {
			holder.titleImg.setImageBitmap(bitmap);
		} else {
			// The placeholder also clears any thumbnail left from the row's previous album.
			holder.titleImg.setImageResource(R.drawable.defalt);
		}

		holder.textView.setText(album.getName_album());
		// Marks only the row whose index equals current; the others use GONE, so the mark takes no
		// space.
		if (current == position) {
			holder.img.setVisibility(View.VISIBLE);
		} else {
			holder.img.setVisibility(View.GONE);
		}
		return convertView;
	}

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
