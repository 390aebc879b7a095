/*
 * Injects a VrFragment by first running the injector for its BaseFragmentGeekFragment supertype
 * and then setting vrPresenter from the provider. create only forwards to the constructor. Both
 * dependencies are checked with assert, which runs only when assertions are enabled.
 */
package com.dalbero.fightgeek.fragment;

import com.dalbero.fightgeek.persenter.VrPresenter;
import com.dalbero.fightgeek.view.VRView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VrFragment_MembersInjector implements MembersInjector<VrFragment> {
    private final MembersInjector<BaseFragmentGeekFragment<VRView, VrPresenter>> supertypeInjector;
    private final Provider<VrPresenter> vrPresenterProvider;

    public VrFragment_MembersInjector(
            MembersInjector<BaseFragmentGeekFragment<VRView, VrPresenter>> supertypeInjector,
            Provider<VrPresenter> vrPresenterProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert vrPresenterProvider != null;
        this.vrPresenterProvider = vrPresenterProvider;
    }

    @Override
    public void injectMembers(VrFragment instance) {
        // A null instance fails here with an explicit message, before the supertype injector is
        // reached.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype goes first, so base-class members are set before the subclass field.
        supertypeInjector.injectMembers(instance);
        // The provider is called on every injection, so whether instances share one presenter
        // depends on the provider.
        instance.vrPresenter = vrPresenterProvider.get();
    }

    public static MembersInjector<VrFragment> create(
            MembersInjector<BaseFragmentGeekFragment<VRView, VrPresenter>> supertypeInjector,
            Provider<VrPresenter> vrPresenterProvider) {
        return new VrFragment_MembersInjector(supertypeInjector, vrPresenterProvider);
    }
}
