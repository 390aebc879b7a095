/*
 * Shows one course as a video player with cover, title and description, plus buttons to favourite,
 * cache, share, edit and switch to full screen. onCreate reads the intent, binds the views, builds
 * the Retrofit service and wires the player in initView. It then loads the course from the server
 * or from a Parcelable extra, and writeView fills the header once courseModel is set; most later
 * actions read courseModel. Network prompts are posted to the handler field by message code, the
 * download result comes back to mHandler, and full-screen switching goes through screenHandler.
 * flag records whether the player has loaded its source and is reset on each resume.
 */
package com.dalbero.fightgeek;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.dalbero.fightgeek.common.tool.IBoxingSharedpreferences;
import com.dalbero.fightgeek.common.tool.IBoxingTools;
import com.dalbero.fightgeek.common.tool.Utils;
import com.dalbero.fightgeek.data.service.IBoxingService;
import com.dalbero.fightgeek.media.PlayViewWithControl;
import com.dalbero.fightgeek.media.SeekBarChangeEvent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as click listener for the three player views wired in initView; the other buttons use
 * ButterKnife click methods instead.
 */
public class CoursePlayActivity extends ShowdoBaseActivity implements View.OnClickListener {
    private Context context;
    /**
     * These fields are filled by ButterKnife.bind in onCreate, so they are null before that call.
     */
    @BindView(R.id.video_title)  TextView video_title;
    @BindView(R.id.cover_iv) ImageView cover_iv;
    @BindView(R.id.course_play) LinearLayout course_play;
    @BindView(R.id.fullscreen) ImageView fullscreen;
    @BindView(R.id.playview_frame) FrameLayout playview_frame;
    @BindView(R.id.head_title_rel) RelativeLayout head_title_rel;
    @BindView(R.id.edit_course)  TextView edit_course;
    @BindView(R.id.cache_iv)     ImageView cache_iv;
    @BindView(R.id.collection_iv)     ImageView collection_iv;
    @BindView(R.id.course_title)     TextView course_title;
    @BindView(R.id.course_des)      TextView course_des;
    @BindView(R.id.info_lin) LinearLayout info_lin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which is why the title bar is
        // removed first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_course_play);
        // Binding runs after setContentView so that the ids resolve in the inflated layout.
        ButterKnife.bind(this);
        // context is kept for the toasts and dialogs shown from callbacks and handlers.
        context = this;
        dbManger = new CacheDBManager(this);
        // In cached mode course_id, like everything else about the course, is read from the
        // Parcelable extra in getCourseInfo.
        is_cache = getIntent().getBooleanExtra("is_cache",false);
        if (!is_cache) {
            course_id = getIntent().getStringExtra("course_id");
        }
        // video_type is sent as "type" in the info request. lunbo_flag decides in writeView
        // whether the edit button shows.
        video_type = getIntent().getIntExtra("video_type",0);
        lunbo_flag = getIntent().getIntExtra("flag",0);
        // The service must exist before getCourseInfo and the favourite calls use it.
        iBoxingService = IBoxingApplication.getInstance().getRetrofit().create(IBoxingService.class);
        initView();
        getCourseInfo();
    }



    /**
     * Fills courseModel and then the header views. On the network path, a null reply, a nonzero
     * code or an error leaves courseModel unset: the screen, with nothing to play, says why and
     * closes.
     */
    private void getCourseInfo() {
        if (!is_cache) {
            Map<String,Object> maps = new HashMap<>();
                maps.put("course_id",course_id);
                maps.put("type", video_type);
            if (Constants.loginMsg != null)
                maps.put("auth_token", Constants.loginMsg.getAuth_token());
            // The request runs on the io scheduler and its result is delivered on the main thread,
            // so onNext and onError can touch views and call finish.
            iBoxingService.get_course_info(maps)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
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
                        public void onNext(GetCourseInfoMsg courseInfoMsg) {
                            if (courseInfoMsg != null && courseInfoMsg.getCode() == 0) {
                                courseModel = courseInfoMsg.getList();
                                writeView();
                            } else {
                                IBoxingTools.showTextToast(context, "未获取到数据");
                                finish();
                            }
                        }
                    });
        } else {
            // In cached mode no request is made; the model comes whole from the extra and
            // writeView runs at once.
            courseModel = getIntent().getExtras().getParcelable("courseModel");
            course_id = courseModel.getCourse_id();
            writeView();
        }
    }

    /**
     * Fills the header from courseModel, so it must run only after courseModel is set.
     */
    private void writeView() {
        if (lunbo_flag == 0) {
            edit_course.setVisibility(View.VISIBLE);
        } else {
            edit_course.setVisibility(View.GONE);
        }
        String course_name = courseModel.getCourse_name();
        // Only the top title is shortened. A 15-character name shows its first 12 characters plus
        // "...", while course_title below gets the full name.
        if (course_name.length() > 12) {
            course_name = course_name.substring(0,12) + "...";
        }
        video_title.setText(course_name);
        ImageLoader.getInstance().displayImage(courseModel.getCourse_head_image(),cover_iv);
        course_title.setText(courseModel.getCourse_name());
        // is_fav 0 shows the plain icon and any other value shows the focused one. collection_iv
        // later flips it between 0 and 1.
        if (courseModel.getIs_fav() == 0) {
            collection_iv.setImageResource(R.drawable.collection);
        } else {
            collection_iv.setImageResource(R.drawable.collection_focus);
        }
        // The cache icon starts focused only when the screen was opened from cache. mHandler
        // focuses it after a download, and a delete switches it to cache_logo.
        if (is_cache) {
            cache_iv.setImageResource(R.drawable.bottom_cache_focus);
        } else {
            cache_iv.setImageResource(R.drawable.bottom_cache);
        }
    }

    @OnClick(R.id.back) void back() {
        finish();
    }
    /**
     * Stays empty until onCreate sets it from the intent or getCourseInfo takes it from the cached
     * model. It is sent in the favourite requests and written into the cache record.
     */
    private String course_id = "";
    private boolean is_cache = false;
    /**
     * Opened in onCreate, closed and replaced when a cache is deleted, and closed in onDestroy.
     */
    private CacheDBManager dbManger;
    private IBoxingService iBoxingService;
    int lunbo_flag = 0;//轮播标志,防止点击轮播发生编辑功能
    private int video_type = 0;
    /**
     * Set by getCourseInfo; collection, cache, share, edit, play and the handlers read it.
     */
    private CourseModel courseModel;
    RelativeLayout media_control;
    /**
     * Looks up the player views by findViewById rather than ButterKnife. It links the seek bar and
     * the play view both ways, and adds a completion listener that shows the play button and cover
     * again when playback ends.
     */
    private void initView() {
        normal_detail_texture = (PlayViewWithControl) this.findViewById(R.id.playView);
        skbProgress = (SeekBar)findViewById(R.id.skbProgress);
        normal_detail_progress = (ProgressBar) this.findViewById(R.id.media_progress);
        normal_detail_play = (ImageView) this.findViewById(R.id.normal_detail_play);
        btnPlayUrl = (ImageView) this.findViewById(R.id.btnPlayUrl);
        media_control = (RelativeLayout) this.findViewById(R.id.media_control);
        // The seek bar listener drives the play view and the play view is given the bar, so
        // seeking and progress stay linked.
        skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent(normal_detail_texture));
        normal_detail_texture.setSkbProgress(skbProgress);
        // The callback receives the MediaPlayer when the view creates it, which is the first point
        // where a completion listener can be set. normal_detail_progress is handed over with it.
        normal_detail_texture.setOnPlayerCreated(new PlayViewWithControl.onPlayerCreated() {
            @Override
            public void excute(MediaPlayer mMediaPlayer) {
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        normal_detail_play.setVisibility(View.VISIBLE);
                        cover_iv.setVisibility(View.VISIBLE);
                    }
                });
            }
        },normal_detail_progress);
        // These three views go to onClick below rather than to @OnClick methods.
        btnPlayUrl.setOnClickListener(this);
        normal_detail_texture.setOnClickListener(this);
        normal_detail_play.setOnClickListener(this);
    }
    /**
     * Set by fullScreen and smallScreen rather than by clickFullScreen, so it changes only after
     * screenHandler has done the resize.
     */
    private boolean isFullScreen = false;
    /**
     * Sets the system UI flag on course_play and posts a message. screenHandler then waits until
     * the flag reads back before resizing, so a second tap before that sees the old isFullScreen.
     */
    @OnClick(R.id.fullscreen) void clickFullScreen() {
        if (isFullScreen) {
            course_play.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            screenHandler.sendEmptyMessage(0);
        } else {
            course_play.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            screenHandler.sendEmptyMessage(1);
        }
    }
    /**
     * Chooses add or delete by is_fav, 0 meaning add. The icon and is_fav change only when the
     * reply code is 0, and the server message is toasted for any non-null reply. A user who is not
     * logged in gets a toast and no request.
     */
    @OnClick(R.id.collection_iv) void collection_iv() {
        if (Constants.loginMsg != null) {
            String auth_token = Constants.loginMsg.getAuth_token();
            Map<String,Object> map = new HashMap<>();
            map.put("auth_token",auth_token);
            map.put("course_id",course_id);
            if (courseModel.getIs_fav() == 0) {
                iBoxingService.add_favorite_course(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<HttpReturnValue>() {
                            @Override
                            public void call(HttpReturnValue httpReturnValue) {
                                if (httpReturnValue != null) {
                                    if (httpReturnValue.getCode() == 0) {
                                        collection_iv.setImageResource(R.drawable.collection_focus);
                                        courseModel.setIs_fav(1);
                                    }
                                    IBoxingTools.showTextToast(context,httpReturnValue.getMessage());
                                }
                            }
                        }, favouriteFailed);
            } else {
                iBoxingService.del_favorite_course(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<HttpReturnValue>() {
                            @Override
                            public void call(HttpReturnValue httpReturnValue) {
                                if (httpReturnValue != null) {
                                    if (httpReturnValue.getCode() == 0) {
                                        collection_iv.setImageResource(R.drawable.collection);
                                        courseModel.setIs_fav(0);
                                    }
                                    IBoxingTools.showTextToast(context,httpReturnValue.getMessage());
                                }
                            }
                        }, favouriteFailed);
            }
        } else {
            IBoxingTools.showTextToast(context,"请先登录");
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
     * Receives the result of HttpUtil.downFiles. what 999 matches the code passed in actionCache,
     * and obj carries the saved file path.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 999:
                    IBoxingTools.textShowCommonProgress("缓存视频信息");
                    String file_path = msg.obj.toString();
                    // Builds the cache record from courseModel with the local file path as the
                    // video url and is_cache_over set to 1. The record is stored before the icon
                    // changes and the progress dialog is dismissed.
                    CacheMsg cacheMsg = new CacheMsg();
                    cacheMsg.setVideo_url(file_path);
                    cacheMsg.setHead_image(courseModel.getCourse_head_image());
                    cacheMsg.setCourse_title(courseModel.getCourse_name());
                    cacheMsg.setCourse_id(course_id);
                    cacheMsg.setCourse_description(courseModel.getCourse_description());
                    cacheMsg.setCategory_1(courseModel.getCategory_1());
                    cacheMsg.setCategory_2(courseModel.getCategory_2());
                    cacheMsg.setCourse_album(courseModel.getCourse_album());
                    cacheMsg.setCategory_1_title(courseModel.getCategory_1_title());
                    cacheMsg.setCategory_2_title(courseModel.getCategory_2_title());
                    cacheMsg.setCourse_album_id(courseModel.getCourse_album_id());
                    cacheMsg.setCourse_download_url(courseModel.getCourse_download_url());
                    cacheMsg.setIs_cache_over(1);
                    dbManger.addCache(cacheMsg);
                    Log.i("asdfasdf",file_path);
                    cache_iv.setImageResource(R.drawable.bottom_cache_focus);
                    IBoxingTools.dismissprogressDialog();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Downloads course_download_url into the tmp cache directory under a name made from the
     * current millisecond time, so each download gets its own file. Completion is reported to
     * mHandler with what 999.
     */
    private void actionCache() {
        String course_download_url = courseModel.getCourse_download_url();
        Log.i("course_download_url",course_download_url);
        HttpUtil.getInstance().downFiles(context,mHandler,course_download_url,new File(IBoxingApplication.getInstance().getCacheDir("/tmp"),System.currentTimeMillis() + ".mp4"),999);

    }
    /**
     * When the course is not cached, the network state decides the path. NET_UNCONNECT means no
     * network and shows a notice only (arg1 0). WIFI_UNCONNECT means not on wifi and asks before
     * using mobile data (arg1 1). AUTH_SUCCESS downloads at once. Any other value does nothing.
     * When it is cached, deleting requires confirmation and goes by the model's course id.
     */
    @OnClick(R.id.cache_iv) void cache() {
        if (!is_cache) {
            int auth_net = Utils.authVideoPlay(context);
            if (auth_net == Constants.NET_UNCONNECT) {
                Message msg = new Message();
                msg.obj = "网络未连接，无法缓存视频！";
                msg.arg1 = 0;
                msg.what = 101;
                handler.sendMessage(msg);

            } else if (auth_net == Constants.WIFI_UNCONNECT) {
                Message msg = new Message();
                msg.obj = "wifi未连接，确认使用流量下载缓存视频？";
                msg.what = 101;
                msg.arg1 = 1;
                handler.sendMessage(msg);
            } else if (auth_net == Constants.AUTH_SUCCESS) {
                actionCache();
            }
        } else {
            new AlertDialog.Builder(this).setTitle("温馨提示")
                    .setMessage("确认删除该缓存视频?")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The manager opened in onCreate is closed before it is replaced.
                            dbManger.closeDB();
                            dbManger = new CacheDBManager(CoursePlayActivity.this);
                            dbManger.deleteCache(courseModel.getCourse_id());
                            cache_iv.setImageResource(R.drawable.cache_logo);
                        }
                    }).setNegativeButton("取消",null).create().show();
        }
    }

    /**
     * Hands the course id and name to ShareActivity with album set to 1.
     */
    @OnClick(R.id.share_iv) void share() {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("item_id", courseModel.getCourse_id());
        intent.putExtra("album", 1);
        intent.putExtra("text", courseModel.getCourse_name());
        startActivity(intent);
    }

    /**
     * A logged-in user goes to UploadCourseActivity with the whole model and edit_flag 1.
     * Otherwise the login screen opens and nothing is passed.
     */
    @OnClick(R.id.edit_course) void editCourse() {
        if (Constants.loginMsg != null) {
            Intent intent = new Intent(this, UploadCourseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("courseModel", courseModel);
            bundle.putInt("edit_flag",1);//edit_flag为1标识由中间编辑按钮点击
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MyLoginRegisterActivity.class);
            startActivity(intent);
        }
    }

    private ImageView normal_detail_play;

    private PlayViewWithControl normal_detail_texture;
    private SeekBar skbProgress;
    private ImageView btnPlayUrl;
    private ProgressBar normal_detail_progress;


    /**
     * Handles the three views wired in initView: the big play button, the video surface and the
     * control bar's play/pause button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.normal_detail_play:
                play();
                break;
            // Tapping the video toggles the control bar only while playing. When not playing it
            // always hides the bar.
            case R.id.playView:
                if (normal_detail_texture.isPlaying()) {
                    if (media_control.getVisibility() == View.GONE) {
                        media_control.setVisibility(View.VISIBLE);
                    } else {
                        media_control.setVisibility(View.GONE);
                    }
                } else {
                    media_control.setVisibility(View.GONE);
                }
                break;
            case R.id.btnPlayUrl:
                // Returns until the play view has a MediaPlayer, so pause and start are not called
                // before the player exists.
                if (normal_detail_texture == null || normal_detail_texture.mMediaPlayer == null) return;

                // Pausing puts back the big play button, hides the loading bar and control bar,
                // and sets the small button to the play icon. Resuming only swaps the icon and
                // starts.
                if (normal_detail_texture.isPlaying()) {
                    btnPlayUrl.setImageResource(R.drawable.video_player_play);
                    normal_detail_texture.pause();
                    normal_detail_play.setVisibility(View.VISIBLE);
                    normal_detail_progress.setVisibility(View.GONE);
                    media_control.setVisibility(View.GONE);
                } else {
                    btnPlayUrl.setImageResource(R.drawable.video_player_pause);
                    normal_detail_texture.start();
                }
                break;
        }
    }
    /**
     * 播放标志 0：尚未加载视频，1：已加载视频
     */
    private int flag = 0;

    /**
     * The first play loads the url through reset and sets flag to 1; later plays only call start.
     * An empty or null url stops, releases the wake lock and player, and closes the screen.
     * Non-cached courses pass the network check first, and only AUTH_SUCCESS plays at once. Cached
     * courses skip the check and play the url from the model.
     */
    private void play() {
        if (courseModel.getCourse_url() == null || "".equals(courseModel.getCourse_url())) {
            IBoxingTools.showTextToast(context,"播放地址为空...");
            if (normal_detail_texture != null) {
                normal_detail_texture.stop();
            }
            normal_detail_play.setVisibility(View.VISIBLE);
            cover_iv.setVisibility(View.VISIBLE);
            // Releases the wake lock that onResume acquired, before finishing.
            IBoxingApplication.getInstance().getWakeLoc().release();
            if (normal_detail_texture != null) {
                normal_detail_texture.release();
            }
            System.gc();
            finish();
        } else {
            if (!is_cache) {
                int auth_net = Utils.authVideoPlay(context);
                // No network, so only a toast is shown.
                if (auth_net == Constants.NET_UNCONNECT) {
                    Message msg = new Message();
                    msg.obj = context.getString(R.string.net_unconnected);
                    msg.what = 102;
                    handler.sendMessage(msg);
                } else if (auth_net == Constants.WIFI_UNCONNECT) { //wifi未连接
                    // A stored value of 1 for this setting leads to the confirm dialog (100). 0,
                    // the default, only shows a toast (102).
                    if (IBoxingSharedpreferences.getInstance().getIntValue(Constants.IS_LIULIANG_DOWNLOAD, 0) == 1) {
                        Message msg = new Message();
                        msg.what = 100;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.obj = "wifi未连接,如果需要在流量的情况下面播放，请去"+"'"+"我-设置"+"'"+"中打开";
                        msg.what = 102;
                        handler.sendMessage(msg);
                    }
                } else if (auth_net == Constants.AUTH_SUCCESS){
                    normal_detail_play.setVisibility(View.INVISIBLE);
                    cover_iv.setVisibility(View.GONE);
                    if (flag == 0) {
                        normal_detail_progress.setVisibility(View.VISIBLE);
                          normal_detail_texture.reset(courseModel.getCourse_url());
                        flag = 1;
                    } else {
                        btnPlayUrl.setImageResource(R.drawable.video_player_pause);
                        normal_detail_texture.start();
                    }
                }
            }else {
                normal_detail_play.setVisibility(View.INVISIBLE);
                cover_iv.setVisibility(View.GONE);
                if (flag == 0) {
                    normal_detail_progress.setVisibility(View.VISIBLE);
                    normal_detail_texture.reset(courseModel.getCourse_url());
                    flag = 1;
                } else {
                    btnPlayUrl.setImageResource(R.drawable.video_player_pause);
                    normal_detail_texture.start();
                }
            }
        }
    }

    /**
     * Shows the prompts posted by play and cache, keyed by what. 1 retries loading until the play
     * view is activated, 100 asks whether to go on without wifi, 101 shows the cache notice or
     * confirm, and 102 toasts obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 1:
                    if (normal_detail_texture.isActivated()) {
                        normal_detail_texture.reset(courseModel.getCourse_url());
                        normal_detail_play.setVisibility(View.INVISIBLE);
                        cover_iv.setVisibility(View.GONE);
                        flag = 1;
                    } else {
                        // Re-posts itself after 1000 ms, so it polls once a second until
                        // isActivated returns true.
                        handler.sendEmptyMessageDelayed(1,1000);
                    }
                    break;
                case 100:
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("友情提醒");
                    builder.setMessage("wifi未连接，是否继续浏览");
                    builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cover_iv.setVisibility(View.GONE);
                            // Uses the same first-play or resume split as play, so confirming
                            // again after loading does not reload the source.
                            if (flag == 0) {
                                normal_detail_texture.reset(courseModel.getCourse_url());
                                normal_detail_play.setVisibility(View.INVISIBLE);
                                normal_detail_progress.setVisibility(View.VISIBLE);
                                flag = 1;
                            } else {
                                normal_detail_play.setVisibility(View.INVISIBLE);
                                btnPlayUrl.setImageResource(R.drawable.video_player_pause);
                                normal_detail_texture.start();
                            }
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                    break;
                case 101:
                    // obj is the text set in cache, and arg1 chooses the buttons.
                    String message = msg.obj.toString();
                    int auth_switch = msg.arg1;
                    //arg1 为 1 时提供继续下载选项，为 0 时仅作提示
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                            builder1.setTitle("友情提醒");
                            builder1.setMessage(message);
                    if (auth_switch == 1) {
                        builder1.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Confirming starts the same download that the AUTH_SUCCESS path
                                // runs directly.
                                actionCache();
                            }
                        });
                        builder1.setNegativeButton("取消", null);
                    } else {
                        builder1.setPositiveButton("确认", null);
                    }
                    builder1.show();

                    break;
                case 102:
                    IBoxingTools.showTextToast(context,msg.obj.toString());
                    break;
            }
        }
    };


    /**
     * Acquires the wake lock that onPause releases. It also resets flag, since onPause stopped the
     * player, so the next play reloads the source through reset.
     */
    @Override
    protected void onResume() {
        Log.e("CoursePlayActivity", "onResume");
        super.onResume();
        IBoxingApplication.getInstance().getWakeLoc().acquire();
        flag = 0;
    }

    /**
     * Stops playback and shows the big play button so that the user restarts it on return.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (normal_detail_texture != null) {
            normal_detail_texture.stop();
        }
        normal_detail_play.setVisibility(View.VISIBLE);
        IBoxingApplication.getInstance().getWakeLoc().release();
    }

    /**
     * Releases the player and closes the cache database opened in onCreate or replaced on delete.
     */
    @Override
    protected void onDestroy() {
        Log.i("NormalDetailActivity", "onDestory");
        super.onDestroy();
        if (normal_detail_texture != null) {
            normal_detail_texture.release();
        }
        normal_detail_play.setVisibility(View.VISIBLE);
        dbManger.closeDB();
        System.gc();
    }

    /**
     * In full screen only the player stays visible, so the info block and the header are hidden.
     */
    private void configurationChangeHide() {
        info_lin.setVisibility(View.GONE);
        head_title_rel.setVisibility(View.GONE);
    }

    private void configurationChangeShow() {
        info_lin.setVisibility(View.VISIBLE);
        head_title_rel.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the inline play-view size for smallScreen, then sizes the frame and the view from the
     * video and screen dimensions. The ratio tests compare fractions. For a 720x1280 video on a
     * 1080x1920 screen both ratios are 2/3, so the equal branch fits the width: 1280*1080/720 =
     * 1920 high.
     */
    private void fullScreen() {
        configurationChangeHide();
        LinearLayout.LayoutParams parent_params = (LinearLayout.LayoutParams) playview_frame.getLayoutParams();
        parent_params.topMargin = 0;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) normal_detail_texture.getLayoutParams();
        playViewWidth = params.width;
        playViewHeight = params.height;
        int videoHeight = normal_detail_texture.getVideoHeight();
        int videoWidth = normal_detail_texture.getVideoWidth();
        // The screen height includes the status bar, so full screen covers the whole display.
        int screenHeight = Constants.INCLUDE_STATUSBAR_HEIGHT;
        int screenWidth = Constants.WIDTH;
        // Portrait video; the frame fills the screen as it stands.
        if (videoHeight > videoWidth) //竖屏视频
        {
            parent_params.width = screenWidth;
            parent_params.height = screenHeight;
            if (videoHeight <= screenHeight && videoWidth <= screenWidth) //小屏视频在竖屏状态下
            {
                //高度比较接近屏幕高度的视频
                if ((float) videoHeight/screenHeight > (float) videoWidth/screenWidth) {
                    int height_stager = screenHeight;
                    // Fits the height. A 400x900 video on 1080x1920 gives 900/1920 = 0.469 >
                    // 400/1080 = 0.370, so the size is 1920 high and 400*1920/900 = 853 wide after
                    // integer division.
                    int width_stager = videoWidth*screenHeight/videoHeight;
                    System.out.println("Constants.WIDTH:"+screenWidth
                            +";videoHeight:"+videoHeight
                            +";videoWidth"+videoWidth
                            +";height:"+width_stager);
                    params.width = width_stager;
                    params.height = height_stager;

                } else if ((float) videoHeight/screenHeight < (float) videoWidth/screenWidth) { //宽度较接近屏幕宽度
                    int width_stager = screenWidth;
                    // Fits the width. A 700x800 video gives 800/1920 = 0.417 < 700/1080 = 0.648,
                    // so the size is 1080 wide and 800*1080/700 = 1234 high.
                    int height_stager = videoHeight*screenWidth/videoWidth;
                    params.width = width_stager;
                    params.height = height_stager;

                } else {  //中间
                    int width_stager = screenWidth;
                    int height_stager = videoHeight*screenWidth/videoWidth;
                    params.width = width_stager;
                    params.height = height_stager;
                }
            } else if (videoHeight > screenHeight && videoWidth <= screenWidth) { //大屏视频竖屏状态，缩放视频显示视频，竖屏放置
                // The video is taller than the screen but not wider, so it is scaled to the screen
                // height. A 720x2560 video becomes 1920 high and 720*1920/2560 = 540 wide.
                int height_stager = screenHeight;
                int width_stager = videoWidth*screenHeight/videoHeight;
                System.out.println("Constants.WIDTH:"+screenWidth
                        +";videoHeight:"+videoHeight
                        +";videoWidth"+videoWidth
                        +";height:"+width_stager);
                params.width = width_stager;
                params.height = height_stager;

            } else if (videoHeight <= screenHeight && videoWidth > screenWidth) { //视频宽度超过手机屏幕宽度，手机横屏放置
                // The frame is sized for landscape by swapping the screen dimensions, while the
                // view params keep the values they had before.
                parent_params.width = screenHeight; //因为此时手机屏幕已经处于横屏位置
                parent_params.height = screenWidth;

                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            } else {
                // Reached when the video exceeds the screen in both dimensions. The ratios are
                // compared as fractions: the tighter one fits the width here, else the height below.
                if ((float) screenHeight/videoHeight > (float) screenWidth/videoWidth) {
                    int width_stager = screenWidth;
                    int height_stager = videoHeight*screenWidth/videoWidth;
                    System.out.println("Constants.WIDTH:"+ Constants.WIDTH
                            +";videoHeight:"+videoHeight
                            +";videoWidth"+videoWidth
                            +";height:"+height_stager);
                    params.width = width_stager;
                    params.height = height_stager;

                } else {

                    // Reached only when the outer test failed. A 1440x2560 video gives 0.75 on
                    // both outer sides, then 1.333 on both sides here, so the equal branch yields
                    // 1080 by 2560*1080/1440 = 1920.
                    if ((float) videoHeight/screenHeight > (float) videoWidth/screenWidth) {
                        int height_stager = screenHeight;
                        int width_stager = videoWidth*screenHeight/videoHeight;
                        System.out.println("Constants.WIDTH:"+screenWidth
                                +";videoHeight:"+videoHeight
                                +";videoWidth"+videoWidth
                                +";height:"+width_stager);
                        params.width = width_stager;
                        params.height = height_stager;

                    } else if ((float) videoHeight/screenHeight < (float) videoWidth/screenWidth) {
                        int width_stager = screenWidth;
                        int height_stager = videoHeight*screenWidth/videoWidth;
                        params.width = width_stager;
                        params.height = height_stager;

                    } else {
                        int width_stager = screenWidth;
                        int height_stager = videoHeight*screenWidth/videoWidth;
                        params.width = width_stager;
                        params.height = height_stager;
                    }
                }
            }
        } else { //横屏视频
            // Landscape or square video; the frame takes the swapped screen dimensions. Only a
            // strictly wider video resizes the view, so a square one keeps its params.
            parent_params.width = screenHeight;
            parent_params.height = screenWidth;
            if (videoWidth > videoHeight) {
                params.width = screenHeight;
                params.height = screenWidth;
            }
            // Landscape is requested only when the device is not already in it.
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The icon and isFullScreen change only after sizing, so screenHandler case 0 can undo it
        // later.
        fullscreen.setImageResource(R.drawable.video_player_shrinkscreen);
        isFullScreen = true;
    }

    /**
     * Puts back portrait, the header and the info block, a 350dp frame with a 6dp top margin, and
     * the play view size saved by fullScreen.
     */
    private void smallScreen() {
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        configurationChangeShow();
        LinearLayout.LayoutParams parent_params = (LinearLayout.LayoutParams) playview_frame.getLayoutParams();
        parent_params.width = Constants.WIDTH;
        parent_params.height = IBoxingTools.dip2px(context,350);
        parent_params.topMargin = IBoxingTools.dip2px(context,6);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) normal_detail_texture.getLayoutParams();
        params.width = playViewWidth;
        params.height = playViewHeight;
        fullscreen.setImageResource(R.drawable.video_player_fullscreen);
        isFullScreen = false;
    }

    /**
     * Saved by fullScreen before it resizes and read back by smallScreen; both stay 0 until
     * fullScreen has run.
     */
    private int playViewWidth = 0;
    private int playViewHeight = 0;


    /**
     * Waits for the system UI flag set in clickFullScreen to read back before resizing. Each case
     * re-posts itself with no delay until the flag matches, and case 2 only waits without
     * resizing.
     */
    private Handler screenHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (course_play.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_VISIBLE) {
                        smallScreen();
                    } else {
                        screenHandler.sendEmptyMessage(0);
                    }
                    break;
                case 1:
                    if (course_play.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION ) {
                        fullScreen();
                    } else {
                        screenHandler.sendEmptyMessage(1);
                    }
                    break;
                case 2:
                    if (course_play.getSystemUiVisibility() != View.SYSTEM_UI_FLAG_VISIBLE) {
                        screenHandler.sendEmptyMessage(2);
                    }
                    break;
            }
        }
    };
}
