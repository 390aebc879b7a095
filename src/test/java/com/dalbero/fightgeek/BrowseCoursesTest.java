/*
 * Drives the course-browsing screens end to end against the stub server. The app is started
 * through WelcomeActivity, and the intent it launches is used to build MainActivity. Helpers find
 * a course tab's page by the TYPE_ID argument of the child fragments held by the "course"
 * fragment. The latest page is a CourseFragment with its own view ids, and the category pages
 * share another set of ids. List state is read through the BGARefreshLayout and RecyclerView on
 * each page. Server outages are made with `BackendServer.start().stop()` and ended with
 * `Host.server()`, so that a failed request and a later good one can be checked in turn.
 */
package com.dalbero.fightgeek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.fragment.CourseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import stub.server.BackendServer;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout.RefreshStatus;

@RunWith(RobolectricTestRunner.class)
public class BrowseCoursesTest {

    @Before
    public void setUp() {
        // Each test starts with the stub server available.
        Host.server();
    }

    // Course tab: the server's types become tabs; latest, category, other and empty category lists.
    @Test
    public void courseTabShowsServerTabsAndTheirAlbums() {
        MainActivity main = start();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.sliding_tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        // The tab titles come from the server's course types in server order, so the Retrofit
        // test's first and last names appear here at the ends.
        assertEquals(Arrays.asList("最新", "拳击", "泰拳", "散打", "健身", "其他"), titles);
        Fragment latest = page(main, "new");
        // The latest page is read once its first refresh has ended. Ten rows make one full first
        // page.
        Host.waitFor(() -> refresh(latest).getCurrentRefreshStatus() == RefreshStatus.IDLE);
        assertEquals(10, count(latest));
        // corner reads the corner label of a row, scrolling the row into view first.
        assertEquals("翻译", corner(latest, 0));
        assertEquals("VR", corner(latest, 1));
        Fragment boxing = page(main, "1");
        // The category page is waited on by its row count, since its first load may end after the
        // latest page's.
        Host.waitFor(() -> count(boxing) == 10);
        assertEquals("原创", corner(boxing, 1));

        // page() only finds fragments the child fragment manager already holds, so the last tab is
        // selected before the other and fitness pages are looked up.
        tapTab(tabs, 5);
        Fragment other = page(main, "other");
        Host.waitFor(() -> count(other) == 2);
        assertEquals("VR", corner(other, 1));
        Fragment fitness = page(main, "4");
        Host.waitFor(() -> refresh(fitness).getCurrentRefreshStatus() == RefreshStatus.IDLE);
        // The fitness category has no albums, so when its refresh ends the list is empty.
        assertEquals(0, count(fitness));
    }

    // Latest and category lists: load-more appends (after one with no reply too), past the end keeps the list; the next start shows the cached page 1, not the server's new one.
    @Test
    public void albumListsPageToTheEndAndShowTheCachedFirstPageNextStart() throws Exception {
        MainActivity main = start();
        Fragment latest = page(main, "new");
        Fragment boxing = page(main, "1");
        Host.waitFor(() -> count(latest) == 10 && count(boxing) == 10);
        // A failed load-more comes first. The next load-more still appends page 2, 10 to 17, so
        // the failure did not skip a page.
        offline(latest);
        loadMore(latest);
        assertEquals(17, count(latest));
        loadMore(latest);
        // A load-more past the end keeps all 17 rows and shows the no-more toast.
        assertEquals(17, count(latest));
        assertEquals("没有更多内容", ShadowToast.getTextOfLatestToast());
        offline(boxing);
        loadMore(boxing);
        // The boxing category has 12 albums in all: 10 on page 1 and 2 appended.
        assertEquals(12, count(boxing));
        loadMore(boxing);
        assertEquals(12, count(boxing));
        assertEquals("没有更多内容", ShadowToast.getTextOfLatestToast());
        // A pull-refresh goes back to page 1, so 17 rows drop to 10.
        pull(latest);
        assertEquals(10, count(latest));

        // A new album is added on the server before the second start, so page 1 on the server now
        // differs from the stored one.
        addAlbum();
        MainActivity again = start();
        for (String type : new String[]{"new", "1"}) {
            // These checks run right after the start with no wait, so the idle status, the 10 rows
            // and the old first corner come from the cached page 1, not from the server.
            assertEquals(RefreshStatus.IDLE, refresh(page(again, type)).getCurrentRefreshStatus());
            assertEquals(10, count(page(again, type)));
            assertEquals("翻译", corner(page(again, type), 0));
        }
        // Only a pull fetches the server's new page 1, whose first row is the added album.
        pull(page(again, "new"));
        assertEquals("原创", corner(page(again, "new"), 0));
    }

