/*
 * Adapts CourseModule.providerCourseCase to a Provider: each get() pulls a service from the
 * supplied provider and asks the module for a new case. It caches nothing, so repeated calls give
 * a fresh case unless a caller wraps it in a scoped provider.
 */
package com.dalbero.fightgeek.di.modules;

import com.dalbero.fightgeek.data.service.IBoxingService;
import com.dalbero.fightgeek.interactor.BaseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CourseModule_ProviderCourseCaseFactory implements Factory<BaseCase> {
  private final CourseModule module;
  private final Provider<IBoxingService> iBoxingServiceProvider;

  public CourseModule_ProviderCourseCaseFactory(
      CourseModule module, Provider<IBoxingService> iBoxingServiceProvider) {
    assert module != null;
    this.module = module;
    assert iBoxingServiceProvider != null;
    this.iBoxingServiceProvider = iBoxingServiceProvider;
  }

  @Override
  public BaseCase get() {
    BaseCase provided = module.providerCourseCase(iBoxingServiceProvider.get());
    // A null from the module is rejected here, so callers of get() never receive null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BaseCase> create(
      CourseModule module, Provider<IBoxingService> iBoxingServiceProvider) {
    return new CourseModule_ProviderCourseCaseFactory(module, iBoxingServiceProvider);
  }
}
