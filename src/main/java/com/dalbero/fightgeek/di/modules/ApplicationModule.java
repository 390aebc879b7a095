package com.dalbero.fightgeek.di.modules;

import android.content.Context;

import com.dalbero.fightgeek.common.IBoxingApplication;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * A module to wrap the Application State and expose it to the graph.
 */
@Module
public class ApplicationModule {

    private final IBoxingApplication application;

    public ApplicationModule(IBoxingApplication application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Context provideApplicationContext(){
        // Returns the application itself, so this Context outlives any activity and one instance
        // serves the whole component.
        return application;
    }

}
