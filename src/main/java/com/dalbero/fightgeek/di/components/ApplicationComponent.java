/*
 * Singleton component built from ApplicationModule. It injects ShowdoBaseActivity and exposes the
 * application Context to components that declare it as a dependency.
 */
package com.dalbero.fightgeek.di.components;

import android.content.Context;

import com.dalbero.fightgeek.common.ShowdoBaseActivity;
import com.dalbero.fightgeek.di.modules.ApplicationModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {
    void inject(ShowdoBaseActivity showdoBaseActivity);

    Context context();
}
