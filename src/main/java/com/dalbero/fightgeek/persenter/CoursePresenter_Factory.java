/*
 * Dagger factory that builds a new CoursePresenter on every get(), taking a BaseCase from the
 * provider each time. The provider is checked only by an assert, which runs only when assertions
 * are enabled.
 */
package com.dalbero.fightgeek.persenter;

import com.dalbero.fightgeek.interactor.BaseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * 课程 界面
 */
public final class CoursePresenter_Factory implements Factory<CoursePresenter> {
  private final Provider<BaseCase> courseCaseProvider;

  public CoursePresenter_Factory(Provider<BaseCase> courseCaseProvider) {
    assert courseCaseProvider != null;
    this.courseCaseProvider = courseCaseProvider;
  }

  @Override public CoursePresenter get() {
    return new CoursePresenter(courseCaseProvider.get());
  }

  public static Factory<CoursePresenter> create(Provider<BaseCase> courseCaseProvider) {
    return new CoursePresenter_Factory(courseCaseProvider);
  }
}
