/*
 * Two static helpers: one maps the active network to Constants codes for video playback, and the
 * other passes an intent straight to startActivityForResult.
 */
package com.dalbero.fightgeek.common.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalbero.fightgeek.common.Constants;

public class Utils {

    /**
     * The network a video would be played or downloaded over: NET_UNCONNECT none, WIFI_UNCONNECT
     * mobile data, AUTH_SUCCESS wifi.
     */
    public static int authVideoPlay(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null when there is no active network, which is handled together with "not connected".
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return Constants.NET_UNCONNECT;
        }
        // Any connected network that is not wifi, not only mobile data, returns WIFI_UNCONNECT.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? Constants.AUTH_SUCCESS : Constants.WIFI_UNCONNECT;
    }

    public static void startMyIntentForResult(Activity activity, Intent intent, int requestCode) {
        // The result comes back to this activity's onActivityResult with the same requestCode.
        activity.startActivityForResult(intent, requestCode);
    }
}
