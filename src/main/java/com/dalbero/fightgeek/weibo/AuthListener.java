/*
 * Bridges the Weibo SDK's authorisation callbacks to the app. onComplete turns the token and uid
 * into one blocking HTTP GET on a new thread and forwards the reply text as a Message, while the
 * error paths end in a toast. The Handler's looper, not this class, decides which thread handles
 * that Message.
 */
package com.dalbero.fightgeek.weibo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalbero.fightgeek.common.tool.IBoxingTools;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Weibo authorisation callback. On success it fetches the Weibo user with the token and uid and
 * sends the user JSON to the handler as message 2 (a WeiBoUserModel); errors and cancellation only
 * show a toast.
 */
public class AuthListener implements WeiboAuthListener {
    private static final String USERS_SHOW_URL = "https://api.weibo.com/2/users/show.json";
    private Context context;
    private Handler handler;

    public AuthListener(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onComplete(Bundle values) {
        // Both values come from the SDK's Bundle. A null one makes URLEncoder.encode throw inside
        // the try, so no message is sent.
        final String token = values.getString("access_token");
        final String uid = values.getString("uid");
        // The request runs off the main thread; a failure is only logged and sends no message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Encoding keeps reserved characters in the token or uid from breaking the
                    // query string.
                    URL url = new URL(USERS_SHOW_URL + "?access_token=" + URLEncoder.encode(token, "UTF-8")
                            + "&uid=" + URLEncoder.encode(uid, "UTF-8"));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    StringBuilder json = new StringBuilder();
                    String line;
                    // readLine drops line breaks; JSON needs none between tokens, so the joined
                    // text parses the same.
                    while ((line = reader.readLine()) != null) {
                        json.append(line);
                    }
                    reader.close();
                    conn.disconnect();
                    // obj carries the whole reply as one String under what code 2.
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = json.toString();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onWeiboException(WeiboException e) {
        // Neither the exception's message nor its stack is shown or logged; only the fixed text
        // appears.
        IBoxingTools.showTextToast(context, "微博授权失败");
    }

    @Override
    public void onCancel() {
        IBoxingTools.showTextToast(context, "微博授权取消");
    }
}
