/*
 * Drives a profile screen hosted in MainActivity: it shows the logged-in user's name, avatar and
 * background from Constants.loginMsg, opens the account, settings and media screens, and replaces
 * the avatar or background picture. A replacement starts in onClick and passes through
 * onActivityResult, where a source is picked and an upload token is requested. It then runs as a
 * chain of Handler messages: token, compression, upload to storage, and finally the profile update
 * call that stores the new URL. Much of the state is static in Constants (loginMsg, UP_FILE,
 * WO_MY_IMG, WO_BACK_IMG, QN_TOKEN), while the timestamp fields tie each token request to its
 * later upload.
 */
package com.dalbero.fightgeek.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dalbero.fightgeek.AboutActivity;
import com.dalbero.fightgeek.HistoryActivity;
import com.dalbero.fightgeek.MainActivity;
import com.dalbero.fightgeek.MainStartDialog;
import com.dalbero.fightgeek.MyCacheActivity;
import com.dalbero.fightgeek.MyCollectionActivity;
import com.dalbero.fightgeek.MyInfoActivity;
import com.dalbero.fightgeek.MyLoginRegisterActivity;
import com.dalbero.fightgeek.R;
import com.dalbero.fightgeek.SettingActivity;
import com.dalbero.fightgeek.UploadCourseActivity;
import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.FastJsonUtil;
import com.dalbero.fightgeek.common.IBoxingApplication;
import com.dalbero.fightgeek.common.bean.HttpReturnValue;
import com.dalbero.fightgeek.common.http.HttpParser;
import com.dalbero.fightgeek.common.http.HttpUtil;
import com.dalbero.fightgeek.common.tool.AsyncCompressImg;
import com.dalbero.fightgeek.common.tool.IBoxingSharedpreferences;
import com.dalbero.fightgeek.common.tool.IBoxingTools;
import com.dalbero.fightgeek.common.tool.ImageAsyncTask;
import com.dalbero.fightgeek.common.tool.LoginUtil;
import com.dalbero.fightgeek.common.tool.Utils;
import com.dalbero.fightgeek.common.ui.RoundImageViewByXfermode;
import com.dalbero.fightgeek.media.MediaPhotoActivity;
import com.dalbero.fightgeek.media.SelectPhotoDialogActivity;
import com.dalbero.fightgeek.media.bean.PhotoSerializable;

import java.io.File;
import java.util.ArrayList;

public class WoFragment extends Fragment implements View.OnClickListener{
	private View                       wo_view;  //View对象
	private TextView    user_name_text;
	private TextView    upload_course;           //上传课程
	private TextView    set;          //设置项
	private TextView    iboxing_rank; //等级
	private TextView    history_record;           //历史记录
	private TextView    my_data;      //资料
	private TextView    my_collection;           //我的收藏
	private TextView    my_cache;          //缓存
	private TextView    about_us;      //关于我们
	private ImageView   back_img; //背景图片
	private RoundImageViewByXfermode wo_avatar;//用户头像

	private MainActivity activity;//MainActivity上下文
	private LoginUtil    loginUtil;//登录工具类
	private String avatar_url = "";

