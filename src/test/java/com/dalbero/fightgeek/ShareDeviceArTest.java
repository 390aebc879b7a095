/*
 * Covers sharing and the WeChat reply entry point, the glove connection on the device tab, and the
 * AR page's one-time load. Sharing state flows through static Constants fields: the play screen
 * and share sheet set it, and WXEntryActivity reads it when it reports a reply to the stub backend
 * (server.shares()). tearDown resets those fields, because they outlive each test. Bluetooth runs
 * entirely on Robolectric's shadow adapter and GATT. Scan results, connection changes and the scan
 * timeout are pushed in by hand, and the main looper is idled so the screen's callbacks run.
 */
package com.dalbero.fightgeek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.tool.IBoxingSharedpreferences;
import com.dalbero.fightgeek.fragment.ArFragment;
import com.dalbero.fightgeek.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ShareDeviceArTest {

    /**
     * Kept so the tests can read the share reports the backend received.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Host.server();
    }

    @After
    public void tearDown() {
        // These static fields outlive a single test; the share flow and the login reply below set
        // them, and without this reset one test's values would leak into the next.
        Constants.item_id = "";
        Constants.album = 0;
        Constants.wxchat_flag = 0;
        Constants.share_type = 1;
        Constants.wx_code = "";
        Constants.wx_flag = false;
    }

    // Share: the play screen's share button, the share sheet, WeChat's ok reply reported with course and target.
    @Test
    public void shareFromCoursePlayReportsWeChatReply() {
        // Opened with only a course_id, so the screen must fetch the course before the share
        // button has anything to pass on.
        CoursePlayActivity play = Robolectric.buildActivity(CoursePlayActivity.class,
                new Intent().putExtra("course_id", "1")).setup().get();
        TextView title = (TextView) play.findViewById(R.id.course_title);
        Host.waitFor(() -> "拳击入门 第1课".equals(title.getText().toString()));
        play.findViewById(R.id.share_iv).performClick();
        Intent sheet = shadowOf(play).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), sheet.getComponent().getClassName());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, sheet).setup().get();
        share.findViewById(R.id.share_wx_moments).performClick();
        // The WeChat client is absent under Robolectric, so the sheet shows a toast and stays open
        // instead of finishing.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isFinishing());

        // The entry activity is built without extras, so the item and album in the report must
        // come from state shared with the earlier screens.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_OK));
        assertTrue(entry.isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The report is sent asynchronously after the activity finishes, hence the wait; the
        // sns_id, result_id and type values asserted below are the ones this reply path is
        // expected to send.
        Host.waitFor(() -> server.shares().size() == 1);
        Map<String, String> report = server.shares().get(0);
        assertEquals("1", report.get("item_id"));
        assertEquals("1", report.get("album"));
        assertEquals("2", report.get("sns_id"));
        assertEquals("1", report.get("result_id"));
        assertEquals("1", report.get("type"));
    }

    // Share replies: cancel and error are reported as 3 and 2; a login reply keeps the code and reports nothing.
    @Test
    public void weChatRepliesCancelErrorAndLogin() {
        WXEntryActivity login = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // A login (SendAuth) reply stores its code in Constants and sets wx_flag; it sends no
        // share report, which the count of 1 after the cancel confirms.
        SendAuth.Resp auth = resp(new SendAuth.Resp(), BaseResp.ErrCode.ERR_OK);
        auth.code = "wx-code-1";
        login.onResp(auth);
        assertTrue(login.isFinishing());
        assertTrue(Constants.wx_flag);
        assertEquals("wx-code-1", Constants.wx_code);

        WXEntryActivity cancel = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        cancel.onResp(resp(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("取消", ShadowToast.getTextOfLatestToast());
        Host.waitFor(() -> server.shares().size() == 1);
        WXEntryActivity error = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        error.onResp(resp(new SendMessageToWX.Resp(), -1));
        assertTrue(error.isFinishing());
        assertEquals("错误", ShadowToast.getTextOfLatestToast());
        Host.waitFor(() -> server.shares().size() == 2);
        // Reports arrive in reply order: cancel first with result_id 3, then the error code -1
        // with result_id 2. sns_id is 1 here, whereas the previous test sent 2.
        assertEquals("3", server.shares().get(0).get("result_id"));
        assertEquals("1", server.shares().get(0).get("sns_id"));
        assertEquals("2", server.shares().get(1).get("result_id"));
    }

    // Device tab: the right hand scans and connects to the glove found (a dropped one's client closed for the next), then disconnects; AUTO_CONNECT follows.
    @Test
    public void rightHandConnectsAndDisconnectsTheGlove() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // chooseIboxing switches to the device tab, and the idle lets its fragment be created
        // before right_hand is looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.chooseIboxing();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView hand = (ImageView) main.findViewById(R.id.right_hand);

        hand.performClick();
        assertEquals("扫描中...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        // Starting a scan writes 0 to AUTO_CONNECT, and the last assertion expects 1 after a
        // manual disconnect.
        assertEquals(0, IBoxingSharedpreferences.getInstance().getIntValue(Constants.AUTO_CONNECT, -1));
        BluetoothDevice glove = adapter.getRemoteDevice("00:11:22:33:44:55");
        // The first scan hit must stop the scan, dismiss the progress dialog and open exactly one
        // GATT client for the glove.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(glove, -40, new byte[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, shadowOf(glove).getBluetoothGatts().size());
        shadowOf(glove).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.right_gloves, shadowOf(hand.getDrawable()).getCreatedFromResId());
        assertEquals("设备已连接", ShadowToast.getTextOfLatestToast());

        // The glove drops by itself; the next scan finds another one, and the first client is closed.
        shadowOf(glove).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        // A dropped connection resets the hand icon, but the old GATT client is closed only when
        // the next scan picks another device.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.circle_big, shadowOf(hand.getDrawable()).getCreatedFromResId());
        hand.performClick();
        BluetoothDevice other = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(other, -40, new byte[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(shadowOf(glove).getBluetoothGatts().get(0)).isClosed());
        glove = other;
        shadowOf(glove).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping while connected disconnects: it closes the current client, resets the icon and
        // sets AUTO_CONNECT to 1.
        hand.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(shadowOf(glove).getBluetoothGatts().get(0)).isClosed());
        assertEquals(R.drawable.circle_big, shadowOf(hand.getDrawable()).getCreatedFromResId());
        assertEquals(1, IBoxingSharedpreferences.getInstance().getIntValue(Constants.AUTO_CONNECT, -1));
    }

    // Device tab (recreated: one device page): the other body parts show their messages; a scan with Bluetooth off, or finding nothing, tells so.
    @Test
    public void bodyPartsBluetoothOffAndNoDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().chooseIboxing();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating the activity and choosing the tab again must not stack a second child page on
        // the device fragment, hence the child-count check.
        MainActivity main = controller.recreate().get();
        main.chooseIboxing();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, main.getSupportFragmentManager().findFragmentByTag("iboxing").getChildFragmentManager().getFragments().size());
        int[] parts = {R.id.head, R.id.body, R.id.left_hand, R.id.left_ancon, R.id.right_ancon};
        String[] texts = {"点击了头部", "点击了身体", "点击了左手", "点击了左肘", "点击了右肘"};
        for (int i = 0; i < parts.length; i++) {
            main.findViewById(parts[i]).performClick();
            assertEquals(texts[i], ShadowToast.getTextOfLatestToast());
        }
        // With Bluetooth off, the screen says so and starts no scan, so no progress dialog is left
        // showing.
        main.findViewById(R.id.right_hand).performClick();
        assertEquals("请先打开蓝牙", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(adapter).setEnabled(true);
        main.findViewById(R.id.right_hand).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Ten idle seconds with no scan result must end the scan by itself: a toast, the dialog
        // dismissed, and the scan callback removed.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertEquals("未发现设备", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    // AR page: hosted in an activity, setLoadFlag(0) then resume loads its page once.
    @Test
    public void arPageLoadsOnceAfterSetLoadFlag() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ArFragment ar = new ArFragment();
        // commitNow attaches the fragment synchronously so its view exists for the next line;
        // adding it loads nothing yet.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, ar).commitNow();
        WebView web = (WebView) ar.getView().findViewById(R.id.webView);
        assertNull(shadowOf(web).getLastLoadedUrl());

        host.pause();
        // The flag is set while the host is paused, because the load happens on resume.
        ar.setLoadFlag(0);
        host.resume();
        assertEquals("http://ar-demo.example/", shadowOf(web).getLastLoadedUrl());
        // After the first load the flag reads 1, so a further pause and resume does not load the
        // page again.
        host.pause().resume();
        assertEquals("", shadowOf(web).getLastLoadedUrl());
        assertEquals(1, ar.getLoadFlag());
    }

    /**
     * Generic so that the caller keeps the concrete response type, for example to set
     * SendAuth.Resp.code afterwards.
     */
    private static <T extends BaseResp> T resp(T resp, int errCode) {
        resp.errCode = errCode;
        return resp;
    }
}
