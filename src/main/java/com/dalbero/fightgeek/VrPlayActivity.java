/*
 * Shows one course's VR video with its details, and lets the user favourite it, cache it for
 * offline use, edit it, share it or leave. onCreate reads the intent, then getCourseInfo either
 * fetches the course from the service or takes a cached copy from the intent, and writeView fills
 * the header and icons from courseModel. Tapping the play button hides the cover and hands the
 * course URL, or a view intent's data, to VideoLoaderTask, which loads it into the VR widget when
 * the network check allows; the widget's listener then drives the seek bar and the pause toggle.
 * Caching asks about the network through handler, downloads through HttpUtil, and mHandler records
 * the result in the cache database.
 */
package com.dalbero.fightgeek;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.vr.sdk.widgets.video.VrVideoEventListener;
import com.google.vr.sdk.widgets.video.VrVideoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalbero.fightgeek.bean.CacheMsg;
import com.dalbero.fightgeek.bean.CourseModel;
import com.dalbero.fightgeek.bean.GetCourseInfoMsg;
import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.IBoxingApplication;
import com.dalbero.fightgeek.common.ShowdoBaseActivity;
import com.dalbero.fightgeek.common.bean.HttpReturnValue;
import com.dalbero.fightgeek.common.db.CacheDBManager;
import com.dalbero.fightgeek.common.http.HttpUtil;
import com.dalbero.fightgeek.common.tool.IBoxingTools;
import com.dalbero.fightgeek.common.tool.Utils;
import com.dalbero.fightgeek.data.service.IBoxingService;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VrPlayActivity extends ShowdoBaseActivity implements View.OnClickListener {

    private static final String TAG = VrPlayActivity.class.getSimpleName();
    private Context context;
    /**
     * Set by getCourseInfo; writeView, the favourite, cache, edit and share actions and
     * handleIntent all read it, so it must be set before any of them run.
     */
    private CourseModel courseModel;
    /**
     * onCreate reads it from the intent when is_cache is false; for a cached course getCourseInfo
     * takes it from the cached model.
     */
    private String course_id = "";
    /**
     * From the intent extra is_cache; it decides where the course data comes from and what a tap
     * on the cache icon does.
     */
    private boolean is_cache = false;
    /**
     * From the intent extra flag; writeView shows the edit button only when it is 0.
     */
    int lunbo_flag = 0;
    /**
     * From the intent extra video_type, default 0, and sent to get_course_info as type.
     */
    private int video_type = 0;
    private IBoxingService iBoxingService;
    /**
     * One options object is reused across loads; handleIntent changes inputFormat only for view
     * intents, so a later load from another intent keeps the last format set.
     */
    private VrVideoView.Options videoOptions = new VrVideoView.Options();
    /**
     * Written by the widget listener and the loader task, always as one of the three
     * LOAD_VIDEO_STATUS values.
     */
    private int loadVideoStatus = LOAD_VIDEO_STATUS_UNKNOWN;
    /**
     * These keys are written in onSaveInstanceState and read back in onRestoreInstanceState, so
     * both sides must use the same strings.
     */
    private static final String STATE_IS_PAUSED = "isPaused";
    private static final String STATE_PROGRESS_TIME = "progressTime";
    private static final String STATE_VIDEO_DURATION = "videoDuration";

    /**
     * Tracks the file to be loaded across the lifetime of this app.
     **/
    private Uri fileUri;

    /**
     * True when the media player is paused.
     **/
    private boolean isPaused = false;

    public static final int LOAD_VIDEO_STATUS_UNKNOWN = 0;
    public static final int LOAD_VIDEO_STATUS_SUCCESS = 1;
    public static final int LOAD_VIDEO_STATUS_ERROR = 2;

    protected VrVideoView videoWidgetView;

    private SeekBar skbProgress;
    /**
     * Opened in onCreate, replaced in the delete dialog and closed in onDestroy; whichever
     * instance is current at the time is the one used.
     */
    private CacheDBManager dbManger;
    /**
     * Async task to load the video.
     **/
    private VideoLoaderTask backgroundVideoLoaderTask;

    /**
     * These fields are filled by the generated ViewBinder during ButterKnife.bind, which is why
     * they are not private.
     */
    @BindView(R.id.video_title)
    TextView video_title;
    @BindView(R.id.cover_iv)
    ImageView cover_iv;

    @BindView(R.id.course_play)
    LinearLayout course_play;
    @BindView(R.id.playview_frame)
    FrameLayout playview_frame;
    @BindView(R.id.head_title_rel)
    RelativeLayout head_title_rel;

    @BindView(R.id.edit_course)
    TextView edit_course;
    @BindView(R.id.collection_iv)
    ImageView collection_iv;

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    /**
     * Logged-in users open UploadCourseActivity with the current courseModel and edit_flag 1;
     * anyone else is sent to the login screen.
     */
    @OnClick(R.id.edit_course)
    void editCourse() {
        if (Constants.loginMsg != null) {
            Intent intent = new Intent(this, UploadCourseActivity.class);
            Bundle bd = new Bundle();
            bd.putParcelable("courseModel", courseModel);
            bd.putInt("edit_flag", 1);
            intent.putExtras(bd);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MyLoginRegisterActivity.class);
            startActivity(intent);
        }

    }

    @BindView(R.id.cache_iv)
    ImageView cache_iv;
    /**
     * Toggles the favourite on the server by courseModel's is_fav: 0 adds, any other value
     * removes. Each request runs on the io scheduler and its reply is handled on the main thread,
     * where the icon may be changed.
     */
    @OnClick(R.id.collection_iv)
    void collection_iv() {
        // A missing login and an empty token are treated alike.
        String auth_token = Constants.loginMsg != null ? Constants.loginMsg.getAuth_token() : null;
        if (auth_token == null || "".equals(auth_token)) {
            IBoxingTools.showTextToast(context, "请先登录");
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("auth_token", auth_token);
            map.put("course_id", course_id);
            if (courseModel.getIs_fav() == 0) {
                iBoxingService.add_favorite_course(map).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<HttpReturnValue>() {
                    @Override
                    public void call(HttpReturnValue httpReturnValue) {
                        if (httpReturnValue != null) {
                            // The icon and is_fav change only on code 0, while the server's
                            // message is shown for any non-null reply, success or not.
                            if (httpReturnValue.getCode() == 0) {
                                collection_iv.setImageResource(R.drawable.collection_focus);
                                courseModel.setIs_fav(1);
                            }
                            IBoxingTools.showTextToast(context, httpReturnValue.getMessage());
                        }
                    }
                }, favouriteFailed);
            } else {
                iBoxingService.del_favorite_course(map).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<HttpReturnValue>() {
                    @Override
                    public void call(HttpReturnValue httpReturnValue) {
                        if (httpReturnValue != null) {
                            if (httpReturnValue.getCode() == 0) {
                                collection_iv.setImageResource(R.drawable.collection);
                                courseModel.setIs_fav(0);
                            }
                            IBoxingTools.showTextToast(context, httpReturnValue.getMessage());
                        }
                    }
                }, favouriteFailed);
            }

        }
    }


    /**
     * A favourite request that fails (no network, no reply) is told to the user, not thrown.
     */
    private Action1<Throwable> favouriteFailed = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            IBoxingTools.showTextToast(context, "网络问题,请求失败");
        }
    };

    /**
     * For an uncached course, the network check decides: NET_UNCONNECT means no network (notice
     * only), WIFI_UNCONNECT means mobile data only (ask first), AUTH_SUCCESS starts the download at
     * once. For a cached course, the tap offers to delete the cache record instead.
     */
    @OnClick(R.id.cache_iv)
    void cache() {
        if (!is_cache) {
            int auth_net = Utils.authVideoPlay(context);
            if (auth_net == Constants.NET_UNCONNECT) {
                // The dialog is built in handler, not here; arg1 0 makes it a plain notice with a
                // single button.
                Message msg = new Message();
                msg.obj = "网络未连接，无法缓存视频！";
                msg.arg1 = 0;
                msg.what = 101;
                handler.sendMessage(msg);
            } else if (auth_net == Constants.WIFI_UNCONNECT) {
                // arg1 1 makes handler add a continue button that calls actionCache.
                Message msg = new Message();
                msg.obj = "wifi未连接，确认使用流量下载缓存视频？";
                msg.what = 101;
                msg.arg1 = 1;
                handler.sendMessage(msg);
            } else if (auth_net == Constants.AUTH_SUCCESS) {
                actionCache();
            }
        } else {
            // Only the database record is removed here and is_cache stays true, so tapping again
            // offers the delete dialog again.
            new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("确认删除该缓存视频?")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes the record for this course id and restores the uncached
                            // icon.
                            // The manager opened in onCreate is closed before it is replaced.
                            dbManger.closeDB();
                            dbManger = new CacheDBManager(VrPlayActivity.this);
                            dbManger.deleteCache(courseModel.getCourse_id());
                            cache_iv.setImageResource(R.drawable.cache_logo);
                        }
                    }).setNegativeButton("取消", null).create().show();
        }
    }


    @OnClick(R.id.share_iv)
    void share() {
        // The share screen receives only the course name, as text.
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("text", courseModel.getCourse_name());
        startActivity(intent);
    }

    @BindView(R.id.course_title)
    TextView course_title;
    @BindView(R.id.course_des)
    TextView course_des;
    @BindView(R.id.info_lin)
    LinearLayout info_lin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vr_play);
        // Binding follows setContentView so that the ids can be found in the window.
        ButterKnife.bind(this);
        // Set before getCourseInfo, whose callbacks and toasts use it.
        context = this;
        dbManger = new CacheDBManager(this);
        // An intent without the extra is treated as an online course.
        is_cache = getIntent().getBooleanExtra("is_cache", false);
        if (!is_cache) {
            course_id = getIntent().getStringExtra("course_id");
        }

        video_type = getIntent().getIntExtra("video_type", 0);
        lunbo_flag = getIntent().getIntExtra("flag", 0);
        // Built before getCourseInfo, which needs it for the online request.
        iBoxingService = IBoxingApplication.getInstance().getRetrofit().create(IBoxingService.class);
        // initView must run before any load, since it finds the widget and seek bar that play and
        // the widget listener use.
        initView();

        getCourseInfo();
    }

    /**
     * Stores the new intent so later play taps use it too, and starts a load with it at once.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, hashCode() + ".onNewIntent()");
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Restores the playback position and pause state.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Position and duration are stored as longs and cast to int for the seek bar; the widget
        // and seek bar already exist because onCreate runs before this callback.
        long progressTime = savedInstanceState.getLong(STATE_PROGRESS_TIME);
        videoWidgetView.seekTo(progressTime);
        seekBar.setMax((int) savedInstanceState.getLong(STATE_VIDEO_DURATION));
        seekBar.setProgress((int) progressTime);

        isPaused = savedInstanceState.getBoolean(STATE_IS_PAUSED);
        // Only a paused state needs action; otherwise the widget is left as restored.
        if (isPaused) {
            videoWidgetView.pauseVideo();
        }
    }

    /**
     * Online courses are fetched by id and type, with the auth token added only when logged in.
     * Cached courses are read from the Parcelable extra with no network call. A request error
     * closes the screen with a notice.
     */
    private void getCourseInfo() {
        if (!is_cache) {
            Map<String, Object> map = new HashMap<>();
            map.put("course_id", course_id);
            map.put("type", video_type);
            if (Constants.loginMsg != null) {
                map.put("auth_token", Constants.loginMsg.getAuth_token());
            }
            // Subscribed on io and observed on the main thread, so writeView and finish run on the
            // UI thread.
            iBoxingService.get_course_info(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<GetCourseInfoMsg>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            IBoxingTools.showTextToast(context, "网络问题,请求失败");
                            finish();
                        }

                        @Override
                        public void onNext(GetCourseInfoMsg getCourseInfoMsg) {
                            // Only code 0 counts as success; any other code leaves courseModel
                            // unset, so the screen, with nothing to play, says so and closes.
                            if (getCourseInfoMsg != null && getCourseInfoMsg.getCode() == 0) {
                                courseModel = getCourseInfoMsg.getList();
                                writeView();
                            } else {
                                IBoxingTools.showTextToast(context, "未获取到数据");
                                finish();
                            }
                        }
                    });
        } else {
            // getExtras is used without a check, so a cached launch must carry the courseModel
            // extra.
            courseModel = getIntent().getExtras().getParcelable("courseModel");
            // Filled here for cached courses so the favourite request and the cache record have an
            // id.
            course_id = courseModel.getCourse_id();
            writeView();
        }

    }

    /**
     * Both name views truncate the course name: a 30-character name becomes its first 12
     * characters plus "..." in the header, and its first 24 plus "..." in the details; names at or
     * under the limit are shown whole.
     */
    private void writeView() {
        if (lunbo_flag == 0) {
            edit_course.setVisibility(View.VISIBLE);
        } else {
            edit_course.setVisibility(View.GONE);
        }
        String course_name = courseModel.getCourse_name();
        if (course_name.length() > 12) {
            course_name = course_name.substring(0, 12) + "...";
        }
        video_title.setText(course_name);
        ImageLoader.getInstance().displayImage(courseModel.getCourse_head_image(), cover_iv);
        String title = courseModel.getCourse_name();
        if (title.length() > 24) {
            title = title.substring(0, 24) + "...";
        }
        course_title.setText(title);
        // is_fav 0 shows the plain favourite icon and any other value the focused one; the cache
        // icon follows is_cache the same way.
        if (courseModel.getIs_fav() == 0) {
            collection_iv.setImageResource(R.drawable.collection);
        } else {
            collection_iv.setImageResource(R.drawable.collection_focus);
        }
        if (is_cache) {
            cache_iv.setImageResource(R.drawable.cache_focus);
        } else {
            cache_iv.setImageResource(R.drawable.cache_logo);
        }
    }

    /**
     * Finds the player views that ButterKnife does not bind and attaches their listeners; the play
     * button's clicks go to this activity's onClick.
     */
    private void initView() {
        skbProgress = (SeekBar) findViewById(R.id.skbProgress);
        normal_detail_progress = (ProgressBar) findViewById(R.id.media_progress);
        normal_detail_play = (ImageView) findViewById(R.id.normal_detail_play);
        normal_detail_play.setOnClickListener(this);

        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());
        videoWidgetView = (VrVideoView) findViewById(R.id.video_view);
        videoWidgetView.setEventListener(new ActivityEventListener());

        loadVideoStatus = LOAD_VIDEO_STATUS_UNKNOWN;
    }

    /**
     * Chooses the video source and restarts loading: a view intent supplies the URI and an
     * optional inputFormat extra, and any other intent clears fileUri.
     */
    private void handleIntent(Intent intent) {
        // Determine if the Intent contains a file to load.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Log.i(TAG, "ACTION_VIEW Intent received");


            fileUri = intent.getData();
            if (fileUri == null) {
                Log.w(TAG, "No data uri specified. Use \"-d /path/filename\".");
            } else {
                Log.i(TAG, "Using file " + fileUri.toString());
            }
            videoOptions.inputFormat = intent.getIntExtra("inputFormat", VrVideoView.Options.FORMAT_DEFAULT);
        } else {
            Log.i(TAG, "Intent is not ACTION_VIEW. Using the default video.");
            fileUri = null;

        }
        // A task from an earlier call is asked to cancel before a new one is started.
        if (backgroundVideoLoaderTask != null) {
            backgroundVideoLoaderTask.cancel(true);
        }
        backgroundVideoLoaderTask = new VideoLoaderTask();
        // A view intent's address plays as given; otherwise the course's own video.
        if (fileUri == null) {
            // This fallback reads courseModel, so loading depends on getCourseInfo having set it.
            fileUri = Uri.parse(courseModel.getCourse_url());
        }
        // The pair reaches doInBackground as its first argument.
        backgroundVideoLoaderTask.execute(Pair.create(fileUri, videoOptions));
    }

    /**
     * When the user manipulates the seek bar, update the video position.
     */
    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user-driven changes seek; onNewFrame also sets the progress every frame, and
            // without this check each frame would seek the video to where it already is.
            if (fromUser) {
                videoWidgetView.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Widget callbacks that keep the seek bar, load status and pause state in step with the video.
     */
    private class ActivityEventListener extends VrVideoEventListener {
        /**
         * Called by video widget on the UI thread when it's done loading the video.
         */
        @Override
        public void onLoadSuccess() {
            Log.i(TAG, "Sucessfully loaded video " + videoWidgetView.getDuration());
            loadVideoStatus = LOAD_VIDEO_STATUS_SUCCESS;
            // The seek bar's range is the video duration, so its progress and the seek positions
            // share the widget's units.
            seekBar.setMax((int) videoWidgetView.getDuration());
        }

        /**
         * Called by video widget on the UI thread on any asynchronous error.
         */
        @Override
        public void onLoadError(String errorMessage) {
            loadVideoStatus = LOAD_VIDEO_STATUS_ERROR;
            Toast.makeText(VrPlayActivity.this, "Error loading video: " + errorMessage, Toast.LENGTH_LONG).show();
            Log.e(TAG, "Error loading video: " + errorMessage);
        }

        @Override
        public void onClick() {
            // A tap on the video toggles between play and pause.
            togglePause();
        }

        /**
         * Update the UI every frame.
         */
        @Override
        public void onNewFrame() {
            seekBar.setProgress((int) videoWidgetView.getCurrentPosition());
        }

        /**
         * When the video completes, rewind it to the start.
         */
        @Override
        public void onCompletion() {
            // Only the position is reset; isPaused is left as it was.
            videoWidgetView.seekTo(0);
        }
    }

    /**
     * Loads the video off the UI thread with the URI and options passed from handleIntent.
     */
    class VideoLoaderTask extends AsyncTask<Pair<Uri, VrVideoView.Options>, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Pair<Uri, VrVideoView.Options>... fileInformation) {
            try {
                // Null or empty input skips loading without any error.
                if (fileInformation != null && fileInformation.length >= 1
                        && fileInformation[0] != null && fileInformation[0].first != null) {
                    // The same network rule as caching: only AUTH_SUCCESS loads, while no network
                    // or no Wi-Fi shows a notice and skips the load.
                    int auth_net = Utils.authVideoPlay(context);
                    if (auth_net == Constants.NET_UNCONNECT) {
                        IBoxingTools.showTextToast(context, context.getString(R.string.net_unconnected));
                    } else if (auth_net == Constants.WIFI_UNCONNECT) {
                        IBoxingTools.showTextToast(context, context.getString(R.string.wifi_unconnected));
                    } else if (auth_net == Constants.AUTH_SUCCESS) {
                        videoWidgetView.loadVideo(fileInformation[0].first, fileInformation[0].second);
                    }
                }
            } catch (IOException e) {
                // An error here is normally due to being unable to locate the file.
                loadVideoStatus = LOAD_VIDEO_STATUS_ERROR;
                // Since this is a background thread, we need to switch to the main thread to show a toast.
                videoWidgetView.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(VrPlayActivity.this, "Error opening file. ", Toast.LENGTH_LONG).show();
                    }
                });
                Log.e(TAG, "Could not open video: " + e);
            }
            // The result is true whether or not the video loaded.
            return true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Values are stored before super saves the rest of the state, under the keys that
        // onRestoreInstanceState reads.
        savedInstanceState.putLong(STATE_PROGRESS_TIME, videoWidgetView.getCurrentPosition());
        savedInstanceState.putLong(STATE_VIDEO_DURATION, videoWidgetView.getDuration());
        savedInstanceState.putBoolean(STATE_IS_PAUSED, isPaused);
        super.onSaveInstanceState(savedInstanceState);
    }


    /**
     * Downloads the course's download URL into the app cache's /tmp directory, naming the file
     * with the current milliseconds plus .mp4 so downloads at different times get different names;
     * 999 is the code that mHandler waits for.
     */
    private void actionCache() {
        String url = courseModel.getCourse_download_url();
        Log.i("course_download_url", url);
        HttpUtil.getInstance().downFiles(context, mHandler, url, new File(IBoxingApplication.getInstance().getCacheDir("/tmp"), System.currentTimeMillis() + ".mp4"), 999);
    }

    /**
     * On code 999, obj holds the downloaded file path and a cache record is written from
     * courseModel.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handled on the thread whose looper this handler took when the activity was built.
            switch (msg.what) {
                case 999:
                    // The progress notice covers the database write and is dismissed after the
                    // icon changes.
                    IBoxingTools.textShowCommonProgress("缓存视频信息");
                    String file_path = msg.obj.toString();
                    CacheMsg cacheMsg = new CacheMsg();
                    cacheMsg.setVideo_url(file_path);
                    cacheMsg.setHead_image(courseModel.getCourse_head_image());
                    cacheMsg.setCourse_title(courseModel.getCourse_name());
                    // Uses the course_id field: from the intent for online courses, from the model
                    // for cached ones.
                    cacheMsg.setCourse_id(course_id);
                    cacheMsg.setCourse_description(courseModel.getCourse_description());
                    cacheMsg.setCategory_1(courseModel.getCategory_1());
                    cacheMsg.setCategory_2(courseModel.getCategory_2());
                    cacheMsg.setCourse_album(courseModel.getCourse_album());
                    cacheMsg.setCategory_1_title(courseModel.getCategory_1_title());
                    cacheMsg.setCategory_2_title(courseModel.getCategory_2_title());
                    cacheMsg.setCourse_album_id(courseModel.getCourse_album_id());
                    cacheMsg.setCourse_download_url(courseModel.getCourse_download_url());
                    // Written through the manager that is current at this moment, which the delete
                    // dialog may have replaced.
                    dbManger.addCache(cacheMsg);
                    Log.i("asdfasdf", file_path);
                    cache_iv.setImageResource(R.drawable.cache_focus);
                    IBoxingTools.dismissprogressDialog();
                    break;
            }
        }
    };

    /**
     * Reset to 0 in onResume.
     */
    private int flag = 0;
    /**
     * Turns message 101 from cache into a dialog, with the text in obj and the kind of dialog in
     * arg1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 101:
                    String message = msg.obj.toString();
                    int auth_switch = msg.arg1;
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("友情提醒");
                    builder.setMessage(message);
                    // arg1 1, the mobile-data case, offers continue, which calls actionCache; any
                    // other value gives a notice with only a confirm button.
                    if (auth_switch == 1) {
                        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                actionCache();
                            }
                        });
                        builder.setNegativeButton("取消", null);
                    } else {
                        builder.setPositiveButton("确认", null);
                    }

                    builder.show();

                    break;
            }

        }
    };

    /**
     * Found in initView rather than bound by ButterKnife.
     */
    private ImageView normal_detail_play;
    private ProgressBar normal_detail_progress;
    private SeekBar seekBar;
    @Override
    public void onClick(View v) {
        // Only the play button is routed here; other ids do nothing.
        switch (v.getId()) {
            case R.id.normal_detail_play:
                play();
                break;
        }
    }

    private void showPlayIcon() {
        cover_iv.setVisibility(View.VISIBLE);
        normal_detail_play.setVisibility(View.VISIBLE);
    }

    private void hidePlayIcon() {
        cover_iv.setVisibility(View.GONE);
        normal_detail_play.setVisibility(View.GONE);
    }

    /**
     * Acts on the widget first and then flips the flag, so isPaused describes the state just set:
     * with isPaused true, playVideo runs and the flag becomes false.
     */
    private void togglePause() {
        if (isPaused) {
            videoWidgetView.playVideo();
        } else {
            videoWidgetView.pauseVideo();
        }
        isPaused = !isPaused;
    }

    /**
     * Hides the cover and the button, then loads from the current intent; each tap starts a new
     * loader task.
     */
    private void play() {
        hidePlayIcon();
        handleIntent(this.getIntent());
    }

    @Override
    protected void onResume() {
        Log.e("VrPlayActivity", "onResume");
        super.onResume();
        // Rendering resumes here and pauses in onPause, and the wake lock is acquired here and
        // released in onPause, so these pairs must stay matched.
        videoWidgetView.resumeRendering();
        IBoxingApplication.getInstance().getWakeLoc().acquire();
        flag = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Shows the cover again and marks playback paused, so the next tap on the video calls
        // playVideo.
        showPlayIcon();
        videoWidgetView.pauseRendering();
        isPaused = true;
        IBoxingApplication.getInstance().getWakeLoc().release();
    }

    @Override
    protected void onDestroy() {
        Log.i("NormalDetailActivity", "onDestory");
        super.onDestroy();
        showPlayIcon();
        // The widget is shut down, then the current database manager is closed.
        videoWidgetView.shutdown();
        dbManger.closeDB();
        System.gc();
    }
}
