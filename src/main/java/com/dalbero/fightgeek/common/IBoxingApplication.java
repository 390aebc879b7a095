/*
 * Builds the process-wide objects once, in onCreate, and exposes them through the static instance.
 * These are the screen size in Constants, a Retrofit client for the server, one shared wake lock
 * for video playback, and the Dagger component every activity injects from. A call to getInstance
 * or to these getters before onCreate has run gets null.
 */
package com.dalbero.fightgeek.common;

import android.app.Application;
import android.os.PowerManager;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.dalbero.fightgeek.BuildConfig;
import com.dalbero.fightgeek.R;
import com.dalbero.fightgeek.common.tool.IBoxingTools;
import com.dalbero.fightgeek.di.components.ApplicationComponent;
import com.dalbero.fightgeek.di.components.DaggerApplicationComponent;
import com.dalbero.fightgeek.di.modules.ApplicationModule;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * The application: sets up the image loader, the screen size constants, the Retrofit client of the
 * server, the wake lock of the players and the Dagger application component.
 */
public class IBoxingApplication extends Application {

    /**
     * Set in onCreate; HttpUtil reads its resource strings through it, so it must be set before
     * any request is made.
     */
    private static IBoxingApplication instance;
    private Retrofit retrofit;
    private PowerManager.WakeLock wakeLock;
    private ApplicationComponent applicationComponent;

    public static IBoxingApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        IBoxingTools.trackActivities(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        DisplayMetrics dm = getResources().getDisplayMetrics();
        Constants.WIDTH = dm.widthPixels;
        // heightPixels as reported at startup; for example a 1080×1920 display gives WIDTH 1080
        // and 1920 here. Both values are read once, so a later rotation does not update them.
        Constants.INCLUDE_STATUSBAR_HEIGHT = dm.heightPixels;

        // Every IBoxingService method returns rx.Observable<Bean> with a fastjson-parsed bean.
        retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.server_url))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .build();

        // Not reference counted: the players release it in onPause and also when playback stops.
        wakeLock = ((PowerManager) getSystemService(POWER_SERVICE))
                .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "IBoxing:play");
        // With reference counting off, a single release() undoes any number of acquire() calls.
        wakeLock.setReferenceCounted(false);

        // ShowdoBaseActivity.onCreate injects from this component, so it must exist before any
        // activity starts.
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    /**
     * A directory under the app's external cache (the internal cache when there is none), e.g.
     * "/tmp" for downloads and "/camera" for photos; created if absent.
     */
    public File getCacheDir(String subPath) {
        // getExternalCacheDir returns null when external storage is unavailable, and then the
        // internal cache is used. The inner getCacheDir() is the no-argument Context method, not
        // this overload.
        File base = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File dir = new File(base, subPath);
        // mkdirs returns false both when the directory already exists and when it cannot be made;
        // the result is ignored and the File is returned either way.
        dir.mkdirs();
        return dir;
    }

    public int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    /**
     * Keeps the screen on while a video plays.
     */
    public PowerManager.WakeLock getWakeLoc() {
        return wakeLock;
    }
}