    // Album -> its courses (refresh, load-more, a failed one asked again) -> the player with the course id; a VR album opens the VR player.
    @Test
    public void tappingAnAlbumOpensItsCoursesAndACourseOpensThePlayer() {
        MainActivity main = start();
        Fragment latest = page(main, "new");
        Fragment boxing = page(main, "1");
        Host.waitFor(() -> count(latest) == 10 && count(boxing) == 10);
        // Tapping the image of the first latest album starts ActionListActivity with that album's
        // id, 17.
        row(latest, 0).findViewById(R.id.item_course_common_iv).performClick();
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(ActionListActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("17", album.getStringExtra("album_id"));
        // The load-more brings in the 12th boxing album at position 11, which carries album id 1.
        loadMore(boxing);
        row(boxing, 11).findViewById(R.id.item_course_common_iv).performClick();
        album = shadowOf(main).getNextStartedActivity();
        assertEquals("1", album.getStringExtra("album_id"));

        // The course list screen is built from the very intent the album tap produced.
        ActionListActivity courses = Robolectric.buildActivity(ActionListActivity.class, album).setup().get();
        assertEquals("拳击入门", ((TextView) courses.findViewById(R.id.action_name)).getText().toString());
        RecyclerView list = (RecyclerView) courses.findViewById(R.id.action_list_data);
        BGARefreshLayout layout = (BGARefreshLayout) courses.findViewById(R.id.action_list_refresh);
        // Eleven items hold 10 courses: the first course row sits at position 1, as the title
        // check below shows.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 11);
        // The server is stopped, so this load-more fails with the failure toast.
        BackendServer.start().stop();
        layout.beginLoadingMore();
        Host.waitFor(() -> !layout.isLoadingMore(), 100);
        assertEquals("网络问题,请求失败", ShadowToast.getTextOfLatestToast());
        Host.server();
        // Once the server is back, the failed load-more is asked again and appends the remaining 3
        // courses (11 to 14). The next one finds nothing more and keeps 14.
        layout.beginLoadingMore();
        Host.waitFor(() -> !layout.isLoadingMore(), 100);
        assertEquals(14, list.getAdapter().getItemCount());
        layout.beginLoadingMore();
        Host.waitFor(() -> !layout.isLoadingMore(), 100);
        assertEquals(14, list.getAdapter().getItemCount());
        View first = row(list, 1);
        assertEquals("拳击入门 第1课", ((TextView) first.findViewById(R.id.action_title)).getText().toString());
        first.performClick();
        Intent play = shadowOf(courses).getNextStartedActivity();
        assertEquals(CoursePlayActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the tapped course's id as the course_id extra.
        assertEquals("1", play.getStringExtra("course_id"));

        // A VR album is opened with an intent built by hand, carrying video_type 1.
        Intent vr = new Intent(main, ActionListActivity.class).putExtra("album_id", "13")
                .putExtra("action_name", "泰拳VR实战").putExtra("video_type", 1);
        ActionListActivity vrCourses = Robolectric.buildActivity(ActionListActivity.class, vr).setup().get();
        RecyclerView vrList = (RecyclerView) vrCourses.findViewById(R.id.action_list_data);
        Host.waitFor(() -> vrList.getAdapter().getItemCount() == 3);
        row(vrList, 1).performClick();
        play = shadowOf(vrCourses).getNextStartedActivity();
        assertEquals(VrPlayActivity.class.getName(), play.getComponent().getClassName());
        // A VR album's course opens VrPlayActivity instead of CoursePlayActivity, and video_type
        // is passed along unchanged.
        assertEquals("25", play.getStringExtra("course_id"));
        assertEquals(1, play.getIntExtra("video_type", 0));
    }

    // Bottom tabs: course, VR, cache and Me switch fragments, also after a recreation; event_bottom and the middle button do nothing.
    @Test
    public void bottomTabsSwitchFragments() {
        MainActivity main = start();
        // The two arrays run in parallel: clicking buttons[i] should show the fragment tagged
        // tags[i], ending back on the course tab.
        int[] buttons = {R.id.iboxing_bottom, R.id.ar_bottom, R.id.wo_bottom, R.id.course_bottom};
        String[] tags = {"vrFragment", "cache", "wo", "course"};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // The condition is already true, so the call only lets pending work run before the
            // checks.
            Host.waitFor(() -> true);
            // Only the tabs clicked so far have fragments, so only those are looked up. Just the
            // latest one may be visible.
            for (int j = 0; j < i + 1; j++) {
                Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tags[j]);
                assertEquals(tags[j], i == j, fragment.isVisible());
            }
            // The selected bottom button's text takes the focus colour.
            assertEquals(main.getResources().getColor(R.color.bottom_text_color_focus),
                    ((TextView) main.findViewById(buttons[i])).getCurrentTextColor());
        }
        assertFalse(main.findViewById(R.id.event_bottom).hasOnClickListeners());
        // The middle button changes nothing: the course tab, clicked last, stays visible.
        main.findViewById(R.id.middle_iboxing).performClick();
        Host.waitFor(() -> true);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("course").isVisible());

