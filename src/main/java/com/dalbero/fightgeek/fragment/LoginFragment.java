/*
 * Runs phone-and-password login plus Weibo, QQ and WeChat login, with every asynchronous reply
 * coming back through one Handler keyed by msg.what. A button tap starts a request with the
 * handler and a reply code. Password replies save the login and post 200 to enter the app.
 * Third-party paths first collect an openid, nickname and avatar into fields and set bind_type,
 * then call third_login, whose reply (code 3) reads those same fields back. So they must not
 * change between the request and its reply. The WeChat path starts in onResume rather than
 * onClick; QQ goes 4 then 5 then 3; WeChat goes 6 then 7 then 3.
 */
package com.dalbero.fightgeek.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.connect.UserInfo;
import com.dalbero.fightgeek.MyLoginRegisterActivity;
import com.dalbero.fightgeek.R;
import com.dalbero.fightgeek.ResetPasswordActivity;
import com.dalbero.fightgeek.bean.UserModel;
import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.FastJsonUtil;
import com.dalbero.fightgeek.common.http.HttpParser;
import com.dalbero.fightgeek.common.http.HttpUtil;
import com.dalbero.fightgeek.common.tool.IBoxingSharedpreferences;
import com.dalbero.fightgeek.common.tool.IBoxingTools;
import com.dalbero.fightgeek.qq.QQLogin;
import com.dalbero.fightgeek.qq.UserInfoListener;
import com.dalbero.fightgeek.weibo.AuthListener;
import com.dalbero.fightgeek.weibo.WeiBoUserModel;
import com.dalbero.fightgeek.wxapi.WxModel;
import com.dalbero.fightgeek.wxapi.WxUserInfo;

/**
 *
 *         类的介绍：用户登录界面
 **/

