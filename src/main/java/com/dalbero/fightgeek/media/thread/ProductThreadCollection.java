package com.dalbero.fightgeek.media.thread;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.dalbero.fightgeek.media.bean.MediaPhotoAlbum;
import com.dalbero.fightgeek.media.bean.MediaPhotoItem;
import com.dalbero.fightgeek.media.thread.common.ThreadConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Worker Runnables of the media screens.
 */
public class ProductThreadCollection {

    /**
     * Reads the phone's videos, grouped by folder, newest first. Posts GET_VIDEO_FROM_PHOTO_SUCCCESS
     * with the albums (an ArrayList of MediaPhotoAlbum under "listVideoInfo"), or
     * GET_VIDEO_FROM_PHOTO_FAIL when there is no video.
     */
    public class GetVideoFromPhoneThread implements Runnable {

        private Context context;
        private Handler handler;

        public GetVideoFromPhoneThread(Context context, Handler handler) {
            this.context = context;
            this.handler = handler;
        }

        @Override
        public void run() {
            // Folder path -> album. An album's path_absolute is its newest video, the file its
            // thumbnail is made from (MediaVideoAlbumListAdapter).
            Map<String, MediaPhotoAlbum> albums = new LinkedHashMap<>();
            Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    File file = new File(cursor.getString(0));
                    File folder = file.getParentFile();
                    MediaPhotoAlbum album = albums.get(folder.getPath());
                    if (album == null) {
                        album = new MediaPhotoAlbum();
                        album.setName_album(folder.getName());
                        album.setPath_absolute(file.getPath());
                        albums.put(folder.getPath(), album);
                    }
                    MediaPhotoItem item = new MediaPhotoItem();
                    item.setPath_absolute(file.getPath());
                    item.setPath_file("file://" + file.getPath());
                    album.getList().add(item);
                }
                cursor.close();
            }
            if (albums.isEmpty()) {
                handler.sendEmptyMessage(ThreadConstants.GET_VIDEO_FROM_PHOTO_FAIL);
                return;
            }
            Message msg = handler.obtainMessage(ThreadConstants.GET_VIDEO_FROM_PHOTO_SUCCCESS);
            Bundle data = new Bundle();
            data.putSerializable("listVideoInfo", new ArrayList<>(albums.values()));
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }
}