        // Recreated with the tabs it had: each once, the course tab in front, and the others still switch.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (int button : buttons) {
            controller.get().findViewById(button).performClick();
            Host.waitFor(() -> true);
        }
        List<Fragment> before = controller.get().getSupportFragmentManager().getFragments();
        MainActivity again = controller.recreate().get();
        Host.waitFor(() -> true);
        // An equal fragment count after recreate() means the restored tabs were not added a second
        // time.
        assertEquals(before.size(), again.getSupportFragmentManager().getFragments().size());
        again.findViewById(R.id.wo_bottom).performClick();
        Host.waitFor(() -> true);
        // After switching to Me on the recreated activity, only the "wo" fragment is visible.
        for (String tag : tags) {
            assertEquals(tag, tag.equals("wo"), again.getSupportFragmentManager().findFragmentByTag(tag).isVisible());
        }
    }

    private MainActivity start() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda stores the one it
        // finds instead of asking a second time.
        Host.waitFor(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null, 100);
        // Building MainActivity from the welcome screen's own intent gives it the extras the real
        // start would. It is returned once the server's course types have turned into tabs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        Host.waitFor(() -> ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabCount() > 0);
        return main;
    }

    private static void addAlbum() throws Exception {
        // The admin sign-in leaves its token in Constants.loginMsg, which the form below sends.
        Host.signIn("13800000001", "admin123");
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:8090/add_course_album").openConnection();
        post.setDoOutput(true);
        // The form body is URL-encoded by hand, and the album title is encoded as UTF-8.
        post.getOutputStream().write(("auth_token=" + Constants.loginMsg.getAuth_token()
                + "&category_id=1&level=1&album_title=" + URLEncoder.encode("新专辑", "UTF-8")).getBytes("UTF-8"));
        // The `\A` delimiter makes Scanner return the whole response as one token, which is parsed
        // as JSON and must carry code 0.
        assertEquals(0, JSON.parseObject(new Scanner(post.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getIntValue("code"));
    }

    private static Fragment page(MainActivity main, String typeId) {
        // Null entries in the child manager's list are skipped. A page not yet created makes the
        // lookup fail with an AssertionError naming the type.
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("course").getChildFragmentManager().getFragments()) {
            if (f != null && typeId.equals(f.getArguments().getString("TYPE_ID"))) {
                return f;
            }
        }
        throw new AssertionError("no page " + typeId);
    }

    private static void tapTab(TabLayout tabs, int position) {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
        Host.waitFor(() -> true);
    }

    private static BGARefreshLayout refresh(Fragment page) {
        // The latest page is a CourseFragment with its own ids, and every category page uses the
        // common ids.
        return (BGARefreshLayout) page.getView().findViewById(page instanceof CourseFragment
                ? R.id.course_fragment_refresh : R.id.course_common_fragment_refresh);
    }

    private static RecyclerView list(Fragment page) {
        return (RecyclerView) page.getView().findViewById(page instanceof CourseFragment
                ? R.id.course_fragment_data : R.id.course_common_fragment_data);
    }

    private static int count(Fragment page) {
        return list(page).getAdapter().getItemCount();
    }

    private static void pull(Fragment page) {
        refresh(page).beginRefreshing();
        // A refresh has ended once the layout is back to IDLE.
        Host.waitFor(() -> refresh(page).getCurrentRefreshStatus() == RefreshStatus.IDLE);
    }

    private static void loadMore(Fragment page) {
        refresh(page).beginLoadingMore();
        // A load-more has ended once isLoadingMore is false again, whether it succeeded or failed.
        Host.waitFor(() -> !refresh(page).isLoadingMore(), 100);
    }

    /** A load-more that gets no reply ends and says so; the server is back for the next one. */
    private static void offline(Fragment page) {
        // A server is started and stopped at once, so the next request gets no reply.
        BackendServer.start().stop();
        loadMore(page);
        assertEquals("网络问题,请求失败", ShadowToast.getTextOfLatestToast());
        Host.server();
    }

    private static View row(Fragment page, int position) {
        return row(list(page), position);
    }

    private static View row(RecyclerView list, int position) {
        // A row has a view holder only after layout, so the list is scrolled to the row and the
        // holder is waited for.
        list.scrollToPosition(position);
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String corner(Fragment page, int position) {
        return ((TextView) row(page, position).findViewById(R.id.corner_text)).getText().toString();
    }
}
