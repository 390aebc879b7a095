/*
 * Robolectric tests of app start-up against the local BackendServer that Host provides. setUp
 * fetches that server before each test. start() takes each test from WelcomeActivity to
 * MainActivity: it polls until the welcome screen has started its next screen, then builds
 * MainActivity from that intent. One test checks the plain start: the course tabs appear and no
 * dialog shows. The other first tells the server about a newer version. It resets the server
 * before any assertion can fail, then follows the update dialog to the download intent.
 */
package com.dalbero.fightgeek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dalbero.fightgeek.common.IBoxingApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The download address the server is told to advertise; the update button's VIEW intent must
     * carry exactly this URI.
     */
    private static final String APP_PATH = "http://127.0.0.1:8090/media/app.apk";
    private BackendServer server;

    @Before
    public void setUp() {
        // Kept so a test can change what the server answers about the version.
        server = Host.server();
    }

    /** Launches WelcomeActivity and opens MainActivity with the intent it sends after its splash and version check. */
    private MainActivity start() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The lambda both tests and captures the started intent. A lambda cannot assign a local
        // variable, hence the one-element array.
        Host.waitFor(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null, 100);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The welcome screen finishes itself, so Back from MainActivity cannot return to it.
        assertTrue(welcome.isFinishing());
        // Building from the captured intent keeps its extras, such as is_update, on the screen
        // under test.
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    // Start: the splash checks the version and opens MainActivity on the course tab with the stand-in's tabs.
    @Test
    public void startsOnCourseTabs() {
        MainActivity main = start();
        // The default of true makes this fail if the extra is missing, so the welcome screen must
        // have put is_update=false explicitly.
        assertFalse(main.getIntent().getBooleanExtra("is_update", true));
        Fragment course = main.getSupportFragmentManager().findFragmentByTag("course");
        assertTrue(course.isVisible());
        TabLayout tabs = (TabLayout) course.getView().findViewById(R.id.sliding_tabs);
        // The tabs are filled after the screen is built, so the test waits for them rather than
        // reading them at once.
        Host.waitFor(() -> tabs.getTabCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("最新", "拳击", "泰拳", "散打", "健身", "其他"), titles);
        // With the server's version not newer, no update dialog may have been shown at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    // Start with a newer version on the server: the update dialog shows its text and opens the download address.
    @Test
    public void newerVersionOffersUpdate() {
        // One above the installed version code, so the server reports a newer release; for
        // example, code 5 gives "6".
        String newer = String.valueOf(IBoxingApplication.getInstance().getVersionCode() + 1);
        server.setVersion(newer, "修复了已知问题", APP_PATH);
        MainActivity main;
        try {
            main = start();
        } finally {
            // In finally, so the newer version does not leak into later tests even when start()
            // fails.
            server.reset();
        }
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is the version string with a fixed suffix, e.g. "6版本更新".
        assertEquals(newer + "版本更新", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("修复了已知问题", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());

        dialog.findViewById(R.id.immediately_update).performClick();
        // Tapping update must also dismiss the dialog.
        assertFalse(dialog.isShowing());
        // The VIEW intent is started by MainActivity, so it is read from that screen's shadow.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(APP_PATH), view.getData());
    }
}
