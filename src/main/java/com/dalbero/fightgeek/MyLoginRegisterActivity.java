/*
 * Hosts the login screen and the registration steps as fragments swapped in one container, over a
 * looping background video played from a bundled asset. onCreate builds the views, then the
 * fragments, then the Weibo, QQ and WeChat clients, in that order. The field fragment points at
 * the step last chosen, and each choose method hides it before showing or adding its target. The
 * public choose, third-party login and result methods are the entry points for the rest of the
 * flow. The caller learns the outcome through the result code: 1 from loginSuccess, 2 from
 * loginFail or the Back key.
 */
package com.dalbero.fightgeek;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.dalbero.fightgeek.common.IBoxingApplication;
import com.dalbero.fightgeek.common.ShowdoBaseActivity;
import com.dalbero.fightgeek.fragment.LoginFragment;
import com.dalbero.fightgeek.fragment.RegisterFragment;
import com.dalbero.fightgeek.fragment.RegisterFragment0;
import com.dalbero.fightgeek.fragment.RegisterNextFragment;
import com.dalbero.fightgeek.media.PlayViewForLoginRegister;
import com.dalbero.fightgeek.qq.BaseUiListener;
import com.dalbero.fightgeek.weibo.AccessTokenKeeper;

/**
 * 登录和注册界面。
 */
