/*
 * Runs the compression on a worker thread and reports on the main thread. doInBackground reads
 * only the image bounds, picks a power-of-two sample size, decodes at that size and writes the
 * JPEG. onPostExecute sets the shared Constants.UP_FILE before sending the success message, so the
 * handler can read it as soon as the message arrives. A null file from any step becomes the
 * failure message.
 */
package com.dalbero.fightgeek.common.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;

import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.IBoxingApplication;
import com.dalbero.fightgeek.common.http.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks an image to at most MAX_SIDE pixels on its longer side and saves it as a JPEG in the
 * app's cache dir, which Settings' clear cache empties. Constants.UP_FILE then points to the new
 * file, and `what` is posted to the handler with arg1 = flag and obj = path (the caller's tags,
 * handed back). An image that cannot be read or written posts HttpUtil.FAILURE ("压缩失败") instead.
 */
public class AsyncCompressImg extends AsyncTask<Void, Void, File> {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * Used only for its application context, which must be an IBoxingApplication for the cache
     * directory lookup.
     */
    private Context context;
    private Handler handler;
    private File src;
    private int what;
    private int flag;
    private String path;

    public AsyncCompressImg(Context context, Handler handler, File src, int what, int flag, String path) {
        this.context = context;
        this.handler = handler;
        this.src = src;
        this.what = what;
        this.flag = flag;
        this.path = path;
    }

    @Override
    protected File doInBackground(Void... params) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getPath(), options);
        int sample = 1;
        // Doubles the sample until the longer side divided by it (integer division) is at most
        // 1280. For a 4000×3000 image, 4000 and 2000 are too big and 1000 fits, so the sample is
        // 4.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // The real decode at the chosen sample size; null means the file could not be decoded as
        // an image.
        Bitmap bitmap = BitmapFactory.decodeFile(src.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        // The name comes from the current time in milliseconds, so each run writes a new file in
        // the cache's tmp directory.
        File out = new File(((IBoxingApplication) context.getApplicationContext()).getCacheDir("/tmp"), System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Recycling in finally frees the pixels whether or not the write succeeded; the bitmap
            // is not used afterwards.
            bitmap.recycle();
        }
        return out;
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            handler.obtainMessage(HttpUtil.FAILURE, "压缩失败").sendToTarget();
            return;
        }
        Constants.UP_FILE = file;
        // arg2 is always 0; the caller's path travels back as obj.
        handler.obtainMessage(what, flag, 0, path).sendToTarget();
    }
}
