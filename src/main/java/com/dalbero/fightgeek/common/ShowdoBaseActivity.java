package com.dalbero.fightgeek.common;

import android.os.Bundle;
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
        getApplicationComponent().inject(this);
    }

    public ApplicationComponent getApplicationComponent() {
        return ((IBoxingApplication) getApplication()).getApplicationComponent();
    }

    public ActivityModule getActivityModule() {
        return new ActivityModule(this);
    }

    public Retrofit getRetrofit() {
        return ((IBoxingApplication) getApplication()).getRetrofit();
    }
}
