/*
 * Holds one Context provider built from ApplicationModule; the builder must receive the module
 * before build(), and context() returns the module's Context through a ScopedProvider, so every
 * call after the first gives the same instance.
 */
package com.dalbero.fightgeek.di.components;

import android.content.Context;

import com.dalbero.fightgeek.common.ShowdoBaseActivity;
import com.dalbero.fightgeek.di.modules.ApplicationModule;
import com.dalbero.fightgeek.di.modules.ApplicationModule_ProvideApplicationContextFactory;

import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Wires ApplicationComponent; one instance lives as long as the application.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Context> provideApplicationContextProvider;

  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // ScopedProvider calls the factory once, on the first get(), and caches the result for later
    // calls.
    this.provideApplicationContextProvider =
        ScopedProvider.create(
            ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule));
  }

  @Override
  public void inject(ShowdoBaseActivity showdoBaseActivity) {
    // ShowdoBaseActivity has no @Inject members, so there is nothing to set.
    MembersInjectors.<ShowdoBaseActivity>noOp().injectMembers(showdoBaseActivity);
  }

  @Override
  public Context context() {
    return provideApplicationContextProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    public ApplicationComponent build() {
      // A missing module is an error, not a default, because the module is the only source of the
      // Context here.
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Null is rejected at the setter, so build() can take a set field to mean a real module.
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  }
}