public class MyLoginRegisterActivity extends ShowdoBaseActivity {
    /**
     * Support fragment manager, set in initFragments and used by the transaction in every choose
     * method.
     */
    public FragmentManager fragmentManager;
    public LoginFragment loginFragment;//登录的fragment
    public RegisterFragment registerFragment;//注册的fragment
    private RegisterFragment0 registerFragment0;//注册的第一步
    private RegisterNextFragment registerNextFragment;//注册的第三步
    /**
     * The step now shown in R.id.fragment_content. Each choose method hides it, shows or adds its
     * target, then points it there. It starts as a bare Fragment that is never added, so the first
     * chooseLogin has something to hide.
     */
    public Fragment fragment;
    private String video_url = "http://video.example/placeholder.m3u8";
    private Context context;
    /**
     * Weibo token read back from storage in initThird.
     */
    private Oauth2AccessToken mAccessToken;
    private AuthInfo mAuthInfo;
    private SsoHandler mSsoHandler;
    public Tencent mTencent;
    private IWXAPI api;
    /**
     * Replaced on each qqlogin call and reused by onActivityResult to deliver the QQ SDK result.
     */
    public BaseUiListener uiListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_login_register);
        context = this;
        // initViews must run before initFragments, because initFragments ends in chooseLogin,
        // which changes the visibility of the tab indicators found here.
        initViews();
        initFragments();
        initThird();
    }

    private void initViews() {
        normal_detail_texture = (PlayViewForLoginRegister) findViewById(R.id.playView_register);
        // Once the player exists, a completion listener is attached that restarts playback at each
        // end, so the background video loops.
        normal_detail_texture.setOnPlayerCreated(new PlayViewForLoginRegister.onPlayerCreated() {
            @Override
            public void excute(MediaPlayer mMediaPlayer) {
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        normal_detail_texture.start();
                    }
                });
            }
        });
        am = context.getAssets();
        try {
            // The descriptor is kept in afd as well as handed to the view, because onPause clears
            // the view's copy and onResume reloads from this field. If opening fails the error is
            // only printed and afd stays null.
            afd = am.openFd("test.mp4");
            normal_detail_texture.setAfd(afd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        my_login_left_below = (ImageView) findViewById(R.id.my_login_left_below);
        my_login_reg_close_rel = (RelativeLayout) findViewById(R.id.my_login_reg_close_rel);
        my_register_right_below = (ImageView) findViewById(R.id.my_register_right_below);
        /*返回按钮*/
        my_login_reg_close_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes without setResult, so the caller gets the platform default
                // RESULT_CANCELED rather than 1 or 2.
                finish();
            }
        });
        my_login_tab = (TextView) findViewById(R.id.my_login_tab);
        my_login_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseLogin();
            }
        });
        my_register_tab = (TextView) findViewById(R.id.my_register_tab);
        my_register_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The register tab always opens the first registration step, registerFragment0,
                // not whichever register step was last shown.
                chooseRegister0();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the view's descriptor is what lets onResume, which finds it null, reload the
        // video from afd.
        normal_detail_texture.setAfd(null);
        if (normal_detail_texture != null) {
            normal_detail_texture.stop();
        }
        // Released here and acquired in onResume, so the application wake lock is held only while
        // this screen is in the foreground.
        IBoxingApplication.getInstance().getWakeLoc().release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (normal_detail_texture != null) {
            normal_detail_texture.release();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (normal_detail_texture.getAfd() == null) {
            // Reloads from the descriptor opened in initViews after onPause has cleared the view's
            // copy.
            normal_detail_texture.reset(afd);
        }
        IBoxingApplication.getInstance().getWakeLoc().acquire();
    }

    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        // A recreated screen (a rotation) takes back the steps it had, so each is in the container
        // once.
        loginFragment = restoredOr("loginfragmnet", new LoginFragment());
        registerFragment = restoredOr("registerfragment", new RegisterFragment());
        registerFragment0 = restoredOr("registerfragment0", new RegisterFragment0());
        registerNextFragment = restoredOr("registerNextFragment", new RegisterNextFragment());
        fragment = new Fragment();
        // Login is the first step shown.
        chooseLogin();
    }

    private PlayViewForLoginRegister normal_detail_texture;
    private AssetManager am = null;
    private AssetFileDescriptor afd = null;
    private ImageView my_login_left_below;
    private ImageView my_register_right_below;
    private TextView my_login_tab;
    private TextView my_register_tab;
    private RelativeLayout my_login_reg_close_rel;

    private void initThird() {
        // Creates the Weibo SSO handler, the QQ client and the WeChat API; sendAuthRequest,
        // qqlogin and onActivityResult use these, so this must have run first. A stored Weibo
        // token that is still valid only has its uid and phone printed.
        mAuthInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY",
                "http://redirect.example/callback", "all");
        mSsoHandler = new SsoHandler(this, mAuthInfo);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
        regToWx();
        mAccessToken = AccessTokenKeeper.readAccessToken(this);
        if (mAccessToken.isSessionValid()) {
            System.out.print("mAccessToken.getUid()：" + mAccessToken.getUid());
            System.out.print("mAccessToken.getPhoneNum()" + mAccessToken.getPhoneNum());
        }
    }

    private void regToWx() {
        // The same app id is used to create the WeChat client and to register it.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
    }

    public void sendAuthRequest() {
        // Asks WeChat for a user-info authorization with a fixed scope and state; api must already
        // be set by regToWx.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_iboxing";
        api.sendReq(req);
    }

    public void qqlogin() {
        // A new listener bound to the login fragment's handler is made on every call. If the QQ
        // session is still valid, no login is started.
        uiListener = new BaseUiListener(context, loginFragment.getHandler());
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", uiListener);
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (normal_detail_texture.isActivated()) {
                        normal_detail_texture.reset(afd);
                    } else {
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
                case 100:
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("友情提醒");
                    builder.setMessage("wifi未连接，是否继续浏览");
                    builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            normal_detail_texture.reset(afd);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    builder.show();
                    break;
            }
        }
    };

    private void chooseLogin() {
        //切换到login的fragment界面
        my_login_left_below.setVisibility(View.VISIBLE);
        my_register_right_below.setVisibility(View.GONE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Does nothing when login is already shown. Otherwise the current step is hidden, and
        // login is shown if it was added earlier or added under its tag if not.
        if (fragment != loginFragment) {
            if (loginFragment.isAdded()) {
                transaction.hide(fragment).show(loginFragment).commit();
            } else {
                // The tag is the same string initFragments passes to restoredOr for this step.
                transaction.hide(fragment).add(R.id.fragment_content, loginFragment, "loginfragmnet").commit();
            }
            fragment = loginFragment;
        }
    }

    /**
     * 跳到注册第二步注册界面
     *
     * @param phone
     */
    public void chooseRegister(String phone) {
        // The phone is set even when this step is already shown, so a repeat call still updates
        // it.
        registerFragment.setPhone(phone);
        my_login_left_below.setVisibility(View.GONE);
        my_register_right_below.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment != registerFragment) {
            if (registerFragment.isAdded()) {
                transaction.hide(fragment).show(registerFragment).commit();
            } else {
                transaction.hide(fragment).add(R.id.fragment_content, registerFragment, "registerfragment").commit();
            }
            fragment = registerFragment;
        }
    }

    /**
     * 跳到注册第一步注册界面
     */
    public void chooseRegister0() {
        my_login_left_below.setVisibility(View.GONE);
        my_register_right_below.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Same hide, then show-or-add pattern as chooseLogin, keyed on registerFragment0.
        if (fragment != registerFragment0) {
            if (registerFragment0.isAdded()) {
                transaction.hide(fragment).show(registerFragment0).commit();
            } else {
                transaction.hide(fragment).add(R.id.fragment_content, registerFragment0, "registerfragment0").commit();
            }
            fragment = registerFragment0;
        }
    }

    /**
     * 跳到注册第三步注册界面
     */
    public void chooseRegisterNext() {
        my_login_left_below.setVisibility(View.GONE);
        my_register_right_below.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Same pattern again, for the third registration step.
        if (fragment != registerNextFragment) {
            if (registerNextFragment.isAdded()) {
                transaction.hide(fragment).show(registerNextFragment).commit();
            } else {
                transaction.hide(fragment).add(R.id.fragment_content, registerNextFragment, "registerNextFragment").commit();
            }
            fragment = registerNextFragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 32973 go to the Weibo SSO handler. Every other code goes to
        // the QQ SDK with the listener saved by qqlogin.
        if (requestCode == 32973) {
            if (mSsoHandler != null) {
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        }
    }

    public SsoHandler getmSsoHandler() {
        return mSsoHandler;
    }

    public void loginSuccess() {
        // Result 1 tells the caller login worked; loginFail uses 2 for the same purpose.
        setResult(1);
        finish();
    }

    public void loginFail() {
        setResult(2);
        finish();
    }

    /**
     * 捕获键盘输入返回键，自定义返回事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled; key-repeat events from a held Back key fall through to
        // the default handling. Returning true consumes the key, so the default finish does not
        // also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            //自定义返回事件
            loginFail();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
