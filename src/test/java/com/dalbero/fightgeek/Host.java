/*
 * Shared helpers for the app tests. server() starts and resets the BackendServer and clears the
 * static login state. signIn drives the app's own login and then blocks in waitFor, which
 * alternately advances the paused main looper and sleeps, so results posted back from background
 * threads are delivered. network sets the active connection on the shadowed ConnectivityManager,
 * photo writes a small PNG, and MediaRows is a ContentProvider whose static paths answer
 * MediaStore queries. These statics outlive a test, so each test has to reset them.
 */
package com.dalbero.fightgeek;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.IBoxingApplication;
import com.dalbero.fightgeek.common.tool.IBoxingSharedpreferences;
import com.dalbero.fightgeek.common.tool.LoginUtil;

import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stub.server.BackendServer;

/**
 * The host's part of the tests and the start: the backend stand-in, the network the device is on,
 * and the main looper, which Robolectric keeps paused while the app's network calls run on
 * background threads.
 */
public final class Host {

    /**
     * Only static helpers; never instantiated.
     */
    private Host() {
    }

    /**
     * The backend stand-in, running and reset to its seed data; the process-wide login state
     * starts empty, as in a new process.
     */
    public static BackendServer server() {
        BackendServer server = BackendServer.start();
        // Reset on every call so each test starts from the seed data, whatever earlier tests
        // changed.
        server.reset();
        // loginMsg and cacheMsgs are statics that survive from one test to the next in the same
        // process.
        Constants.loginMsg = null;
        Constants.cacheMsgs.clear();
        return server;
    }

    /** Runs the main looper (its clock moving by step ms a turn) until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition, long stepMillis) {
        // The deadline uses the wall clock, because idleFor moves only the looper's fake clock;
        // the 10 s bound is real time spent waiting for background threads.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // A step of 0 runs only tasks already due. A positive step also fires delayed
            // messages: with step 20, a message delayed by 100 ms runs on the fifth turn.
            shadowOf(Looper.getMainLooper()).idleFor(stepMillis, TimeUnit.MILLISECONDS);
            try {
                // The short real sleep gives the app's background threads time to finish and post
                // their results back.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Once the condition holds, one more idle runs whatever was posted alongside it, so
        // callers see the UI settled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier condition) {
        // Step 0: the fake clock stays put and only due tasks run.
        waitFor(condition, 0);
    }

    /** The network the device is on, as Utils.authVideoPlay reads it: 0 none, 1 mobile data, 2 wifi. */
    public static void network(int kind) {
        ConnectivityManager manager = (ConnectivityManager) IBoxingApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // kind 0 sets no active network; 2 is wifi; any other value is treated as mobile data.
        shadowOf(manager).setActiveNetworkInfo(kind == 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, kind == 2 ? ConnectivityManager.TYPE_WIFI
                        : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Signs in through the app's own stay-signed-in path: the phone and password saved as the
     * login screen saves them, then LoginUtil.
     */
    public static void signIn(String phone, String password) {
        IBoxingSharedpreferences preferences = IBoxingSharedpreferences.getInstance();
        // All three values are written before login(), so LoginUtil reads them from the same
        // preferences.
        preferences.saveInt(Constants.LOGIN_TYPE, -1);
        preferences.saveString(Constants.LOGIN_NAME, phone);
        preferences.saveString(Constants.LOGIN_PASSWORD, password);
        // login() returns before the result arrives; the wait ends once loginMsg is set, so
        // callers switching accounts must null it first.
        new LoginUtil(IBoxingApplication.getInstance()).login();
        waitFor(() -> Constants.loginMsg != null);
    }

    /** A small PNG photo at file, as the camera or the gallery leaves one. */
    public static File photo(File file) throws IOException {
        // Creates missing parent folders first; the image is 64x48 RGB with every pixel left at
        // zero.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /**
     * The device's MediaStore (register it with Robolectric.setupContentProvider under
     * MediaStore.AUTHORITY): a photo row and a video row (null for none); a file the camera saves is
     * scanned into the photo row.
     */
    public static class MediaRows extends ContentProvider {
        /**
         * Static so tests can set them without holding the provider instance; they keep their
         * values across tests until set again.
         */
        public static String photo;
        public static String video;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Any call records its arg as the photo path and answers with a fixed image content
            // URI, so a later photo query returns that file.
            photo = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            // A URI whose path contains "video" gets the video path, any other URI the photo path;
            // a null path yields an empty cursor that still has the DATA column.
            String path = uri.getPath().contains("video") ? video : photo;
            if (path != null) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
