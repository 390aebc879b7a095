/*
 * Lets the user give a course a cover, a title, a description, two category levels and an album,
 * then uploads the files to storage and posts the course. Clicks start Retrofit requests through
 * Rx, and their results become action sheets. Picker, camera and recorder screens answer through
 * onActivityResult, which updates the shared cover file Constants.UP_FILE and the video path.
 * Submission runs through the handler: each HttpUtil call carries a message code, and the reply
 * under that code triggers the next call. Between steps the code shares title, belong_album_str,
 * currentTime and Constants.QN_TOKEN, and normalSubmit needs uploadCoverUrl (and, for an uploaded
 * video, uploadUrl) set before it runs.
 */
package com.dalbero.fightgeek;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalbero.fightgeek.bean.AlbumModel;
import com.dalbero.fightgeek.bean.AlbumMsg;
import com.dalbero.fightgeek.bean.CourseModel;
import com.dalbero.fightgeek.bean.CourseSortModel;
import com.dalbero.fightgeek.bean.CourseSortMsg;
import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.FastJsonUtil;
import com.dalbero.fightgeek.common.IBoxingApplication;
import com.dalbero.fightgeek.common.ShowdoBaseActivity;
import com.dalbero.fightgeek.common.bean.HttpReturnValue;
import com.dalbero.fightgeek.common.http.HttpParser;
import com.dalbero.fightgeek.common.http.HttpUtil;
import com.dalbero.fightgeek.common.tool.IBoxingSharedpreferences;
import com.dalbero.fightgeek.common.tool.IBoxingTools;
import com.dalbero.fightgeek.common.tool.ImageAsyncTask;
import com.dalbero.fightgeek.common.tool.LoginUtil;
import com.dalbero.fightgeek.common.ui.ActionSheetDialog;
import com.dalbero.fightgeek.data.service.IBoxingService;
import com.dalbero.fightgeek.media.MediaPhotoActivity;
import com.dalbero.fightgeek.media.MediaVideoActivity;
import com.dalbero.fightgeek.media.SelectPhotoDialogActivity;
import com.dalbero.fightgeek.media.bean.PhotoSerializable;
import com.dalbero.fightgeek.media.utils.NativeImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * Screen for publishing a course, or editing one when the extra edit_flag is 1. With flag 0 the
 * video is uploaded first. With any other flag an external video link is typed in instead. The
 * handler chains the steps by message code: 1, 2, 3, 10, 11, then 0 for a new course. A link
 * course runs 4, 10, 11, then 0, and an edit 4, 10, 11, then 999.
 */
public class UploadCourseActivity extends ShowdoBaseActivity implements View.OnClickListener {


    /**
     * ButterKnife.bind in onCreate assigns the views from here down to upload_lin. initView and
     * the edit branch use them, so binding must come first.
     */
    @BindView(R.id.normal_publish_add_video_tx)
    TextView normal_publish_add_video_tx;
    @BindView(R.id.one_level_text)
    TextView one_level_text;
    @BindView(R.id.two_level_text)
    TextView two_level_text;
    @BindView(R.id.belone_album_text)
    TextView belone_album_text;

    @BindView(R.id.title_upload)
    TextView title_upload;
    @BindView(R.id.upload_lin)
    LinearLayout upload_lin;


    /**
     * Video state: 2 means nothing recorded, 1 means a recording waits for upload (set by request
     * 60), and 0 means the video is uploaded and its location is in uploadUrl (set by message 3).
     * submitData branches on it, and it survives recreation through the saved state.
     */
    private int isVideo = 2;//默认未拍视频
    private Context context;
    private LoginUtil loginUtil;
    /**
     * Fixed when the activity object is built, so every retry in this instance reuses the same
     * storage keys. With album text Basics, title Jab and time 1000, the video key is
     * arv/Basics/Jab/1000.mp4 and the cover key is ar/bk/ plus the user id plus /1000.jpg.
     */
    private long currentTime = System.currentTimeMillis();
    /**
     * Uri of the capture file that chooseCamera hands to the camera; request 2 shows it when the
     * shot succeeds.
     */
    private Uri imageUri;
    /**
     * The cover before the camera was opened, kept until the camera answers.
     */
    private File lastUpFile;
    /**
     * Directory and file name of the recorded video. Request 60 splits them from its path, and
     * message 2 joins them again for the upload.
     */
    private String videoDir;
    private String videoName;

    //填写的信息
    private TextView upload_cancel;
    private TextView upload_submit;
    private RelativeLayout qn_rel;
    private ImageView normal_publish_add_video;
    private ImageView normal_publish_add_photo;
    private EditText video_title;
    private EditText video_description;


    /**
     * Selection state passed to the custom album picker and returned by it; its head image becomes
     * the cover in request 3.
     */
    private PhotoSerializable photoSerializable;

