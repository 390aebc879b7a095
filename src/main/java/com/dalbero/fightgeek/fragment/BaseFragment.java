/*
 * Builds the content view once: the first onCreateView runs initView, setListener and processLogic
 * in that order, and later calls return the same view after detaching it from its old parent.
 * onUserVisible fires when the fragment is both resumed and marked visible, from whichever of
 * onResume or setUserVisibleHint comes last.
 */
package com.dalbero.fightgeek.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalbero.fightgeek.common.IBoxingApplication;

/**
 * Base fragment: builds its view once through initView, setListener and processLogic, and keeps it
 * when the pager destroys and recreates the fragment's view.
 */
public abstract class BaseFragment extends Fragment {

    protected IBoxingApplication mApp;
    protected View mContentView;
    private ViewGroup mContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mApp = IBoxingApplication.getInstance();
        mContainer = container;
        // initView must call setContentView, or mContentView stays null and null is returned as
        // the view; a reused view is removed from its previous parent because a view that still
        // has one cannot be added to the new container.
        if (mContentView == null) {
            initView(savedInstanceState);
            setListener();
            processLogic(savedInstanceState);
        } else if (mContentView.getParent() != null) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        return mContentView;
    }

    /**
     * Called by the pager when this page is selected; the first time is covered by onResume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onUserVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onUserVisible();
        }
    }

    /**
     * Inflates the fragment's layout into mContentView; call it from initView.
     */
    protected void setContentView(int layoutResID) {
        // Passing the container with attachToRoot false gives the root the container's layout
        // params without adding it; the returned view is added by the fragment manager.
        mContentView = LayoutInflater.from(getActivity()).inflate(layoutResID, mContainer, false);
    }

    protected View getViewById(int id) {
        return mContentView.findViewById(id);
    }

    /**
     * Finds the views and sets mContentView (through setContentView).
     */
    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void setListener();

    /**
     * Runs once the views and listeners are set.
     */
    protected abstract void processLogic(Bundle savedInstanceState);

    /**
     * Called each time the fragment is shown to the user.
     */
    protected abstract void onUserVisible();
}
