/*
 * Screen for creating a course album. The user enters a title, picks a level-1 category loaded
 * from the server and a difficulty from 1 to 5, and chooses a cover photo by camera or album. The
 * chosen cover lives in the shared static Constants.UP_FILE, which onCreate resets and which each
 * image path here writes. Submitting checks the form, then drives the handler through three steps:
 * fetch an upload token (4), upload the cover (10), and on the returned URL post the album (11,
 * then normalSubmit). Photo choice goes through onActivityResult: request 10 picks a source, 2
 * returns from the camera and 3 from the album.
 */
package com.dalbero.fightgeek;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalbero.fightgeek.bean.CourseSortModel;
import com.dalbero.fightgeek.bean.CourseSortMsg;
import com.dalbero.fightgeek.common.Constants;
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
import com.dalbero.fightgeek.media.SelectPhotoDialogActivity;
import com.dalbero.fightgeek.media.bean.PhotoSerializable;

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

public class AddAlbumActivity extends ShowdoBaseActivity {

    @BindView(R.id.album_title)
    EditText album_title;
    @BindView(R.id.one_level_sort)
    TextView one_level_sort;
    @BindView(R.id.level)
    TextView level;
    @BindView(R.id.normal_publish_add_photo)
    ImageView normal_publish_add_photo;

    /**
     * This is never reassigned in this class. It chooses the in-app picker (true) over the system
     * content picker in chooseAlbum and in request 3, and it is also passed to ImageAsyncTask.
     */
    private boolean ifImgSource = true;//图片源头显示
    private PhotoSerializable photoSerializable;
    private LoginUtil loginUtil;
    private Context context;
    /**
     * Output URI of the pending camera shot. chooseCamera sets it, and request 2 shows it on
     * success. It is not saved in the instance state.
     */
    private Uri imageUri;
    /**
     * The cover before the camera was opened, kept until the camera answers.
     */
    private File lastUpFile;
    private IBoxingService iBoxingService;
    /**
     * Handler step 11 fills this from the upload reply, and normalSubmit sends it as
     * courses_images_url.
     */
    private String uploadCoverUrl = "";//封面上传URL
    /**
     * The three *_str fields take the view text only when addSubmit runs; the two ids are set when
     * a sheet item is picked. All five go into the saved state, so a recreated screen refills the
     * form from them.
     */
    private String album_title_str = "";
    private String one_level_sort_str = "";
    private String level_str = "";
    private String one_level_sort_id = "";
    private String level_id = "";

    /**
     * Last category list delivered in oneLevel; the sheet callbacks index into it by position.
     */
    List<CourseSortModel> courseSortModels1;

    /**
     * Starts as an empty subscription, so onDestroy can unsubscribe even if no category request
     * was made.
     */
    Subscription one_sub=Subscriptions.empty();


