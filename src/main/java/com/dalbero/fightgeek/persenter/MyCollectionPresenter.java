/*
 * Loads the user's collection data through an injected use case and forwards it to a
 * MyCollectionView attached through BasePresenter. A view must be attached before loadData(),
 * since completion, error and each result call mView directly.
 */
package com.dalbero.fightgeek.persenter;

import com.dalbero.fightgeek.bean.MyCollectionMsg;
import com.dalbero.fightgeek.interactor.BaseCase;
import com.dalbero.fightgeek.view.MyCollectionView;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Subscriber;

/**
 * @describe: 我的收藏
 */
public class MyCollectionPresenter extends BasePresenter<MyCollectionView> {

    private BaseCase myCollectionCase;

    @Inject
    public MyCollectionPresenter(@Named("MyCollectionCase")BaseCase myCollectionCase){
        this.myCollectionCase = myCollectionCase;
    }

    @Override
    public void destory() {
        // Unlike detach(), this clears only the view and leaves isAttached unchanged.
        myCollectionCase.unsubscribe();
        mView = null;
    }

    public void loadData(){
        myCollectionCase.execute(new Subscriber<MyCollectionMsg>() {
            @Override
            public void onCompleted() {
                mView.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // On error the loading indicator is hidden, but no message is shown to the user.
                mView.hideLoading();
            }

            @Override
            public void onNext(MyCollectionMsg myCollectionMsg) {
                mView.updateView(myCollectionMsg);
            }
        });
    }
}
