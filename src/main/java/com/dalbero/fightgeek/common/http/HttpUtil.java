/*
 * Sends the app's server calls, Qiniu uploads, WeChat OAuth requests and file downloads through
 * one shared OkHttp client, and hands each result back as a Handler message. Endpoint methods
 * build a form through post, or build a GET or multipart request directly. Every call is enqueued
 * with a Reply, which turns the response into the message obj through read(). Upload and download
 * override read so that obj becomes a URL or a file path instead of the body text.
 */
package com.dalbero.fightgeek.common.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.dalbero.fightgeek.R;
import com.dalbero.fightgeek.common.IBoxingApplication;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Callback-style HTTP client. Each call runs on OkHttp's background threads and posts
 * Message(what, obj = the reply text) to the given handler; on a network failure it posts
 * what = FAILURE with a text instead.
 */
public class HttpUtil {

    /**
     * Any what a caller picks must differ from this value, or a success and a failure arrive with
     * the same code.
     */
    public static final int FAILURE = 100;

    private static HttpUtil instance;
    /**
     * One client for all calls, so they share OkHttp's connection pool and dispatcher threads.
     */
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Created on first use under the class lock; all callers share this instance and its client.
     */
    public static synchronized HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    private static String address(int resId) {
        // Reads a string resource through the application instance, so IBoxingApplication.onCreate
        // must already have run.
        return IBoxingApplication.getInstance().getString(resId);
    }

