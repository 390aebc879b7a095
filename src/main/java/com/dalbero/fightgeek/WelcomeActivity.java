/*
 * Shows a splash screen and opens MainActivity after the version check that starts one second
 * later. onCreate builds the MainActivity intent, the service and the cache database, then posts a
 * delayed message. When it arrives, the handler sends two requests at once. The version request
 * adds update extras to the intent and opens MainActivity when it completes or fails. The course
 * request may queue up to three courses for caching, depending on network type and stored
 * preferences. The back key cancels the pending message and the version request.
 */
package com.dalbero.fightgeek;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.dalbero.fightgeek.bean.ActionListMsg;
import com.dalbero.fightgeek.bean.CacheMsg;
import com.dalbero.fightgeek.bean.VersionInfoMsg;
import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.IBoxingApplication;
import com.dalbero.fightgeek.common.ShowdoBaseActivity;
import com.dalbero.fightgeek.common.db.CacheDBManager;
import com.dalbero.fightgeek.common.tool.DownLoadUtils;
import com.dalbero.fightgeek.common.tool.IBoxingSharedpreferences;
import com.dalbero.fightgeek.common.tool.Utils;
import com.dalbero.fightgeek.data.service.IBoxingService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * 欢迎页
 */

public class WelcomeActivity extends ShowdoBaseActivity {
	/**
	 * Built in onCreate before the delayed message is posted; the version observer fills in its
	 * extras in onNext before onCompleted starts it.
	 */
	Intent intent = null;
	// 延时操作
	private static final int TO_MAIN_ACTIVITY = 1000;
	// 延时1秒进入MainActivity
	private static final long SPLASH_DELAY_MILLIS = 1000;

	private IBoxingService iBoxingService;
	private CacheDBManager dbManger;
	private int phoneVersionCode;
	/**
	 * Starts at 0 and becomes 1 once download has started one real download. Every later new
	 * course in this activity is only recorded, with is_cache_over 2.
	 */
	private int flag = 0;
	/**
	 * The version request, whose end opens MainActivity.
	 */
	private Subscription version_sub = Subscriptions.empty();

