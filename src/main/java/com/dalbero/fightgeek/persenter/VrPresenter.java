/*
 * Loads VR album data through an injected use case and forwards each result to an attached VRView.
 * loadData() needs a view attached first, since its subscriber calls mView on completion, on error
 * and for each item. destory() unsubscribes and clears the view.
 */
package com.dalbero.fightgeek.persenter;

import com.dalbero.fightgeek.bean.TheNewAlbumListMsg;
import com.dalbero.fightgeek.interactor.BaseCase;
import com.dalbero.fightgeek.view.VRView;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Subscriber;

/**
 * @describe: VR界面
 */
public class VrPresenter extends BasePresenter<VRView> {

    public BaseCase vrCase;

    @Inject
    public VrPresenter(@Named("VrCase")BaseCase vrCase){
        this.vrCase = vrCase;
    }

    public void loadData(){
        vrCase.execute(new Subscriber<TheNewAlbumListMsg>() {
            @Override
            public void onCompleted() {
                mView.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Errors are printed and the loading indicator is hidden; the view receives no
                // error message.
                mView.hideLoading();
            }

            @Override
            public void onNext(TheNewAlbumListMsg theNewAlbumListMsg) {
                mView.updateView(theNewAlbumListMsg);
            }
        });
    }



    @Override
    public void destory() {
        // Leaves isAttached as it was, unlike detach().
        vrCase.unsubscribe();
        mView = null;
    }

}
