/*
 * Dagger factory for CourseCase. Each get call pulls a map and a service from the two providers,
 * builds a new instance through the constructor, and runs the members injector on it before
 * returning it. create is a static shortcut to the constructor.
 */
package com.dalbero.fightgeek.interactor;

import com.dalbero.fightgeek.data.service.IBoxingService;

import dagger.MembersInjector;
import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class CourseCase_Factory implements Factory<CourseCase> {
  private final MembersInjector<CourseCase> membersInjector;
  private final Provider<Map<String, Object>> mapProvider;
  private final Provider<IBoxingService> iBoxingServiceProvider;

  public CourseCase_Factory(
      MembersInjector<CourseCase> membersInjector,
      Provider<Map<String, Object>> mapProvider,
      Provider<IBoxingService> iBoxingServiceProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise null arguments are
    // stored unchecked.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert mapProvider != null;
    this.mapProvider = mapProvider;
    assert iBoxingServiceProvider != null;
    this.iBoxingServiceProvider = iBoxingServiceProvider;
  }

  @Override
  public CourseCase get() {
    CourseCase instance =
        new CourseCase(
            mapProvider.get(),
            iBoxingServiceProvider.get()
          );
    // Members injection runs after construction, so it sees the constructor-set fields already in
    // place.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CourseCase> create(
      MembersInjector<CourseCase> membersInjector,
      Provider<Map<String, Object>> mapProvider,
      Provider<IBoxingService> iBoxingServiceProvider) {
    return new CourseCase_Factory(membersInjector, mapProvider, iBoxingServiceProvider);
  }
}