	/**
	 * Created as a field initializer with no Looper argument, so it handles messages on the looper
	 * of the thread that constructs the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case TO_MAIN_ACTIVITY:
					Map<String, Object> map = new HashMap<>();
					map.put("type", 2);
					map.put("app", 1);
					// Kept in version_sub so onKeyDown can cancel it. The map holds the fixed
					// query parameters type 2 and app 1.
					version_sub = iBoxingService.version_info(map)
							.observeOn(AndroidSchedulers.mainThread())
							.subscribeOn(Schedulers.io())
							.subscribe(new Observer<VersionInfoMsg>() {
								@Override
								public void onCompleted() {
									// onNext has already run for the response, so any update
									// extras are on the intent when MainActivity opens.
									startActivity(intent);
									finish();
								}

								@Override
								public void onError(Throwable e) {
									e.printStackTrace();
									// A failed version check still moves on to MainActivity, just
									// without any update extras.
									startActivity(intent);
									finish();
								}

								@Override
								public void onNext(VersionInfoMsg bean) {
									if (bean != null) {
										switch (bean.getCode()) {
											case 0:
												phoneVersionCode = IBoxingApplication.getInstance().getVersionCode();
												if (bean.getVersionName() != null && !"".equals(bean.getVersionName())) {
													// The server's version name is compared with the
													// installed version code as an integer. For example,
													// installed 5 and server "7" gives 5 < 7, so
													// is_update is true and the download details go
													// along.
													int lastest_versioncode = Integer.parseInt(bean.getVersionName()); //服务器上最新版本的内部版本号
													if (phoneVersionCode < lastest_versioncode) {
														intent.putExtra("is_update", true);
														intent.putExtra("versionName", bean.getVersionName());
														intent.putExtra("versiondetails", bean.getVersiondetails());
														intent.putExtra("appPath", bean.getAppPath());
													} else {
														// If the version name is null or empty, neither
														// branch runs and the intent gets no is_update extra
														// at all.
														intent.putExtra("is_update", false);
													}
												}
												break;
											default:
												Log.i("WelcomeActivity", bean.getCode() + bean.getMessage());
												break;
										}
									}
								}
							});
					// Runs alongside the version request. Its subscription is not kept, so the
					// back key does not stop it, and both of its error and completion callbacks do
					// nothing.
					iBoxingService.get_latest_download_courses(new HashMap<String, Object>())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribeOn(Schedulers.io())
							.subscribe(new Observer<ActionListMsg>() {
								@Override
								public void onCompleted() {

								}

								@Override
								public void onError(Throwable e) {

								}

								@Override
								public void onNext(ActionListMsg listMsg) {
									// No network means no download. Mobile data needs the user's
									// opt-in, which defaults to 0 (off). Wifi defaults to 1 (on).
									int auth_net = Utils.authVideoPlay(WelcomeActivity.this);
									if (auth_net != Constants.NET_UNCONNECT) {
										if (auth_net == Constants.WIFI_UNCONNECT) {//流量网络
											if (IBoxingSharedpreferences.getInstance().getIntValue(Constants.IS_LIULIANG_DOWNLOAD, 0) == 1) {
												download(listMsg);
											}
										} else if (auth_net == Constants.AUTH_SUCCESS) {//wifi
											if (IBoxingSharedpreferences.getInstance().getIntValue(Constants.IS_WIFI_DOWNLOAD, 1) == 1) {
												download(listMsg);
											}
										}
									}
								}
							});
					break;
			}
		}
	};

	/**
	 * Looks only at the first min(size, 3) entries and walks them from the highest index down.
	 * Each course not yet in the database becomes a CacheMsg, added to both Constants.cacheMsgs
	 * and the database. For example, with five entries, i runs 2, 1, 0. If course 2 is already
	 * stored, course 1 starts the real download and course 0 is recorded with status 2.
	 */
	private void download(ActionListMsg listMsg) {
		int count = listMsg.getList().size() < 3 ? listMsg.getList().size() : 3;
		for (int i = count - 1; i >= 0; i--) {
			ActionListMsg.ListBean model = listMsg.getList().get(i);
			if (!dbManger.isExist(model.getCourse_id())) {
				CacheMsg cacheMsg = new CacheMsg();
				if (flag == 0) {
					cacheMsg.setIs_cache_over(0);
					// A timestamp file name in the tmp cache dir gives each download its own
					// target file. That path is stored as the video_url before the download
					// finishes.
					File file = new File(IBoxingApplication.getInstance().getCacheDir("/tmp"), System.currentTimeMillis() + ".mp4");
					cacheMsg.setVideo_url(file.getPath());
					long refre_id = new DownLoadUtils(this).startDownLoad(model.getCourse_download_url(), file);
					// An id of 0 leaves download_id unset, but flag is still set to 1, so no other
					// course starts a download in this activity.
					if (refre_id != 0) {
						cacheMsg.setDownload_id(refre_id);
					}
					flag = 1;
				} else {
					cacheMsg.setIs_cache_over(2);
				}

				cacheMsg.setHead_image(model.getCourse_head_image());
				cacheMsg.setCourse_title(model.getCourse_name());
				cacheMsg.setCourse_id(model.getCourse_id());
				cacheMsg.setCourse_description(model.getCourse_description());
				cacheMsg.setCategory_1(model.getCategory_1());
				cacheMsg.setCategory_2(model.getCategory_2());
				cacheMsg.setCourse_album(model.getCourse_album());
				cacheMsg.setCategory_1_title(model.getCategory_1_title());
				cacheMsg.setCategory_2_title(model.getCategory_2_title());
				cacheMsg.setCourse_album_id(model.getCourse_album_id());
				cacheMsg.setCourse_download_url(model.getCourse_download_url());
				// Every course cached here is marked with cache type 1.
				cacheMsg.setCache_type(1);
				Constants.cacheMsgs.add(cacheMsg);
				dbManger.addCache(cacheMsg);
			}
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// Must be set before the delayed message fires, since both version callbacks start this
		// intent.
		intent = new Intent(WelcomeActivity.this, MainActivity.class);
		iBoxingService = IBoxingApplication.getInstance().getRetrofit().create(IBoxingService.class);
		dbManger = new CacheDBManager(this);
		// The version check and the course check begin only after SPLASH_DELAY_MILLIS (1000 ms).
		handler.sendEmptyMessageDelayed(TO_MAIN_ACTIVITY, SPLASH_DELAY_MILLIS);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Drops the pending message, or the version request already sent, so backing out
				// never opens MainActivity.
				handler.removeMessages(TO_MAIN_ACTIVITY);
				version_sub.unsubscribe();
				finish();
				break;
		}
		// The event still goes to the superclass after finish, so its default back handling also
		// runs.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database that download writes to.
		dbManger.closeDB();
	}

}