    /**
     * POSTs a form to server_url + endpoint. fields are name, value pairs; null values are left out.
     */
    private void post(Handler handler, int what, String endpoint, Object... fields) {
        // fields must have an even length, because a trailing name without a value makes fields[i
        // + 1] throw ArrayIndexOutOfBoundsException. Values go through String.valueOf, so an int
        // gender of 2 is sent as "2". For example ("phone", p, "password", null) builds a form
        // with only the phone field.
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                form.add((String) fields[i], String.valueOf(fields[i + 1]));
            }
        }
        // endpoint is appended to server_url with no separator added.
        Request request = new Request.Builder()
                .url(address(R.string.server_url) + endpoint)
                .post(form.build())
                .build();
        // Form calls never carry an extra, so arg1 is always 0 for them.
        client.newCall(request).enqueue(new Reply(handler, what, 0));
    }

    /**
     * Posts what (arg1 = extra) with what read() makes of the reply, or FAILURE when the request or
     * read() fails.
     */
    private static class Reply implements Callback {
        /**
         * The message is handled on the handler's thread, not OkHttp's, so handler code may only
         * touch views if the handler runs on the main looper.
         */
        private final Handler handler;
        private final int what;
        /**
         * Copied into arg1 so one handler can tell apart several calls that share a what; for
         * example, download index 3 arrives with arg1 = 3.
         */
        private final int extra;

        Reply(Handler handler, int what, int extra) {
            this.handler = handler;
            this.what = what;
            this.extra = extra;
        }

        /**
         * The reply text whatever its HTTP status: the server puts its own code in the JSON.
         */
        Object read(Response response) throws IOException {
            // string() reads the whole body into memory and can be called only once per response.
            return response.body().string();
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Network errors, timeouts and cancellations land here; there is no response to close.
            fail(e);
        }

        @Override
        public void onResponse(Call call, Response response) {
            try {
                // Builds Message(what, arg1 = extra, arg2 = 0, obj). read runs on OkHttp's thread,
                // so slow work in an override, such as writing a file, stays off the handler's
                // thread.
                handler.obtainMessage(what, extra, 0, read(response)).sendToTarget();
            } catch (IOException e) {
                fail(e);
            } finally {
                // Closing in finally releases the connection whether read succeeded, threw, or
                // returned without touching the body, as the upload override does.
                response.close();
            }
        }

        private void fail(IOException e) {
            e.printStackTrace();
            // obtainMessage(what, obj) leaves arg1 at 0, so the extra is not passed along with a
            // failure.
            handler.obtainMessage(FAILURE, "网络问题,请求失败").sendToTarget();
        }
    }

    /**
     * Asks the server for a Qiniu upload token for key in bucket; obj = {"code":0,"uptoken":".."}.
     */
    public void getUpToken(Context context, Handler handler, String bucket, String key, int what) {
        // Both values go as form fields; a null bucket or key is left out of the form.
        post(handler, what, "getUpToken", "bucket", bucket, "key", key);
    }

    /**
     * Uploads file to Qiniu under key; obj = the file's public URL (qiniu_domain + key).
     */
    public void QNUpload(Context context, Handler handler, File file, final String key, String token, int what) {
        // A multipart form in the order token, key, file, with the file streamed from disk as raw
        // bytes.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("key", key)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(address(R.string.qiniu_upload_url)).post(body).build();
        client.newCall(request).enqueue(new Reply(handler, what, 0) {
            @Override
            Object read(Response response) throws IOException {
                // A non-2xx status becomes an IOException, which onResponse turns into a FAILURE
                // message; the error text reaches only the log.
                if (!response.isSuccessful()) {
                    throw new IOException("上传失败: " + response.code() + " " + response.body().string());
                }
                // The reply body is not read: the URL is built from key alone, so key
                // "avatar/1.jpg" yields qiniu_domain + "avatar/1.jpg".
                return address(R.string.qiniu_domain) + key;
            }
        });
    }

    public void modify_avatar(Handler handler, String authToken, String url, int what) {
        post(handler, what, "modify_avatar", "auth_token", authToken, "avatar", url);
    }

    public void modify_background_img(Handler handler, String authToken, String url, int what) {
        post(handler, what, "modify_background_img", "auth_token", authToken, "background_image", url);
    }

    /**
     * purpose goes as one field, its items joined with ",".
     */
    public void modify_person_info(Context context, String authToken, String age, String height, String weight,
                                   int gender, String nickname, String[] purpose, Handler handler, int what) {
        // gender is an int, so it is always sent. A null purpose is left out, an empty array sends
        // an empty value, and {"a","b"} sends "a,b".
        post(handler, what, "modify_person_info", "auth_token", authToken, "age", age, "height", height,
                "weight", weight, "gender", gender, "nickname", nickname,
                "purpose", purpose == null ? null : TextUtils.join(",", purpose));
    }

    public void sign_in(Context context, String phone, String password, Handler handler, int what) {
        post(handler, what, "sign_in", "phone", phone, "password", password);
    }

    public void sign_up_mdsmssend(Context context, String phone, Handler handler, int what) {
        post(handler, what, "sign_up_mdsmssend", "phone", phone);
    }

    /**
     * Registers a phone account; the third_party fields bind a QQ / Weibo / WeChat login to it.
     */
    public void sign_up(Context context, String phone, String password, String smsCode, String openid, String nickname,
                        String avatar, int thirdType, Handler handler, int what) {
        // thirdType is an int and so always present; the string third-party fields drop out of the
        // form when the caller passes null for them.
        post(handler, what, "sign_up", "phone", phone, "password", password, "vail_code", smsCode,
                "third_party_openid", openid, "third_party_nickname", nickname, "third_party_avatar", avatar,
                "third_party_type", thirdType);
    }

    public void get_password_mdsmssend(Context context, String phone, Handler handler, int what) {
        post(handler, what, "get_password_mdsmssend", "phone", phone);
    }

    public void find_back_password(Context context, String phone, String password, String smsCode, Handler handler,
                                   int what) {
        // smsCode goes out under the field name vail_code, the same name sign_up uses.
        post(handler, what, "find_back_password", "phone", phone, "password", password, "vail_code", smsCode);
    }

    public void third_login(Context context, String openid, String nickname, String avatar, int bindType,
                            Handler handler, int what) {
        // bind_type is always sent, since it is an int.
        post(handler, what, "third_login", "openid", openid, "nickname", nickname, "avatar", avatar,
                "bind_type", bindType);
    }

    public void upload_course(Handler handler, String authToken, String coverUrl, String title, String albumId,
                              String introduction, String videoUrl, String otherVideoUrl, String category1,
                              String category2, int what) {
        // Null fields such as otherVideoUrl are left out of the form rather than sent empty.
        post(handler, what, "upload_course", "auth_token", authToken, "course_head_image", coverUrl,
                "course_name", title, "album_id", albumId, "course_description", introduction, "course_url", videoUrl,
                "other_video_url", otherVideoUrl, "category_1", category1, "category_2", category2);
    }

    public void edit_course(Handler handler, String authToken, String courseId, String coverUrl, String title,
                            String introduction, String albumId, String category1, String category2, String userId,
                            int what) {
        // Each value is paired with its field name here, so this method's parameter order does not
        // need to match upload_course's.
        post(handler, what, "edit_course", "auth_token", authToken, "course_id", courseId,
                "course_head_image", coverUrl, "course_name", title, "course_description", introduction,
                "album_id", albumId, "category_1", category1, "category_2", category2, "user_id", userId);
    }

    /**
     * WeChat OAuth: exchanges the login code for an access token; obj = WeChat's JSON.
     */
    public void get_wechat_access_token(Context context, Handler handler, String appid, String secret, String code,
                                        String grantType, int what) {
        // A GET with the values as query parameters; addQueryParameter escapes them, so the caller
        // does not need to encode secret or code.
        HttpUrl url = HttpUrl.parse(address(R.string.wechat_api_url) + "oauth2/access_token").newBuilder()
                .addQueryParameter("appid", appid)
                .addQueryParameter("secret", secret)
                .addQueryParameter("code", code)
                .addQueryParameter("grant_type", grantType)
                .build();
        // A plain Reply, so obj is the body text whatever the HTTP status.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Reply(handler, what, 0));
    }

    /**
     * WeChat OAuth: the user's profile; obj = WeChat's JSON.
     */
    public void get_wechat_userinfo(Context context, Handler handler, String accessToken, String openid, int what) {
        HttpUrl url = HttpUrl.parse(address(R.string.wechat_api_url) + "userinfo").newBuilder()
                .addQueryParameter("access_token", accessToken)
                .addQueryParameter("openid", openid)
                .build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Reply(handler, what, 0));
    }

    /**
     * Downloads url into dest; obj = dest's absolute path.
     */
    public void downFiles(Context context, Handler handler, String url, File dest, int what) {
        // Delegates with extra 0, so the message's arg1 is 0.
        downFiles(context, handler, url, dest, what, 0);
    }

    /**
     * As above; extra is passed back as the message's arg1.
     */
    public void downFiles(Context context, Handler handler, String url, final File dest, int what, int extra) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Reply(handler, what, extra) {
            @Override
            Object read(Response response) throws IOException {
                // Checked before dest is opened, so a failed status leaves any existing file
                // untouched.
                if (!response.isSuccessful()) {
                    throw new IOException("下载失败: " + response.code());
                }
                // Okio.sink(File) truncates dest, so an earlier file at that path is replaced;
                // writeAll streams the body without holding it all in memory.
                BufferedSink sink = Okio.buffer(Okio.sink(dest));
                sink.writeAll(response.body().source());
                sink.close();
                // close() flushes the buffer, so the path is returned only after all bytes are
                // written.
                return dest.getAbsolutePath();
            }
        });
    }
}
