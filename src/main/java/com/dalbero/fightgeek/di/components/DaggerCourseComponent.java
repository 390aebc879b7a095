/*
 * Implements CourseComponent by wiring providers in a fixed chain: the activity module and the
 * Retrofit service feed the CourseModule case factories, the cases feed the presenter factories,
 * and those feed the member injectors used by inject(). A Builder collects the modules and the
 * ApplicationComponent and checks that the required ones are present; the private constructor then
 * runs initialize once to assign every provider field. Scoped providers cache one instance per
 * component object, so every injection through the same component shares the activity, the service
 * and the cases, while presenters are created anew for each injection.
 */
package com.dalbero.fightgeek.di.components;

import android.app.Activity;

import com.dalbero.fightgeek.MyCollectionActivity;
import com.dalbero.fightgeek.MyCollectionActivity_MembersInjector;
import com.dalbero.fightgeek.data.service.IBoxingService;
import com.dalbero.fightgeek.data.servicemodule.IBoxingServiceModule;
import com.dalbero.fightgeek.data.servicemodule.IBoxingServiceModule_GetIBoxingServiceFactory;
import com.dalbero.fightgeek.di.modules.ActivityModule;
import com.dalbero.fightgeek.di.modules.ActivityModule_ActivityFactory;
import com.dalbero.fightgeek.di.modules.CourseModule;
import com.dalbero.fightgeek.di.modules.CourseModule_ProviderMyCollectionCaseFactory;
import com.dalbero.fightgeek.di.modules.CourseModule_ProviderVrCaseFactory;
import com.dalbero.fightgeek.fragment.CourseFragment;
import com.dalbero.fightgeek.fragment.VrFragment;
import com.dalbero.fightgeek.fragment.VrFragment_MembersInjector;
import com.dalbero.fightgeek.interactor.BaseCase;
import com.dalbero.fightgeek.persenter.MyCollectionPresenter;
import com.dalbero.fightgeek.persenter.MyCollectionPresenter_Factory;
import com.dalbero.fightgeek.persenter.VrPresenter;
import com.dalbero.fightgeek.persenter.VrPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerCourseComponent implements CourseComponent {
  private Provider<Activity> activityProvider;
  /**
   * Shared by both case providers below, so the collection case and the VR case receive the same
   * service instance.
   */
  private Provider<IBoxingService> getIBoxingServiceProvider;
  private Provider<BaseCase> providerMyCollectionCaseProvider;
  private Provider<MyCollectionPresenter> myCollectionPresenterProvider;
  private MembersInjector<MyCollectionActivity> myCollectionActivityMembersInjector;
  private Provider<BaseCase> providerVrCaseProvider;
  private Provider<VrPresenter> vrPresenterProvider;
  private MembersInjector<VrFragment> vrFragmentMembersInjector;

  private DaggerCourseComponent(Builder builder) {
    assert builder != null;
    // All provider fields are set here and never reassigned, so the component is ready as soon as
    // the constructor returns.
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Each ScopedProvider wraps a factory and caches its first result, so later get() calls on
    // this component return that same object.
    this.activityProvider =
        ScopedProvider.create(ActivityModule_ActivityFactory.create(builder.activityModule));
    this.getIBoxingServiceProvider =
        ScopedProvider.create(
            IBoxingServiceModule_GetIBoxingServiceFactory.create(builder.iBoxingServiceModule));
    // Must come after the service provider is assigned, because the factory captures
    // getIBoxingServiceProvider when it is created; run earlier, it would capture null.
    this.providerMyCollectionCaseProvider =
        ScopedProvider.create(
            CourseModule_ProviderMyCollectionCaseFactory.create(
                builder.courseModule, getIBoxingServiceProvider));
    // Not wrapped in a ScopedProvider, so every get() builds a new presenter, though each one
    // receives the same cached MyCollectionCase from this component.
    this.myCollectionPresenterProvider =
        MyCollectionPresenter_Factory.create(
            MembersInjectors.noOp(), providerMyCollectionCaseProvider);
    this.myCollectionActivityMembersInjector =
        MyCollectionActivity_MembersInjector.create(
            MembersInjectors.noOp(), myCollectionPresenterProvider);
    this.providerVrCaseProvider =
        ScopedProvider.create(
            CourseModule_ProviderVrCaseFactory.create(
                builder.courseModule, getIBoxingServiceProvider));
    this.vrPresenterProvider =
        VrPresenter_Factory.create(
            MembersInjectors.noOp(), providerVrCaseProvider);
    this.vrFragmentMembersInjector =
        VrFragment_MembersInjector.create(
            MembersInjectors.noOp(), vrPresenterProvider);
  }

  @Override
  public Activity activity() {
    return activityProvider.get();
  }

  @Override
  public void inject(MyCollectionActivity myCollectionActivity) {
    // Fills MyCollectionActivity's injected members through the injector built in initialize;
    // injecting twice gives two presenters that share one case.
    myCollectionActivityMembersInjector.injectMembers(myCollectionActivity);
  }

  @Override
  public void inject(CourseFragment courseFragment) {
    MembersInjectors.<CourseFragment>noOp().injectMembers(courseFragment);
  }

  @Override
  public void inject(VrFragment vrFragment) {
    vrFragmentMembersInjector.injectMembers(vrFragment);
  }

  /**
   * Collects modules before construction: the setters reject null at once, and build() checks
   * which modules are still missing.
   */
  public static final class Builder {
    private ActivityModule activityModule;
    private CourseModule courseModule;
    private IBoxingServiceModule iBoxingServiceModule;
    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * Only courseModule may be omitted, in which case it defaults to new CourseModule() and its
     * map stays null. A missing activity module, service module or application component throws
     * IllegalStateException.
     */
    public CourseComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (courseModule == null) {
        this.courseModule = new CourseModule();
      }
      if (iBoxingServiceModule == null) {
        throw new IllegalStateException("iBoxingServiceModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerCourseComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }

    public Builder courseModule(CourseModule courseModule) {
      if (courseModule == null) {
        throw new NullPointerException("courseModule");
      }
      this.courseModule = courseModule;
      return this;
    }

    public Builder iBoxingServiceModule(IBoxingServiceModule iBoxingServiceModule) {
      if (iBoxingServiceModule == null) {
        throw new NullPointerException("iBoxingServiceModule");
      }
      this.iBoxingServiceModule = iBoxingServiceModule;
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      if (applicationComponent == null) {
        throw new NullPointerException("applicationComponent");
      }
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
}