public class LoginFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity, cast in onCreate; every handler branch uses it for toasts, navigation or the
     * Tencent instance, so the fragment only works inside a MyLoginRegisterActivity.
     */
    public MyLoginRegisterActivity parent;
    public View login_view;
    private ImageView weibo_login;
    private ImageView wexin_login;
    private ImageView qq_login;
    private EditText phone_number;
    private EditText password;
    private TextView sure_login;
    private TextView forget_pass;
    // 第三方登陆的标识 0、wechat  1、weibo 2、qq
    int bind_type = -1;
    // 第三方登陆返回的open_id
    private String third_party_openid = "";
    // 第三方登陆返回的名称
    private String third_party_nickname = "";
    // 第三方登陆返回的头像
    private String third_party_avatar = "";

    /**
     * Reply codes: 0 password login, 2 Weibo user JSON, 3 third-party login reply, 4 QQ token
     * bundle, 5 QQ profile, 6 WeChat token JSON, 7 WeChat profile, 200 delayed success. The
     * no-argument Handler runs messages on the Looper of the thread that built the fragment.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only posted by this handler itself, 500 ms after a code 0 success in case 0 or
                // case 3, so the toast is shown before the parent is told.
                case 200:
                    parent.loginSuccess();
                    break;
                case 0:
                    //登陆
                    UserModel sign_ln_msg = HttpParser.getInstance().parse(msg.obj.toString(), UserModel.class);
                    switch (sign_ln_msg.getCode()) {
                        case 0:
                            Constants.loginMsg = sign_ln_msg;
                            // -1 records a plain phone login; RegisterFragment treats -1 as "no
                            // third-party binding".
                            IBoxingSharedpreferences.getInstance().saveInt("user_login_type", -1);
                            // The fields are read when the reply arrives, not when the request was
                            // sent, so text edited while the request is in flight is what gets
                            // stored.
                            IBoxingSharedpreferences.getInstance().saveString("user_name", phone_number.getText().toString());
                            IBoxingSharedpreferences.getInstance().saveString("password", password.getText().toString());
                            // 登陆成功
                            handler.sendEmptyMessageDelayed(200, 500);
                            IBoxingTools.showTextToast(parent, sign_ln_msg.getMessage());
                            break;
                        default:
                            IBoxingTools.showTextToast(parent, sign_ln_msg.getMessage());
                            break;
                    }
                    break;
                case 2:
                    // The Weibo profile JSON supplies the id, name and avatar stored as the
                    // third-party identity.
                    WeiBoUserModel weiBoUserModel = FastJsonUtil.getBean(msg.obj.toString(), WeiBoUserModel.class);

                    // These fields must be set before third_login, because case 3 saves them to
                    // preferences when the reply comes back.
                    third_party_openid = weiBoUserModel.getId();
                    third_party_nickname = weiBoUserModel.getName();
                    third_party_avatar = weiBoUserModel.getProfile_image_url();
                    // 1为微博分类
                    bind_type = 1;

                    // The result returns to this handler as code 3.
                    HttpUtil.getInstance().third_login(parent, third_party_openid, third_party_nickname, third_party_avatar,
                            bind_type, handler, 3);

                    break;

                case 3:
                    // 微博登录，QQ登录，微信登录
                    UserModel third_result = HttpParser.getInstance().parse(msg.obj.toString(), UserModel.class);
                    // Code 0 means the third-party account is already linked and logged in. Code 1
                    // means it is not linked yet. In both cases the binding is saved to
                    // preferences for later use.
                    switch (third_result.getCode()) {
                        case 0:
                            Constants.loginMsg = third_result;

                            IBoxingSharedpreferences.getInstance().saveInt("user_login_type", bind_type);
                            IBoxingSharedpreferences.getInstance().saveString("user_bind_id", third_party_openid);
                            IBoxingSharedpreferences.getInstance().saveString("user_bind_name", third_party_nickname);
                            IBoxingSharedpreferences.getInstance().saveString("user_bind_avatar", third_party_avatar);
                            handler.sendEmptyMessageDelayed(200, 500);
                            IBoxingTools.showTextToast(parent, third_result.getMessage());
                            break;

                        // The binding saved here is what RegisterFragment reads back and sends
                        // with sign_up, so the new phone account gets linked to this identity.
                        case 1:
                            // 未绑定
                            Constants.loginMsg = third_result;

                            IBoxingSharedpreferences.getInstance().saveInt("user_login_type", bind_type);
                            IBoxingSharedpreferences.getInstance().saveString("user_bind_id", third_party_openid);
                            IBoxingSharedpreferences.getInstance().saveString("user_bind_name", third_party_nickname);
                            IBoxingSharedpreferences.getInstance().saveString("user_bind_avatar", third_party_avatar);

                            parent.chooseRegisterNext();
                            break;
                        default:
                            IBoxingTools.showTextToast(parent, third_result.getMessage());
                            break;
                    }
                    break;
                case 4:
                    Bundle bundle = msg.getData();
                    // The bundle must hold a QQLogin parcelable under "qqLogin"; without it
                    // qqLogin is null and the next line throws.
                    QQLogin qqLogin = bundle.getParcelable("qqLogin");
                    String openID = qqLogin.getOpenid();
                    String accessToken = qqLogin.getAccess_token();
                    String expires = qqLogin.getExpires_in();

                    // The openid and token go onto the parent's Tencent instance first, because
                    // UserInfo is built from its getQQToken().
                    parent.mTencent.setOpenId(openID);
                    parent.mTencent.setAccessToken(accessToken, expires);

                    // 获取用户的信息
                    UserInfo mUserInfo = new UserInfo(parent, parent.mTencent.getQQToken());
                    // The profile is delivered through UserInfoListener on this handler; case 5
                    // expects its bundle to carry "nick_name" and "avatar".
                    mUserInfo.getUserInfo(new UserInfoListener(handler));

                    break;
                case 5:
                    Bundle qq_bundle = msg.getData();

                    // The openid comes from the Tencent instance set in case 4, not from the
                    // bundle, so case 4 must have run first.
                    third_party_openid = parent.mTencent.getOpenId();
                    third_party_nickname = qq_bundle.getString("nick_name");
                    third_party_avatar = qq_bundle.getString("avatar");
                    // 2为qq分类
                    bind_type = 2;

                    HttpUtil.getInstance().third_login(parent, third_party_openid, third_party_nickname, third_party_avatar,
                            bind_type, handler, 3);

                    break;
                case 6:
                    // The token JSON is the reply to the request made in onResume; its access
                    // token and openid fetch the WeChat profile, which returns as code 7.
                    WxModel wxModel = FastJsonUtil.getBean(msg.obj.toString(), WxModel.class);

                    HttpUtil.getInstance().get_wechat_userinfo(parent, handler, wxModel.getAccess_token(), wxModel.getOpenid(), 7);

                    break;
                case 7:
                    // 处理微信的返回值
                    WxUserInfo wxUserInfo = FastJsonUtil.getBean(msg.obj.toString(), WxUserInfo.class);

                    third_party_avatar = wxUserInfo.getHeadimgurl();
                    third_party_nickname = wxUserInfo.getNickname();
                    // For WeChat the unionid, not the openid, is stored and sent as the
                    // third-party id.
                    third_party_openid = wxUserInfo.getUnionid();
                    // 0为微信分类
                    bind_type = 0;

                    HttpUtil.getInstance().third_login(parent, third_party_openid, third_party_nickname,
                            third_party_avatar, bind_type, handler, 3);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host is any other activity.
        parent = (MyLoginRegisterActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        login_view = inflater.inflate(R.layout.fragment_login, container, false);
        initView();
        return login_view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Constants.wx_flag and wx_code are set outside this class. Clearing the flag after the
        // request stops a later onResume from sending the same code again.
        if (Constants.wx_flag) {
            HttpUtil.getInstance().get_wechat_access_token(parent, handler, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET",
                    Constants.wx_code, "authorization_code", 6);
            Constants.wx_flag = false;
        }
    }

    /**
     * Must run after login_view is inflated; all lookups go through it.
     */
    private void initView() {
        weibo_login = (ImageView) login_view.findViewById(R.id.weibo_login);
        weibo_login.setOnClickListener(this);
        wexin_login = (ImageView) login_view.findViewById(R.id.wexin_login);
        wexin_login.setOnClickListener(this);
        qq_login = (ImageView) login_view.findViewById(R.id.qq_login);
        qq_login.setOnClickListener(this);

        phone_number = (EditText) login_view.findViewById(R.id.phone_number);
        password = (EditText) login_view.findViewById(R.id.password);
        sure_login = (TextView) login_view.findViewById(R.id.sure_login);
        sure_login.setOnClickListener(this);

        forget_pass = (TextView) login_view.findViewById(R.id.forget_pass);
        forget_pass.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_login:
                String phone_str = phone_number.getText().toString();
                String password_str = password.getText().toString();
                // No empty-field check is made here; the server reply in case 0 decides the
                // outcome.
                HttpUtil.getInstance().sign_in(parent, phone_str, password_str, handler, 0);
                break;

            case R.id.forget_pass:
                parent.startActivity(new Intent(parent, ResetPasswordActivity.class));
                break;

            case R.id.weibo_login:
                // The AuthListener is given this handler, which the Weibo result reaches as code
                // 2.
                parent.getmSsoHandler().authorizeClientSso(new AuthListener(parent, handler));
                break;

            case R.id.qq_login:
                parent.qqlogin();
                break;

            case R.id.wexin_login:
                //微信授权
                parent.sendAuthRequest();
                break;
        }
    }

    /**
     * Gives outside code access to this handler, so it can post any of the reply codes handled
     * above.
     */
    public Handler getHandler() {
        return handler;
    }
}
