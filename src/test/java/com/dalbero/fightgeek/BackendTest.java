/*
 * Runs the app's network and storage layers against a local stub server: a Retrofit service call,
 * the HttpUtil account calls, HttpUtil's failure path and the CacheDBManager record store.
 * HttpUtil calls report back by posting a Message to `handler`, which copies it into `replies`.
 * `reply` clears that list, makes one call and waits for the first message, so each test makes its
 * calls one after another and never overlaps them. `setUp` takes the BackendServer from Host; the
 * refused-connection test stops it and restores it before returning.
 */
package com.dalbero.fightgeek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalbero.fightgeek.bean.CacheMsg;
import com.dalbero.fightgeek.bean.CourseTypeMsg;
import com.dalbero.fightgeek.bean.UserModel;
import com.dalbero.fightgeek.common.FastJsonUtil;
import com.dalbero.fightgeek.common.IBoxingApplication;
import com.dalbero.fightgeek.common.bean.HttpReturnValue;
import com.dalbero.fightgeek.common.db.CacheDBManager;
import com.dalbero.fightgeek.common.http.HttpParser;
import com.dalbero.fightgeek.common.http.HttpUtil;
import com.dalbero.fightgeek.data.service.IBoxingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    /**
     * One phone number serves for the SMS code, sign-up and sign-in, so the server's SMS code is
     * looked up by this number.
     */
    private static final String PHONE = "13900000009";
    private BackendServer server;
    /**
     * Only the handler adds to this list. `reply` clears it before each call and reads index 0
     * only, so any later message from the same call is ignored.
     */
    private final List<Message> replies = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The Looper recycles a Message once handleMessage returns, so a copy is stored rather
            // than the object passed in.
            replies.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() {
        // Kept in a field because the sign-up test reads the SMS code from it and the
        // refused-connection test stops and replaces it.
        server = Host.server();
    }

    /** Sends one HttpUtil call and returns the message it posts. */
    private Message reply(Runnable call) {
        replies.clear();
        call.run();
        // The reply comes back later through the main looper, so the first entry is read only
        // after the handler has added one.
        Host.waitFor(() -> !replies.isEmpty());
        return replies.get(0);
    }

    private UserModel signIn(String password) {
        // `what` 0 is passed through. The Message's obj holds the response text, which HttpParser
        // turns into a UserModel whose code is 0 on success.
        Message msg = reply(() -> HttpUtil.getInstance().sign_in(null, PHONE, password, handler, 0));
        return HttpParser.getInstance().parse(msg.obj.toString(), UserModel.class);
    }

    // Foundation: an IBoxingService call from the application's Retrofit delivers its bean on the main looper.
    @Test
    public void retrofitDeliversBeanOnMainLooper() {
        // One-element arrays let the subscriber lambda write results that the test reads
        // afterwards.
        CourseTypeMsg[] got = new CourseTypeMsg[1];
        boolean[] onMain = new boolean[1];
        IBoxingApplication.getInstance().getRetrofit().create(IBoxingService.class)
                .get_courses_type_list(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(msg -> {
                    // This checks the thread while the bean is being delivered. Because of
                    // observeOn(mainThread), it must be the main looper even though the request
                    // ran on the io scheduler.
                    onMain[0] = Looper.myLooper() == Looper.getMainLooper();
                    got[0] = msg;
                });
        Host.waitFor(() -> got[0] != null);
        assertTrue(onMain[0]);
        // These are the first and last entries of the type list the stub server returns.
        assertEquals("最新", got[0].getList().get(0).getCourses_name());
        assertEquals("其他", got[0].getList().get(got[0].getList().size() - 1).getCourses_name());
    }

    // Accounts on HttpUtil: SMS code, sign-up (wrong code refused), sign-in (wrong password refused).
    @Test
    public void signUpWithSmsCodeThenSignIn() {
        Message sent = reply(() -> HttpUtil.getInstance().sign_up_mdsmssend(null, PHONE, handler, 11));
        // The 11 passed to sign_up_mdsmssend comes back as `what`, so HttpUtil tags each reply
        // with the caller's value.
        assertEquals(11, sent.what);
        assertEquals(0, FastJsonUtil.getBean(sent.obj.toString(), HttpReturnValue.class).getCode());
        String code = server.smsCode(PHONE);
        // This picks any six-digit code that differs from the real one. If the server sent 000000,
        // the wrong code is 111111; for any other code it is 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";

        // A wrong SMS code must be refused with a nonzero code before the right code is tried.
        Message bad = reply(() -> HttpUtil.getInstance().sign_up(null, PHONE, "pw1", wrong, "", "", "", -1, handler, 0));
        assertNotEquals(0, FastJsonUtil.getBean(bad.obj.toString(), UserModel.class).getCode());
        Message ok = reply(() -> HttpUtil.getInstance().sign_up(null, PHONE, "pw1", code, "", "", "", -1, handler, 0));
        UserModel signedUp = FastJsonUtil.getBean(ok.obj.toString(), UserModel.class);
        assertEquals(0, signedUp.getCode());
        assertFalse(signedUp.getAuth_token().isEmpty());

        // The wrong password pw2 is refused before pw1, the password the account was created with,
        // succeeds.
        assertNotEquals(0, signIn("pw2").getCode());
        UserModel signedIn = signIn("pw1");
        assertEquals(0, signedIn.getCode());
        // The same user id ties the signed-in account to the one just created.
        assertEquals(signedUp.getUser_id(), signedIn.getUser_id());
        assertFalse(signedIn.getAuth_token().isEmpty());
    }

    // HttpUtil's failure path: a refused connection posts what 100 with a text.
    @Test
    public void refusedConnectionPosts100() {
        // With the server stopped, the sign-in connection is refused and HttpUtil takes its
        // failure path.
        server.stop();
        try {
            Message msg = reply(() -> HttpUtil.getInstance().sign_in(null, PHONE, "pw1", handler, 0));
            // On failure, `what` is 100 and obj is a plain String rather than JSON, so it is
            // compared directly.
            assertEquals(100, msg.what);
            assertEquals("网络问题,请求失败", msg.obj);
        } finally {
            // The finally block starts a server again whatever the assertions did.
            server = Host.server();
        }
    }

    // Offline cache store: a record is kept with its fields, found by course and type, and deleted.
    @Test
    public void cacheDbKeepsFindsDeletes() {
        CacheDBManager db = new CacheDBManager(IBoxingApplication.getInstance());
        CacheMsg msg = new CacheMsg();
        msg.setCourse_id("7");
        msg.setCourse_title("直拳");
        msg.setVideo_url("/tmp/7.mp4");
        msg.setCache_type(1);
        msg.setDownload_id(42);
        msg.setIs_cache_over(0);
        db.addCache(msg);

        assertTrue(db.isExist("7"));
        // queryCacheList takes a cache type, a page and a page size. The record has type 1, so the
        // type-2 query returns nothing.
        assertTrue(db.queryCacheList(2, 1, 10).isEmpty());
        CacheMsg kept = db.queryCacheList(1, 1, 10).get(0);
        assertEquals("直拳", kept.getCourse_title());
        assertEquals("/tmp/7.mp4", kept.getVideo_url());
        assertEquals(42, kept.getDownload_id());
        // changeOverState moves is_cache_over for course 7 from 0 to 1, as the next line checks.
        db.changeOverState("7");
        assertEquals(1, db.queryCacheList(1, 1, 10).get(0).getIs_cache_over());

        // After deleteCache, both isExist and the type-1 list must lose the record.
        db.deleteCache("7");
        assertFalse(db.isExist("7"));
        assertTrue(db.queryCacheList(1, 1, 10).isEmpty());
        db.closeDB();
    }
}
