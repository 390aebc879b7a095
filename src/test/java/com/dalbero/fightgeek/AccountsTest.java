/*
 * Runs the account flows end to end in Robolectric against the server Host provides: phone
 * sign-in, staying signed in, registration with an SMS code and profile, password reset,
 * third-party login messages, sign-out, and the login screen's background video. Screens are
 * driven through their real views and fragments. Results are checked through toasts, activity
 * results, the shared preferences and the static Constants.loginMsg. Because loginMsg and the
 * preferences are process-wide, tests set loginMsg to null before each wait that looks for a new
 * sign-in.
 */
package com.dalbero.fightgeek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.IBoxingApplication;
import com.dalbero.fightgeek.common.http.HttpUtil;
import com.dalbero.fightgeek.common.tool.IBoxingSharedpreferences;
import com.dalbero.fightgeek.common.tool.LoginUtil;
import com.dalbero.fightgeek.qq.QQLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * An account the server accepts with password user123; its nickname comes back as 拳友.
     */
    private static final String PHONE = "13800000002";
    /**
     * Number used for new registrations; after a refused registration it still cannot sign in.
     */
    private static final String NEW_PHONE = "13900000009";
    /**
     * The app's own preferences singleton, so values the test saves are the ones the screens read,
     * and the reverse.
     */
    private final IBoxingSharedpreferences prefs = IBoxingSharedpreferences.getInstance();
    private BackendServer server;

    @Before
    public void setUp() {
        // Every test talks to the server Host.server() returns; its smsCode method reads back the
        // code it issued.
        server = Host.server();
    }

    // Sign in from the Me tab: credentials saved, result 1, the Me tab shows the user.
    @Test
    public void signInFromMeTabShowsUser() {
        // setup() runs create, start and resume and makes the window visible, so the view tree can
        // be clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView userName = meTab(main);
        assertEquals("登录/注册", userName.getText().toString());
        userName.performClick();
        // Request code 0 is what the Me tab uses to open the login screen; the same intent is fed
        // back as the result at the end.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        // Builds the login screen from the very intent MainActivity started.
        MyLoginRegisterActivity login = signIn(open(started.intent).get(), "user123");
        Host.waitFor(login::isFinishing, 100);
        assertEquals(1, shadowOf(login).getResultCode());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // LOGIN_TYPE -1 marks a phone/password login; resumeSignsInAgainWithSavedLogin saves the
        // same value to make the resume sign in that way.
        assertEquals(-1, prefs.getIntValue(Constants.LOGIN_TYPE, 0));
        assertEquals(PHONE, prefs.getStringValue(Constants.LOGIN_NAME, ""));
        assertEquals("user123", prefs.getStringValue(Constants.LOGIN_PASSWORD, ""));
        // Delivers result 1 to MainActivity's onActivityResult, after which the Me tab shows the
        // user's name.
        shadowOf(main).receiveResult(started.intent, 1, null);
        assertEquals("拳友", userName.getText().toString());
    }

    // Sign in on a rotated screen (one login form), wrong password: the stand-in's message, the screen stays.
    @Test
    public void wrongPasswordShowsServerMessage() {
        // recreate() rebuilds the activity the way a rotation does.
        MyLoginRegisterActivity login = open(loginIntent()).recreate().get();
        // Counting fragments catches a second login fragment added on top of the restored one.
        assertEquals(1, login.getSupportFragmentManager().getFragments().size());
        signIn(login, "wrong");
        // The reply is asynchronous, so the toast is polled for rather than asserted right after
        // the click.
        Host.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused sign-in must leave the static user unset.
        assertNull(Constants.loginMsg);
        assertFalse(login.isFinishing());
    }

    // Stay signed in: MainActivity's resume signs in again by the saved phone/password, then by a saved binding.
    @Test
    public void resumeSignsInAgainWithSavedLogin() {
        // Saved before the activity is built, so its first resume already finds them.
        prefs.saveInt(Constants.LOGIN_TYPE, -1);
        prefs.saveString(Constants.LOGIN_NAME, PHONE);
        prefs.saveString(Constants.LOGIN_PASSWORD, "user123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitFor(() -> Constants.loginMsg != null);
        assertEquals("拳友", meTab(main).getText().toString());

        // Cleared so that the wait below sees the second sign-in, not the first.
        Constants.loginMsg = null;
        // Type 0 with a bind id makes the resume sign in by binding. The id is the unionid that
        // the third-login test's WeChat message uses, and the server names that user 微信拳友.
        prefs.saveInt(Constants.LOGIN_TYPE, 0);
        prefs.saveString(Constants.LOGIN_BIND_ID, "wx_bound_openid");
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.waitFor(() -> Constants.loginMsg != null);
        assertEquals("微信拳友", Constants.loginMsg.getNickname());
    }

    // Register: phone, SMS code resent after the 60 s countdown, password, profile (gender stored as the app stores it); then signed in.
    @Test
    public void registerWithSmsCodeAndProfile() {
        MyLoginRegisterActivity login = toRegisterStep2();
        TextView countTime = (TextView) view(login, R.id.count_time);
        assertEquals(NEW_PHONE, ((EditText) view(login, R.id.phone_number)).getText().toString());
        // Reaching step 2 starts the countdown, so the button is disabled and shows its seconds
        // text.
        assertFalse(countTime.isEnabled());
        assertTrue(countTime.getText().toString().endsWith("秒后重新获取"));
        // Waits through the whole countdown, hence the much larger limit than elsewhere.
        Host.waitFor(countTime::isEnabled, 60000);
        assertEquals("获取验证码", countTime.getText().toString());
        countTime.performClick();
        // The resend must disable the button again.
        Host.waitFor(() -> "已将验证短信发送到手机".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(countTime.isEnabled());

        // Types the code the server actually issued for NEW_PHONE, so the registration passes the
        // code check.
        type(login, R.id.vail_code, server.smsCode(NEW_PHONE));
        type(login, R.id.password, "pass123");
        click(login, R.id.sure_register);
        // The registerNextFragment tag marks the profile step shown after a successful
        // registration.
        Host.waitFor(() -> "registerNextFragment".equals(login.fragment.getTag()));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        fillProfile(login);
        Host.waitFor(login::isFinishing, 100);
        assertEquals(1, shadowOf(login).getResultCode());
        // Clicking register_nv in fillProfile is what stores gender "2".
        assertEquals("2", Constants.loginMsg.getGender());

        Constants.loginMsg = null;
        // Signing in afresh reads the profile back from the server, proving it was saved there and
        // not only in memory.
        Host.signIn(NEW_PHONE, "pass123");
        assertEquals("25", Constants.loginMsg.getAge());
        assertEquals("170", Constants.loginMsg.getHeight());
        assertEquals("60", Constants.loginMsg.getWeight());
        assertEquals("2", Constants.loginMsg.getGender());
    }

    // Register, wrong SMS code: refused with the stand-in's message, no account made.
    @Test
    public void wrongSmsCodeIsRefused() {
        MyLoginRegisterActivity login = toRegisterStep2();
        type(login, R.id.vail_code, "123");
        type(login, R.id.password, "pass123");
        click(login, R.id.sure_register);
        Host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays on the same registerFragment instance.
        assertSame(login.registerFragment, login.fragment);
        assertNull(Constants.loginMsg);
        // 1 is the refusal code: no account was made for NEW_PHONE.
        assertEquals(1, signInCode(NEW_PHONE, "pass123"));
    }

    // Empty fields: the reset screen refuses each one before calling the server.
    @Test
    public void emptyFieldsAreRefused() {
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // Each row holds a phone, a password and the expected toast. The code field is never
        // filled. Each row meets one more rule than the row before, so the next check is reached;
        // a 7-digit phone trips the 11-digit rule.
        String[][] steps = {{"", "", "手机号码不能为空"}, {"1380000", "", "手机号码必须为11位"},
                {PHONE, "", "密码不能为空"}, {PHONE, "new123", "验证码不能为空"}};
        for (String[] step : steps) {
            type(reset, R.id.phone_number, step[0]);
            type(reset, R.id.password, step[1]);
            // Fields are found through the activity's window rather than a fragment's view, hence
            // the Activity overload of type.
            reset.findViewById(R.id.sure_register).performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the refusals closes the screen.
        assertFalse(reset.isFinishing());
    }

    // Reset password from "forget password": afterwards the new password signs in, the old one doesn't.
    @Test
    public void resetPasswordFromForgetPassword() {
        MyLoginRegisterActivity login = open(loginIntent()).get();
        click(login, R.id.forget_pass);
        // The intent that forget_pass started, reused so the reset screen gets the same extras.
        Intent intent = shadowOf(login).getNextStartedActivity();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        type(reset, R.id.phone_number, PHONE);
        reset.findViewById(R.id.count_time).performClick();
        Host.waitFor(() -> "已将验证短信发送到手机".equals(ShadowToast.getTextOfLatestToast()));
        type(reset, R.id.vail_code, server.smsCode(PHONE));
        type(reset, R.id.password, "new123");
        reset.findViewById(R.id.sure_register).performClick();
        Host.waitFor(reset::isFinishing);
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        assertEquals(0, signInCode(PHONE, "new123"));
        assertEquals(1, signInCode(PHONE, "user123"));
    }

    // Third-party buttons: the SDK stand-ins answer cancelled / WeChat not installed; the screen stays.
    @Test
    public void thirdPartyButtonsAnswerCancelled() {
        MyLoginRegisterActivity login = open(loginIntent()).get();
        click(login, R.id.qq_login);
        // The QQ cancel reaches the screen as the literal toast text onCancel.
        assertEquals("onCancel", ShadowToast.getTextOfLatestToast());
        click(login, R.id.weibo_login);
        // This is the exact text AuthListener.onCancel shows, so the Weibo button reaches that
        // listener.
        assertEquals("微博授权取消", ShadowToast.getTextOfLatestToast());
        click(login, R.id.wexin_login);
        Host.waitFor(() -> true);
        // Two toasts after three clicks means the WeChat button adds none and starts no activity.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    // third_login: new QQ user (code 1) -> profile step, then signed in again by the binding; bound WeChat user (code 0) signed in; empty fields not as the unbound user.
    @Test
    public void thirdLoginUnboundGoesToProfileBoundSignsIn() {
        MyLoginRegisterActivity login = open(loginIntent()).get();
        // The login fragment's handler takes the SDK results. Message 4 carries a QQLogin parcel
        // under qqLogin, message 5 the QQ nickname under nick_name, and message 7 the WeChat user
        // JSON as obj.
        Handler handler = login.loginFragment.getHandler();
        QQLogin qq = new QQLogin();
        qq.setOpenid("qq_new_openid");
        qq.setAccess_token("token");
        // getData creates the message's Bundle on first use, so values can be put into it
        // directly.
        Message auth = handler.obtainMessage(4);
        auth.getData().putParcelable("qqLogin", qq);
        auth.sendToTarget();
        Message info = handler.obtainMessage(5);
        info.getData().putString("nick_name", "QQ拳友");
        info.sendToTarget();
        // An openid that the server has no binding for leads to the profile step rather than
        // straight back.
        Host.waitFor(() -> "registerNextFragment".equals(login.fragment.getTag()));
        assertEquals("QQ拳友", Constants.loginMsg.getNickname());
        // Type 2 and the openid as bind id are what the later LoginUtil sign-in uses.
        assertEquals(2, prefs.getIntValue(Constants.LOGIN_TYPE, -1));
        assertEquals("qq_new_openid", prefs.getStringValue(Constants.LOGIN_BIND_ID, ""));
        click(login, R.id.submit);
        // Submitting an empty profile is refused before the screen finishes.
        assertEquals("年龄，身高、体重不能为空", ShadowToast.getTextOfLatestToast());
        fillProfile(login);
        Host.waitFor(login::isFinishing, 100);
        assertEquals(1, shadowOf(login).getResultCode());
        String userId = Constants.loginMsg.getUser_id();
        Constants.loginMsg = null;
        // Signing in by the saved binding must return the account just created, not a new one.
        new LoginUtil(IBoxingApplication.getInstance()).login();
        Host.waitFor(() -> Constants.loginMsg != null);
        assertEquals(userId, Constants.loginMsg.getUser_id());

        Constants.loginMsg = null;
        MyLoginRegisterActivity wechat = open(loginIntent()).get();
        // The unionid matches a binding the server already has, so the screen finishes at once
        // with result 1.
        wechat.loginFragment.getHandler().obtainMessage(7,
                "{\"unionid\":\"wx_bound_openid\",\"nickname\":\"wx\",\"headimgurl\":\"\"}").sendToTarget();
        Host.waitFor(wechat::isFinishing, 100);
        assertEquals(1, shadowOf(wechat).getResultCode());
        assertEquals("微信拳友", Constants.loginMsg.getNickname());

        // The unbound QQ account has no phone and no password: empty fields don't sign in as it.
        Constants.loginMsg = null;
        MyLoginRegisterActivity empty = open(loginIntent()).get();
        // The expected toast is the same one that the wrong-password reply shows.
        click(empty, R.id.sure_login);
        Host.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Constants.loginMsg);
    }

    // Sign out in the settings: login and saved password cleared, the Me tab shows "登录/注册" again.
    @Test
    public void signOutClearsLoginAndMeTab() {
        // Host.signIn sets the signed-in user before MainActivity is built, so the Me tab shows
        // the name at once.
        Host.signIn(PHONE, "user123");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView userName = meTab(main.get());
        assertEquals("拳友", userName.getText().toString());
        // R.id.set opens SettingActivity; its intent is taken from the shadow and used to build
        // that activity.
        main.get().findViewById(R.id.set).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        View quit = setting.findViewById(R.id.setting_menu_quit);
        assertEquals(View.VISIBLE, quit.getVisibility());
        quit.performClick();
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(setting.isFinishing());
        assertNull(Constants.loginMsg);
        // Sign-out clears the saved password, which is what keeps the next resume from signing in
        // again.
        assertEquals("", prefs.getStringValue(Constants.LOGIN_PASSWORD, ""));
        // Pause and resume run MainActivity's resume path again; with no password saved, it must
        // leave the user unset.
        main.pause().resume();
        Host.waitFor(() -> true, 100);
        assertNull(Constants.loginMsg);
        assertEquals("登录/注册", userName.getText().toString());
    }

    // The login screen's background video plays, stops on pause, plays again on resume, ends with the screen.
    @Test
    public void backgroundVideoFollowsTheScreen() {
        // An array, so the create-listener lambda can store the shadow of the player the screen
        // makes.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
        ActivityController<MyLoginRegisterActivity> login = open(loginIntent());
        // Playback starts only after preparation, so the state is polled.
        Host.waitFor(() -> player[0].getState() == ShadowMediaPlayer.State.STARTED);
        login.pause();
        // Pausing the screen stops the player; resuming starts that same player again.
        assertEquals(ShadowMediaPlayer.State.STOPPED, player[0].getState());
        login.resume();
        Host.waitFor(() -> player[0].getState() == ShadowMediaPlayer.State.STARTED);
        login.pause().stop().destroy();
        // END is the state after release, reached here through destroy.
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
    }

    private static TextView meTab(MainActivity main) {
        // wo_bottom is the Me tab button; the returned TextView shows the signed-in name or the
        // sign-in prompt.
        main.findViewById(R.id.wo_bottom).performClick();
        Host.waitFor(() -> true);
        return (TextView) main.findViewById(R.id.user_name);
    }

    private static Intent loginIntent() {
        return new Intent(IBoxingApplication.getInstance(), MyLoginRegisterActivity.class);
    }

    /**
     * Every login screen is built here, after the media info provider is set, because the shadow
     * player needs a MediaInfo for its data source. 3600000 ms gives an hour-long video, with
     * preparation delay 0.
     */
    private static ActivityController<MyLoginRegisterActivity> open(Intent intent) {
        // The login video, whichever descriptor the screen (or a recreated one) opens it by.
        ShadowMediaPlayer.setMediaInfoProvider(video -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        return Robolectric.buildActivity(MyLoginRegisterActivity.class, intent).setup();
    }

    /**
     * Always signs in as PHONE; only the password varies.
     */
    private static MyLoginRegisterActivity signIn(MyLoginRegisterActivity login, String password) {
        type(login, R.id.phone_number, PHONE);
        type(login, R.id.password, password);
        click(login, R.id.sure_login);
        return login;
    }

    /**
     * Opens a fresh login screen, switches to the register tab, enters NEW_PHONE and waits until
     * the code step is the visible fragment.
     */
    private static MyLoginRegisterActivity toRegisterStep2() {
        MyLoginRegisterActivity login = open(loginIntent()).get();
        login.findViewById(R.id.my_register_tab).performClick();
        Host.waitFor(() -> true);
        type(login, R.id.phone_edit, NEW_PHONE);
        click(login, R.id.next_step);
        // Checking isVisible as well as identity waits out the fragment transaction.
        Host.waitFor(() -> login.fragment == login.registerFragment && login.registerFragment.isVisible());
        return login;
    }

    private static void fillProfile(MyLoginRegisterActivity login) {
        type(login, R.id.age, "25");
        type(login, R.id.height_cm, "170");
        type(login, R.id.weight_kg, "60");
        // register_nv is the gender choice the tests expect back as "2"; target_2 and target_5 are
        // ticked directly through Checkable.
        click(login, R.id.register_nv);
        ((Checkable) view(login, R.id.target_2)).setChecked(true);
        ((Checkable) view(login, R.id.target_5)).setChecked(true);
        click(login, R.id.submit);
    }

    private static View view(MyLoginRegisterActivity login, int id) {
        // Searches only the current fragment's view, so ids resolve against whichever step is on
        // screen. A fragment with no view throws here.
        return login.fragment.getView().findViewById(id);
    }

    private static void click(MyLoginRegisterActivity login, int id) {
        view(login, id).performClick();
    }

    private static void type(MyLoginRegisterActivity login, int id, String text) {
        ((EditText) view(login, id)).setText(text);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Calls the sign-in API directly, bypassing the screens, and returns the reply's code field: 0
     * when accepted and 1 when refused in these tests.
     */
    private static int signInCode(String phone, String password) {
        String[] reply = new String[1];
        // A main-looper Handler receives the reply, so reply[0] is set only once the main looper
        // handles the message; the poll below waits for that.
        HttpUtil.getInstance().sign_in(null, phone, password, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Keeps the raw reply text; it is parsed after the wait, outside the handler.
                reply[0] = msg.obj.toString();
            }
        }, 0);
        Host.waitFor(() -> reply[0] != null);
        return JSON.parseObject(reply[0]).getIntValue("code");
    }
}
