/*
 * Gives every activity the application's Dagger component and Retrofit client, and injects the
 * activity from that component in onCreate. It also lets an activity reuse fragments that the
 * system restored after recreation.
 */
package com.dalbero.fightgeek.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.dalbero.fightgeek.di.components.ApplicationComponent;
import com.dalbero.fightgeek.di.modules.ActivityModule;

import retrofit2.Retrofit;

/**
 * Base of the app's activities. onCreate sets no content view, so subclasses may still call
 * requestWindowFeature after super.onCreate.
 */
public abstract class ShowdoBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs right after super.onCreate, so a subclass sees its injected fields once
        // its own super call returns.
        getApplicationComponent().inject(this);
    }

    public ApplicationComponent getApplicationComponent() {
        return ((IBoxingApplication) getApplication()).getApplicationComponent();
    }

    public ActivityModule getActivityModule() {
        // Builds a new module on each call; nothing is cached.
        return new ActivityModule(this);
    }

    public Retrofit getRetrofit() {
        return ((IBoxingApplication) getApplication()).getRetrofit();
    }

    /**
     * The fragment that the fragment manager restored under tag when the activity was recreated,
     * hidden until the activity shows it again, so that it is not added a second time; else the
     * given new one.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T restoredOr(String tag, T fragment) {
        Fragment restored = getSupportFragmentManager().findFragmentByTag(tag);
        if (restored == null) {
            return fragment;
        }
        // commit is asynchronous, so the hide takes effect on a later main-thread pass, not before
        // this method returns.
        getSupportFragmentManager().beginTransaction().hide(restored).commit();
        return (T) restored;
    }
}
