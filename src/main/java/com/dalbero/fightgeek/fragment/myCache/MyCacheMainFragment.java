/*
 * Hosts two cache tabs in a ViewPager, with tab labels that switch the page and change colour when
 * the page changes. The edit control switches selection mode on the current tab's adapter and
 * shows or hides the delete button. Delete goes through the current tab's map: for each checked
 * course it cancels an unfinished download, removes the database record and drops the entry, then
 * rebuilds the tab's list and row positions. The view is inflated and bound once and reused on
 * later onCreateView calls, so the pager adapter is set up only once.
 */
package com.dalbero.fightgeek.fragment.myCache;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalbero.fightgeek.MainActivity;
import com.dalbero.fightgeek.R;
import com.dalbero.fightgeek.adapter.MyCacheAdapter;
import com.dalbero.fightgeek.bean.CacheDeleteBean;
import com.dalbero.fightgeek.bean.CacheMsg;
import com.dalbero.fightgeek.common.tool.IBoxingTools;
import com.dalbero.fightgeek.fragment.myCache.adapter.MyCachePageAdapter;

import java.util.Iterator;
import java.util.Map;

/**
 * Description : 我的缓存主页面
 */
public class MyCacheMainFragment extends Fragment {
    MainActivity context;
    @BindView(R.id.my_viewPager)
    ViewPager mViewPager;
    @BindView(R.id.edit)
    TextView edit;
    @BindView(R.id.delete_data)
    Button delete_data;
    @BindView(R.id.m_cache_text)
    TextView m_cache_text;
    @BindView(R.id.a_cache_text)
    TextView a_cache_text;
    private MyCachePageAdapter myCachePageAdapter;
    private int flag = 0;
    View my_cache_main_view;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = (MainActivity)getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeping the inflated view means binding and prepareContent run only once per fragment
        // instance, even when the view is requested again.
        if (my_cache_main_view == null){
            my_cache_main_view = inflater.inflate(
                    R.layout.activity_mycache_main, container, false);
            ButterKnife.bind(this, my_cache_main_view);
            prepareContent();
        }
        return my_cache_main_view;
    }

    @OnClick(R.id.m_cache_text)
    void mCache(){
        mViewPager.setCurrentItem(0);
    }

    @OnClick(R.id.a_cache_text)
    void aCache(){
        mViewPager.setCurrentItem(1);
    }

    @OnClick(R.id.delete_data)
    void delete_data(){
        // Finds the current tab's fragment by the tag made from the pager's id and the current
        // page index.
        MyACacheFragment fragment = (MyACacheFragment) getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.my_viewPager + ":" + mViewPager.getCurrentItem());
        MyCacheAdapter adapter = fragment.getAdapter();
        Iterator<Map.Entry<String, CacheDeleteBean>> iterator = fragment.getMap().entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, CacheDeleteBean> entry = iterator.next();
            CacheDeleteBean bean = entry.getValue();
            if (bean.isFlag()){
                // The position indexes the adapter's list. It stays valid because the Handler sets
                // it when pages load and the loop at the end of this method rewrites it after each
                // delete.
                CacheMsg cacheMsg = adapter.getCacheMsgs().get(bean.getPosition());
                // A download is cancelled only when it has not finished and has a non-zero
                // download id.
                if (cacheMsg.getIs_cache_over() == 0 && cacheMsg.getDownload_id() != 0){
                    DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
                    downloadManager.remove(cacheMsg.getDownload_id());
                }
                fragment.deleteCache(entry.getKey());
                // Removing the entry through the iterator avoids a
                // ConcurrentModificationException, which a direct map.remove during this loop
                // would cause.
                iterator.remove();
            }
        }
        // Rows leave after the loop, so no removal shifts the indexes that map positions point to.
        // Every row of a deleted course leaves (a course cached twice has two), and the rows left
        // move up to their new positions.
        for (Iterator<CacheMsg> rows = adapter.getCacheMsgs().iterator(); rows.hasNext(); ) {
            if (!fragment.getMap().containsKey(rows.next().getCourse_id())) {
                rows.remove();
            }
        }
        // After rows leave, the remaining positions are packed. For example, rows A, B and C sit
        // at 0, 1 and 2; when B is deleted the list becomes A and C, and C's position goes from 2
        // to 1.
        for (int i = 0; i < adapter.getCacheMsgs().size(); i++) {
            // get cannot return null here, because the loop above removed every row whose course
            // id is no longer in the map.
            fragment.getMap().get(adapter.getCacheMsgs().get(i).getCourse_id()).setPosition(i);
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.edit)
    void edit(){
        if (edit.getText().equals("编辑")){
            edit.setText("完成");
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
            // Converts 44 dp to pixels for a bottom margin, which leaves room for the delete
            // button shown below the pager.
            params.bottomMargin = IBoxingTools.dip2px(context,44);
            delete_data.setVisibility(View.VISIBLE);
        }else{
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
            params.bottomMargin = 0;
            edit.setText("编辑");
            delete_data.setVisibility(View.GONE);
        }
        MyACacheFragment fragment = (MyACacheFragment) getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.my_viewPager + ":" + mViewPager.getCurrentItem());
        MyCacheAdapter adapter = fragment.getAdapter();
        // Called on every click in either direction, and only on the tab that is showing.
        adapter.setIs_edit();
    }

    private void prepareContent() {
        // The pager has two pages, and the page index selects the tab.
        myCachePageAdapter = new MyCachePageAdapter(getChildFragmentManager(),2);
        mViewPager.setAdapter(myCachePageAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                
            }

            @Override
            public void onPageSelected(int position) {
                // The selected tab's label gets the select colour and the other label gets the
                // unselect colour.
                if (position == 0){
                    m_cache_text.setTextColor(getResources().getColor(R.color.cache_select));
                    a_cache_text.setTextColor(getResources().getColor(R.color.cache_unselect));
                }else {
                    m_cache_text.setTextColor(getResources().getColor(R.color.cache_unselect));
                    a_cache_text.setTextColor(getResources().getColor(R.color.cache_select));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                
            }
        });
    }
}