	private String back_img_url = "";
	private long currentTimeMillis_avatar = 0L;
	private long currentTimeMillis_back = 0L;
	private int change_flag = 0;//标识替换背景图片还是头像图片，用于更新图片使用
	/**
	 * Every step of both upload chains reports back here, and msg.what says which step finished.
	 * The avatar chain runs 1, 21, 2, 0 and the background chain runs 3, 23, 5, 111, each step
	 * passing the next code to the helper it calls. Built with the no-argument constructor, it is
	 * bound to the Looper of the thread that creates the fragment.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				// Shared by both chains; besides the toast it closes the progress dialog opened in
				// case 21 or 23.
				case HttpUtil.FAILURE:
					IBoxingTools.showTextToast(activity, "上传失败");
					IBoxingTools.closeProgress();
					break;
				//获得上传图片凭证
				case 1:
					// Token for the avatar key requested in onActivityResult. An empty parse
					// result stops the chain here, which is why QN_TOKEN is cleared to "" before
					// every request. A non-empty token starts compression of WO_MY_IMG, which
					// reports back with code 21.
					Constants.QN_TOKEN = HttpParser.getInstance().parseUpToken(msg.obj.toString());
					if (!Constants.QN_TOKEN.isEmpty()) {
						new AsyncCompressImg(activity, handler, new File(Constants.WO_MY_IMG), 21, 0, Constants.WO_MY_IMG).execute();
					}else{
						IBoxingTools.showTextToast(activity, "上传失败");
					}
					break;
				//执行图片上传
				case 21:
					// The key is rebuilt from currentTimeMillis_avatar, the same stamp used when
					// the token was requested, so both name the same object, e.g.
					// ar/avatar/<user_id>/<millis>.jpg. The file sent is whatever
					// Constants.UP_FILE holds when this message arrives.
					IBoxingTools.showProgress(activity,"头像照上传中");
					HttpUtil.getInstance().QNUpload(activity, handler, Constants.UP_FILE, "ar/avatar/" + Constants.loginMsg.getUser_id() + "/" + currentTimeMillis_avatar + ".jpg", Constants.QN_TOKEN, 2);
					break;
				// msg.obj carries the stored picture's URL. It is kept in avatar_url and sent to
				// the profile service with the login auth token, and the reply comes back as code
				// 0.
				case 2:
					IBoxingTools.showTextToast(activity, "头像照上传成功");
					IBoxingTools.closeProgress();
					avatar_url = msg.obj.toString();
					HttpUtil.getInstance().modify_avatar(handler, Constants.loginMsg.getAuth_token(), avatar_url, 0);
					break;
				//修改头像返回结果
				case 0:
					// The server message is shown whatever the outcome. Only code 0 updates the
					// cached login data and the avatar view, so a rejected change leaves loginMsg
					// as it was.
					HttpReturnValue xg_value = FastJsonUtil.getBean(msg.obj.toString(), HttpReturnValue.class);
					IBoxingTools.showTextToast(activity, xg_value.getMessage());
					switch (xg_value.getCode()){
						case 0:
							Constants.loginMsg.setAvatar(xg_value.getUrl());
							ImageLoader.getInstance().displayImage(xg_value.getUrl(), wo_avatar);
							break;
						default:
							break;
					}
					break;
				//获得上传图片凭证,替换背景图
				case 3:
					// Same as case 1 but for the background: the token covers the ar/bk key, and
					// compression of WO_BACK_IMG reports back with code 23.
					Constants.QN_TOKEN = HttpParser.getInstance().parseUpToken(msg.obj.toString());
					if (!Constants.QN_TOKEN.isEmpty()) {
						new AsyncCompressImg(activity, handler, new File(Constants.WO_BACK_IMG), 23, 0, Constants.WO_BACK_IMG).execute();
					}else{
						IBoxingTools.showTextToast(activity, "上传失败");
					}
					break;
				//执行图片上传,替换背景图
				case 23:
					// Uses currentTimeMillis_back, set just before the token request, so the
					// upload key equals the key the token was requested for.
					IBoxingTools.showProgress(activity,"背景图片上传中");
					HttpUtil.getInstance().QNUpload(activity, handler, Constants.UP_FILE, "ar/bk/" + Constants.loginMsg.getUser_id() + "/" + currentTimeMillis_back + ".jpg", Constants.QN_TOKEN, 5);
					break;
				// Keeps the uploaded background URL in back_img_url and sends it to the background
				// update call, whose reply comes back as code 111.
				case 5:
					IBoxingTools.showTextToast(activity, "背景图片上传成功");
					IBoxingTools.closeProgress();
					back_img_url = msg.obj.toString();
					HttpUtil.getInstance().modify_background_img(handler, Constants.loginMsg.getAuth_token(), back_img_url, 111);
					break;
				//背景图片修改返回码
				case 111:
					// Mirrors case 0: the message is always shown, and only code 0 stores the new
					// background URL in loginMsg and loads it into back_img.
					HttpReturnValue xg_value2 = FastJsonUtil.getBean(msg.obj.toString(), HttpReturnValue.class);
					IBoxingTools.showTextToast(activity, xg_value2.getMessage());
					switch (xg_value2.getCode()){
						case 0:
							Constants.loginMsg.setBackground_image(xg_value2.getUrl());
							ImageLoader.getInstance().displayImage(xg_value2.getUrl(), back_img);
							break;
						default:
							break;
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cast ties this fragment to MainActivity; attached to any other activity, it throws
		// ClassCastException here. Every later screen start and toast uses this reference.
		activity = (MainActivity)getActivity();
		loginUtil = new LoginUtil(activity, this);
		
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Rebuilds the view, listeners and picker state on each creation, then starts
		// ImageAsyncTask with the picker mode flag and the activity.
		wo_view = inflater.inflate(R.layout.fragment_wo, container, false);
        initViews();
		photoSerializable = new PhotoSerializable();
		// chooseAlbum hands SELECT_IMG_LIST to the in-app picker as the current selection, so
		// emptying it here opens the picker with nothing preselected. UP_FILE is cleared so no
		// earlier camera file is reused.
		if (Constants.SELECT_IMG_LIST == null) {
			Constants.SELECT_IMG_LIST = new ArrayList<>();
		} else {
			Constants.SELECT_IMG_LIST.clear();
		}
		Constants.UP_FILE = null;
		// Only a recreated fragment re-runs login, takes back the camera file saved in
		// onSaveInstanceState and redisplays it. change_flag picks the target: 0 is the avatar, 1 is
		// the background.
		if(savedInstanceState != null){
			 //处理登录/注册
			if(Constants.loginMsg == null){
				loginUtil.login();
			}
			Constants.UP_FILE = (File) savedInstanceState.getSerializable("up_file");
			//显示已选择的图片
			if(Constants.UP_FILE != null){
				if(change_flag == 0){//更新头像图片
					ImageLoader.getInstance().displayImage("file://" + Constants.UP_FILE.getPath(), wo_avatar);
				}else{//更新背景图片
					ImageLoader.getInstance().displayImage("file://" + Constants.UP_FILE.getPath(), back_img);
				}
			}
		}

		//获取图片数据
		new ImageAsyncTask(isIntentSelectP, activity).execute();

		return wo_view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The camera writes into Constants.UP_FILE while another app is in front, and the host may
		// be destroyed meanwhile. Saving the File here lets onCreateView restore it before the
		// camera result is handled.
		outState.putSerializable("up_file", Constants.UP_FILE);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Avatar and background taps need a login. Without one, they offer a dialog leading to the
		// login screen under request code 0, which onActivityResult also handles.
		switch (v.getId()){
			// change_flag is set before the login check, so it names the last tapped picture even
			// when no chooser opens.
			case R.id.wo_avatar://更换头像
				change_flag = 0;
				//登录条件判断
				if(Constants.loginMsg != null) {
					intent = new Intent(activity, SelectPhotoDialogActivity.class);
					intent.putExtra("photo_or_video", "photo");
					// Request 10 returns the source choice for the avatar; onActivityResult maps
					// result 1 to the camera and result 2 to the album.
					activity.startActivityForResult(intent, 10);
				}else{
					new AlertDialog.Builder(activity)
							.setTitle("温馨提示")
							.setMessage("您还未登录，请先登录")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent1 = new Intent(activity, MyLoginRegisterActivity.class);
									Utils.startMyIntentForResult(activity, intent1, 0);
								}
							})
							.setNegativeButton("取消", null)
							.create().show();
				}
				break;
			// Opens the login and registration screen even when a user is already logged in; its
			// result arrives under request code 0.
			case R.id.user_name://登录或注册
				intent = new Intent(activity, MyLoginRegisterActivity.class);
				Utils.startMyIntentForResult(activity, intent, 0);
				break;
			case R.id.back_img://点击更换背景
				change_flag = 1;
				//登录条件判断
				if(Constants.loginMsg != null) {
					intent = new Intent(activity, SelectPhotoDialogActivity.class);
					intent.putExtra("photo_or_video", "photo");
					// Request 11 is the background counterpart of request 10.
					activity.startActivityForResult(intent, 11);
				}else{
					new AlertDialog.Builder(activity)
							.setTitle("温馨提示")
							.setMessage("您还未登录，请先登录")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent1 = new Intent(activity, MyLoginRegisterActivity.class);
									Utils.startMyIntentForResult(activity, intent1, 0);
								}
							})
							.setNegativeButton("取消", null)
							.create().show();
				}
				break;
			case R.id.upload_course://上传课程对话框
				intent = new Intent(activity, MainStartDialog.class);
				// The dialog's result codes 20 and 21 pick the flag value, 0 or 1, that
				// onActivityResult passes to UploadCourseActivity.
				activity.startActivityForResult(intent, 112);
				break;
			case R.id.my_collection://我的收藏
				intent = new Intent(activity, MyCollectionActivity.class);
				activity.startActivity(intent);
                break;
			case R.id.set://设置
                intent = new Intent(activity, SettingActivity.class);
				activity.startActivity(intent);
                break;
			case R.id.history_record://历史记录点击
				intent = new Intent(activity, HistoryActivity.class);
				startActivity(intent);
                break;
			case R.id.my_data://我的资料
				if(Constants.loginMsg != null) {
					intent = new Intent(activity, MyInfoActivity.class);
					startActivity(intent);
				}else{
					IBoxingTools.showTextToast(activity,"您还未登录，请先登录");
				}
				break;
			case R.id.about_us://关于我们
				intent = new Intent(activity, AboutActivity.class);
				activity.startActivity(intent);
				break;
			case R.id.my_cache://我的缓存
				intent = new Intent(activity, MyCacheActivity.class);
				activity.startActivity(intent);
			default:
                break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to this screen, including right after onActivityResult, so login or
		// logout results show up here. With a login, each header part falls back to a default: a
		// blank nickname shows a fixed name, and a failed image load shows the bundled drawable.
		if(Constants.loginMsg != null) {
			String name = Constants.loginMsg.getNickname();//名称
			String avatar = Constants.loginMsg.getAvatar();//头像
			final String back_img_str = Constants.loginMsg.getBackground_image();//背景图片
			int is_admin = Constants.loginMsg.getIs_admin();//是否显示上传课程
			if (name != null && !"".equals(name)) {
				user_name_text.setText(name);
			} else {
				user_name_text.setText("iBoxing新手");
			}
			if (avatar != null && !"".equals(avatar)) {
				// Only a non-empty avatar URL is loaded; with none, the view keeps whatever it
				// showed before.
				ImageLoader.getInstance().displayImage(avatar, wo_avatar, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String s, View view) {

					}

					@Override
					public void onLoadingFailed(String s, View view, FailReason failReason) {
						Log.i("------------------", failReason.toString());
						wo_avatar.setImageResource(R.drawable.avatar_default);
					}

					@Override
					public void onLoadingComplete(String s, View view, Bitmap bitmap) {

					}

					@Override
					public void onLoadingCancelled(String s, View view) {

					}
				});
			}
			if
			(back_img != null && !"".equals(back_img) && back_img_str != null && !"".equals(back_img_str)) {
				ImageLoader.getInstance().displayImage(back_img_str, back_img, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String s, View view) {

					}

					@Override
					public void onLoadingFailed(String s, View view, FailReason failReason) {
						Log.i("------------------", failReason.toString());
						back_img.setImageResource(R.drawable.wo_bg);
					}

					@Override
					public void onLoadingComplete(String s, View view, Bitmap bitmap) {

					}

					@Override
					public void onLoadingCancelled(String s, View view) {

					}
				});
			}
			// An is_admin value of 1 is the only one that shows the course upload entry.
			if(is_admin == 1){
				upload_course.setVisibility(View.VISIBLE);//显示
			}else{
				upload_course.setVisibility(View.GONE);//隐藏
			}
			// The collection entry is shown only for a logged-in user; the cache entry is hidden
			// in both branches.
			my_collection.setVisibility(View.VISIBLE);//显示
			my_cache.setVisibility(View.GONE);//隐藏
		}else{
			// Without a login, the header and entries return to their defaults, which also
			// replaces any picture shown before a logout.
			user_name_text.setText("登录/注册");
			wo_avatar.setImageResource(R.drawable.avatar_default);
			back_img.setImageResource(R.drawable.wo_bg);
			upload_course.setVisibility(View.GONE);//隐藏
			my_collection.setVisibility(View.GONE);//隐藏
			my_cache.setVisibility(View.GONE);//隐藏
		}
	}

	//初始化控件
    private void initViews(){
		// Requires wo_view to be inflated first; every id is looked up in that layout.
		user_name_text   = (TextView)wo_view.findViewById(R.id.user_name);
		upload_course    = (TextView)wo_view.findViewById(R.id.upload_course);
		set              = (TextView)wo_view.findViewById(R.id.set);
		iboxing_rank     = (TextView)wo_view.findViewById(R.id.iboxing_rank);
		history_record   = (TextView)wo_view.findViewById(R.id.history_record);
		my_data          = (TextView)wo_view.findViewById(R.id.my_data);
		my_collection    = (TextView)wo_view.findViewById(R.id.my_collection);
		my_cache = (TextView)wo_view.findViewById(R.id.my_cache);
		back_img = (ImageView)wo_view.findViewById(R.id.back_img);
		wo_avatar = (RoundImageViewByXfermode)wo_view.findViewById(R.id.wo_avatar);
		about_us  = (TextView)wo_view.findViewById(R.id.about_us);

		// All clickable views share this fragment as their listener, and onClick tells them apart
		// by id.
		set.setOnClickListener(this);
		my_data.setOnClickListener(this);
		history_record.setOnClickListener(this);
		wo_avatar.setOnClickListener(this);
		back_img.setOnClickListener(this);
		user_name_text.setOnClickListener(this);
		upload_course.setOnClickListener(this);
		my_collection.setOnClickListener(this);
		my_cache.setOnClickListener(this);
		about_us.setOnClickListener(this);
    }


	int img_type = 0;
	/**
	 * Picks the album source in chooseAlbum and decides how onActivityResult reads the result. The
	 * in-app MediaPhotoActivity returns result code 1 with a path in the extra resultSelect; the
	 * system ACTION_GET_CONTENT picker returns RESULT_OK with a Uri in getData().
	 */
	private boolean isIntentSelectP = true;//是否使用应用内图片选择页面

