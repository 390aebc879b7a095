/*
 * Robolectric tests of adding and editing courses and albums, driven through the real screens.
 * setUp signs in and writes one video file and one photo under the app's files folder. It
 * registers Host.MediaRows as the MediaStore provider, so the pickers list those two files.
 * Screens are chained by hand: next() consumes the intent a screen started and builds that screen,
 * and back() hands a finished screen's result to its caller. pick() taps an entry in whichever
 * dialog is showing. Results are checked by reading album "1" through IBoxingService. tearDown
 * clears the static Constants fields that the screens share.
 */
package com.dalbero.fightgeek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dalbero.fightgeek.bean.ActionListMsg;
import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.IBoxingApplication;
import com.dalbero.fightgeek.data.service.IBoxingService;
import com.dalbero.fightgeek.media.MediaPhotoActivity;
import com.dalbero.fightgeek.media.MediaVideoActivity;
import com.dalbero.fightgeek.media.PlayActivity;
import com.dalbero.fightgeek.media.SelectPhotoDialogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * The only video MediaRows offers; pickVideo checks that the picker hands on this file's path.
     */
    private File video;
    /**
     * The only photo offered; every cover pick must leave Constants.UP_FILE pointing at this file.
     */
    private File photo;

    @Before
    public void setUp() throws IOException {
        Host.server();
        // restore() later clears the in-memory login to check that a restored screen signs in
        // again by itself.
        Host.signIn("13800000001", "admin123");
        File dir = new File(IBoxingApplication.getInstance().getFilesDir(), "DCIM");
        dir.mkdirs();
        video = new File(dir, "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // Only a short header is written: the file is listed and uploaded but never played.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'});
        }
        photo = Host.photo(new File(dir, "cover.png"));
        // The paths are set before the provider is registered, so its first query already returns
        // both rows.
        Host.MediaRows.photo = photo.getPath();
        Host.MediaRows.video = video.getPath();
        Robolectric.setupContentProvider(Host.MediaRows.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        // Constants fields are static and outlive any screen. Without this reset, a cover, token
        // or folder list from one test would carry into the next; open() in particular waits for
        // folderSerializable to become non-null again.
        Constants.UP_FILE = null;
        Constants.info = null;
        Constants.QN_TOKEN = "";
        Constants.folderSerializable = null;
        Constants.listImageInfo = null;
    }

    // Choose the kind: the Me tab's upload entry, result 21 opens the upload screen with flag 1; a tap outside gives no result.
    @Test
    public void chooseKindOpensUploadScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The upload entry appears only once the tab's content is in place, hence the wait that
        // follows.
        main.findViewById(R.id.wo_bottom).performClick();
        Host.waitFor(() -> main.findViewById(R.id.upload_course) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.upload_course).getVisibility());
        main.findViewById(R.id.upload_course).performClick();
        // peek leaves the intent for next() to consume, while keeping it to build a second chooser
        // below.
        Intent chooser = shadowOf(main).peekNextStartedActivity();
        MainStartDialog dialog = next(main, MainStartDialog.class);
        // The product option is shown only after a delay, so the test waits for its row to turn
        // visible.
        Host.waitFor(() -> dialog.findViewById(R.id.start_select_product_lin).getVisibility() == View.VISIBLE, 100);
        dialog.findViewById(R.id.start_select_product).performClick();
        // Delivering the chooser's result is what makes MainActivity start the upload screen.
        back(main, dialog);
        Intent upload = shadowOf(main).getNextStartedActivity();
        assertEquals(UploadCourseActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(1, upload.getIntExtra("flag", -1));

        // A second chooser, built from the same intent, checks the dismissal that makes no choice.
        MainStartDialog outside = Robolectric.buildActivity(MainStartDialog.class, chooser).setup().get();
        // A lone ACTION_DOWN at (1, 1); back() below asserts that the chooser finishes on it.
        outside.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        back(main, outside);
        // A result with no choice must make MainActivity start nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // Upload a course: categories, album, video from the phone, cover from the album picker (kept when the camera is backed out of), the screen restored; the chain ends in the album's list.
    @Test
    public void uploadCourseAddsItToTheAlbum() {
        // Flag 0 is the form for uploading the phone's own video.
        UploadCourseActivity upload = open(0);
        upload.findViewById(R.id.one_level_text).performClick();
        pick("拳击");
        // Picking the level-1 category opens the level-2 sheet without another tap, so two picks
        // follow one click.
        pick("组合拳");
        upload.findViewById(R.id.belone_album_text).performClick();
        pick("拳击入门");
        pickVideo(upload);
        pickCoverFromAlbum(upload);
        // Restoring mid-form checks that the chosen categories, album, video and cover survive;
        // the later submit depends on them.
        upload = restore(upload);
        cancelCamera(upload);
        type(upload, R.id.video_title, "新课程");
        type(upload, R.id.video_description, "简介");
        upload.findViewById(R.id.upload_submit).performClick();
        Host.waitFor(upload::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // lastCourse reads album "1", so this checks that the course was appended to the album
        // picked above.
        ActionListMsg.ListBean course = lastCourse();
        assertEquals("新课程", course.getCourse_name());
        // The stored address comes from the uploaded file, not from a typed link.
        assertTrue(course.getCourse_download_url().endsWith(".mp4"));
    }

    // Rules: level 2 needs level 1 and says when empty; submit refuses a missing video, an empty or long title, a long introduction, no cover; a course refused (or unanswered) after its video went up is sent again.
    @Test
    public void submitIsRefusedUntilTheFormIsComplete() {
        UploadCourseActivity upload = open(0);
        // Tapping level 2 first is refused with a toast and opens no sheet.
        upload.findViewById(R.id.two_level_text).performClick();
        assertEquals("请先选择一级分类", ShadowToast.getTextOfLatestToast());
        upload.findViewById(R.id.one_level_text).performClick();
        pick("散打");
        upload.findViewById(R.id.two_level_text).performClick();
        // The answer for 散打 arrives asynchronously, hence waiting for the toast instead of reading
        // it at once.
        Host.waitFor(() -> "二级分类为空".equals(ShadowToast.getTextOfLatestToast()));

        View submit = upload.findViewById(R.id.upload_submit);
        // Submit checks in a fixed order (video, empty title, title length, introduction length,
        // cover), so each fix exposes the next refusal.
        submit.performClick();
        assertEquals("未拍摄视频", ShadowToast.getTextOfLatestToast());
        pickVideo(upload);
        submit.performClick();
        assertEquals(upload.getString(R.string.title_no_null), ShadowToast.getTextOfLatestToast());
        // Titles allow 40 characters: 41 is refused here, and 40 passes at the next step.
        type(upload, R.id.video_title, repeat(41));
        submit.performClick();
        assertEquals(upload.getString(R.string.title_intro_40), ShadowToast.getTextOfLatestToast());
        type(upload, R.id.video_title, repeat(40));
        // Introductions allow 400 characters: 401 is refused, and 400 passes.
        type(upload, R.id.video_description, repeat(401));
        submit.performClick();
        assertEquals(upload.getString(R.string.video_intro_400), ShadowToast.getTextOfLatestToast());
        type(upload, R.id.video_description, repeat(400));
        submit.performClick();
        assertEquals("请添加封面图片", ShadowToast.getTextOfLatestToast());
        // None of the refused submits added a course, so the album still ends with its earlier
        // last course.
        assertEquals("拳击入门 第13课", lastCourse().getCourse_name());

        pickCoverFromAlbum(upload);
        submit.performClick();
        // No album was picked in this form, and the server refuses the course with this toast.
        Host.waitFor(() -> "专辑不存在".equals(ShadowToast.getTextOfLatestToast()), 20);
        // Starting a server and stopping it at once leaves nothing to answer, so the next submit
        // gets the network-failure toast.
        BackendServer.start().stop();
        submit.performClick();
        Host.waitFor(() -> "网络问题,请求失败".equals(ShadowToast.getTextOfLatestToast()), 20);
        // The server comes back and the login is renewed before a real album is chosen and the
        // course is sent again.
        Host.server();
        Host.signIn("13800000001", "admin123");
        upload.findViewById(R.id.belone_album_text).performClick();
        pick("散打基本功");
        submit.performClick();
        Host.waitFor(upload::isFinishing, 20);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    // External link (flag 1): camera cover, then upload_course sends other_video_url instead of a video upload.
    @Test
    public void externalLinkCourseSendsTheLink() throws IOException {
        UploadCourseActivity upload = open(1);
        // Flag 1 is the external-link form, which has no video-upload row.
        assertEquals(View.GONE, upload.findViewById(R.id.qn_rel).getVisibility());
        upload.findViewById(R.id.one_level_text).performClick();
        pick("拳击");
        pick("基础");
        upload.findViewById(R.id.belone_album_text).performClick();
        pick("拳击入门");
        upload.findViewById(R.id.normal_publish_add_photo).performClick();
        SelectPhotoDialogActivity source = next(upload, SelectPhotoDialogActivity.class);
        source.findViewById(R.id.select_photo_camera_dialog_camera).performClick();
        back(upload, source);
        Intent camera = shadowOf(upload).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test writes the photo to the path the camera intent asked for, as a camera app
        // would.
        Host.photo(new File(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()));
        // RESULT_OK with no data, so the screen must take the photo from the output path it chose
        // itself.
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
        type(upload, R.id.video_title, "外链课程");
        // No pickVideo here: in this form, submit must accept the typed link in place of a video.
        type(upload, R.id.other_video_url, "http://video.example/a.mp4");
        upload.findViewById(R.id.upload_submit).performClick();
        Host.waitFor(upload::isFinishing);
        ActionListMsg.ListBean course = lastCourse();
        assertEquals("外链课程", course.getCourse_name());
        assertEquals("http://video.example/a.mp4", course.getCourse_download_url());
    }

    // Add an album from the upload screen's album sheet (the screen restored; a camera backed out of keeps the album photo); the new album is then offered there. A screen left early shows no category sheet.
    @Test
    public void addAlbumIsOfferedInTheUploadScreen() throws InterruptedException {
        // The screen is destroyed right after asking for categories, before any answer can arrive.
        ActivityController<AddAlbumActivity> left = Robolectric.buildActivity(AddAlbumActivity.class).setup();
        left.get().findViewById(R.id.one_level_sort).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        left.pause().stop().destroy();
        // The sleep lets the category answer arrive after the screen is gone. The waitFor that
        // follows, whose condition is already met, gives posted callbacks a turn before the check.
        Thread.sleep(1000);
        Host.waitFor(() -> true);
        // The latest dialog is still the progress one, so no category sheet opened on the dead
        // screen.
        assertSame(progress, ShadowDialog.getLatestDialog());

        UploadCourseActivity upload = open(0);
        upload.findViewById(R.id.one_level_text).performClick();
        pick("健身");
        pick("体能");
        upload.findViewById(R.id.belone_album_text).performClick();
        // This entry in the album sheet starts AddAlbumActivity instead of choosing an album.
        pick("添加专辑");
        // The new screen is restored at once, to check that the album form also works after the
        // process was killed.
        AddAlbumActivity add = restore(next(upload, AddAlbumActivity.class));
        type(add, R.id.album_title, "核心力量");
        add.findViewById(R.id.one_level_sort).performClick();
        pick("健身");
        add.findViewById(R.id.level).performClick();
        pick("3");
        pickCoverFromAlbum(add);
        cancelCamera(add);
        add.findViewById(R.id.add_submit).performClick();
        Host.waitFor(add::isFinishing);
        assertEquals("专辑添加成功", ShadowToast.getTextOfLatestToast());
        // The album screen's result reaches the upload screen before its album sheet is opened
        // again.
        back(upload, add);
        upload.findViewById(R.id.belone_album_text).performClick();
        pick("核心力量");
        assertEquals("核心力量", text(upload, R.id.belone_album_text));
    }

    // Edit a course from the play screen's edit button: the form is filled, the cover re-uploaded, the new title saved (also in the external-link form).
    @Test
    public void editCourseSavesTheNewTitle() {
        Intent toPlay = new Intent(IBoxingApplication.getInstance(), CoursePlayActivity.class)
                .putExtra("is_cache", false).putExtra("course_id", "1").putExtra("video_type", 0);
        CoursePlayActivity play = Robolectric.buildActivity(CoursePlayActivity.class, toPlay).setup().get();
        // The edit button turns visible only after the course has loaded.
        Host.waitFor(() -> play.findViewById(R.id.edit_course).getVisibility() == View.VISIBLE);
        play.findViewById(R.id.edit_course).performClick();
        UploadCourseActivity upload = next(play, UploadCourseActivity.class);
        // The form is filled asynchronously from the course's data, so the test waits for a title.
        Host.waitFor(() -> !text(upload, R.id.video_title).isEmpty());
        assertEquals("拳击入门 第1课", text(upload, R.id.video_title));
        assertEquals("编辑视频", text(upload, R.id.title_upload));
        assertEquals("拳击", text(upload, R.id.one_level_text));
        type(upload, R.id.video_title, "拳击入门 第1课（修订）");
        upload.findViewById(R.id.upload_submit).performClick();
        Host.waitFor(upload::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        ActionListMsg.ListBean course = courses().get(0);
        assertEquals("拳击入门 第1课（修订）", course.getCourse_name());
        // The saved cover address starts with the qiniu_domain resource, which shows that the
        // cover was stored anew.
        assertTrue(course.getCourse_head_image().startsWith(upload.getString(R.string.qiniu_domain)));

        // The count is kept to prove that editing replaces the course instead of adding one.
        int count = courses().size();
        play.findViewById(R.id.edit_course).performClick();
        // The same edit intent with flag 1 added opens the external-link form for the same course.
        Intent linkEdit = shadowOf(play).getNextStartedActivity().putExtra("flag", 1);
        UploadCourseActivity link = Robolectric.buildActivity(UploadCourseActivity.class, linkEdit).setup().get();
        Host.waitFor(() -> !text(link, R.id.video_title).isEmpty());
        type(link, R.id.video_title, "拳击入门 第1课（外链）");
        link.findViewById(R.id.upload_submit).performClick();
        Host.waitFor(link::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(count, courses().size());
        assertEquals("拳击入门 第1课（外链）", courses().get(0).getCourse_name());
    }

    /**
     * The screen sets Constants.folderSerializable once its set-up work is done; tearDown clears
     * it, so the wait is real in every test.
     */
    private UploadCourseActivity open(int flag) {
        Intent intent = new Intent(IBoxingApplication.getInstance(), UploadCourseActivity.class).putExtra("flag", flag);
        UploadCourseActivity upload = Robolectric.buildActivity(UploadCourseActivity.class, intent).setup().get();
        Host.waitFor(() -> Constants.folderSerializable != null);
        return upload;
    }

    /**
     * The video picker lists its video, opens PlayActivity, and "use" there sends a result back
     * through both screens. back() first hands PlayActivity's result to the picker, then the
     * picker's result to the form.
     */
    private void pickVideo(UploadCourseActivity upload) {
        upload.findViewById(R.id.normal_publish_add_video).performClick();
        MediaVideoActivity videos = next(upload, MediaVideoActivity.class);
        AbsListView list = videos.findViewById(R.id.media_video_gridview);
        // The count of 1 is the single MediaRows video; an empty adapter means the query has not
        // been answered yet.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Clicks position 0 with a null view and id 0, which is the only item.
        list.performItemClick(null, 0, 0);
        // peek checks the path handed to the player before next() consumes the intent.
        assertEquals(video.getPath(), shadowOf(videos).peekNextStartedActivity().getStringExtra("path"));
        PlayActivity play = next(videos, PlayActivity.class);
        play.findViewById(R.id.play_use).performClick();
        back(videos, play);
        back(upload, videos);
    }

    /**
     * Choosing "album" in the source dialog makes the calling screen itself start
     * MediaPhotoActivity once it gets the dialog's result. That is why the photo picker is taken
     * from screen and not from source.
     */
    private void pickCoverFromAlbum(Activity screen) {
        screen.findViewById(R.id.normal_publish_add_photo).performClick();
        SelectPhotoDialogActivity source = next(screen, SelectPhotoDialogActivity.class);
        source.findViewById(R.id.select_photo_camera_dialog_album).performClick();
        back(screen, source);
        MediaPhotoActivity photos = next(screen, MediaPhotoActivity.class);
        ((AbsListView) photos.findViewById(R.id.media_photo_gridview)).performItemClick(null, 0, 0);
        back(screen, photos);
        assertEquals(photo.getPath(), Constants.UP_FILE.getPath());
    }

    /** Opens the camera for the cover and backs out of it: the album photo stays, on disk and as the cover. */
    private void cancelCamera(Activity screen) {
        screen.findViewById(R.id.normal_publish_add_photo).performClick();
        SelectPhotoDialogActivity source = next(screen, SelectPhotoDialogActivity.class);
        source.findViewById(R.id.select_photo_camera_dialog_camera).performClick();
        back(screen, source);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(photo.exists());
        assertEquals(photo.getPath(), Constants.UP_FILE.getPath());
    }

    /** The screen as Android restores it after killing the process in the background: no login in memory; it signs in again. */
    @SuppressWarnings("unchecked")
    private static <A extends Activity> A restore(A screen) {
        Bundle saved = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(screen, saved);
        Constants.loginMsg = null;
        A restored = Robolectric.buildActivity((Class<A>) screen.getClass(), screen.getIntent()).setup(saved).get();
        Host.waitFor(() -> Constants.loginMsg != null);
        return restored;
    }

    /**
     * getNextStartedActivity removes the intent, so each started screen is built once, and a wrong
     * order of calls fails on the class check.
     */
    private static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * from's own intent is passed as the request. It is the intent next() built the screen from,
     * so Robolectric can match it to the request code it was started with.
     */
    private static void back(Activity to, Activity from) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /**
     * Waits until a showing dialog holds the entry, taps it, then waits for the dialog to close. A
     * following pick therefore finds the next sheet and not this one.
     */
    private static void pick(String item) {
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), item).performClick();
        Host.waitFor(() -> !dialog.isShowing());
    }

    /**
     * Depth-first search for a TextView whose whole text equals item. It returns the first match
     * in child order, or null when there is none.
     */
    private static View find(View view, String item) {
        if (view instanceof TextView && item.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), item);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Sets the text directly, with no focus or key events.
     */
    private static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fetches album "1" synchronously by blocking on the first answer. An item_count of 100 lets
     * lastCourse see the true end only while the album holds no more than that.
     */
    private static List<ActionListMsg.ListBean> courses() {
        Map<String, Object> map = new HashMap<>();
        map.put("album_id", "1");
        map.put("item_count", 100);
        return IBoxingApplication.getInstance().getRetrofit().create(IBoxingService.class)
                .get_album_course_list(map).toBlocking().first().getList();
    }

    private static ActionListMsg.ListBean lastCourse() {
        List<ActionListMsg.ListBean> list = courses();
        // On an empty album, this asks for index -1 and throws.
        return list.get(list.size() - 1);
    }

    private static String repeat(int n) {
        // n NUL characters each become 拳, so repeat(41) is 41 characters long.
        return new String(new char[n]).replace('\0', '拳');
    }
}
