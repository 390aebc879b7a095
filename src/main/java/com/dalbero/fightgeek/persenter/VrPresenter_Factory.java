/*
 * Dagger factory that makes a new VrPresenter on each get(), passing in a BaseCase from its
 * provider and then applying the members injector. The asserts on both dependencies run only when
 * assertions are enabled.
 */
package com.dalbero.fightgeek.persenter;

import com.dalbero.fightgeek.interactor.BaseCase;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class VrPresenter_Factory implements Factory<VrPresenter> {
  private final MembersInjector<VrPresenter> membersInjector;
  private final Provider<BaseCase> vrCaseProvider;

  public VrPresenter_Factory(
      MembersInjector<VrPresenter> membersInjector,
      Provider<BaseCase> vrCaseProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert vrCaseProvider != null;
    this.vrCaseProvider = vrCaseProvider;
  }

  @Override
  public VrPresenter get() {
    VrPresenter instance = new VrPresenter(vrCaseProvider.get());
    // Injection runs after construction, so injected members are set before the instance is
    // returned.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<VrPresenter> create(
      MembersInjector<VrPresenter> membersInjector,
      Provider<BaseCase> vrCaseProvider) {
    return new VrPresenter_Factory(membersInjector, vrCaseProvider);
  }
}
