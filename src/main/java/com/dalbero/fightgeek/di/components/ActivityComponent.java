package com.dalbero.fightgeek.di.components;

import android.app.Activity;

import com.dalbero.fightgeek.di.PerActivity;
import com.dalbero.fightgeek.di.modules.ActivityModule;

import dagger.Component;

/**
 * A base component upon which fragment's components may depend.
 * Activity-level components should extend this component.
 *
 * Subtypes of ActivityComponent should be decorated with annotation:
 * {@link com.dalbero.fightgeek.di.PerActivity}
 */
@PerActivity
@Component(modules = ActivityModule.class, dependencies = ApplicationComponent.class)
public interface ActivityComponent {

    /**
     * Exposes the activity binding so components that depend on this one can use it; they can see
     * only bindings listed here.
     */
    Activity activity();
}
