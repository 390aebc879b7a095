/*
 * Drives the course-play, VR-play and VR-tab screens end to end under Robolectric, against the
 * stub backend that Host.server() prepares before each test. Screens are opened through the
 * private open, cached or closedWith helpers. Each helper waits until the screen has loaded or
 * closed, so assertions never race the backend replies. Network state is switched with
 * Host.network and the shared preference flag before a tap. Player, toast, dialog and
 * started-intent results are read back through Robolectric shadows. Stopping the backend mid-test
 * turns later requests into the network-failure path.
 */
package com.dalbero.fightgeek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalbero.fightgeek.bean.CacheMsg;
import com.dalbero.fightgeek.bean.CourseModel;
import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.IBoxingApplication;
import com.dalbero.fightgeek.common.db.CacheDBManager;
import com.dalbero.fightgeek.common.tool.IBoxingSharedpreferences;
import com.dalbero.fightgeek.media.PlayViewWithControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PlayCourseTest {

    /**
     * setUp registers this address with ShadowMediaPlayer, and the first test asserts it is the
     * data source the course screen plays, so course "1" on the backend has to point at exactly
     * this address.
     */
    private static final String URL1 = "http://127.0.0.1:8090/media/video/course1.mp4";

    @Before
    public void setUp() {
        Host.server();
        // ShadowMediaPlayer only knows a duration for data sources registered this way;
        // registering 60000 ms is what makes the seek and progress arithmetic in the tests below
        // come out (half of 60000 is 30000).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL1), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    // Job 1: course play fills the screen, plays on wifi, pauses/resumes, seeks, toggles full screen.
    @Test
    public void coursePlayShowsTheCourseAndPlaysPausesSeeksAndGoesFullScreen() {
        // Set before the screen opens, so the play tap further down starts playback directly
        // instead of showing a toast or a dialog, which is what the second test gets with values 0
        // and 1.
        Host.network(2);
        CoursePlayActivity a = open(CoursePlayActivity.class, "1", 0);
        assertEquals("拳击入门 第1课", text(a, R.id.course_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.edit_course).getVisibility());
        assertEquals(R.drawable.collection, icon(a, R.id.collection_iv));
        assertEquals(R.drawable.bottom_cache, icon(a, R.id.cache_iv));
        PlayViewWithControl video = (PlayViewWithControl) a.findViewById(R.id.playView);
        // The wait is needed because the player prepares asynchronously; isPlaying is false
        // straight after the click.
        tap(a, R.id.normal_detail_play);
        Host.waitFor(video::isPlaying);
        assertEquals(DataSource.toDataSource(URL1), shadowOf(video.mMediaPlayer).getDataSource());
        assertEquals(View.GONE, a.findViewById(R.id.cover_iv).getVisibility());
        // The same button pauses and then resumes, and pausing brings the big play overlay back,
        // so its visibility tells the two states apart.
        tap(a, R.id.btnPlayUrl);
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, a.findViewById(R.id.normal_detail_play).getVisibility());
        tap(a, R.id.btnPlayUrl);
        assertTrue(video.isPlaying());
        SeekBar bar = (SeekBar) a.findViewById(R.id.skbProgress);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // Replays the three callbacks a real drag makes; with the 60000 ms duration, progress 50
        // is expected to land at 30000 ms or later, which implies the bar runs from 0 to 100 here.
        drag.onStartTrackingTouch(bar);
        bar.setProgress(50);
        drag.onStopTrackingTouch(bar);
        Host.waitFor(() -> video.mMediaPlayer.getCurrentPosition() >= 30000);
        // A portrait video larger than the screen both ways is scaled down to the screen's height.
        ReflectionHelpers.setField(shadowOf(video.mMediaPlayer), "videoWidth", 2 * Constants.WIDTH);
        // Worked example: the video is 2W wide and 4H tall, where W is Constants.WIDTH and H is
        // INCLUDE_STATUSBAR_HEIGHT; fitting 4H into H scales by a quarter, so the width becomes
        // 2W/4 = W/2, as asserted below.
        ReflectionHelpers.setField(shadowOf(video.mMediaPlayer), "videoHeight", 4 * Constants.INCLUDE_STATUSBAR_HEIGHT);
        tap(a, R.id.fullscreen);
        assertEquals(View.GONE, a.findViewById(R.id.info_lin).getVisibility());
        assertEquals(Constants.INCLUDE_STATUSBAR_HEIGHT, video.getLayoutParams().height);
        assertEquals(Constants.WIDTH / 2, video.getLayoutParams().width);
        assertEquals(R.drawable.video_player_shrinkscreen, icon(a, R.id.fullscreen));
        // A second tap leaves full screen, so the course info panel and the expand icon must both
        // return.
        tap(a, R.id.fullscreen);
        assertEquals(View.VISIBLE, a.findViewById(R.id.info_lin).getVisibility());
        assertEquals(R.drawable.video_player_fullscreen, icon(a, R.id.fullscreen));
    }

    // Job 1: play checks the network (none: says so; mobile: setting, then asks); an empty address, an unknown course or no reply closes.
    @Test
    public void coursePlayChecksTheNetworkFirstAndAnEmptyAddressCloses() {
        // No Host.network call comes first here, so opening the screen itself must not depend on
        // the network state; only the play tap checks it.
        CoursePlayActivity a = open(CoursePlayActivity.class, "1", 0);
        PlayViewWithControl video = (PlayViewWithControl) a.findViewById(R.id.playView);
        Host.network(0);
        assertEquals(a.getString(R.string.net_unconnected), toastAfter(a, R.id.normal_detail_play));
        Host.network(1);
        assertEquals("wifi未连接,如果需要在流量的情况下面播放，请去'我-设置'中打开", toastAfter(a, R.id.normal_detail_play));
        // Both refusals must stop before any player is created, so mMediaPlayer stays null rather
        // than merely paused.
        assertNull(video.mMediaPlayer);
        // With this preference set, mobile data no longer refuses outright but asks first, and the
        // positive button then starts playback.
        IBoxingSharedpreferences.getInstance().saveInt(Constants.IS_LIULIANG_DOWNLOAD, 1);
        tap(a, R.id.normal_detail_play);
        AlertDialog ask = dialog("wifi未连接，是否继续浏览");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(video::isPlaying);

        // A course with an id and a name but no course_url, handed over through the cached-intent
        // path so that no backend lookup fills the address in.
        CourseModel empty = new CourseModel();
        empty.setCourse_id("1");
        empty.setCourse_name("拳击入门 第1课");
        CoursePlayActivity b = Robolectric.buildActivity(CoursePlayActivity.class, cached(empty)).setup().get();
        assertEquals("播放地址为空...", toastAfter(b, R.id.normal_detail_play));
        assertTrue(b.isFinishing());

        // An id the backend does not know closes either screen with the no-data toast, while a
        // request that cannot reach the backend closes it with the network-failure toast.
        assertEquals("未获取到数据", closedWith(CoursePlayActivity.class, "999"));
        assertEquals("未获取到数据", closedWith(VrPlayActivity.class, "999"));
        // Stopping the stub backend makes every later request in this test fail.
        BackendServer.start().stop();
        assertEquals("网络问题,请求失败", closedWith(CoursePlayActivity.class, "1"));
        assertEquals("网络问题,请求失败", closedWith(VrPlayActivity.class, "29"));
    }

    // Job 2: favourite on both play screens (and a cached course) needs a login; icon and is_fav follow only code 0, the message shows; no reply says so.
    @Test
    public void favouriteNeedsLoginAndFollowsTheServersReply() {
        // Both screens must refuse the favourite tap before sign-in, each through its own handler.
        CoursePlayActivity a = open(CoursePlayActivity.class, "1", 0);
        assertEquals("请先登录", toastAfter(a, R.id.collection_iv));
        VrPlayActivity v = open(VrPlayActivity.class, "29", 1);
        assertEquals("请先登录", toastAfter(v, R.id.collection_iv));
        Host.signIn("13800000002", "user123");
        assertEquals("收藏成功", toastAfter(a, R.id.collection_iv));
        assertEquals(R.drawable.collection_focus, icon(a, R.id.collection_iv));
        // A freshly opened screen shows the favourite state the backend now holds, while screen a
        // still shows its own earlier state; the next taps rely on this split.
        CoursePlayActivity b = open(CoursePlayActivity.class, "1", 0);
        assertEquals(R.drawable.collection_focus, icon(b, R.id.collection_iv));
        assertEquals("已取消收藏", toastAfter(b, R.id.collection_iv));
        assertEquals(R.drawable.collection, icon(b, R.id.collection_iv));
        // Screen a still believes the course is not a favourite, so it sends a favourite request
        // again; the backend answers with a non-zero code and its message, and the icon must stay
        // unchanged because only code 0 changes it.
        assertEquals("未收藏该课程", toastAfter(a, R.id.collection_iv));
        assertEquals(R.drawable.collection_focus, icon(a, R.id.collection_iv));
        assertEquals("收藏成功", toastAfter(v, R.id.collection_iv));
        assertEquals(R.drawable.collection_focus, icon(v, R.id.collection_iv));
        CourseModel saved = new CourseModel();
        saved.setCourse_id("2");
        saved.setCourse_name("拳击入门 第2课");
        // A course opened from the cache has no backend lookup, yet favouriting must still send
        // its id and succeed.
        CoursePlayActivity c = Robolectric.buildActivity(CoursePlayActivity.class, cached(saved)).setup().get();
        assertEquals("收藏成功", toastAfter(c, R.id.collection_iv));

        BackendServer.start().stop();
        // With the backend gone, the icons must keep their last state and only the toast reports
        // the failure.
        for (Activity screen : new Activity[]{a, v}) {
            assertEquals("网络问题,请求失败", toastAfter(screen, R.id.collection_iv));
            assertEquals(R.drawable.collection_focus, icon(screen, R.id.collection_iv));
        }
    }

    // Job 3: caching from the play screen: no network only says so, mobile data asks, wifi downloads (VR too).
    @Test
    public void cacheFromThePlayScreenFollowsTheNetwork() {
        CoursePlayActivity a = open(CoursePlayActivity.class, "1", 0);
        // Built on the screen's own context so the assertions read the same cache table the screen
        // writes.
        CacheDBManager db = new CacheDBManager(a);
        Host.network(0);
        tap(a, R.id.cache_iv);
        AlertDialog notice = dialog("网络未连接，无法缓存视频！");
        // Without a network the dialog is only a notice, so its cancel button is hidden.
        assertEquals(View.GONE, notice.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        Host.network(1);
        tap(a, R.id.cache_iv);
        AlertDialog ask = dialog("wifi未连接，确认使用流量下载缓存视频？");
        // Nothing may be written before the user confirms mobile-data use.
        assertFalse(db.isExist("1"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The icon switches only once the download has finished, so the row read next is expected
        // to be complete (is_cache_over 1).
        Host.waitFor(() -> icon(a, R.id.cache_iv) == R.drawable.bottom_cache_focus);
        CacheMsg row = db.queryCacheList(0, 1, 10).get(0);
        assertEquals("1", row.getCourse_id());
        assertEquals(1, row.getIs_cache_over());
        File saved = new File(row.getVideo_url());
        assertEquals(IBoxingApplication.getInstance().getCacheDir("/tmp"), saved.getParentFile());
        // The file has to sit in the app cache directory under "/tmp" and hold the full 24 bytes
        // the test expects, which rules out a partial download.
        assertEquals(24, saved.length());

        // On a network where play starts without asking, the VR screen caches straight away with
        // no dialog, and it uses its own focus drawable.
        Host.network(2);
        VrPlayActivity v = open(VrPlayActivity.class, "29", 1);
        tap(v, R.id.cache_iv);
        Host.waitFor(() -> icon(v, R.id.cache_iv) == R.drawable.cache_focus);
        assertTrue(db.isExist("29"));
    }

    // Job 3: opened from the cache, the screen plays the saved file offline and deletes the record after confirming.
    @Test
    public void cachedCoursePlaysTheSavedFileAndDeletesItsRecordAfterConfirming() {
        // Offline on purpose: a cached course must play its saved file without any network check.
        Host.network(0);
        String saved = new File(IBoxingApplication.getInstance().getCacheDir("/tmp"), "1.mp4").getAbsolutePath();
        // The local path needs its own registration, because ShadowMediaPlayer knows only the URL
        // registered in setUp.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved), new ShadowMediaPlayer.MediaInfo(60000, 0));
        CacheMsg row = new CacheMsg();
        row.setCourse_id("1");
        row.setVideo_url(saved);
        row.setIs_cache_over(1);
        CacheDBManager db = new CacheDBManager(IBoxingApplication.getInstance());
        // The record is added before the screen opens, so the screen finds it and shows the cached
        // icon from the start.
        db.addCache(row);
        CourseModel model = new CourseModel();
        model.setCourse_id("1");
        model.setCourse_name("拳击入门 第1课：动作要领与练习方法");
        model.setCourse_url(saved);
        CoursePlayActivity a = Robolectric.buildActivity(CoursePlayActivity.class, cached(model)).setup().get();
        // Worked example: the full name is cut to its first 12 characters, up to the full-width
        // colon and the next three characters, with "..." appended.
        assertEquals("拳击入门 第1课：动作要...", text(a, R.id.video_title));
        assertEquals(R.drawable.bottom_cache_focus, icon(a, R.id.cache_iv));
        PlayViewWithControl video = (PlayViewWithControl) a.findViewById(R.id.playView);
        tap(a, R.id.normal_detail_play);
        Host.waitFor(video::isPlaying);
        assertEquals(DataSource.toDataSource(saved), shadowOf(video.mMediaPlayer).getDataSource());
        // On a course that is already cached, the cache button offers deletion instead of a
        // download, and the record stays until the user confirms.
        tap(a, R.id.cache_iv);
        AlertDialog confirm = dialog("确认删除该缓存视频?");
        assertTrue(db.isExist("1"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> !db.isExist("1"));
        assertEquals(R.drawable.cache_logo, icon(a, R.id.cache_iv));
    }

    // Job 4: the VR tab lists the VR albums (refresh, load-more from page 2 again) and opens one as VR courses.
    @Test
    public void vrTabListsTheVrAlbumsAndOpensOneAsVrCourses() {
        // BackendServer.start() is used here only to reach the stub and add 18 VR albums, enough
        // to fill more than one page.
        for (int i = 1; i <= 18; i++) {
            BackendServer.start().addAlbum("VR专辑" + i, "5", 3);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(IBoxingApplication.getInstance(), MainActivity.class)).setup().get();
        tap(main, R.id.iboxing_bottom);
        View tab = main.getSupportFragmentManager().findFragmentByTag("vrFragment").getView();
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.vr_list_data);
        BGARefreshLayout refresh = (BGARefreshLayout) tab.findViewById(R.id.vr_list_refresh);
        // The first page is expected to hold 16 items. Waiting for IDLE as well makes sure the
        // initial refresh has finished, so the load-more below is not ignored.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 16
                && refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE, 100);
        // Run twice: after a refresh has cut the list back to 16, a second load-more must again
        // yield 20, showing that refresh resets the page counter.
        for (int i = 0; i < 2; i++) {
            refresh.beginLoadingMore();
            Host.waitFor(() -> !refresh.isLoadingMore(), 100);
            assertEquals(20, list.getAdapter().getItemCount());
            refresh.beginRefreshing();
            Host.waitFor(() -> refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE, 100);
            assertEquals(16, list.getAdapter().getItemCount());
        }
        list.scrollToPosition(0);
        // Item views exist only once the RecyclerView has laid them out, hence the wait after
        // scrolling.
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_course_common_iv).performClick();
        // Opening an album goes to the action list with the album id and video_type 1, which the
        // screen is expected to pass on.
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(ActionListActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("35", album.getStringExtra("album_id"));
        assertEquals(1, album.getIntExtra("video_type", 0));
    }

    // Job 5: VR play loads the course's video into the widget on wifi only (a view intent's own address instead); the video's tap and the seek bar reach it.
    @Test
    public void vrPlayLoadsTheCourseVideoOnWifiAndPausesAndSeeksIt() {
        VrPlayActivity v = open(VrPlayActivity.class, "29", 1);
        // A course that has not been cached shows the plain cache drawable on the VR screen.
        assertEquals(R.drawable.cache_logo, icon(v, R.id.cache_iv));
        SeekBar bar = (SeekBar) v.findViewById(R.id.seek_bar);
        Host.network(1);
        // On this network the VR screen refuses and leaves the bar at its default maximum of 100,
        // unlike the course screen, which asks.
        assertEquals(v.getString(R.string.wifi_unconnected), toastAfter(v, R.id.normal_detail_play));
        assertEquals(100, bar.getMax());
        Host.network(2);
        tap(v, R.id.normal_detail_play);
        // Progress reaching 500 proves that playback advanced. After that the bar maximum is
        // expected to equal the 60000 ms duration, so progress counts milliseconds.
        Host.waitFor(() -> bar.getProgress() >= 500, 100);
        assertEquals(60000, bar.getMax());
        assertEquals(View.GONE, v.findViewById(R.id.cover_iv).getVisibility());
        View video = v.findViewById(R.id.video_view);
        // A tap on the video pauses it, so one idle second of the main looper must leave the
        // progress unchanged.
        video.performClick();
        int at = bar.getProgress();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(at, bar.getProgress());
        // Fires the user-drag callback at 30000; the next tap resumes, and progress passing 30000
        // shows that the seek reached the player.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30000, true);
        video.performClick();
        Host.waitFor(() -> bar.getProgress() > 30000, 100);

        // A view intent with its own file address overrides the course video; the file does not
        // exist, so the toast after play is expected to name the path.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("file:///missing/vr.mp4"),
                IBoxingApplication.getInstance(), VrPlayActivity.class).putExtra("course_id", "29");
        VrPlayActivity w = Robolectric.buildActivity(VrPlayActivity.class, view).setup().get();
        Host.waitFor(() -> text(w, R.id.video_title).length() > 0);
        assertTrue(toastAfter(w, R.id.normal_detail_play).contains("/missing/vr.mp4"));
    }

    // Job 6: edit opens the login screen, or when logged in the editor with the course; share hands on the course.
    @Test
    public void editNeedsLoginAndShareHandsOnTheCourse() {
        CoursePlayActivity a = open(CoursePlayActivity.class, "1", 0);
        VrPlayActivity v = open(VrPlayActivity.class, "29", 1);
        for (Activity screen : new Activity[]{a, v}) {
            // Before sign-in, edit opens the login screen on both play screens.
            assertEquals(MyLoginRegisterActivity.class.getName(), started(screen, R.id.edit_course).getComponent().getClassName());
        }
        // After sign-in as the admin account, edit opens the upload screen in edit mode and
        // carries each screen's own course.
        Host.signIn("13800000001", "admin123");
        for (Activity screen : new Activity[]{a, v}) {
            Intent edit = started(screen, R.id.edit_course);
            assertEquals(UploadCourseActivity.class.getName(), edit.getComponent().getClassName());
            assertEquals(1, edit.getIntExtra("edit_flag", 0));
            assertEquals(screen == a ? "1" : "29", ((CourseModel) edit.getParcelableExtra("courseModel")).getCourse_id());
        }
        // Share passes the course id, an album flag of 1 and the course title as the text; the VR
        // screen passes its own course name.
        Intent share = started(a, R.id.share_iv);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("1", share.getStringExtra("item_id"));
        assertEquals(1, share.getIntExtra("album", 0));
        assertEquals("拳击入门 第1课", share.getStringExtra("text"));
        assertEquals("综合格斗VR 第1课", started(v, R.id.share_iv).getStringExtra("text"));
    }

    /**
     * Opens a play screen for a course fetched from the backend (is_cache false), then waits until
     * video_title has text, which signals that the course detail reply has been applied.
     */
    private static <T extends Activity> T open(Class<T> screen, String courseId, int videoType) {
        Intent intent = new Intent(IBoxingApplication.getInstance(), screen);
        intent.putExtra("is_cache", false);
        intent.putExtra("course_id", courseId);
        intent.putExtra("video_type", videoType);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Host.waitFor(() -> text(activity, R.id.video_title).length() > 0);
        return activity;
    }

    /** Opens the screen for a course it can't get, which closes it; the reason it shows. */
    private static String closedWith(Class<? extends Activity> screen, String courseId) {
        Activity activity = Robolectric.buildActivity(screen,
                new Intent(IBoxingApplication.getInstance(), screen).putExtra("course_id", courseId)).setup().get();
        // Finishing comes after the failed lookup, so the toast read next is the reason for
        // closing.
        Host.waitFor(activity::isFinishing);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Builds the intent the cache list would send: the whole CourseModel as a parcelable with
     * is_cache true, so the screen uses the model as given rather than fetching it. It always
     * targets CoursePlayActivity.
     */
    private static Intent cached(CourseModel model) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("courseModel", model);
        bundle.putBoolean("is_cache", true);
        return new Intent(IBoxingApplication.getInstance(), CoursePlayActivity.class).putExtras(bundle);
    }

    /**
     * Clicks the view, then makes one pass through Host.waitFor with a condition that is already
     * true, rather than waiting for any particular state.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Host.waitFor(() -> true);
    }

    /**
     * Counts the toasts shown before the tap, so a repeat of the same message still counts as new.
     * It waits until the count grows before reading the latest text.
     */
    private static String toastAfter(Activity activity, int id) {
        int shown = ShadowToast.shownToastCount();
        tap(activity, id);
        Host.waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns the next intent in the activity's started queue and consumes it; the result is null
     * if the tap started nothing.
     */
    private static Intent started(Activity activity, int id) {
        tap(activity, id);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Checks the message of the newest alert dialog, so a test fails right where an unexpected
     * dialog appeared.
     */
    private static AlertDialog dialog(String message) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Compares drawables by the resource id Robolectric recorded when each drawable was created,
     * so the assertions can use R.drawable constants.
     */
    private static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
