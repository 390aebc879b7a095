/*
 * Pager adapter with a fixed number of pages, each made by MyACacheFragment.newInstance with the
 * page position.
 */
package com.dalbero.fightgeek.fragment.myCache.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalbero.fightgeek.fragment.myCache.MyACacheFragment;

/**
 * Pages of the cache tab: page n is a MyACacheFragment of cache type n (0 manual, 1 auto).
 */
public class MyCachePageAdapter extends FragmentPagerAdapter {
    private int pageCount;

    public MyCachePageAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when the manager holds no fragment for that
        // position, so each page is created once and then reused.
        return MyACacheFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
