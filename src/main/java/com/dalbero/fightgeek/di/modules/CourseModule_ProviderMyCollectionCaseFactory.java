/*
 * Turns CourseModule.providerMyCollectionCase into a Provider for the collection case: get()
 * fetches the service and calls the module each time, with no caching of its own.
 * DaggerCourseComponent wraps it in a ScopedProvider, so one case is built per component.
 */
package com.dalbero.fightgeek.di.modules;

import com.dalbero.fightgeek.data.service.IBoxingService;
import com.dalbero.fightgeek.interactor.BaseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CourseModule_ProviderMyCollectionCaseFactory implements Factory<BaseCase> {
  private final CourseModule module;
  private final Provider<IBoxingService> iBoxingServiceProvider;

  public CourseModule_ProviderMyCollectionCaseFactory(
      CourseModule module, Provider<IBoxingService> iBoxingServiceProvider) {
    // These asserts check inputs only when Java assertions are enabled; otherwise a null module
    // fails later, at get().
    assert module != null;
    this.module = module;
    assert iBoxingServiceProvider != null;
    this.iBoxingServiceProvider = iBoxingServiceProvider;
  }

  @Override
  public BaseCase get() {
    BaseCase provided = module.providerMyCollectionCase(iBoxingServiceProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BaseCase> create(
      CourseModule module, Provider<IBoxingService> iBoxingServiceProvider) {
    return new CourseModule_ProviderMyCollectionCaseFactory(module, iBoxingServiceProvider);
  }
}