	/**
	 * Routes by request code: 0 is the login screen, 10 and 11 the source chooser for avatar and
	 * background, 2 and 3 the camera, 5 and 1 the album, and 112 the course upload dialog. Each
	 * picture branch sets WO_MY_IMG or WO_BACK_IMG, previews it, takes a fresh time stamp and asks
	 * for an upload token, handing off to the handler chain.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case 0:
				switch (resultCode){
					// Result 1 reloads the name, avatar and background from loginMsg.
					case 1:
						ImageLoader.getInstance().displayImage(Constants.loginMsg.getAvatar(), wo_avatar);
						user_name_text.setText(Constants.loginMsg.getNickname());
						ImageLoader.getInstance().displayImage(Constants.loginMsg.getBackground_image(), back_img);
                        break;
					// Result 2 drops the login and resets the stored bind data, so onResume then
					// shows the logged-out header.
					case 2:
						Constants.loginMsg = null;
						IBoxingSharedpreferences.getInstance().saveInt("user_login_type", -1);
						IBoxingSharedpreferences.getInstance().saveString("user_bind_id", "");
						IBoxingSharedpreferences.getInstance().saveString("user_bind_name", "");
						IBoxingSharedpreferences.getInstance().saveString("user_bind_avatar", "");
						break;
					default:
						break;
				}
				break;
			// Nothing happens when no Intent comes back.
			case 1://相册选择背景图
				if(data != null){
					if(isIntentSelectP){
						if(resultCode == 1) {
							Constants.WO_BACK_IMG = data.getStringExtra("resultSelect");
							ImageLoader.getInstance().displayImage(Constants.WO_BACK_IMG, back_img);
							if (Constants.WO_BACK_IMG.contains("file://")) {
								Constants.WO_BACK_IMG = Constants.WO_BACK_IMG.replace("file://", "");
							}
						}
					}else{
						if(resultCode == activity.RESULT_OK) {
							Uri picUri = data.getData();
							Constants.WO_BACK_IMG = picUri.toString();
							ImageLoader.getInstance().displayImage(Constants.WO_BACK_IMG, back_img);
							if (Constants.WO_BACK_IMG.contains("file://")) {
								Constants.WO_BACK_IMG = Constants.WO_BACK_IMG.replace("file://", "");
							}
						}
					}

					// The stamp is kept in a field because case 23 of the handler rebuilds the
					// same key for the upload.
					Constants.QN_TOKEN = "";
					currentTimeMillis_back = System.currentTimeMillis();
					HttpUtil.getInstance().getUpToken(activity, handler, "ar-pics", "ar/bk/" + Constants.loginMsg.getUser_id() + "/" + currentTimeMillis_back + ".jpg", 3);
				}
				break;
			case 112://选择
				Intent intent;
				switch (resultCode){
					case 20:
						intent = new Intent(activity, UploadCourseActivity.class);
						intent.putExtra("flag", 0);
						activity.startActivity(intent);
						break;
					case 21:
						intent = new Intent(activity, UploadCourseActivity.class);
						intent.putExtra("flag", 1);
						activity.startActivity(intent);
						break;
					default:
						break;
				}
				break;
			case 2://相机
				if(resultCode == activity.RESULT_OK){
					// The capture Intent wrote the picture to UP_FILE through EXTRA_OUTPUT, so the
					// path comes from there rather than from data.
					Constants.WO_MY_IMG = Constants.UP_FILE.getPath();
					ImageLoader.getInstance().displayImage("file://" + Constants.WO_MY_IMG, wo_avatar);
					Constants.QN_TOKEN = "";
					currentTimeMillis_avatar = System.currentTimeMillis();
					HttpUtil.getInstance().getUpToken(activity, handler, "ar-pics", "ar/avatar/" + Constants.loginMsg.getUser_id() + "/" + currentTimeMillis_avatar + ".jpg", 1);
				}
				break;
			// Same as request 2 but targets the background, with token reply code 3.
			case 3://相机
				if(resultCode == activity.RESULT_OK){
					Constants.WO_BACK_IMG = Constants.UP_FILE.getPath();
					ImageLoader.getInstance().displayImage("file://" + Constants.WO_BACK_IMG, back_img);
					Constants.QN_TOKEN = "";
					currentTimeMillis_back = System.currentTimeMillis();
					HttpUtil.getInstance().getUpToken(activity, handler, "ar-pics", "ar/bk/" + Constants.loginMsg.getUser_id() + "/" + currentTimeMillis_back + ".jpg", 3);
				}
				break;
			// Avatar counterpart of request 1: the same null check, the same two picker modes and
			// the same scheme stripping, then a token for the ar/avatar key with reply code 1.
			case 5://相册选择头像
				if(data != null) {
					if (isIntentSelectP) {
						if (resultCode == 1) {
							Constants.WO_MY_IMG = data.getStringExtra("resultSelect");
							ImageLoader.getInstance().displayImage(Constants.WO_MY_IMG, wo_avatar);
							if (Constants.WO_MY_IMG.contains("file://")) {
								Constants.WO_MY_IMG = Constants.WO_MY_IMG.replace("file://", "");
							}
						}
					} else {
						if (resultCode == activity.RESULT_OK) {
							Uri picUri = data.getData();
							Constants.WO_MY_IMG = picUri.toString();
							ImageLoader.getInstance().displayImage(Constants.WO_MY_IMG, wo_avatar);
							if (Constants.WO_MY_IMG.contains("file://")) {
								Constants.WO_MY_IMG = Constants.WO_MY_IMG.replace("file://", "");
							}
						}
					}

					Constants.QN_TOKEN = "";
					currentTimeMillis_avatar = System.currentTimeMillis();
					HttpUtil.getInstance().getUpToken(activity, handler, "ar-pics", "ar/avatar/" + Constants.loginMsg.getUser_id() + "/" + currentTimeMillis_avatar + ".jpg", 1);
				}
				break;
			// The chosen source decides the request code the picture later returns under: camera 2
			// or album 5, both feeding the avatar chain.
			case 10:
				switch (resultCode){
					case 1://拍照
						chooseCamera(2);
						break;
					case 2://相册
						//相册开启
						chooseAlbum(5);
						break;
					default:
						break;
				}
				break;
			// Camera 3 or album 1, both feeding the background chain.
			case 11:
				switch (resultCode){
					case 1://拍照
						chooseCamera(3);
						break;
					case 2://相册
						//相册开启
						chooseAlbum(1);
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}


	//相机
	private void chooseCamera(int location){
		// location is the request code the result returns under, so it decides whether the picture
		// goes to the avatar or the background.
		img_type = location;
		// mkdirs creates the camera cache folder on first use. The picture then gets its own file
		// inside it, named after the current time in milliseconds, e.g. <millis>.jpg.
		Constants.UP_FILE = IBoxingApplication.getInstance().getCacheDir("/camera");
		if (!Constants.UP_FILE.exists()) {
			Constants.UP_FILE.mkdirs();
		}
		//文件处理
		Constants.UP_FILE = new File(Constants.UP_FILE.getPath(),System.currentTimeMillis()+".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		// The camera writes its image to this Uri. This request goes through the fragment, while
		// the chooser and album requests go through the activity.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(Constants.UP_FILE));
		this.startActivityForResult(intent, location);
	}

	//调用系统图片库
	//相册, 图片库图片
	private PhotoSerializable photoSerializable;
	/**
	 * location has the same meaning as in chooseCamera: 5 for the avatar and 1 for the background.
	 */
	private void chooseAlbum(int location){
		if(isIntentSelectP) {
			// With no folder data in Constants.folderSerializable, the in-app picker is not opened
			// and only a toast appears. Otherwise the picker gets the folder data and the current
			// selection through the Bundle, with intentCode 1.
			if (Constants.folderSerializable.getList().size() > 0) {
				photoSerializable.setList(Constants.SELECT_IMG_LIST);
				Intent intent = new Intent(activity, MediaPhotoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("imgInfo", Constants.folderSerializable);
				bundle.putSerializable("imgSelect", photoSerializable);
				intent.putExtras(bundle);
				intent.putExtra("intentCode", 1);
				activity.startActivityForResult(intent, location);
			} else {
				IBoxingTools.showTextToast(activity, "手机中没有图片数据");
			}
		}else{
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			activity.startActivityForResult(intent, location);
		}
	}

}
