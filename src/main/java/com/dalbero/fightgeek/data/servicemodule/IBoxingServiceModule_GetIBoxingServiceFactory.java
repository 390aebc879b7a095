/*
 * Dagger factory that asks IBoxingServiceModule for the service on every get() and rejects a null
 * result; create() is the static entry the component uses.
 */
package com.dalbero.fightgeek.data.servicemodule;

import com.dalbero.fightgeek.data.service.IBoxingService;

import dagger.internal.Factory;

/**
 * Creates the Retrofit service on each get(); DaggerCourseComponent wraps this factory in
 * ScopedProvider to keep one per component.
 */
public final class IBoxingServiceModule_GetIBoxingServiceFactory implements Factory<IBoxingService> {
  private final IBoxingServiceModule module;

  public IBoxingServiceModule_GetIBoxingServiceFactory(IBoxingServiceModule module) {
    // The assert runs only when Java assertions are enabled, so otherwise a null module fails at
    // the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public IBoxingService get() {
    IBoxingService provided = module.getIBoxingService();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IBoxingService> create(IBoxingServiceModule module) {
    return new IBoxingServiceModule_GetIBoxingServiceFactory(module);
  }
}
