/*
 * Hosts the main screen: a bottom bar of text tabs that swap fragments in the rlMainContent
 * container, an animated middle image, and an optional update dialog. Each choose method resets
 * every tab's icon and color through uncheck and highlights its own tab. It then hides the current
 * fragment, adds or shows its own fragment, and records it in nowFragment. onCreate builds the
 * fragments, selects the course tab and creates the Dagger course component that getComponent
 * returns. When the launching intent flags an update, onCreate also posts message 0 so the handler
 * shows the update dialog. On each resume, a login is attempted while no login message is stored.
 */
package com.dalbero.fightgeek;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.ShowdoBaseActivity;
import com.dalbero.fightgeek.common.tool.IBoxingTools;
import com.dalbero.fightgeek.common.tool.LoginUtil;
import com.dalbero.fightgeek.data.servicemodule.IBoxingServiceModule;
import com.dalbero.fightgeek.di.HasComponent;
import com.dalbero.fightgeek.di.components.CourseComponent;
import com.dalbero.fightgeek.di.components.DaggerCourseComponent;
import com.dalbero.fightgeek.di.modules.CourseModule;
import com.dalbero.fightgeek.fragment.IBoxingFragment;
import com.dalbero.fightgeek.fragment.ParentCourseFragment;
import com.dalbero.fightgeek.fragment.VrFragment;
import com.dalbero.fightgeek.fragment.WoFragment;
import com.dalbero.fightgeek.fragment.myCache.MyCacheMainFragment;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends ShowdoBaseActivity implements
        HasComponent<CourseComponent> {

    /**
     * Bottom bar tabs; event_bottom has no click listener here and is only styled by uncheck.
     */
    private TextView event_bottom, course_bottom, iboxing_bottom, ar_bottom,
            wo_bottom;
    private ImageView middle_iboxing;// 中间iboxing按钮
    private FragmentManager fragmentManager;
    /**
     * The fragment currently on screen; each choose method compares against it to skip reselection
     * and hides it before showing the next one.
     */
    private Fragment nowFragment;
    private WoFragment woFragment;
    private ParentCourseFragment courseFragment;
    private IBoxingFragment iBoxingFragment;
    private MyCacheMainFragment myCacheMainFragment;// 缓存管理
    private Context context;
    /**
     * Icon bounds in pixels, width then height, derived in onCreate from 20 and 24 dp; the wo icon
     * uses drawablepx_bottom for both sides.
     */
    private int drawablepx = 0, drawablepx_bottom = 0;
    private LoginUtil loginUtil;
    private CourseComponent courseComponent;
    /**
     * Filled from the intent extras only when is_update is true; read by the handler when it
     * builds the dialog.
     */
    private String versionName = "";
    private String versiondetails = "";
    private String appPath = "";
    private VrFragment vrFragment;
    private Animation operatingAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        drawablepx = IBoxingTools.dip2px(context, 20);
        drawablepx_bottom = IBoxingTools.dip2px(context, 24);
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rbmain_image);
        // A linear interpolator runs the loaded animation at a constant rate over its whole
        // duration.
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        // initViews must come first because initFragment ends in chooseCourse, which styles the
        // tab views found there.
        initViews();
        initFragment();
        loginUtil = new LoginUtil(this);
        initializeInjector();
        if (getIntent().getBooleanExtra("is_update", false)) {//是否更新程序
            versionName = getIntent().getStringExtra("versionName");
            versiondetails = getIntent().getStringExtra("versiondetails");
            appPath = getIntent().getStringExtra("appPath");
            // The dialog is built in the handler, so it appears after onCreate has returned and
            // the message is taken from the queue.
            handler.sendEmptyMessage(0);
        }
    }

    public void initializeInjector() {
        // First-page query parameters handed to CourseModule: page 1, 20 items, category 0.
        Map<String, Object> map = new HashMap<>();
        map.put("current_page", 1);
        map.put("item_count", 20);
        map.put("category_id", 0);
        // Assembles the course component from the application component, the activity module, a
        // service module built on getRetrofit() and the course module with the map above.
        courseComponent = DaggerCourseComponent.builder().applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule()).iBoxingServiceModule(new IBoxingServiceModule(getRetrofit()))
                .courseModule(new CourseModule(map)).build();
    }

    @Override
    public CourseComponent getComponent() {
        // Null until initializeInjector has run in onCreate.
        return courseComponent;
    }

    private void initViews() {
        event_bottom = (TextView) findViewById(R.id.event_bottom);
        course_bottom = (TextView) findViewById(R.id.course_bottom);
        iboxing_bottom = (TextView) findViewById(R.id.iboxing_bottom);
        ar_bottom = (TextView) findViewById(R.id.ar_bottom);
        wo_bottom = (TextView) findViewById(R.id.wo_bottom);
        middle_iboxing = (ImageView) findViewById(R.id.middle_iboxing);
        iboxing_bottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseVr();
            }
        });
        wo_bottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseWo();
            }
        });
        course_bottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCourse();
            }
        });
        ar_bottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMyCache();
            }
        });

        middle_iboxing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initFragment() {
        fragmentManager = getSupportFragmentManager();
        // A recreated activity takes back the tabs it had, so each is in the container once.
        vrFragment = restoredOr("vrFragment", new VrFragment());
        iBoxingFragment = restoredOr("iboxing", new IBoxingFragment());
        woFragment = restoredOr("wo", new WoFragment());
        courseFragment = restoredOr("course", new ParentCourseFragment());
        // A bare Fragment that is never added; it differs from every tab fragment, so the first
        // chooseCourse goes ahead and has something to hide.
        nowFragment = new Fragment();
        myCacheMainFragment = restoredOr("cache", new MyCacheMainFragment());

        // The course tab is the one shown at start.
        chooseCourse();
    }

    public void chooseVr() {
        // Tapping the tab that is already shown does nothing.
        if (nowFragment != vrFragment) {
            uncheck();
            Drawable drawable = getResources().getDrawable(R.drawable.vr_bottom_focus);
            // Bounds are required because setCompoundDrawables draws the drawable at its own
            // bounds: here drawablepx wide and drawablepx_bottom high.
            drawable.setBounds(0, 0, drawablepx, drawablepx_bottom);
            iboxing_bottom.setCompoundDrawables(null, drawable, null, null);
            iboxing_bottom.setTextColor(getResources().getColor(R.color.bottom_text_color_focus));
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            // Set before the hide and add or show, so the animations apply to those operations.
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit);
            // On the first visit the fragment is added with its tag; later visits only show it
            // again, so its views and state are kept.
            if (!vrFragment.isAdded()) {
                transaction.hide(nowFragment)
                        .add(R.id.rlMainContent, vrFragment, "vrFragment")
                        .commit();
            } else {
                transaction.hide(nowFragment).show(vrFragment).commit();
            }
            // Recorded at once, although the commit itself runs later on the main thread.
            nowFragment = vrFragment;
        }
    }

    /**
     * Unlike the other choose methods, this one highlights no tab after uncheck, so every tab is
     * left in its normal style.
     */
    public void chooseIboxing() {
        if (nowFragment != iBoxingFragment) {
            uncheck();
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit);
            if (!iBoxingFragment.isAdded()) {
                transaction.hide(nowFragment)
                        .add(R.id.rlMainContent, iBoxingFragment, "iboxing")
                        .commit();
            } else {
                transaction.hide(nowFragment).show(iBoxingFragment).commit();
            }
            nowFragment = iBoxingFragment;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tried on every resume for as long as no login message is stored.
        if (Constants.loginMsg == null)
            loginUtil.login();
        if (operatingAnim != null) {
            // Restarted on each resume and cleared in onStop, so the animation runs only while the
            // screen is visible.
            middle_iboxing.startAnimation(operatingAnim);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (operatingAnim != null) {
            middle_iboxing.clearAnimation();
        }
    }

    public void chooseWo() {
        if (nowFragment != woFragment) {
            uncheck();
            Drawable drawable = getResources().getDrawable(R.drawable.wo_bottom_focus);
            // The wo icon is square, using drawablepx_bottom for both width and height.
            drawable.setBounds(0, 0, drawablepx_bottom, drawablepx_bottom);
            wo_bottom.setCompoundDrawables(null, drawable, null, null);
            wo_bottom.setTextColor(getResources().getColor(R.color.bottom_text_color_focus));
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit);
            if (!woFragment.isAdded()) {
                transaction.hide(nowFragment)
                        .add(R.id.rlMainContent, woFragment, "wo").commit();
            } else {
                transaction.hide(nowFragment).show(woFragment).commit();
            }
            nowFragment = woFragment;
        }
    }

    public void chooseCourse() {
        if (nowFragment != courseFragment) {
            uncheck();
            Drawable drawable = getResources().getDrawable(R.drawable.course_bottom_focus);
            drawable.setBounds(0, 0, drawablepx, drawablepx_bottom);
            course_bottom.setCompoundDrawables(null, drawable, null, null);
            course_bottom.setTextColor(getResources().getColor(R.color.bottom_text_color_focus));
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit);
            if (!courseFragment.isAdded()) {
                transaction.hide(nowFragment)
                        .add(R.id.rlMainContent, courseFragment, "course")
                        .commit();
            } else {
                transaction.hide(nowFragment).show(courseFragment).commit();
            }
            nowFragment = courseFragment;
        }
    }

    public void chooseMyCache() {
        if (nowFragment != myCacheMainFragment) {
            uncheck();
            Drawable drawable = getResources().getDrawable(R.drawable.bottom_cache_focus);
            drawable.setBounds(0, 0, drawablepx, drawablepx_bottom);
            ar_bottom.setCompoundDrawables(null, drawable, null, null);
            ar_bottom.setTextColor(getResources().getColor(R.color.bottom_text_color_focus));
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit);
            if (!myCacheMainFragment.isAdded()) {
                transaction.hide(nowFragment)
                        .add(R.id.rlMainContent, myCacheMainFragment, "cache")
                        .commit();
            } else {
                transaction.hide(nowFragment).show(myCacheMainFragment)
                        .commit();
            }
            nowFragment = myCacheMainFragment;
        }
    }

    // 焦点去除
    private void uncheck() {
        // Puts every tab, including event_bottom, back to its normal icon and color; each choose
        // method calls this before it highlights its own tab.
        Drawable drawable1 = getResources().getDrawable(R.drawable.event_bottom);
        drawable1.setBounds(0, 0, drawablepx, drawablepx_bottom);
        Drawable drawable2 = getResources().getDrawable(R.drawable.course_bottom);
        drawable2.setBounds(0, 0, drawablepx, drawablepx_bottom);
        Drawable drawable3 = getResources().getDrawable(R.drawable.vr_bottom);
        drawable3.setBounds(0, 0, drawablepx, drawablepx_bottom);
        Drawable drawable4 = getResources().getDrawable(R.drawable.bottom_cache);
        drawable4.setBounds(0, 0, drawablepx, drawablepx_bottom);
        Drawable drawable5 = getResources().getDrawable(R.drawable.wo_bottom);
        drawable5.setBounds(0, 0, drawablepx_bottom, drawablepx_bottom);
        event_bottom.setCompoundDrawables(null, drawable1, null, null);
        event_bottom.setTextColor(getResources().getColor(R.color.bottom_text_color));
        course_bottom.setCompoundDrawables(null, drawable2, null, null);
        course_bottom.setTextColor(getResources().getColor(R.color.bottom_text_color));
        iboxing_bottom.setCompoundDrawables(null, drawable3, null, null);
        iboxing_bottom.setTextColor(getResources().getColor(R.color.bottom_text_color));
        ar_bottom.setCompoundDrawables(null, drawable4, null, null);
        ar_bottom.setTextColor(getResources().getColor(R.color.bottom_text_color));
        wo_bottom.setCompoundDrawables(null, drawable5, null, null);
        wo_bottom.setTextColor(getResources().getColor(R.color.bottom_text_color));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to woFragment, whatever the request code; initFragment has
        // always set woFragment by this point.
        woFragment.onActivityResult(requestCode, resultCode, data);
    }

    Handler handler = new Handler() {// 程序更新提示
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A translucent, title-less theme, so the custom layout sets the dialog's
                    // whole look.
                    final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_version_updating_view);
                    TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
                    // The title is the version name followed by the fixed suffix.
                    dialog_title.setText(versionName + "版本更新");
                    TextView dialog_message = (TextView) dialog.findViewById(R.id.dialog_message);
                    dialog_message.setText(versiondetails);
                    dialog.findViewById(R.id.immediately_update).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // appPath is opened through ACTION_VIEW, so the system chooses which
                            // app handles the URI.
                            Uri uri = Uri.parse(appPath);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        }
                    });
                    // The negative button only closes the dialog; nothing else happens.
                    dialog.findViewById(R.id.btn_neg).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;
            }
        }
    };

}
