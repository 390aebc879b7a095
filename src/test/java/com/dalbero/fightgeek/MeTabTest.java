/*
 * Robolectric tests of MainActivity's Me tab and the screens it opens, run against the
 * BackendServer and static login state that Host resets before each test. meTab builds a fresh
 * MainActivity, opens the tab and empties the started-activity queue, so click returns just the
 * intent the next tap fires. Screens started that way are built separately with
 * Robolectric.buildActivity, and back hands their result to main as if they had returned. Server
 * calls finish off the main thread, so every check of their effect goes through Host.waitFor.
 */
package com.dalbero.fightgeek;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalbero.fightgeek.bean.HistoryModel;
import com.dalbero.fightgeek.bean.HistoryModelSecond;
import com.dalbero.fightgeek.bean.UserModel;
import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.IBoxingApplication;
import com.dalbero.fightgeek.common.db.DBManger;
import com.dalbero.fightgeek.common.tool.IBoxingSharedpreferences;
import com.dalbero.fightgeek.media.MediaPhotoActivity;
import com.dalbero.fightgeek.media.SelectPhotoDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;


import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * Prefix of the URLs the backend serves uploaded files from; the avatar and background checks
     * match against it plus a folder path.
     */
    private static final String FILES = "http://127.0.0.1:8090/qiniu/file/";

    private BackendServer server;
    /**
     * Kept so tests can pause, resume, recreate or rotate main; meTab replaces both fields.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        server = Host.server();
        // Cleared so a wait on folderSerializable sees only a value set during this test.
        Constants.folderSerializable = null;
        // With photo null, MediaRows returns no photo row until a test sets one.
        Host.MediaRows.photo = null;
    }

    // Job 1 signed out: default header, only the entries the code shows, each entry's screen.
    @Test
    public void signedOutHeaderShowsDefaultsAndEntriesOpenTheirScreens() {
        meTab();
        assertEquals("登录/注册", text(main, R.id.user_name));
        assertEquals(R.drawable.avatar_default, drawableRes(R.id.wo_avatar));
        assertEquals(R.drawable.wo_bg, drawableRes(R.id.back_img));
        for (int id : new int[]{R.id.upload_course, R.id.my_collection, R.id.my_cache}) {
            assertEquals(View.GONE, visibility(id));
        }
        // Signed out, my_data starts nothing and only shows the toast.
        assertNull(click(R.id.my_data));
        assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
        assertStarts(MyLoginRegisterActivity.class, click(R.id.user_name));
        // The avatar starts nothing directly either; it opens an alert whose positive button leads
        // to the login screen.
        assertNull(click(R.id.wo_avatar));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还未登录，请先登录", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition is always true, so this only drains the looper once, letting the click's
        // posted work run and record the start.
        Host.waitFor(() -> true);
        assertStarts(MyLoginRegisterActivity.class, shadowOf(main).getNextStartedActivity());
    }

    // Job 1 signed in: nickname, avatar, background from loginMsg; admin upload and collection entries, upload gone after switching to a non-admin.
    @Test
    public void signedInHeaderShowsProfileAndAdminEntries() {
        Host.signIn("13800000001", "admin123");
        meTab();
        assertEquals("管理员", text(main, R.id.user_name));
        // The images arrive asynchronously, so this waits until neither view still holds its
        // default resource, with the clock moving 20 ms a turn.
        Host.waitFor(() -> drawableRes(R.id.wo_avatar) != R.drawable.avatar_default
                && drawableRes(R.id.back_img) != R.drawable.wo_bg, 20);
        assertEquals(View.VISIBLE, visibility(R.id.upload_course));
        assertEquals(View.VISIBLE, visibility(R.id.my_collection));
        assertEquals(View.GONE, visibility(R.id.my_cache));
        assertStarts(MyCollectionActivity.class, click(R.id.my_collection));
        Intent upload = click(R.id.upload_course);
        // The upload entry opens MainStartDialog; choosing start_select_normal and returning its
        // result makes main start UploadCourseActivity with flag 0.
        MainStartDialog dialog = Robolectric.buildActivity(MainStartDialog.class, upload).setup().get();
        dialog.findViewById(R.id.start_select_normal).performClick();
        back(upload, dialog);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(0, next.getIntExtra("flag", -1));
        assertStarts(UploadCourseActivity.class, next);

        // Switching users via the login screen: the request intent is kept, main is paused while
        // another account signs in, and result code 1 is delivered before resume so the header is
        // redrawn from the new loginMsg.
        Intent login = click(R.id.user_name);
        controller.pause();
        // Nulled first so signIn's wait cannot end on the admin profile still in place.
        Constants.loginMsg = null;
        Host.signIn("13800000002", "user123");
        shadowOf(main).receiveResult(login, 1, null);
        controller.resume();
        assertEquals("拳友", text(main, R.id.user_name));
        assertEquals(View.GONE, visibility(R.id.upload_course));
    }

    // Job 2: my info shows the profile; each field edited is sent, answered, kept and shown; a refusal shows the reply.
    @Test
    public void myInfoShowsProfileAndEachEditIsSavedOrRefused() {
        Host.signIn("13800000002", "user123");
        meTab();
        assertEquals(View.GONE, visibility(R.id.upload_course));
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class, click(R.id.my_data)).setup().get();
        String[] shown = {"拳友", "女", "25", "165", "55"};
        String[] edits = {"铁拳", "男", "26", "170", "60"};
        int[] views = {R.id.nickname, R.id.sex, R.id.age, R.id.height, R.id.weight};
        int[] rows = {R.id.nickname_rel, R.id.sex_rel, R.id.age_rel, R.id.height_rel, R.id.weight_rel};
        // The four arrays are parallel by index. For each field: check the shown value, submit the
        // edit, wait until the edit screen finishes, then pass its result to info so it redraws.
        for (int i = 0; i < rows.length; i++) {
            assertEquals(shown[i], text(info, views[i]));
            ModifyMyInfoActivity modify = edit(info, rows[i], edits[i]);
            Host.waitFor(modify::isFinishing);
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            shadowOf(info).receiveResult(modify.getIntent(), shadowOf(modify).getResultCode(), null);
            assertEquals(edits[i], text(info, views[i]));
        }
        // Signing in again fetches the profile from the server, so this shows the edits were
        // stored there and not only on screen; choosing 男 comes back as gender "1".
        Constants.loginMsg = null;
        Host.signIn("13800000002", "user123");
        UserModel user = Constants.loginMsg;
        assertEquals("铁拳,1,26,170,60", String.join(",", user.getNickname(), user.getGender(), user.getAge(),
                user.getHeight(), user.getWeight()));
        // After the reset the server answers the next edit with 请先登录, as the wait below expects;
        // the edit screen stays open and the local nickname keeps its last saved value.
        server.reset();
        ModifyMyInfoActivity refused = edit(info, R.id.nickname_rel, "拳王");
        Host.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());
        assertEquals("铁拳", Constants.loginMsg.getNickname());
    }

    // Job 3 album: after a rotation (one set of tabs), MediaStore photo listed, picked, compressed, uploaded to the stand-in and saved as the avatar.
    @Test
    public void albumPhotoBecomesTheAvatar() throws Exception {
        // The only photo MediaRows lists, written under DCIM/Camera.
        File photo = Host.photo(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/a.png"));
        Host.MediaRows.photo = photo.getPath();
        Robolectric.setupContentProvider(Host.MediaRows.class, MediaStore.AUTHORITY);
        Host.signIn("13800000002", "user123");
        meTab();
        // The fragment count before rotation must equal the count after configurationChange,
        // showing the tab fragments were not added a second time.
        int tabs = main.getSupportFragmentManager().getFragments().size();
        RuntimeEnvironment.setQualifiers("+land");
        main = controller.configurationChange().get();
        assertEquals(tabs, main.getSupportFragmentManager().getFragments().size());
        // Waits until the app has set folderSerializable before the picker is opened.
        Host.waitFor(() -> Constants.folderSerializable != null);
        Intent select = click(R.id.wo_avatar);
        SelectPhotoDialogActivity dialog = Robolectric.buildActivity(SelectPhotoDialogActivity.class, select).setup().get();
        assertEquals("拍照", text(dialog, R.id.photo_or_video));
        dialog.findViewById(R.id.select_photo_camera_dialog_album).performClick();
        back(select, dialog);
        Intent pick = shadowOf(main).getNextStartedActivity();
        MediaPhotoActivity picker = Robolectric.buildActivity(MediaPhotoActivity.class, pick).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.media_photo_gridview);
        // One child: the single photo row MediaRows returns.
        Host.waitFor(() -> grid.getChildCount() == 1, 20);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        back(pick, picker);
        // Done once the profile's avatar points into the avatar upload folder.
        Host.waitFor(() -> Constants.loginMsg.getAvatar().startsWith(FILES + "ar/avatar/2/"), 20);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The bytes downloaded from the avatar URL must equal Constants.UP_FILE, so the stored
        // file is exactly the one the app sent.
        try (InputStream in = new URL(Constants.loginMsg.getAvatar()).openStream()) {
            assertArrayEquals(Files.readAllBytes(Constants.UP_FILE.toPath()), in.readAllBytes());
        }
        // Clearing the cache in settings must also delete UP_FILE.
        Robolectric.buildActivity(SettingActivity.class, click(R.id.set)).setup().get().findViewById(R.id.clear_rel).performClick();
        Host.waitFor(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Constants.UP_FILE.exists());
    }

    // Job 3 camera: the capture's output file becomes the background; an upload the stand-in refuses says 上传失败.
    @Test
    public void cameraPhotoBecomesTheBackgroundAndARefusedUploadSaysSo() throws Exception {
        Robolectric.setupContentProvider(Host.MediaRows.class, MediaStore.AUTHORITY);
        Host.signIn("13800000002", "user123");
        meTab();
        Intent capture = capture(R.id.back_img);
        // main is recreated before the capture result arrives, so the output path has to survive
        // recreation.
        main = controller.recreate().get();
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        Host.waitFor(() -> Constants.loginMsg.getBackground_image().startsWith(FILES + "ar/bk/2/"), 20);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        String saved = Constants.loginMsg.getBackground_image();
        meTab();
        // For the second capture, AsyncTasks go into a list instead of running, so the server can
        // be reset after the upload is queued and before it runs, which makes the server refuse
        // it.
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        shadowOf(main).receiveResult(capture(R.id.back_img), Activity.RESULT_OK, null);
        Host.waitFor(() -> !held.isEmpty());
        // The default executor is restored before the held task runs on the real pool.
        ShadowPausedAsyncTask.overrideExecutor(null);
        server.reset();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(held.get(0));
        Host.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()), 20);
        // After the failure the progress dialog is closed and the background keeps its earlier
        // URL.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(saved, Constants.loginMsg.getBackground_image());
    }

    // Job 4: switches read and write their preferences, clear cache empties it with a progress, quit signs out.
    @Test
    public void settingsSwitchesClearCacheAndQuit() throws Exception {
        Host.signIn("13800000002", "user123");
        IBoxingSharedpreferences preferences = IBoxingSharedpreferences.getInstance();
        // Starts at 0, so one tap on the wifi switch must leave it at 1.
        preferences.saveInt(Constants.IS_WIFI_DOWNLOAD, 0);
        meTab();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, click(R.id.set)).setup().get();
        settings.findViewById(R.id.download_with_wifi_button).performClick();
        settings.findViewById(R.id.download_with_liuliang_button).performClick();
        assertEquals(1, preferences.getIntValue(Constants.IS_WIFI_DOWNLOAD, -1));
        assertEquals(1, preferences.getIntValue(Constants.IS_LIULIANG_DOWNLOAD, -1));
        // A one-byte file in the app's cache tmp folder that clearing the cache has to remove.
        File cached = new File(IBoxingApplication.getInstance().getCacheDir("/tmp"), "a.mp4");
        Files.write(cached.toPath(), new byte[]{1});
        settings.findViewById(R.id.clear_rel).performClick();
        // The click shows the progress dialog at once, before the clearing finishes.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Host.waitFor(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
        assertFalse(cached.exists());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_menu_quit).getVisibility());
        settings.findViewById(R.id.setting_menu_quit).performClick();
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        // Pausing and resuming main makes it read the now null loginMsg; the 100 ms step lets
        // delayed work run.
        controller.pause().resume();
        Host.waitFor(() -> true, 100);
        assertNull(Constants.loginMsg);
        assertEquals("登录/注册", text(main, R.id.user_name));
        assertEquals(View.GONE, visibility(R.id.my_collection));
        settings = Robolectric.buildActivity(SettingActivity.class, click(R.id.set)).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.setting_menu_quit).getVisibility());
    }

    // Job 5: empty history says so; pull-to-refresh lists the records; a record opens its second-level records.
    @Test
    public void historyListsRecordsAndOpensTheirSecondLevel() {
        meTab();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, click(R.id.history_record)).setup().get();
        // The database is still empty here, so the first load only toasts.
        Host.waitFor(() -> "暂时没有历史记录".equals(ShadowToast.getTextOfLatestToast()));
        DBManger db = new DBManger(history);
        // Of the two second-level rows added below, the detail screen is expected to list one: the
        // one whose time falls between this record's two timestamps.
        HistoryModel record = new HistoryModel("30", "1500000000000", "1500000600000", "9", "1", 12, 3);
        record.setMax_power("8");
        record.setMin_power("2");
        db.add(record);
        // A round trip through a Parcel, as a bundle carries a record, must keep the fields.
        assertEquals("8", ((HistoryModel) throughParcel(record)).getMax_power());
        HistoryModelSecond punch = new HistoryModelSecond("7", "3", "1500000300000");
        assertEquals("7", ((HistoryModelSecond) throughParcel(punch)).getPower());
        db.addSecond(punch);
        db.addSecond(new HistoryModelSecond("9", "4", "1500000900000"));
        ((SwipeRefreshLayout.OnRefreshListener) history).onRefresh();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.history_recycleview);
        Host.waitFor(() -> list.getChildCount() == 1, 20);
        // The row text comes from the record: 12 punches, 30 calories, heaviest 8, lightest 2.
        assertTrue(text(list.getChildAt(0), R.id.describution).endsWith("出拳12次 消耗30卡 最重一拳消耗8kg 最轻一拳消耗2kg"));
        list.getChildAt(0).performClick();
        HistorySecondActivity detail = Robolectric.buildActivity(HistorySecondActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.history_recycleview);
        Host.waitFor(() -> rows.getChildCount() == 1, 20);
        // The single second-level row: 1 punch, 3 calories, power 7.
        assertTrue(text(rows.getChildAt(0), R.id.describution).endsWith("出拳1次 消耗3卡 出拳力度为7kg"));
    }

    // Job 6: about shows the app's name and version.
    @Test
    public void aboutShowsNameAndVersion() {
        meTab();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, click(R.id.about_us)).setup().get();
        assertEquals("FightGeek", text(about, R.id.about_app_name));
        assertEquals("版本 1.1", text(about, R.id.about_version));
    }

    private void meTab() {
        // Each call builds a new MainActivity, so a test calling it twice drives a new screen.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.wo_bottom).performClick();
        Host.waitFor(() -> main.findViewById(R.id.user_name) != null);
        // Drops starts made while opening the tab, so click returns only what the next tap starts.
        shadowOf(main).clearNextStartedActivities();
    }

    /** The record as a bundle hands it on: written to a parcel and read back. */
    private static Parcelable throughParcel(Parcelable record) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("record", record);
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // Rewinds to the start before reading; the record's class loader is passed so the bundle
        // can rebuild that Parcelable class.
        parcel.setDataPosition(0);
        Bundle back = parcel.readBundle(record.getClass().getClassLoader());
        parcel.recycle();
        return back.getParcelable("record");
    }

    private Intent click(int id) {
        main.findViewById(id).performClick();
        // Null when the tap starts nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    private void back(Intent request, Activity screen) {
        // Delivers the screen's result code and intent to main for that request, as if the screen
        // had finished.
        shadowOf(main).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private Intent capture(int view) throws Exception {
        Intent select = click(view);
        SelectPhotoDialogActivity dialog = Robolectric.buildActivity(SelectPhotoDialogActivity.class, select).setup().get();
        dialog.findViewById(R.id.select_photo_camera_dialog_camera).performClick();
        back(select, dialog);
        Intent capture = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera choice reaches MediaRows.call, which records the output path; writing a PNG
        // there does what the camera would.
        Host.photo(new File(Host.MediaRows.photo));
        return capture;
    }

    private ModifyMyInfoActivity edit(MyInfoActivity info, int row, String value) {
        info.findViewById(row).performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        ModifyMyInfoActivity modify = Robolectric.buildActivity(ModifyMyInfoActivity.class, intent).setup().get();
        // Sex is chosen with a radio button; every other field takes typed text.
        if (row == R.id.sex_rel) {
            ((RadioButton) modify.findViewById("男".equals(value) ? R.id.nan_button : R.id.nv_button)).setChecked(true);
        } else {
            ((EditText) modify.findViewById(R.id.content_et)).setText(value);
        }
        modify.findViewById(R.id.modify_submit).performClick();
        return modify;
    }

    private int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    private int drawableRes(int id) {
        // getCreatedFromResId gives the resource a drawable came from, so the default images can
        // be recognised.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void assertStarts(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }
}
