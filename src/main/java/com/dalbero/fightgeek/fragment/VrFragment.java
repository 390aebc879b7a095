/*
 * Shows a paged list in a single-column RecyclerView with pull-to-refresh and load-more, fetching
 * each page through an injected presenter. The base class drives the order: initView binds the
 * views and takes MainActivity, setListener creates the adapter, and processLogic attaches the
 * adapter, builds the Dagger component and starts the first refresh. Injection therefore comes
 * before that refresh reads vrPresenter. Each refresh or load-more builds a new paging map for the
 * presenter's use case, and updateView replaces or appends data depending on which gesture came
 * last.
 */
package com.dalbero.fightgeek.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalbero.fightgeek.MainActivity;
import com.dalbero.fightgeek.R;
import com.dalbero.fightgeek.adapter.VrAdapter;
import com.dalbero.fightgeek.bean.TheNewAlbumListMsg;
import com.dalbero.fightgeek.data.servicemodule.IBoxingServiceModule;
import com.dalbero.fightgeek.di.components.CourseComponent;
import com.dalbero.fightgeek.di.components.DaggerCourseComponent;
import com.dalbero.fightgeek.di.modules.CourseModule;
import com.dalbero.fightgeek.persenter.VrPresenter;
import com.dalbero.fightgeek.view.VRView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class VrFragment extends BaseFragmentGeekFragment<VRView, VrPresenter> implements BGARefreshLayout.BGARefreshLayoutDelegate, VRView {
    private CourseComponent courseComponent;
    private VrAdapter adapter;
    private TheNewAlbumListMsg result;
    /**
     * Rebuilt on every refresh or load-more and passed to vrPresenter.vrCase before loading.
     */
    Map<String,Object> map;
    @Inject
    VrPresenter vrPresenter;
    @BindView(R.id.vr_list_refresh)
    BGARefreshLayout vr_list_refresh;
    @BindView(R.id.vr_list_data)
    RecyclerView vr_list_data;
    /**
     * Page numbers start at 1; refresh resets this to 1 and each load-more increments it before
     * the request.
     */
    private int current_page = 1;
    private int item_count = 16;
    /**
     * Set by the gesture callbacks and read later in updateView, so a reply is handled according
     * to the most recent gesture.
     */
    private int updateOrLoadMore = 0;//0 update 1 loadmore
    private MainActivity context;
    @Override
    public Context context() {
        return null;
    }
    /**
     * dagger初始化
     */
    public void initializeInjector() {
        // Needs context, which initView sets, because the component takes the activity's
        // application component, its activity module and its Retrofit instance.
        this.courseComponent = DaggerCourseComponent
                .builder()
                .applicationComponent(context.getApplicationComponent())
                .activityModule(context.getActivityModule())
                .iBoxingServiceModule(new IBoxingServiceModule(context.getRetrofit()))
                .courseModule(new CourseModule(map))
                .build();
        // Fills vrPresenter through the members injector.
        this.courseComponent.inject(this);
    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Example: after three load-mores current_page is 4; a refresh resets it to 1 and requests
        // page 1 with 16 items.
        updateOrLoadMore = 0;
        current_page = 1;
        map = new HashMap<>();
        map.put("current_page",1);
        map.put("item_count",item_count);
        vrPresenter.vrCase.setMap(map);
        vrPresenter.loadData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        updateOrLoadMore = 1;
        // Incremented before the request, so the first load-more after a refresh asks for page 2.
        current_page ++ ;
        map = new HashMap<>();
        map.put("current_page",current_page);
        map.put("item_count",item_count);
        vrPresenter.vrCase.setMap(map);
        vrPresenter.loadData();
        return true;
    }


    @Override
    public VrPresenter initPresenter() {
        return vrPresenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_vr);
        ButterKnife.bind(this, mContentView);

        context = (MainActivity) getActivity();
    }

    @Override
    protected void setListener() {
        vr_list_refresh.setDelegate(this);//下拉刷新接口
        result = new TheNewAlbumListMsg();
        adapter = new VrAdapter(new ArrayList<>(),context);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        vr_list_refresh.setRefreshViewHolder(new BGANormalRefreshViewHolder(mApp, true));
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        vr_list_data.setLayoutManager(layoutManager);
        vr_list_data.setAdapter(adapter);

        initializeInjector();
        vr_list_refresh.beginRefreshing();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Both are ended, since either gesture may be the one whose request finished.
        vr_list_refresh.endRefreshing();
        vr_list_refresh.endLoadingMore();
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void updateView(TheNewAlbumListMsg data) {
        // A null reply keeps the previous result, which is then set or appended again.
        if (data != null){
            result = data;
        }
        if (updateOrLoadMore == 0){
            adapter.setData(result.getList());
        }else{
            adapter.addData(result.getList());
        }
    }

}
