/*
 * Loads the image list off the main thread and publishes it on the main thread. doInBackground
 * calls readAlbums on MediaStore images, and onPostExecute stores the result in two static
 * Constants fields. readAlbums is public and static, so it can be called with any MediaStore uri
 * whose rows have a DATA path. A null result leaves the earlier Constants values untouched.
 */
package com.dalbero.fightgeek.common.tool;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.media.bean.MediaPhotoAlbum;
import com.dalbero.fightgeek.media.bean.MediaPhotoItem;
import com.dalbero.fightgeek.media.bean.PhotoFolderSerializable;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's images for the in-app picker, grouped by folder, newest first, into
 * Constants.listImageInfo and Constants.folderSerializable. Does nothing when the system picker
 * is used (useInAppPicker false).
 */
public class ImageAsyncTask extends AsyncTask<Void, Void, List<MediaPhotoAlbum>> {

    private boolean useInAppPicker;
    private Context context;

    public ImageAsyncTask(boolean useInAppPicker, Context context) {
        this.useInAppPicker = useInAppPicker;
        this.context = context;
    }

    @Override
    protected List<MediaPhotoAlbum> doInBackground(Void... params) {
        if (!useInAppPicker) {
            // The null result makes onPostExecute skip publishing.
            return null;
        }
        return readAlbums(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * The MediaStore files at uri, newest first, grouped by folder. An album's path_absolute is its
     * newest file (the video picker makes the album's thumbnail from it); an item's path_file is the
     * "file://" form of its path.
     */
    public static ArrayList<MediaPhotoAlbum> readAlbums(Context context, Uri uri) {
        // A LinkedHashMap keeps insertion order, and rows arrive newest first, so albums are
        // ordered by their newest file.
        Map<String, MediaPhotoAlbum> albums = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        // A null cursor simply yields an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                File file = new File(cursor.getString(0));
                File folder = file.getParentFile();
                // Albums are keyed by the full folder path, so two folders with the same name stay
                // separate even though name_album holds only the last path segment.
                MediaPhotoAlbum album = albums.get(folder.getPath());
                if (album == null) {
                    album = new MediaPhotoAlbum();
                    album.setName_album(folder.getName());
                    // The first row seen for a folder is its newest file, given the descending
                    // sort.
                    album.setPath_absolute(file.getPath());
                    albums.put(folder.getPath(), album);
                }
                MediaPhotoItem item = new MediaPhotoItem();
                item.setPath_absolute(file.getPath());
                item.setPath_file("file://" + file.getPath());
                // Items are appended in cursor order, so each album's list is also newest first.
                album.getList().add(item);
            }
            cursor.close();
        }
        return new ArrayList<>(albums.values());
    }

    @Override
    protected void onPostExecute(List<MediaPhotoAlbum> list) {
        if (list == null) {
            return;
        }
        Constants.listImageInfo = list;
        // A fresh wrapper around the same list object that listImageInfo now refers to.
        Constants.folderSerializable = new PhotoFolderSerializable();
        Constants.folderSerializable.setList(list);
    }
}
