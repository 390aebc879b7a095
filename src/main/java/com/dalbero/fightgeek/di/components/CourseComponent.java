/*
 * Activity-scoped component that combines the activity, course and service modules on top of
 * ApplicationComponent. It injects the collection screen and two fragments, and inherits
 * activity() from ActivityComponent, so those modules must all be supplied when it is built.
 */
package com.dalbero.fightgeek.di.components;

import com.dalbero.fightgeek.MyCollectionActivity;
import com.dalbero.fightgeek.data.servicemodule.IBoxingServiceModule;
import com.dalbero.fightgeek.di.PerActivity;
import com.dalbero.fightgeek.di.modules.ActivityModule;
import com.dalbero.fightgeek.di.modules.CourseModule;
import com.dalbero.fightgeek.fragment.CourseFragment;
import com.dalbero.fightgeek.fragment.VrFragment;

import dagger.Component;

/**
 * A component whose lifetime is the life of the activity.
 */
@PerActivity
@Component(modules = {ActivityModule.class, CourseModule.class, IBoxingServiceModule.class}
        , dependencies = ApplicationComponent.class
)
public interface CourseComponent extends ActivityComponent{
    void inject(MyCollectionActivity myCollectionActivity); //收藏

    void inject(CourseFragment courseFragment); //课程
    void inject(VrFragment vrFragment);      //智能设备
}
