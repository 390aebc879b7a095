/*
 * Groups background Runnables for the media screens. The one shown reads the phone's video albums
 * and reports the outcome as a Message to a Handler; that Handler's looper decides which thread
 * receives the result.
 */
package com.dalbero.fightgeek.media.thread;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.dalbero.fightgeek.common.tool.ImageAsyncTask;
import com.dalbero.fightgeek.media.bean.MediaPhotoAlbum;
import com.dalbero.fightgeek.media.thread.common.ThreadConstants;

import java.util.ArrayList;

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

        /**
         * Being an inner, non-static class, it is built through a ProductThreadCollection
         * instance, for example outer.new GetVideoFromPhoneThread(ctx, h).
         */
        public GetVideoFromPhoneThread(Context context, Handler handler) {
            this.context = context;
            this.handler = handler;
        }

        @Override
        public void run() {
            ArrayList<MediaPhotoAlbum> albums = ImageAsyncTask.readAlbums(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            // An empty result sends only the what code, with no Bundle, so the receiver must not
            // read listVideoInfo in the fail case.
            if (albums.isEmpty()) {
                handler.sendEmptyMessage(ThreadConstants.GET_VIDEO_FROM_PHOTO_FAIL);
                return;
            }
            Message msg = handler.obtainMessage(ThreadConstants.GET_VIDEO_FROM_PHOTO_SUCCCESS);
            Bundle data = new Bundle();
            // ArrayList and MediaPhotoAlbum are both Serializable, which putSerializable needs for
            // the album list to cross the Bundle.
            data.putSerializable("listVideoInfo", albums);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }
}
