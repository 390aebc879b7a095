/*
 * Pages the home screen from a list of "title:id" entries: the first tab shows the "new"
 * CourseFragment, the last the "other" one, and each tab between a CourseCommonFragment for the id
 * after the colon.
 */
package com.dalbero.fightgeek.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalbero.fightgeek.fragment.CourseCommonFragment;
import com.dalbero.fightgeek.fragment.CourseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页父Adapter
 */

public class ParentCourseAdapter extends FragmentPagerAdapter {

    private List<String> tab_title_list;
    private Context context;

    public ParentCourseAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        tab_title_list = new ArrayList<>();
    }


    public List<String> getTab_title_list() {
        return tab_title_list;
    }

    /**
     * Replaces the reference only; the pager sees the change after notifyDataSetChanged, which is
     * not called here.
     */
    public void setTab_title_list(List<String> tab_title_list) {
        this.tab_title_list = tab_title_list;
    }

    /**
     * Position 0 is checked before the last-tab case, so a one-entry list gives only "new"; a
     * middle "Boxing:12" yields id "12".
     */
    @Override
    public Fragment getItem(final int position) {

        // tab entries are "title:id"
        return position == 0 ? CourseFragment.newInstance("new") :
                position == tab_title_list.size() - 1 ? CourseFragment.newInstance("other") :
                        CourseCommonFragment.newInstance(position, tab_title_list.get(position).split(":")[1])
                ;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = tab_title_list.get(position);
        // Both branches return the text before the first ':', or the whole entry if it has none.
        return (position == 0) ? title.split(":")[0] : title.split(":")[0];
    }

    @Override
    public int getCount() {
        return tab_title_list.size();
    }
}
