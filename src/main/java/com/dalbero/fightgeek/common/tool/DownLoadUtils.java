/*
 * Starts downloads with DownloadManager and reports their progress. startDownLoad enqueues a
 * request, and queryProgress then polls that id through the Handler created with this object. It
 * reschedules itself once a second until the download succeeds or fails, and stopQuery cancels any
 * pending poll. setChangeView must be called before queryProgress, because every outcome is
 * reported through changeView.
 */
package com.dalbero.fightgeek.common.tool;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.io.File;

/**
 * Downloads through Android's DownloadManager. The ids it hands out are DownloadManager ids, which
 * DownloadReceiver matches on completion.
 */
public class DownLoadUtils {

    /**
     * How often queryProgress looks at a running download.
     */
    private static final long POLL_MILLIS = 1000;

    private DownloadManager downloadManager;
    private ChangeView changeView;
    /**
     * Bound to the looper of the thread that constructs this object, so the polls and the
     * changeView calls run on that thread.
     */
    private Handler handler = new Handler();

    public DownLoadUtils(Context context) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Starts downloading url into dest and returns the download id, or 0 when the download cannot
     * be started (e.g. a url that is not http/https).
     */
    public long startDownLoad(String url, File dest) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationUri(Uri.fromFile(dest));
            // Bad urls or destinations throw before or inside enqueue and end up in the catch
            // below.
            return downloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setChangeView(ChangeView changeView) {
        this.changeView = changeView;
    }

    /**
     * Shows the download's progress through changeView every second until it ends. On success it
     * shows "已缓存" and calls changeOverState; a failed or unknown download shows "缓存失败".
     */
    public void queryProgress(final long downloadId) {
        // An id that DownloadManager does not know gives an empty cursor, which the next check
        // turns into "缓存失败".
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        try {
            if (!cursor.moveToFirst()) {
                changeView.changeView("缓存失败");
                return;
            }
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // Success and failure are final and end the polling; only pending, running and paused
            // downloads schedule another poll.
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                changeView.changeView("已缓存");
                changeView.changeOverState();
            } else if (status == DownloadManager.STATUS_FAILED) {
                changeView.changeView("缓存失败");
            } else {
                long done = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // Percent is done*100/total on longs, e.g. 2,500,000 of 10,000,000 bytes gives
                // "缓存中 25%". While the total size is not yet known it is not positive, so the text
                // shows 0%.
                changeView.changeView("缓存中 " + (total > 0 ? done * 100 / total : 0) + "%");
                // Each call schedules at most one follow-up, so one chain of polls runs per call
                // to queryProgress.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        queryProgress(downloadId);
                    }
                }, POLL_MILLIS);
            }
        } finally {
            // The cursor is closed on every path, including the early return for an unknown id.
            cursor.close();
        }
    }

    /**
     * Stops the polling that queryProgress started.
     */
    public void stopQuery() {
        // A null token removes every callback and message on this handler, so polls for all ids
        // stop.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Receives the progress text and the end of a download.
     */
    public interface ChangeView {
        void changeView(String s);

        void changeOverState();
    }
}
