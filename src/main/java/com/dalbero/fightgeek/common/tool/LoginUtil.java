/*
 * Signs in again from saved credentials. login() reads the saved login type and fires one of two
 * HttpUtil requests that carry this class's handler and a what code. The handler parses the reply
 * into a UserModel and, on success, stores it in the shared Constants.loginMsg and refreshes the
 * fragment. The anonymous Handler binds to the looper of the thread that constructs this object,
 * so construction must happen on a thread that has a looper.
 */
package com.dalbero.fightgeek.common.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.dalbero.fightgeek.bean.UserModel;
import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.http.HttpParser;
import com.dalbero.fightgeek.common.http.HttpUtil;

/**
 * Signs in again with the credentials LoginFragment saved: phone and password for login type -1,
 * otherwise the third-party binding of that type (0 WeChat, 1 Weibo, 2 QQ).
 */
public class LoginUtil {

    private Context context;
    /**
     * Refreshed (through onResume) once the login succeeds, when it is showing; may be null.
     */
    private Fragment fragment;

    /**
     * Gets the sign_in (what 0) / third_login (what 3) reply. third_login's code 1 is an account not
     * yet bound to a phone, which LoginFragment signs in as well. A network failure (what 100) leaves
     * the user logged out.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the two request codes are handled, so a network failure or any other message is
            // ignored.
            if (msg.what != 0 && msg.what != 3) {
                return;
            }
            // The reply body arrives as msg.obj, and its string form is parsed.
            UserModel model = HttpParser.getInstance().parse(msg.obj.toString(), UserModel.class);
            // Code 0 counts as success for both requests; code 1 counts only for third_login.
            if (model.getCode() == 0 || (msg.what == 3 && model.getCode() == 1)) {
                Constants.loginMsg = model;
                // onResume is called by hand only while the fragment is resumed, so a hidden
                // fragment is not refreshed from here.
                if (fragment != null && fragment.isResumed()) {
                    fragment.onResume();
                }
            }
        }
    };

    public LoginUtil(Context context) {
        this(context, null);
    }

    public LoginUtil(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Does nothing when no credentials are saved.
     */
    public void login() {
        IBoxingSharedpreferences preferences = IBoxingSharedpreferences.getInstance();
        // A missing type defaults to -1, so an install with only phone credentials saved takes the
        // phone path.
        int type = preferences.getIntValue(Constants.LOGIN_TYPE, -1);
        if (type == -1) {
            String phone = preferences.getStringValue(Constants.LOGIN_NAME, "");
            String password = preferences.getStringValue(Constants.LOGIN_PASSWORD, "");
            // Both values must be non-empty, or no request is sent.
            if (!phone.isEmpty() && !password.isEmpty()) {
                HttpUtil.getInstance().sign_in(context, phone, password, handler, 0);
            }
        } else {
            String openid = preferences.getStringValue(Constants.LOGIN_BIND_ID, "");
            if (!openid.isEmpty()) {
                // The saved name and avatar default to empty strings when they are missing.
                HttpUtil.getInstance().third_login(context, openid, preferences.getStringValue(Constants.LOGIN_BIND_NAME, ""),
                        preferences.getStringValue(Constants.LOGIN_BIND_AVATAR, ""), type, handler, 3);
            }
        }
    }
}
