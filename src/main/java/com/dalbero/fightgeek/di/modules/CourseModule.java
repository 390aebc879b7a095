/*
 * Supplies three activity-scoped BaseCase bindings. Each is named so the graph can tell the
 * bindings of the same type apart, and each is built from the injected IBoxingService plus an
 * optional shared parameter map.
 */
package com.dalbero.fightgeek.di.modules;

import com.dalbero.fightgeek.data.service.IBoxingService;
import com.dalbero.fightgeek.di.PerActivity;
import com.dalbero.fightgeek.interactor.BaseCase;
import com.dalbero.fightgeek.interactor.CourseCase;
import com.dalbero.fightgeek.interactor.MyCollectionCase;
import com.dalbero.fightgeek.interactor.VrCase;

import dagger.Module;
import dagger.Provides;

import java.util.Map;

import javax.inject.Named;

/**
 * Dagger module that provides activity-level dependencies.
 */
@Module
public class CourseModule {
  /**
   * Null when the no-argument constructor is used; the same map reference goes into every case
   * this module builds.
   */
  private Map<String, Object> map;

  public CourseModule() {
  }

  public CourseModule(Map<String, Object> map) {
    this.map = map;
  }

  @Provides @PerActivity @Named("CourseCase")
  BaseCase providerCourseCase(IBoxingService service){
    // CourseCase takes the map first, while the other two cases take the service first.
    return new CourseCase(map,service);
  }

  @Provides @PerActivity @Named("MyCollectionCase")
  BaseCase providerMyCollectionCase(IBoxingService service){
    return new MyCollectionCase(service,map);
  }

  @Provides @PerActivity @Named("VrCase")
  BaseCase providerVrCase(IBoxingService service){
    return new VrCase(service,map);
  }
}
