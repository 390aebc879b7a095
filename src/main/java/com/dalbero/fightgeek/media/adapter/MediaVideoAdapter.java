/*
 * Lists local videos, each row showing a thumbnail and the file name taken from path_file.
 * Thumbnails come from NativeImageLoader, keyed by the tag passed in. A bitmap it returns at once
 * is drawn directly; otherwise a placeholder shows until its callback finds the row's image view
 * by path tag.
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
import com.dalbero.fightgeek.media.bean.MediaPhotoItem;
import com.dalbero.fightgeek.media.utils.NativeImageLoader;

import java.util.List;

public class MediaVideoAdapter extends BaseAdapter {
	private Context context;
	private List<MediaPhotoItem> list;
	private ListView mGridView;
	private String flag;
	private Point mPoint;

	public MediaVideoAdapter(Context context, List<MediaPhotoItem> list, ListView mGridView,String tag) {
		this.context = context;
		this.list = list;
		this.mGridView = mGridView;
		this.flag=tag;
		// Thumbnail target size: 80dp square, converted to pixels once for the screen density.
		mPoint = new Point(IBoxingTools.dip2px(context, 80), IBoxingTools.dip2px(context, 80));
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
		return 0;
	}

	@Override
	public View getView(final int postion, View convertView, ViewGroup parent) {
		Temp temp;
		if (convertView == null) {
			temp = new Temp();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_media_video_grid, null);
			temp.item_media_video_img = (ImageView) convertView.findViewById(R.id.item_media_video_img);
			temp.item_media_video_tx = (TextView) convertView.findViewById(R.id.item_media_video_tx);
			convertView.setTag(temp);
		} else {
			temp = (Temp) convertView.getTag();
		}

		MediaPhotoItem mediaPhotoItem = list.get(postion);
		String path = mediaPhotoItem.getPath_absolute();
		// Tags the image view with its path so the callback can find it through findViewWithTag.
		// Once a recycled row is rebound with another path, a late bitmap for the old path no
		// longer finds a view.
		temp.item_media_video_img.setTag(path);
		Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(flag, path, mPoint, new NativeImageLoader.NativeImageCallBack() {
			@Override
			public void onImageLoader(Bitmap bitmap, String path) {
				ImageView mImageView = (ImageView) mGridView.findViewWithTag(path);
				// Either can be null: no bitmap came back, or no row currently carries that path.
				if (bitmap != null && mImageView != null) {
					mImageView.setImageBitmap(bitmap);
				}
			}
		});

		if (bitmap != null) {
			temp.item_media_video_img.setImageBitmap(bitmap);
		} else {
			temp.item_media_video_img.setImageResource(R.drawable.defalt);
		}
		String path_file = mediaPhotoItem.getPath_file();
		// Keeps the text after the last slash: "/a/b/c.mp4" gives "c.mp4". A path with no slash
		// stays whole, because -1 + 1 is 0.
		String name = path_file.substring(path_file.lastIndexOf("/")+1);
		temp.item_media_video_tx.setText(name);

		return convertView;
	}

	private class Temp {
		ImageView item_media_video_img;
		TextView item_media_video_tx;

	}
}
