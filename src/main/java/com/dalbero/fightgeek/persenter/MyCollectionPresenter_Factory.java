/*
 * Dagger factory producing a new MyCollectionPresenter per get(): it constructs one with a
 * BaseCase from the provider, then runs the members injector on it. Both dependencies are checked
 * by asserts at construction, which run only when assertions are enabled.
 */
package com.dalbero.fightgeek.persenter;

import com.dalbero.fightgeek.interactor.BaseCase;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyCollectionPresenter_Factory implements Factory<MyCollectionPresenter> {
  private final MembersInjector<MyCollectionPresenter> membersInjector;
  private final Provider<BaseCase> baseCaseProvider;

  public MyCollectionPresenter_Factory(
      MembersInjector<MyCollectionPresenter> membersInjector,
      Provider<BaseCase> baseCaseProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert baseCaseProvider != null;
    this.baseCaseProvider = baseCaseProvider;
  }

  @Override
  public MyCollectionPresenter get() {
    MyCollectionPresenter instance = new MyCollectionPresenter(baseCaseProvider.get());
    // Members are injected after the constructor runs, so the constructor cannot rely on them.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MyCollectionPresenter> create(
      MembersInjector<MyCollectionPresenter> membersInjector,
      Provider<BaseCase> baseCaseProvider) {
    return new MyCollectionPresenter_Factory(membersInjector, baseCaseProvider);
  }
}