    /**
     * Full path of the recorded video, also used to draw its thumbnail again after recreation.
     */
    private String video_path;
    private String uploadCoverUrl;
    /**
     * Video location sent with the course: taken from the CourseModel when editing, otherwise from
     * the reply to message 3.
     */
    private String uploadUrl;
    /**
     * Chooses the album route in chooseAlbum and request 3. True uses MediaPhotoActivity, which
     * answers with result code 1; false uses the system content picker, which answers with
     * RESULT_OK.
     */
    private boolean ifImgSource = true;

    /**
     * Form values. Submit reads the title, introduction and album text from the views. The action
     * sheets or the edited CourseModel set the ids and category titles, and an empty string means
     * nothing is chosen.
     */
    private String title = "";
    private String introduction = "";
    private String one_category_id = "";
    private String two_category_id = "";
    private String belone_album_id = "";
    private String belong_album_str = "";
    private String category_1_title = "";
    private String category_2_title = "";

    /**
     * The last list shown in each sheet, kept in a field so the item listeners can look up the
     * chosen entry by its position.
     */
    List<CourseSortModel> courseSortModels1;
    List<CourseSortModel> courseSortModels2;
    List<AlbumModel> albumModels1;

    /**
     * 1 edits the existing course given by course_id; any other value publishes a new course.
     */
    private int edit_flag = 0;//默认不是编辑逻辑
    private String course_id = "";

