/*
 * Checks the app's offline features against the stub server and Robolectric's DownloadManager: the
 * favourites screen, the cache tab's manual and auto lists, the my-cache screen, the start-up
 * queue of latest courses, and how a finished download starts the next one. Records are written
 * straight into CacheDBManager by `cache` and read back by `records`, with type 0 for manual
 * caches and type 1 for the auto queue. Favourites are set and read through IBoxingService with
 * blocking calls, so the server's state can be checked apart from the screens. `welcome` runs the
 * start-up with the io scheduler swapped for an immediate one. `tearDown` clears the static state
 * the app keeps in Constants, so tests can run in any order.
 */
package com.dalbero.fightgeek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbero.fightgeek.bean.CacheMsg;
import com.dalbero.fightgeek.bean.CourseModel;
import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.IBoxingApplication;
import com.dalbero.fightgeek.common.db.CacheDBManager;
import com.dalbero.fightgeek.common.tool.IBoxingSharedpreferences;
import com.dalbero.fightgeek.data.service.IBoxingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    /**
     * Taken from the application singleton so the database, the DownloadManager and the cache-dir
     * paths all match what the app uses.
     */
    private Context app;
    private DownloadManager downloads;

    @Before
    public void setUp() {
        Host.server();
        app = IBoxingApplication.getInstance();
        downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Robolectric's DownloadManager numbers from 0, Android's from 1 (0 is "no download" to the app).
        downloads.remove(enqueue(0));
    }

    @After
    public void tearDown() {
        // These are reset after every test: the io hook in case `welcome` did not reach its own
        // reset, and the static login and queue in Constants.
        RxJavaHooks.reset();
        Constants.loginMsg = null;
        Constants.cacheMsgs.clear();
    }

    // Job 1: my collection from the Me tab: empty view, refresh, load more, edit/delete (checks kept while scrolling, dropped by a refresh; no reply says so), tap to play.
    @Test
    public void myCollection() throws InterruptedException {
        // Signing in first gives the Me tab a user and gives `favourite` the token it sends.
        Host.signIn("13800000002", "user123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.wo_bottom));
        click(main.findViewById(R.id.my_collection));
        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The user has no favourites yet, so the empty-collection view shows first.
        Host.waitFor(() -> screen.findViewById(R.id.no_collection_lin).getVisibility() == View.VISIBLE);
        // Courses 1 to 12 are favoured in order. The collection lists the newest first, so course
        // 12 is at the top.
        for (int id = 1; id <= 12; id++) {
            favourite(String.valueOf(id));
        }
        BGARefreshLayout refresh = (BGARefreshLayout) screen.findViewById(R.id.action_list_refresh);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.action_list_data);
        refresh.beginRefreshing();
        // The first refresh shows one page of 10, and load-more adds the last 2.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, screen.findViewById(R.id.no_collection_lin).getVisibility());
        refresh.beginLoadingMore();
        Host.waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("拳击入门 第12课", title(list, 0));

        click(screen.findViewById(R.id.edit));
        assertEquals("完成", ((TextView) screen.findViewById(R.id.edit)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.delete_data).getVisibility());
        // Positions 0, 1 and 11 are courses 12, 11 and 1. After the delete, the server keeps 10
        // down to 2, in that order.
        for (int position : new int[]{0, 1, 11}) {
            if (position == 11) {
                // Scrolled down as a user does: the checked rows' views are reused for later courses.
                list.scrollBy(0, 1200);
            }
            View box = row(list, position).findViewById(R.id.ck_box);
            assertEquals(View.VISIBLE, box.getVisibility());
            click(box);
        }
        click(screen.findViewById(R.id.delete_data));
        Host.waitFor(() -> list.getAdapter().getItemCount() == 9);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // favourites() asks the server directly, so this shows the deletion reached it and did not
        // only change the list.
        assertEquals(Arrays.asList("10", "9", "8", "7", "6", "5", "4", "3", "2"), favourites());
        assertEquals("拳击入门 第10课", title(list, 0));
        assertEquals("拳击入门 第2课", title(list, 8));
        // A deleted course favoured again elsewhere isn't deleted with the next selection.
        favourite("12");
        click(row(list, 8).findViewById(R.id.ck_box));
        click(screen.findViewById(R.id.delete_data));
        Host.waitFor(() -> list.getAdapter().getItemCount() == 8);
        assertEquals(Arrays.asList("12", "10", "9", "8", "7", "6", "5", "4", "3"), favourites());

        // Row 0 is now course 10, whose id goes to the player.
        click(row(list, 0));
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(CoursePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("10", play.getStringExtra("course_id"));

        // A refresh starts the selection afresh: a course checked before, now off the first page, stays.
        favourite("11");
        favourite("1");
        click(row(list, 7).findViewById(R.id.ck_box));
        refresh.beginRefreshing();
        Host.waitFor(() -> list.getAdapter().getItemCount() == 10);
        click(screen.findViewById(R.id.delete_data));
        // A deletion that should not happen would be sent asynchronously, so the test waits a
        // moment before counting the server's favourites.
        Thread.sleep(500);
        Host.waitFor(() -> true);
        assertEquals(11, favourites().size());

        // With no server, the delete fails with the failure toast, and the list keeps all 10 rows.
        BackendServer.start().stop();
        click(row(list, 0).findViewById(R.id.ck_box));
        click(screen.findViewById(R.id.delete_data));
        Host.waitFor(() -> "网络问题,请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, list.getAdapter().getItemCount());
    }

    // Job 2: the cache tab lists each type, shows progress (a deleted download's no more), deletes (DB rows and download) and plays from the file.
    @Test
    public void cacheTab() {
        // A running download with 100 of 200 bytes should show as 50%.
        long running = enqueue(2);
        request(running).setTotalSize(200);
        request(running).setBytesSoFar(100);
        request(running).setStatus(DownloadManager.STATUS_RUNNING);
        // The arguments are course id, cache type, finished flag and download id. Course 1 is a
        // finished manual cache, course 2 is the running download, and course 3 is stored twice as
        // waiting (flag 2), so the auto list has 3 rows.
        cache("1", 0, 1, 0);
        cache("2", 1, 0, running);
        cache("3", 1, 2, 0);
        cache("3", 1, 2, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.ar_bottom));
        // The auto page is found by its FragmentPagerAdapter tag. It reads -1 until its view
        // exists.
        Host.waitFor(() -> count(main, 1) == 3, 100);
        RecyclerView manual = list(main, 0);
        RecyclerView auto = list(main, 1);
        assertEquals(1, manual.getAdapter().getItemCount());
        assertEquals("课程2", title(auto, 0));
        assertEquals("缓存中 50%", state(auto, 0));
        assertEquals("等待中", state(auto, 1));

        View tab = main.getSupportFragmentManager().findFragmentByTag("cache").getView();
        click(tab.findViewById(R.id.a_cache_text));
        click(tab.findViewById(R.id.edit));
        click(row(auto, 0).findViewById(R.id.ck_box));
        // Each page may hold a delete_data view, so only the visible one is clicked.
        click(shown(tab, R.id.delete_data));
        assertEquals(2, auto.getAdapter().getItemCount());
        assertEquals("课程3", title(auto, 0));
        // Deleting the row also removes its DownloadManager request, and the DB keeps only the two
        // course-3 records.
        assertNull(shadowOf(downloads).getRequest(running));
        assertEquals(2, records(1).size());
        // Two seconds of main-looper time let the progress updates run. The row now showing course
        // 3 must stay waiting and not take the deleted download's progress.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals("等待中", state(auto, 0));
        // One checked row of course 3 deletes both of its rows and both DB records.
        click(row(auto, 0).findViewById(R.id.ck_box));
        click(shown(tab, R.id.delete_data));
        assertEquals(0, auto.getAdapter().getItemCount());
        assertEquals(0, records(1).size());

        // A manual cache plays from its file: is_cache is set, and the CourseModel's url is the
        // stored video path.
        click(row(manual, 0));
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(CoursePlayActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("is_cache", false));
        CourseModel course = play.getParcelableExtra("courseModel");
        assertEquals(new File(app.getCacheDir(), "1.mp4").getPath(), course.getCourse_url());
    }

    // Job 2: a refresh starts the tab's list and selection afresh: a record checked on a later page isn't deleted; no records, no rows.
    @Test
    public void cacheTabRefreshStartsAfresh() {
        // Eleven manual records make a first page of 10 plus one more on page 2.
        for (int id = 1; id <= 11; id++) {
            cache(String.valueOf(id), 0, 1, 0);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.ar_bottom));
        Host.waitFor(() -> count(main, 0) == 10, 100);
        RecyclerView manual = list(main, 0);
        BGARefreshLayout refresh = (BGARefreshLayout) page(main, 0).getView().findViewById(R.id.cache_list_refresh);
        refresh.beginLoadingMore();
        Host.waitFor(() -> manual.getAdapter().getItemCount() == 11);
        View tab = main.getSupportFragmentManager().findFragmentByTag("cache").getView();
        click(tab.findViewById(R.id.edit));
        // Row 10 is the 11th record, on page 2. The refresh drops back to 10 rows and clears the
        // selection, so the delete removes nothing.
        click(row(manual, 10).findViewById(R.id.ck_box));
        refresh.beginRefreshing();
        Host.waitFor(() -> manual.getAdapter().getItemCount() == 10);
        click(shown(tab, R.id.delete_data));
        assertEquals(11, records(0).size());

        // All records are removed straight from the DB, and a refresh then shows no rows.
        CacheDBManager db = new CacheDBManager(app);
        for (int id = 1; id <= 11; id++) {
            db.deleteCache(String.valueOf(id));
        }
        db.closeDB();
        refresh.beginRefreshing();
        Host.waitFor(() -> manual.getAdapter().getItemCount() == 0);
    }

    // Job 2: a listed download that ends shows 已缓存 and is marked finished; a failed one shows 缓存失败.
    @Test
    public void cacheTabFollowsTheDownloadToItsEnd() {
        long done = enqueue(1);
        long failed = enqueue(2);
        // Neither request has sizes set, so the running one shows 0% and the failed one shows the
        // failure state.
        request(done).setStatus(DownloadManager.STATUS_RUNNING);
        request(failed).setStatus(DownloadManager.STATUS_FAILED);
        cache("1", 1, 0, done);
        cache("2", 1, 0, failed);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.ar_bottom));
        Host.waitFor(() -> count(main, 1) == 2, 100);
        RecyclerView auto = list(main, 1);
        assertEquals("缓存中 0%", state(auto, 0));
        assertEquals("缓存失败", state(auto, 1));
        request(done).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The tab notices the status change on its own. The finished record gets is_cache_over 1,
        // and the failed one stays 0.
        Host.waitFor(() -> "已缓存".equals(state(auto, 0)), 500);
        assertEquals(1, records(1).get(0).getIs_cache_over());
        assertEquals(0, records(1).get(1).getIs_cache_over());
    }

    // Job 3: the my cache screen from the Me tab lists manual caches and deletes the checked ones (each row of a course cached twice).
    @Test
    public void myCacheScreen() {
        cache("1", 0, 1, 0);
        cache("2", 0, 1, 0);
        cache("2", 0, 1, 0);
        cache("3", 0, 1, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.wo_bottom));
        click(main.findViewById(R.id.my_cache));
        MyCacheActivity screen = Robolectric.buildActivity(MyCacheActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.cache_list_data);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 4);
        click(screen.findViewById(R.id.edit));
        click(row(list, 0).findViewById(R.id.ck_box));
        click(row(list, 1).findViewById(R.id.ck_box));
        click(screen.findViewById(R.id.delete_data));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("课程3", title(list, 0));
        assertEquals("3", records(0).get(0).getCourse_id());
        click(row(list, 0).findViewById(R.id.ck_box));
        click(screen.findViewById(R.id.delete_data));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, records(0).size());
    }

    // Job 4: on wifi the start queues the three latest courses and hands the first to DownloadManager.
    @Test
    public void startDownloadsTheLatestCourses() {
        // Network type 2 is the wifi case, by the test's own comment.
        Host.network(2);
        welcome();
        List<CacheMsg> queued = records(1);
        assertEquals(3, queued.size());
        assertEquals(1, shadowOf(downloads).getRequestCount());
        CacheMsg first = queued.get(0);
        // The first queued course, 28, has a real request and flag 0. The other two wait with flag
        // 2, and all three are also held in Constants.cacheMsgs.
        assertEquals("28", first.getCourse_id());
        assertEquals(0, first.getIs_cache_over());
        assertEquals(download(28), request(first.getDownload_id()).getUri().toString());
        assertEquals(2, queued.get(1).getIs_cache_over());
        assertEquals(3, Constants.cacheMsgs.size());
    }

    // Job 4 rules: no network, the wifi switch off and mobile data without its switch start nothing; cached courses are skipped.
    @Test
    public void startDownloadFollowsNetworkAndSwitches() {
        // None of these three starts may queue anything: no network, mobile data without its
        // switch, and wifi with its switch set to 0.
        Host.network(0);
        welcome();
        Host.network(1);
        welcome();
        Host.network(2);
        IBoxingSharedpreferences.getInstance().saveInt(Constants.IS_WIFI_DOWNLOAD, 0);
        welcome();
        assertEquals(0, records(1).size());
        assertEquals(0, shadowOf(downloads).getRequestCount());

        // Course 28 is already cached as a manual cache, so with mobile data allowed the queue
        // skips it and holds 2 records, starting at 29.
        cache("28", 0, 1, 0);
        Host.network(1);
        IBoxingSharedpreferences.getInstance().saveInt(Constants.IS_LIULIANG_DOWNLOAD, 1);
        welcome();
        assertEquals(2, records(1).size());
        assertEquals(download(29), request(records(1).get(0).getDownload_id()).getUri().toString());
    }

    // Job 5: a failed or unknown download id starts nothing; a finished one hands the next queued course to DownloadManager.
    @Test
    public void finishedDownloadStartsTheNext() {
        Host.network(2);
        welcome();
        long first = records(1).get(0).getDownload_id();
        // A failed download and the unknown id 99 start nothing: there is still one request, and
        // the second record's download id stays 0.
        finish(first, DownloadManager.STATUS_FAILED);
        finish(99, DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(0, records(1).get(1).getDownload_id());
        // Once the first download succeeds, course 29 gets a request whose destination is its
        // stored video path, and the in-memory queue shrinks from 3 to 2.
        finish(first, DownloadManager.STATUS_SUCCESSFUL);
        CacheMsg next = records(1).get(1);
        assertEquals("29", next.getCourse_id());
        assertEquals(0, next.getIs_cache_over());
        assertEquals(download(29), request(next.getDownload_id()).getUri().toString());
        assertEquals(next.getVideo_url(), request(next.getDownload_id()).getDestination().getPath());
        assertEquals(2, Constants.cacheMsgs.size());
    }

    private void welcome() {
        // With the io scheduler made immediate, the start-up's requests and DB writes run
        // synchronously, so they are done before the welcome screen moves on.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Host.waitFor(() -> shadowOf(welcome).getNextStartedActivity() != null, 100);
        RxJavaHooks.reset();
    }

    private void finish(long id, int status) {
        // Id 99 has no request, so only the broadcast is sent for it.
        if (shadowOf(downloads).getRequest(id) != null) {
            request(id).setStatus(status);
        }
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idling the main looper delivers the broadcast to the app's receiver before the test
        // checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowDownloadManager.ShadowRequest request(long id) {
        // The shadow gives write access to a request's status and sizes and read access to its URI
        // and destination.
        return (ShadowDownloadManager.ShadowRequest) Shadow.extract(shadowOf(downloads).getRequest(id));
    }

    private long enqueue(int course) {
        return downloads.enqueue(new DownloadManager.Request(Uri.parse(download(course))));
    }

    private static String download(int course) {
        // The stub server's URL for a course's video. Request URIs are compared with it.
        return "http://127.0.0.1:8090/media/download/course" + course + ".mp4";
    }

    private void cache(String id, int type, int over, long downloadId) {
        // The record is written straight to the DB with title 课程 plus the id and a path in the
        // cache dir. Each call opens and closes its own manager.
        CacheMsg msg = new CacheMsg();
        msg.setCourse_id(id);
        msg.setCourse_title("课程" + id);
        msg.setCache_type(type);
        msg.setIs_cache_over(over);
        msg.setDownload_id(downloadId);
        msg.setVideo_url(new File(app.getCacheDir(), id + ".mp4").getPath());
        CacheDBManager db = new CacheDBManager(app);
        db.addCache(msg);
        db.closeDB();
    }

    private List<CacheMsg> records(int type) {
        CacheDBManager db = new CacheDBManager(app);
        // Page 1 with room for 100 returns every record of the type.
        List<CacheMsg> list = db.queryCacheList(type, 1, 100);
        db.closeDB();
        return list;
    }

    private static IBoxingService service() {
        return IBoxingApplication.getInstance().getRetrofit().create(IBoxingService.class);
    }

    private static void favourite(String courseId) {
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", Constants.loginMsg.getAuth_token());
        map.put("course_id", courseId);
        // The call blocks until the server answers, and the server must report code 0.
        assertEquals(0, service().add_favorite_course(map).toBlocking().first().getCode());
    }

    private static List<String> favourites() {
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", Constants.loginMsg.getAuth_token());
        map.put("current_page", 1);
        map.put("item_count", 100);
        List<String> ids = new ArrayList<>();
        // The ids come back in the server's order, newest first as the assertions show.
        for (CourseModel course : service().get_favorite_course_list(map).toBlocking().first().getList()) {
            ids.add(course.getCourse_id());
        }
        return ids;
    }

    private static Fragment page(MainActivity main, int position) {
        Fragment cache = main.getSupportFragmentManager().findFragmentByTag("cache");
        // FragmentPagerAdapter tags its pages as android:switcher:<pager id>:<position>. The
        // result is null until the cache tab exists.
        return cache == null ? null : cache.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.my_viewPager + ":" + position);
    }

    private static int count(MainActivity main, int position) {
        Fragment page = page(main, position);
        // -1 stands for a page that is not ready, so the polling lambdas can call this before the
        // tab has been built without throwing.
        return page == null || page.getView() == null ? -1 : list(main, position).getAdapter().getItemCount();
    }

    private static RecyclerView list(MainActivity main, int position) {
        return (RecyclerView) page(main, position).getView().findViewById(R.id.cache_list_data);
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The list is measured and laid out by hand at 480 by 300 px after scrolling, so the row
        // at `position` gets a bound view holder at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.title)).getText().toString();
    }

    private static String state(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.cache_state)).getText().toString();
    }

    private static View shown(View view, int id) {
        // The search is depth-first. A hidden view is taken as found, which stops the descent into
        // it, and the final check turns it into null. So only a visible delete_data in a visible
        // branch is returned, and one on a hidden page is skipped.
        View found = view.getVisibility() != View.VISIBLE || view.getId() == id ? view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = shown(((ViewGroup) view).getChildAt(i), id);
        }
        return found != null && found.getVisibility() == View.VISIBLE ? found : null;
    }

    private static void click(View view) {
        view.performClick();
        // Idling the main looper after the click runs whatever the click posted before the next
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