    /**
     * This time is used as the file name of the upload key. Step 4 sets it, and step 10 must
     * rebuild the same key from it.
     */
    private long currentTime = System.currentTimeMillis();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_album);
        ButterKnife.bind(this);
        iBoxingService = IBoxingApplication.getInstance().getRetrofit().create(IBoxingService.class);
        context = this;
        loginUtil = new LoginUtil(context);
        photoSerializable = new PhotoSerializable();
        // Constants fields are static and outlive this screen, so each new screen starts with an
        // empty selection and no cover.
        if (Constants.SELECT_IMG_LIST == null) {
            Constants.SELECT_IMG_LIST = new ArrayList<>();
        } else Constants.SELECT_IMG_LIST.clear();
        Constants.UP_FILE = null;
        if (savedInstanceState != null) {
            // On a restore, Constants.loginMsg may be null. The upload steps read its user id, so
            // login() is called first.
            if (Constants.loginMsg == null) {
                loginUtil.login();
            }
            // The saved cover comes back into the shared field, overriding the reset above.
            Constants.UP_FILE = (File) savedInstanceState.getSerializable("up_file");
            album_title_str=savedInstanceState.getString("album_title_str");
            level_str=savedInstanceState.getString("level_str");
            one_level_sort_str=savedInstanceState.getString("one_level_sort_str");
            one_level_sort_id=savedInstanceState.getString("one_level_sort_id");
            level_id=savedInstanceState.getString("level_id");
            album_title.setText(album_title_str);
            one_level_sort.setText(one_level_sort_str);
            level.setText(level_str);
            if (Constants.UP_FILE != null) {
                ImageLoader.getInstance().displayImage("file://" + Constants.UP_FILE.getPath(),
                        normal_publish_add_photo);
            }
        }
        new ImageAsyncTask(ifImgSource, context).execute();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The cover file goes into the bundle so it survives the activity being recreated while
        // the camera or picker is open.
        savedInstanceState.putSerializable("up_file", Constants.UP_FILE);
        savedInstanceState.putString("album_title_str",album_title_str);
        IBoxingSharedpreferences.getInstance().saveInt("user_login_type", -1);
        savedInstanceState.putString("level_str",level_str);
        savedInstanceState.putString("one_level_sort_str",one_level_sort_str);
        savedInstanceState.putString("one_level_sort_id",one_level_sort_id);
        savedInstanceState.putString("level_id",level_id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A category request still running no longer answers into the closed screen.
        one_sub.unsubscribe();
    }

    @OnClick(R.id.normal_publish_add_photo)
    void addPhoto(){
        showCameraDialog("photo");
    }

    private void showProgress(){
        IBoxingTools.showProgressCancel(context, "");
    }

    private void hideProgress(){
        IBoxingTools.closeProgress();
    }

    /**
     * 选择分类
     * */
    @OnClick(R.id.one_level_sort)
    void oneLevel(){
        showProgress();

        Map<String, Object> map = new HashMap<>();
        // The request runs on the io scheduler, and its result arrives on the main thread, where
        // the sheet is built. Each click replaces one_sub, so onDestroy cancels only the latest
        // request.
        one_sub = iBoxingService
                .get_category_level1(map)
                .map(new Func1<CourseSortMsg, List<CourseSortModel>>() {
                    @Override
                    public List<CourseSortModel> call(CourseSortMsg courseSortMsg) {
                        return courseSortMsg.getList();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CourseSortModel>>() {
                    @Override
                    public void onCompleted() {
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only hides the progress; no sheet appears and the
                        // category stays as it was.
                        hideProgress();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(final List<CourseSortModel> courseSortModels) {
                        courseSortModels1 = courseSortModels;
                        ActionSheetDialog dialog = new ActionSheetDialog(AddAlbumActivity.this.context).builder()
                                .setCancelable(true)
                                .setCanceledOnTouchOutside(true);
                        for (CourseSortModel courseSortModel:courseSortModels){
                            dialog.addSheetItem(courseSortModel.getCategory_title(), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // which is treated as 1-based. Example: with three categories,
                                    // tapping the second gives which 2 and reads index 1.
                                    CourseSortModel now_courseSortModel = courseSortModels1.get(which - 1);
                                    one_level_sort.setText(now_courseSortModel.getCategory_title());
                                    // normalSubmit sends this id, not the title, as category_id.
                                    one_level_sort_id = now_courseSortModel.getId();
                                }
                            });
                        }
                        dialog.show();
                    }
                });
    }
    @OnClick(R.id.level)
    void level(){
        ActionSheetDialog dialog = new ActionSheetDialog(context).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
        // The items are labelled 1 to 5. The listener uses which itself as both level_id and the
        // shown text, so the label and the sent value match only if which counts from 1.
        for (int i=1;i<6;i++){
            dialog.addSheetItem(String.valueOf(i), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    level_id = String.valueOf(which);
                    level.setText(level_id);
                }
            });
        }
        dialog.show();
    }
    @OnClick(R.id.add_cancel)
    void addCancel(){
        finish();
    }

    @OnClick(R.id.add_submit)
    void addSubmit(){
        // The form values are read from the views here. This also refreshes the fields that
        // onSaveInstanceState stores.
        album_title_str = album_title.getText().toString().trim();
        one_level_sort_str = one_level_sort.getText().toString().trim();
        level_str = level.getText().toString().trim();
        // All three texts must be non-empty after trimming before the cover is checked.
        if (one_level_sort_str.equals("")||album_title_str.equals("")||level_str.equals("")){
            IBoxingTools.showTextToast(context,"一级分类不能为空、难度等级不能为空、专辑标题不能为空");
            return;
        }
        // With a cover present, message 4 starts the token, upload and submit chain. Without one,
        // a toast asks for a cover and nothing is sent.
        if (Constants.UP_FILE != null) {
            IBoxingTools.showTextToast(context,"图片上传中，请稍候");
            handler.sendEmptyMessage(4);
            return;
        } else {
            IBoxingTools.showTextToast(context,"请添加封面图片");
        }
    }

    /**
     * Called only from handler step 11, after uploadCoverUrl is set, and needs Constants.loginMsg
     * to be non-null. The screen closes only when a response arrives; a failed request is told
     * and the form stays open.
     */
    private void normalSubmit() {
        Map<String, Object> map = new HashMap<>();
        map.put("album_title", album_title_str);
        map.put("auth_token", Constants.loginMsg.getAuth_token());
        map.put("category_id", one_level_sort_id);
        map.put("level", level_id);
        map.put("courses_images_url",uploadCoverUrl);
        iBoxingService.add_course_album(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpReturnValue>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        IBoxingTools.showTextToast(context, "网络问题,请求失败");
                    }

                    @Override
                    public void onNext(HttpReturnValue httpReturnValue) {
                        // A null reply leaves the form open and shows no message.
                        if (httpReturnValue!=null){
                            IBoxingTools.showTextToast(context,httpReturnValue.getMessage());
                            AddAlbumActivity.this.finish();
                        }
                    }
                });
    }

    /**
     * 选择封面图片
     *
     * @param photo_or_video
     */
    private void showCameraDialog(String photo_or_video) {
        // Only "photo" opens the source chooser; any other value does nothing. The chooser answers
        // as request 10.
        if (photo_or_video.equals("photo")) {
            Intent intent = new Intent(AddAlbumActivity.this,
                    SelectPhotoDialogActivity.class);
            intent.putExtra("photo_or_video", photo_or_video);
            startActivityForResult(intent, 10);
        }
    }

    private void chooseCamera(int flag) {
        // The cover so far stays until the camera delivers a new one (request code 2).
        lastUpFile = Constants.UP_FILE;
        // The camera cache directory is created if it is missing, and each shot is placed inside
        // it. A previous shot therefore shares its parent directory, which request 2 uses to tell
        // shots from album picks.
        Constants.UP_FILE = IBoxingApplication.getInstance()
                .getCacheDir("/camera");

        if (!Constants.UP_FILE.exists()) {
            Constants.UP_FILE.mkdirs();
        }

        System.out.print("Constants.UP_FILE.exists():"
                + Constants.UP_FILE.exists());

        // A millisecond file name keeps shots apart. If createNewFile returns false, the camera is
        // not started.
        Constants.UP_FILE = new File(Constants.UP_FILE.getPath(),
                System.currentTimeMillis() + ".jpg");
        try {
            if (Constants.UP_FILE.createNewFile()) {
                try {
                    imageUri = Uri.fromFile(Constants.UP_FILE);
                    Log.i("NORMALpUBLISH", Constants.UP_FILE + ":" + imageUri);
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes straight into this file, so the path is known before
                    // request 2 answers.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // 启动相机
                    startActivityForResult(intent, flag);
                } catch (ActivityNotFoundException e) {
                    IBoxingTools.showTextToast(context, "没有合适的相机");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void chooseAlbum(int flag) {
        // flag comes back as the request code (3) and, for MediaPhotoActivity, also as imgFlag.
        // The current selection and Constants.folderSerializable go with it in the bundle.
        if (ifImgSource) {
            photoSerializable.setList(Constants.SELECT_IMG_LIST);
            Intent intent = new Intent(AddAlbumActivity.this,
                    MediaPhotoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("imgInfo", Constants.folderSerializable);
            bundle.putSerializable("imgSelect", photoSerializable);
            intent.putExtras(bundle);
            intent.putExtra("intentCode", 0);
            intent.putExtra("idcard", -1);
            intent.putExtra("imgFlag", flag);
            startActivityForResult(intent, flag);
        } else {
            Intent picture = new Intent(Intent.ACTION_GET_CONTENT);
            picture.setType("image/*");
            startActivityForResult(picture, flag);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10:
                // 按下照相键或按下浏览键
                switch (resultCode) {
                    // SelectPhotoDialogActivity answers 1 for camera and 2 for album. Any other
                    // result code, such as a cancel, does nothing.
                    case 1:
                        chooseCamera(2);
                        break;
                    case 2:
                        chooseAlbum(3);
                        break;
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    try {
                        // The second display, from Constants.UP_FILE, still works after a restore,
                        // when imageUri is null because it is not saved.
                        if (imageUri != null) {
                            ImageLoader.getInstance().displayImage("file://" + imageUri.getPath(), normal_publish_add_photo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ImageLoader.getInstance()
                            .displayImage("file://" + Constants.UP_FILE.getPath(), normal_publish_add_photo);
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
                // A picker closed without a result may give no data, and then the cover stays as
                // it was.
                if (data == null) {
                    return;
                }
                if (ifImgSource) {// 自定义的图片选择
                    if (resultCode == 1) {
                        photoSerializable = (PhotoSerializable) data
                                .getSerializableExtra("resultSelect");
                        Constants.UP_FILE = new File(photoSerializable
                                .getHead_img().replace("file://", ""));
                        ImageLoader
                                .getInstance()
                                .displayImage("file://" + Constants.UP_FILE.getPath(), normal_publish_add_photo);
                    }
                } else {// 相册Activity
                    if(resultCode != RESULT_OK) {
                        return;
                    }
                    Uri picUri = data.getData();
                    Constants.UP_FILE = new File(picUri.toString().replace("file://", ""));
                    ImageLoader.getInstance().displayImage("file://" + Constants.UP_FILE.getPath(), normal_publish_add_photo);
                }
                break;
            default:
                break;

        }

    }

    // 封面图片上传流程：获取Token、上传图片、提交专辑
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Step 4 requests a token for the key ar/bk/<user id>/<currentTime>.jpg, and the
                // reply comes back as message 10. Example: user 42 with currentTime 1234 gives
                // ar/bk/42/1234.jpg.
                case 4:// 获取图片上传Token

                    currentTime = System.currentTimeMillis();
                    HttpUtil.getInstance().getUpToken(context, handler,
                            "ar-pics", "ar/bk" + "/"
                                    + Constants.loginMsg.getUser_id()
                                    + "/" + currentTime + ".jpg", 10);
                    break;
                case 10:// 解析上传Token后上传封面图片
                    Constants.QN_TOKEN = HttpParser.getInstance().parseUpToken(
                            msg.obj.toString());

                    // An empty parsed token ends the chain with a toast; no upload or submit
                    // follows.
                    if (!Constants.QN_TOKEN.isEmpty()) {
                        IBoxingTools.showProgress(context, "封面图片上传中");
                        // The same key as in step 4 is rebuilt from currentTime. On success,
                        // message 11 arrives carrying the stored URL in obj.
                        HttpUtil.getInstance()
                                .QNUpload(context,
                                        handler,
                                        Constants.UP_FILE,
                                        "ar/bk" + "/"
                                                + Constants.loginMsg.getUser_id() + "/" + currentTime + ".jpg",
                                        Constants.QN_TOKEN, 11);
                    } else {
                        IBoxingTools.showTextToast(context, "图片上传失败");
                    }
                    break;
                case 11:// 上传成功后，获取返回的URL
                    IBoxingTools.closeProgress();
                    IBoxingTools.showTextToast(context, "封面图片上传完成");
                    uploadCoverUrl = msg.obj.toString();
                    // The URL must be in uploadCoverUrl before normalSubmit reads it.
                    normalSubmit();
                    break;
                // A failure from either HTTP step closes the progress and shows its text. The form
                // stays open, so submitting again restarts at step 4.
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