    private IBoxingService iBoxingService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_course);
        // Binding must come before initView, which sets click listeners on the bound category and
        // album views.
        ButterKnife.bind(this);
        // initView also reads flag from the intent, and submitData and normalSubmit branch on it.
        initView();
        iBoxingService = IBoxingApplication.getInstance().getRetrofit().create(IBoxingService.class);
        context = this;
        loginUtil = new LoginUtil(context);
        photoSerializable = new PhotoSerializable();
        // The shared selection list and cover file are reset so that picks from an earlier screen
        // do not carry over. Saved state below may restore the cover.
        if (Constants.SELECT_IMG_LIST == null) {
            Constants.SELECT_IMG_LIST = new ArrayList<>();
        } else {
            Constants.SELECT_IMG_LIST.clear();
        }
        Constants.UP_FILE = null;
        Bundle bundle = getIntent().getExtras();
        // getExtras is dereferenced directly, so the starting intent must carry extras; edit_flag
        // defaults to 0.
        edit_flag = bundle.getInt("edit_flag", 0);
        if (edit_flag == 1) {//编辑逻辑
            // The CourseModel parcel supplies every value the edit submit sends again, including
            // the existing video URL, which is not uploaded again.
            CourseModel courseModel = bundle.getParcelable("courseModel");
            uploadUrl = courseModel.getCourse_url();
            uploadCoverUrl = courseModel.getCourse_head_image();
            title = courseModel.getCourse_name();
            course_id = courseModel.getCourse_id();
            introduction = courseModel.getCourse_description();
            one_category_id = courseModel.getCategory_1();
            two_category_id = courseModel.getCategory_2();
            belone_album_id = courseModel.getCourse_album_id();
            belong_album_str = courseModel.getCourse_album();
            category_1_title = courseModel.getCategory_1_title();
            category_2_title = courseModel.getCategory_2_title();
            one_level_text.setText(category_1_title);
            two_level_text.setText(category_2_title);
            belone_album_text.setText(belong_album_str);
            // The video picker is hidden because an edit keeps the video; only the cover, the
            // text, the categories and the album can change.
            normal_publish_add_video.setVisibility(View.GONE);
            normal_publish_add_video_tx.setVisibility(View.GONE);
            title_upload.setText("编辑视频");
            upload_submit.setText("编辑");
            // This progress stays open until message 997 reaches fillContent and closes it.
            IBoxingTools.showProgress(context, "");
            // Downloads the current cover into a timestamped jpg under the tmp cache. The reply
            // comes as message 997 with the local path, so the cover can go through the usual 4,
            // 10, 11 upload steps.
            HttpUtil.getInstance().downFiles(context, handler, uploadCoverUrl, new File((IBoxingApplication.getInstance().getCacheDir("/tmp")), System.currentTimeMillis() + ".jpg"), 997, 0);
        }
        if (savedInstanceState != null) {
            // Later steps read the auth token and user id from Constants.loginMsg, so a login runs
            // again if it is missing after recreation.
            if (Constants.loginMsg == null) {
                loginUtil.login();
            }
            // Keys must match onSaveInstanceState; the category and album ids come back under
            // category_1, category_2 and course_album.
            Constants.UP_FILE = (File) savedInstanceState.getSerializable("up_file");
            video_path = savedInstanceState.getString("video_path");
            isVideo = savedInstanceState.getInt("isVideo");
            videoDir = savedInstanceState.getString("videoDir");
            videoName = savedInstanceState.getString("videoName");
            belong_album_str = savedInstanceState.getString("belong_album_str");
            title = savedInstanceState.getString("title");
            introduction = savedInstanceState.getString("introduction");
            other_video_url = savedInstanceState.getString("other_video_url");
            one_category_id = savedInstanceState.getString("category_1");
            two_category_id = savedInstanceState.getString("category_2");
            belone_album_id = savedInstanceState.getString("course_album");
            belong_album_str = savedInstanceState.getString("belong_album_str");
            category_1_title = savedInstanceState.getString("category_1_title");
            category_2_title = savedInstanceState.getString("category_2_title");
            one_level_text.setText(category_1_title);
            two_level_text.setText(category_2_title);
            belone_album_text.setText(belong_album_str);
            video_title.setText(title);
            video_description.setText(introduction);
            other_video_url_et.setText(other_video_url);
            // A bitmap returned here is shown at once, and the callback handles one delivered
            // later. Both are sized to 60 dp square and fall back to a default drawable.
            Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage("video", video_path, new Point(IBoxingTools.dip2px(context, 60), IBoxingTools.dip2px(context, 60)), new NativeImageLoader.NativeImageCallBack() {
                @Override
                public void onImageLoader(Bitmap bitmap, String path) {
                    if (bitmap != null) {
                        normal_publish_add_video.setImageBitmap(bitmap);
                    } else {
                        normal_publish_add_video.setImageResource(R.drawable.defalt);
                    }
                }
            });
            if (bitmap != null) {
                normal_publish_add_video.setImageBitmap(bitmap);
            } else {
                normal_publish_add_video.setImageResource(R.drawable.default_img);
            }
            // Redraws the cover preview from the file that survived in the saved state.
            if (Constants.UP_FILE != null) {
                ImageLoader.getInstance().displayImage("file://" + Constants.UP_FILE.getPath(), normal_publish_add_photo);
            }
        }

        new ImageAsyncTask(ifImgSource, context).execute();
    }

    //保存状态
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores what submitData and the handler need to resume; onCreate reads it back under the
        // same keys.
        savedInstanceState.putSerializable("up_file", Constants.UP_FILE);
        savedInstanceState.putString("video_path", video_path);
        savedInstanceState.putInt("isVideo", isVideo);
        IBoxingSharedpreferences.getInstance().saveInt("user_login_type", -1);
        savedInstanceState.putString("videoDir", videoDir);
        savedInstanceState.putString("videoName", videoName);
        savedInstanceState.putString("belong_album_str", belong_album_str);
        // title and introduction hold the values read at the last submit, not the current text of
        // the inputs.
        savedInstanceState.putString("title", title);
        savedInstanceState.putString("introduction", introduction);
        savedInstanceState.putString("other_video_url", other_video_url);
        savedInstanceState.putString("category_1", one_category_id);
        savedInstanceState.putString("category_2", two_category_id);
        savedInstanceState.putString("course_album", belone_album_id);
        savedInstanceState.putString("belong_album_str", belong_album_str);
        savedInstanceState.putString("category_1_title", category_1_title);
        savedInstanceState.putString("category_2_title", category_2_title);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * 初始化
     */
    private void initView() {
        upload_cancel = ((TextView) findViewById(R.id.upload_cancel));
        upload_submit = ((TextView) findViewById(R.id.upload_submit));
        qn_rel = ((RelativeLayout) findViewById(R.id.qn_rel));
        normal_publish_add_video = (ImageView) findViewById(R.id.normal_publish_add_video);
        normal_publish_add_photo = (ImageView) findViewById(R.id.normal_publish_add_photo);

        video_title = ((EditText) findViewById(R.id.video_title));
        video_description = ((EditText) findViewById(R.id.video_description));
        other_video_url_et = (EditText) findViewById(R.id.other_video_url);

        // flag为0时上传视频到七牛，否则填写第三方外链
        flag = getIntent().getIntExtra("flag", 0);
        // flag 0 shows the upload panel and hides the link input; any other value does the
        // reverse. submitData and normalSubmit branch on the same test.
        if (flag == 0) {
            qn_rel.setVisibility(View.VISIBLE);
            other_video_url_et.setVisibility(View.GONE);
        } else {
            other_video_url_et.setVisibility(View.VISIBLE);
            qn_rel.setVisibility(View.GONE);
        }

        one_level_text.setOnClickListener(this);
        two_level_text.setOnClickListener(this);
        belone_album_text.setOnClickListener(this);
        upload_cancel.setOnClickListener(this);
        upload_submit.setOnClickListener(this);
        normal_publish_add_video.setOnClickListener(this);
        normal_publish_add_photo.setOnClickListener(this);
    }

    /**
     * 显示进度条
     */
    private void showProgress() {
        // Cancelable progress, used while the level-1 categories load.
        IBoxingTools.showProgressCancel(context, "");
    }

    /**
     * 隐藏进度条
     */
    private void hideProgress() {
        IBoxingTools.closeProgress();
    }

    /**
     * Each click starts at most one picker or one request. Results come back through
     * onActivityResult or through Rx observers running on the main thread.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.normal_publish_add_photo:  // 上传图片
                showCameraDialog("photo");
                break;
            case R.id.normal_publish_add_video:  // 上传视频
                showCameraDialog("video");
                break;
            case R.id.upload_cancel:  // 关闭提交页面
                finish();
                break;
            case R.id.upload_submit:  // 提交信息
                normalPublish();
                break;

            case R.id.one_level_text:   //一级分类
                showProgress();
                // The level-1 request takes no parameters, but an empty map is still passed.
                Map<String, Object> map = new HashMap<>();
                // Loads the level-1 categories. The progress opened above is closed in onCompleted,
                // or in onError with a notice.
                one_sub = iBoxingService.get_category_level1(map).map(new Func1<CourseSortMsg, List<CourseSortModel>>() {
                    @Override
                    public List<CourseSortModel> call(CourseSortMsg courseSortMsg) {
                        return courseSortMsg.getList();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<CourseSortModel>>() {
                            @Override
                            public void onCompleted() {
                                IBoxingTools.closeProgress();
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                IBoxingTools.closeProgress();
                                IBoxingTools.showTextToast(context, "网络问题,请求失败");
                            }

                            @Override
                            public void onNext(List<CourseSortModel> courseSortModels) {
                                courseSortModels1 = courseSortModels;
                                // A fresh sheet for each response, with one item per category in
                                // list order.
                                ActionSheetDialog dialog = new ActionSheetDialog(context)
                                        .builder()
                                        .setCancelable(true)
                                        .setCanceledOnTouchOutside(true);
                                for (CourseSortModel courseSortModel : courseSortModels) {
                                    dialog.addSheetItem(courseSortModel.getCategory_title(), ActionSheetDialog.SheetItemColor.Blue,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    // The list index is which minus 1, so choosing the
                                                    // first item (which 1) reads element 0 of the list
                                                    // saved from this response.
                                                    CourseSortModel now_courseSortModel = courseSortModels1.get(which - 1);
                                                    one_level_text.setText(now_courseSortModel.getCategory_title());
                                                    // A level-2 category of another parent no longer
                                                    // applies.
                                                    if (!now_courseSortModel.getId().equals(one_category_id)) {
                                                        two_category_id = "";
                                                        two_level_text.setText("");
                                                    }
                                                    one_category_id = now_courseSortModel.getId();
                                                    // Cancels a level-2 request still running for an
                                                    // earlier choice, so its late reply cannot open a
                                                    // stale sheet.
                                                    if (two_sub != null && !two_sub.isUnsubscribed()) {
                                                        two_sub.unsubscribe();
                                                    }
                                                    // Choosing a level-1 category at once asks for its
                                                    // level-2 children and opens that sheet as well.
                                                    Map<String, Object> map = new HashMap<>();
                                                    map.put("father_category_id", one_category_id);
                                                    two_sub = iBoxingService.get_category_level2(map).map(new Func1<CourseSortMsg, List<CourseSortModel>>() {
                                                        @Override
                                                        public List<CourseSortModel> call(CourseSortMsg courseSortMsg) {
                                                            return courseSortMsg.getList();
                                                        }
                                                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<CourseSortModel>>() {
                                                        @Override
                                                        public void onCompleted() {
                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            e.printStackTrace();
                                                        }

                                                        @Override
                                                        public void onNext(List<CourseSortModel> courseSortModels) {
                                                            // Unlike the two_level_text path, an empty list here
                                                            // still opens a sheet, with no items.
                                                            ActionSheetDialog dialog = new ActionSheetDialog(context)
                                                                    .builder()
                                                                    .setCancelable(true)
                                                                    .setCanceledOnTouchOutside(true);
                                                            courseSortModels2 = courseSortModels;
                                                            for (CourseSortModel courseSortModel : courseSortModels) {
                                                                dialog.addSheetItem(courseSortModel.getCategory_title(), ActionSheetDialog.SheetItemColor.Blue,
                                                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                                                            @Override
                                                                            public void onClick(int which) {
                                                                                // Same which minus 1 mapping, applied to
                                                                                // courseSortModels2.
                                                                                CourseSortModel now_courseSortModel_two = courseSortModels2.get(which - 1);
                                                                                two_category_id = now_courseSortModel_two.getId();
                                                                                two_level_text.setText(now_courseSortModel_two.getCategory_title());
                                                                            }
                                                                        });
                                                            }
                                                            dialog.show();
                                                        }
                                                    });
                                                }
                                            });
                                }
                                dialog.show();
                            }
                        });
                break;
            case R.id.two_level_text://二级分类
                // Level 2 needs the parent id. With no parent chosen, only a notice is shown and
                // nothing is requested.
                if (!"".equals(one_category_id)) {
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("father_category_id", one_category_id);
                    // Kept in two_sub_two, apart from two_sub, so this request and the one started
                    // by the level-1 sheet never cancel each other.
                    two_sub_two = iBoxingService.get_category_level2(map1).map(new Func1<CourseSortMsg, List<CourseSortModel>>() {
                        @Override
                        public List<CourseSortModel> call(CourseSortMsg courseSortMsg) {
                            return courseSortMsg.getList();
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<CourseSortModel>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(List<CourseSortModel> courseSortModels) {
                            // A null or empty list shows a notice instead of an empty sheet.
                            if (courseSortModels != null && courseSortModels.size() > 0) {
                                courseSortModels2 = courseSortModels;
                                ActionSheetDialog dialog = new ActionSheetDialog(context)
                                        .builder()
                                        .setCancelable(true)
                                        .setCanceledOnTouchOutside(true);
                                for (CourseSortModel courseSortModel : courseSortModels) {
                                    dialog.addSheetItem(courseSortModel.getCategory_title(), ActionSheetDialog.SheetItemColor.Blue,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    CourseSortModel now_courseSortModel_two = courseSortModels2.get(which - 1);
                                                    two_category_id = now_courseSortModel_two.getId();
                                                    two_level_text.setText(now_courseSortModel_two.getCategory_title());
                                                }
                                            });
                                }
                                dialog.show();
                            } else {
                                IBoxingTools.showTextToast(context, "二级分类为空");
                            }
                        }
                    });

                } else {
                    IBoxingTools.showTextToast(context, "请先选择一级分类");
                }
                break;
            case R.id.belone_album_text:
                //所属专辑-------需要根据一级分类ID去获取所属专辑
                if (!"".equals(one_category_id)) {
                    // Only one album request runs at a time; an earlier one is cancelled.
                    if (three_sub != null && !three_sub.isUnsubscribed()) {
                        three_sub.unsubscribe();
                    }
                    Map<String, Object> map2 = new HashMap<>();
                    // Albums are filtered by the level-1 category id, sent as category_id.
                    map2.put("category_id", one_category_id);
                    three_sub = iBoxingService.get_course_album_list(map2).map(new Func1<AlbumMsg, List<AlbumModel>>() {
                        @Override
                        public List<AlbumModel> call(AlbumMsg albumMsg) {
                            return albumMsg.getList();
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<AlbumModel>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(List<AlbumModel> albumModels) {
                            albumModels1 = albumModels;
                            ActionSheetDialog dialog = new ActionSheetDialog(context)
                                    .builder()
                                    .setCancelable(true)
                                    .setCanceledOnTouchOutside(true);
                            // With no albums, the sheet holds only the add entry appended below.
                            if (albumModels != null && albumModels.size() > 0) {
                                for (AlbumModel albumModel : albumModels) {
                                    dialog.addSheetItem(albumModel.getAlbum_title(), ActionSheetDialog.SheetItemColor.Blue,
                                            new ActionSheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    // which minus 1 indexes albumModels1. The add entry
                                                    // is appended last, so it never shifts the album
                                                    // positions.
                                                    AlbumModel albumModel = albumModels1.get(which - 1);
                                                    belone_album_id = albumModel.getId();
                                                    belone_album_text.setText(albumModel.getAlbum_title());
                                                }
                                            });
                                }
                            }
                            // Opens AddAlbumActivity under request 10, the same code the photo
                            // source dialog uses. Its result therefore goes through the camera and
                            // album branch of onActivityResult.
                            dialog.addSheetItem("添加专辑", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent(UploadCourseActivity.this, AddAlbumActivity.class);
                                    startActivityForResult(intent, 10);
                                }
                            });
                            dialog.show();
                        }
                    });
                } else {
                    IBoxingTools.showTextToast(context, "请先选择一级分类");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every Subscription field starts as Subscriptions.empty(), so these checks never meet
        // null, even when a sheet was never opened.
        if (!one_sub.isUnsubscribed()) {
            one_sub.unsubscribe();
        }
        if (!two_sub.isUnsubscribed()) {
            two_sub.unsubscribe();
        }
        if (!two_sub_two.isUnsubscribed()) {
            two_sub_two.unsubscribe();
        }
        if (!three_sub.isUnsubscribed()) {
            three_sub.unsubscribe();
        }
    }

    /**
     * 弹出类型选择
     */
    private void showCameraDialog(String photo_or_video) {
        // photo opens the source dialog, which answers on request 10 and leads to the camera or
        // the album. Any other value opens the video recorder, which answers on request 60.
        if (photo_or_video.equals("photo")) {//相册或相机。
            Intent intent = new Intent(this, SelectPhotoDialogActivity.class);
            intent.putExtra("photo_or_video", photo_or_video);
            startActivityForResult(intent, 10);
        } else {
            Intent intent = new Intent(this, MediaVideoActivity.class);
            startActivityForResult(intent, 60);
        }
    }

    /**
     * 叫起相机,获取图片
     */
    private void chooseCamera(int flag) {
        // The cover so far stays until the camera delivers a new one (request code 2).
        lastUpFile = Constants.UP_FILE;
        // Captures go to the camera cache directory, which is created on first use. Each capture
        // gets a new file named by the current time in milliseconds.
        Constants.UP_FILE = IBoxingApplication.getInstance().getCacheDir("/camera");
        if (!Constants.UP_FILE.exists()) {

            Constants.UP_FILE.mkdirs();
        }

        System.out.print("Constants.UP_FILE.exists():" + Constants.UP_FILE.exists());
        Constants.UP_FILE = new File(Constants.UP_FILE.getPath(), System.currentTimeMillis() + ".jpg");
        try {
            // If a file with that name already exists, createNewFile returns false and the camera
            // is not started.
            if (Constants.UP_FILE.createNewFile()) {
                try {
                    imageUri = Uri.fromFile(Constants.UP_FILE);
                    Log.i("NORMALpUBLISH", Constants.UP_FILE + ":" + imageUri);
                    // 指定开启系统相机的Action
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With EXTRA_OUTPUT, the camera writes the full image into UP_FILE instead of
                    // returning a thumbnail.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);  // 指定存储路径，这样就可以保存原图了
                    startActivityForResult(intent, flag);
                } catch (ActivityNotFoundException e) {
                    // On a device without a camera app, the user sees a notice instead of a crash.
                    IBoxingTools.showTextToast(context, "没有合适的相机");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从相册中获取图片
     */
    private void chooseAlbum(int flag) {
        // The custom picker receives the folder data from Constants.folderSerializable and the
        // current selection, and answers on the same request code with result 1.
        if (ifImgSource) {//第三方自定义多图选择器
            photoSerializable.setList(Constants.SELECT_IMG_LIST);
            Intent intent = new Intent(this, MediaPhotoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("imgInfo", Constants.folderSerializable);
            bundle.putSerializable("imgSelect", photoSerializable);
            intent.putExtras(bundle);
            intent.putExtra("intentCode", 0);
            intent.putExtra("idcard", -1);
            intent.putExtra("imgFlag", flag);
            startActivityForResult(intent, flag);
        } else {//原生图片选择
            Intent picture = new Intent(Intent.ACTION_GET_CONTENT);
            // The system picker answers with RESULT_OK and puts the chosen Uri in the intent data.
            picture.setType("image/*");
            startActivityForResult(picture, flag);
        }
    }

    /**
     * 普通发布
     */
    public void normalPublish() {
        // Edits and new courses are validated the same way, but they start the handler chain at
        // different steps.
        if (edit_flag == 0) {
            submitData();
        } else {
            submitEditData();
        }
    }

    /**
     * 编辑
     */
    public void submitEditData() {
        belong_album_str = belone_album_text.getText().toString().trim();
        title = video_title.getText().toString().trim();
        introduction = video_description.getText().toString().trim();
        // The title must be 1 to 40 characters after trimming and the introduction at most 400.
        // Only the first rule that fails is reported.
        if (title.length() > 40) {
            IBoxingTools.showTextToast(context, getString(R.string.title_intro_40));
        } else if (title.length() < 1) {
            IBoxingTools.showTextToast(context, getString(R.string.title_no_null));
        } else if (introduction.length() > 400) {
            IBoxingTools.showTextToast(context, getString(R.string.video_intro_400));
        } else {
            // A cover is required. While editing it is the file fillContent built from the
            // downloaded cover, so an edit uploads that file again unless the user picked another.
            if (Constants.UP_FILE != null) {
                IBoxingTools.showTextToast(context, "图片上传中，请稍候");
                // An edit always starts at the cover token, because the video is kept.
                handler.sendEmptyMessage(4);
            } else {
                IBoxingTools.showTextToast(context, "请添加封面图片");
            }
        }

    }

    /**
     * 提交数据信息
     */
    public void submitData() {
        // isVideo 1 starts the chain at the video upload. In state 0 the video is already up and a
        // later step failed, so, as with a typed link (flag not 0), the chain starts at the cover
        // token.
        switch (flag == 0 && isVideo != 0 ? isVideo : 1) {
            case 1:
                belong_album_str = belone_album_text.getText().toString().trim();
                title = video_title.getText().toString().trim();
                introduction = video_description.getText().toString().trim();
                if (title.length() > 40) {
                    IBoxingTools.showTextToast(context, getString(R.string.title_intro_40));
                } else if (title.length() < 1) {
                    IBoxingTools.showTextToast(context, getString(R.string.title_no_null));
                } else if (introduction.length() > 400) {
                    IBoxingTools.showTextToast(context, getString(R.string.video_intro_400));
                } else {
                    if (Constants.UP_FILE != null) {
                        IBoxingTools.showTextToast(context, "文件上传中，请稍候");
                        // Traced: flag 0 with isVideo 1 sends 1, the video token. Flag 0 with
                        // isVideo 0 sends 4 and skips the video already uploaded. Flag 1 sends 4
                        // whatever isVideo is.
                        handler.sendEmptyMessage(flag == 0 && isVideo == 1 ? 1 : 4);
                    } else {
                        IBoxingTools.showTextToast(context, "请添加封面图片");
                    }
                }
                break;
            case 2:
                // Reached only with flag 0 and isVideo 2, the default before any recording.
                IBoxingTools.showTextToast(context, "未拍摄视频");
                break;
            default:
                break;
        }
    }

    /**
     * 编辑时填充内容
     */
    private void fillContent() {
        // Runs on message 997. The downloaded cover becomes both the preview and
        // Constants.UP_FILE, so submitEditData finds a cover.
        ImageLoader.getInstance().displayImage(uploadCoverUrl, normal_publish_add_photo);
        Constants.UP_FILE = new File(uploadCoverUrl.replace("file://", ""));
        video_title.setText(title);
        video_description.setText(introduction);
        one_level_text.setText(category_1_title);
        two_level_text.setText(category_2_title);
        belone_album_text.setText(belong_album_str);
        // Closes the progress opened in onCreate's edit branch.
        IBoxingTools.closeProgress();
    }

    /**
     * 普通提交动作
     */
    private void normalSubmit() {
        // flag 0 sends uploadUrl, which comes from the finished video upload or from courseModel
        // when editing. Any other flag creates a new course with the typed link; an edit always
        // saves the course it edits.
        if (flag == 0 || edit_flag != 0) { //普通提交发布
            if (edit_flag == 0) {//提交逻辑
                // The last argument matches the handler case for the reply: 0 here and 999 for the
                // edit. Each case shows the server's message and closes the screen on code 0.
                HttpUtil.getInstance().upload_course(handler, Constants.loginMsg.getAuth_token(), uploadCoverUrl, title, belone_album_id, introduction, uploadUrl, "", one_category_id, two_category_id, 0);
            } else {//编辑逻辑
                HttpUtil.getInstance().edit_course(handler, Constants.loginMsg.getAuth_token(), course_id, uploadCoverUrl, title, introduction,
                        belone_album_id, one_category_id, two_category_id, Constants.loginMsg.getUser_id(), 999);
            }
        } else {   // 第三方外链视频
            // The link is sent as typed, without trimming, in place of uploadUrl, and the edit
            // path never reaches this branch.
            String other_video_url_str = other_video_url_et.getText().toString();
            HttpUtil.getInstance().upload_course(handler, Constants.loginMsg.getAuth_token(), uploadCoverUrl, title, belone_album_id, introduction, "", other_video_url_str, one_category_id, two_category_id, 0);
        }
    }

    /**
     * 回调处理结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 2 is the camera, 3 the album, 10 the source dialog or the add-album
        // screen, and 60 the video recorder.
        switch (requestCode) {
            case 2://拍照
                if (resultCode == RESULT_OK) {
                    try {
                        if (null != imageUri) {
                            ImageLoader.getInstance().displayImage("file://" + imageUri.getPath(), normal_publish_add_photo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ImageLoader.getInstance().displayImage("file://" + Constants.UP_FILE.getPath(), normal_publish_add_photo);
                    // An earlier shot is replaced; a photo picked from the album is the user's own
                    // and stays.
                    if (lastUpFile != null && lastUpFile.getParentFile().equals(Constants.UP_FILE.getParentFile())) {
                        lastUpFile.delete();
                    }
                } else {
                    // No shot: the empty capture file goes and the cover so far comes back.
                    Constants.UP_FILE.delete();
                    Constants.UP_FILE = lastUpFile;
                }
                break;
            case 3:
                // Request 3 comes from chooseAlbum(3); a null intent means the picker closed
                // without a choice.
                if (data != null) {
                    if (ifImgSource) {
                        if (resultCode == 1) {
                            photoSerializable = (PhotoSerializable) data.getSerializableExtra("resultSelect");
                            Constants.UP_FILE = new File(photoSerializable.getHead_img().replace("file://", ""));
                            ImageLoader.getInstance().displayImage("file://" + Constants.UP_FILE.getPath(), normal_publish_add_photo);
                        }
                    } else {
                        if (resultCode == RESULT_OK) {
                            Uri picUri = data.getData();
                            Constants.UP_FILE = new File(picUri.toString().replace("file://", ""));
                            ImageLoader.getInstance().displayImage("file://" + Constants.UP_FILE.getPath(), normal_publish_add_photo);
                        }
                    }
                }
                break;
            // Result 1 opens the camera, which answers on 2, and result 2 opens the album, which
            // answers on 3. Any other result does nothing.
            case 10:
                switch (resultCode) {
                    case 1:
                        chooseCamera(2);
                        break;
                    case 2:
                        chooseAlbum(3);
                        break;
                    default:
                        break;
                }
                break;
            case 60:
                switch (resultCode) {
                    case 1://拍视频成功跳回，展现封面
                        video_path = Constants.info.getPath();
                        // The path is split at its last separator: /sdcard/v/a.mp4 gives videoDir
                        // /sdcard/v and videoName a.mp4.
                        videoDir = video_path.substring(0, video_path.lastIndexOf(File.separator));
                        videoName = video_path.substring(video_path.lastIndexOf(File.separator) + 1);
                        Log.i("NormalPublishActivity", "videoCoverDir:" + videoDir + ":" + File.separator + ":" + videoName);
                        Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage("video", video_path, new Point(IBoxingTools.dip2px(context, 60), IBoxingTools.dip2px(context, 60)), new NativeImageLoader.NativeImageCallBack() {
                            @Override
                            public void onImageLoader(Bitmap bitmap, String path) {
                                if (bitmap != null) {
                                    normal_publish_add_video.setImageBitmap(bitmap);
                                } else {
                                    normal_publish_add_video.setImageResource(R.drawable.defalt);
                                }
                            }
                        });
                        if (bitmap != null) {
                            normal_publish_add_video.setImageBitmap(bitmap);
                        } else {
                            normal_publish_add_video.setImageResource(R.drawable.defalt);
                        }
                        // Marks a recording waiting for upload, so the next submit starts at
                        // message 1.
                        isVideo = 1;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private int flag = 0;//判断是否是普通投稿  还是第三方外链
    private String other_video_url = "";
    private EditText other_video_url_et;

    /**
     * Subscriptions for the level-1 request, the level-2 request from the level-1 sheet, the
     * level-2 request from its own view, and the album request.
     */
    Subscription one_sub = Subscriptions.empty();
    Subscription two_sub = Subscriptions.empty();
    Subscription two_sub_two = Subscriptions.empty();
    Subscription three_sub = Subscriptions.empty();
    /**
     * Every HttpUtil reply arrives here on the main thread, keyed by the message code passed with
     * the call. obj carries the reply text or the result path.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: //最后的处理
                    // Code 0 in the parsed reply closes the screen; any other code only shows the
                    // server's message.
                    HttpReturnValue value = FastJsonUtil.getBean(msg.obj.toString(), HttpReturnValue.class);
                    IBoxingTools.showTextToast(context, value.getMessage());
                    switch (value.getCode()) {
                        case 0:
                            finish();
                            break;
                    }
                    break;
                case 999: //最后的处理  编辑
                    HttpReturnValue edit_value = FastJsonUtil.getBean(msg.obj.toString(), HttpReturnValue.class);
                    IBoxingTools.showTextToast(context, edit_value.getMessage());
                    switch (edit_value.getCode()) {
                        case 0:
                            finish();
                            break;
                    }
                    break;
                case 997:
                    uploadCoverUrl = "file://" + msg.obj.toString();
                    fillContent();
                    break;
                case 1://获取视频的七牛token
                    // The video key is built from the album text, the title and currentTime;
                    // message 2 must build the same key from the same values.
                    HttpUtil.getInstance().getUpToken(context, handler, "ar-videos", "arv/" + belong_album_str + "/" + title + "/" + currentTime + ".mp4", 2);
                    break;
                case 2://根据token上传视频
                    Constants.QN_TOKEN = HttpParser.getInstance().parseUpToken(msg.obj.toString());
                    // An empty parsed token stops the chain with a notice, and isVideo stays 1, so
                    // the next submit restarts at message 1.
                    if (!Constants.QN_TOKEN.isEmpty()) {
                        IBoxingTools.showProgress(context, "视频上传中");
                        HttpUtil.getInstance().QNUpload(context, handler, new File(videoDir + File.separator + videoName), "arv/" + belong_album_str + "/" + title + "/" + currentTime + ".mp4", Constants.QN_TOKEN, 3);
                    } else {
                        IBoxingTools.showTextToast(context, "视频上传失败");
                    }
                    break;
                case 3://视频上传完成，获取封面图片token
                    IBoxingTools.closeProgress();
                    IBoxingTools.showTextToast(context, "视频上传完成");
                    // After this, isVideo is 0, so pressing submit again sends the cover and the
                    // course with this upload.
                    uploadUrl = msg.obj.toString();
                    isVideo = 0;
                    // The chain goes on to the cover token without waiting for another submit.
                    HttpUtil.getInstance().getUpToken(context, handler, "ar-pics", "ar/bk/" + Constants.loginMsg.getUser_id() + "/" + currentTime + ".jpg", 10);
                    break;
                case 4://获取token
                    HttpUtil.getInstance().getUpToken(context, handler, "ar-pics", "ar/bk/" + Constants.loginMsg.getUser_id() + "/" + currentTime + ".jpg", 10);
                    break;
                case 10://根据token上传封面图片
                    // Same token check as message 2, this time for the cover upload, which answers
                    // as message 11.
                    Constants.QN_TOKEN = HttpParser.getInstance().parseUpToken(msg.obj.toString());
                    if (!Constants.QN_TOKEN.isEmpty()) {
                        IBoxingTools.showProgress(context, "封面图片上传中");
                        HttpUtil.getInstance().QNUpload(context, handler, Constants.UP_FILE, "ar/bk/" + Constants.loginMsg.getUser_id() + "/" + currentTime + ".jpg", Constants.QN_TOKEN, 11);
                    } else {
                        IBoxingTools.showTextToast(context, "图片上传失败");
                    }
                    break;
                case 11://封面上传完成，提交课程信息
                    IBoxingTools.closeProgress();
                    IBoxingTools.showTextToast(context, "封面图片上传完成");
                    // obj is the uploaded cover's location; it replaces the local path before the
                    // course is posted.
                    uploadCoverUrl = msg.obj.toString();
                    normalSubmit();
                    break;
                // Every failing HttpUtil step lands here. The chain stops and the user must submit
                // again, with isVideo showing how far it got.
                case HttpUtil.FAILURE: // no reply, with its text
                    IBoxingTools.closeProgress();
                    IBoxingTools.showTextToast(context, msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };
}
