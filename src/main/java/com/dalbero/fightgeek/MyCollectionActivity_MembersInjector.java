/*
 * Fills a collection activity's injected fields in two passes: first whatever the base-activity
 * injector handles, then the presenter field from the provider. The static create method builds
 * the same object as the constructor.
 */
package com.dalbero.fightgeek;

import com.dalbero.fightgeek.common.GeekFightBaseActivity;
import com.dalbero.fightgeek.persenter.MyCollectionPresenter;
import com.dalbero.fightgeek.view.MyCollectionView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyCollectionActivity_MembersInjector implements MembersInjector<MyCollectionActivity> {
  private final MembersInjector<GeekFightBaseActivity<MyCollectionView, MyCollectionPresenter>> supertypeInjector;
  private final Provider<MyCollectionPresenter> presenterProvider;

  public MyCollectionActivity_MembersInjector(
      MembersInjector<GeekFightBaseActivity<MyCollectionView, MyCollectionPresenter>> supertypeInjector,
      Provider<MyCollectionPresenter> presenterProvider) {
    // assert only checks when assertions are enabled; otherwise a null argument first shows up as
    // a NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(MyCollectionActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are filled first, and the presenter field is only assigned after that call
    // returns.
    supertypeInjector.injectMembers(instance);
    // A new presenter on every call, since the presenter binding is not scoped.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<MyCollectionActivity> create(
      MembersInjector<GeekFightBaseActivity<MyCollectionView, MyCollectionPresenter>> supertypeInjector,
      Provider<MyCollectionPresenter> presenterProvider) {
    return new MyCollectionActivity_MembersInjector(supertypeInjector, presenterProvider);
  }
}
