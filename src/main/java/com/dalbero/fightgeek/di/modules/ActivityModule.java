/*
 * Dagger module holding the Activity passed to its constructor and providing it under the
 * @PerActivity scope, so one component hands out the same Activity.
 */
package com.dalbero.fightgeek.di.modules;

import android.app.Activity;

import com.dalbero.fightgeek.di.PerActivity;

import dagger.Module;
import dagger.Provides;

/**
 * A module that exposes the activity to the graph; objects it provides live as long as the
 * activity.
 */
@Module
public class ActivityModule {

    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    @PerActivity
    Activity activity() {
        return activity;
    }
}
