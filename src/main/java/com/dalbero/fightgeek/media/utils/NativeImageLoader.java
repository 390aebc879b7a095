/*
 * Makes fixed-size thumbnails of local images and video frames on a two-thread pool, and keeps
 * them in one shared LRU cache bounded in bytes. A cache hit returns at once. A miss returns null,
 * and the thumbnail arrives later through NativeImageCallBack on the main looper.
 */
package com.dalbero.fightgeek.media.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes thumbnails of local files off the main thread and keeps them in memory.
 */
public class NativeImageLoader {

    private static final NativeImageLoader instance = new NativeImageLoader();

    /**
     * Thumbnails by flag + path, up to an eighth of the heap.
     */
    private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Counts bytes, so the cap is in bytes too. A 256 MB heap allows 32 MB, which holds
            // about 209 thumbnails of 200x200 ARGB_8888 at 160,000 bytes each.
            return bitmap.getByteCount();
        }
    };
    private ExecutorService executor = Executors.newFixedThreadPool(2);

    public static NativeImageLoader getInstance() {
        return instance;
    }

    /**
     * Returns the cached thumbnail of path, or null and then makes it in the background and hands
     * it (null when it cannot be made) with path to callBack on the main thread.
     *
     * @param flag "video" for a frame of a video file, anything else for an image file
     * @param size the thumbnail's width (x) and height (y) in pixels
     */
    public Bitmap loadNativeImage(final String flag, final String path, final Point size, final NativeImageCallBack callBack) {
        // The flag is part of the key, so one path loaded both as video and as image gets two
        // entries.
        final String key = flag + path;
        Bitmap bitmap = cache.get(key);
        if (bitmap == null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap thumbnail = makeThumbnail(flag, path, size);
                    // A failed thumbnail is not cached, so the next call for that path tries
                    // again.
                    if (thumbnail != null) {
                        cache.put(key, thumbnail);
                    }
                    // Posts the callback to the main looper even for a null thumbnail, so the
                    // callback may touch views. A cache hit never calls it.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onImageLoader(thumbnail, path);
                        }
                    });
                }
            });
        }
        return bitmap;
    }

    /**
     * Null when path is null or its file cannot be read.
     */
    private Bitmap makeThumbnail(String flag, String path, Point size) {
        try {
            Bitmap bitmap;
            if ("video".equals(flag)) {
                bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                // The smaller ratio keeps both decoded sides at least the target size. Scaling
                // 4000x3000 to 200x200 gives min(20, 15) = 15, which the decoder may round down to
                // 8. A smaller image, or an unreadable one with outWidth -1, gives 0 and falls
                // back to 1.
                options.inSampleSize = Math.max(1, Math.min(options.outWidth / size.x, options.outHeight / size.y));
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(path, options);
            }
            // Scales and centre-crops to exactly size.x by size.y, recycling the decoded bitmap
            // passed in.
            return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, size.x, size.y, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface NativeImageCallBack {
        void onImageLoader(Bitmap bitmap, String path);
    }
}
