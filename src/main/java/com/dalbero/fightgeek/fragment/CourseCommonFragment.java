/*
 * Shows one category of course albums in a pull-to-refresh list with paging, keyed by the type_id
 * passed in through newInstance. When the view is created it shows the last cached reply for that
 * category, or starts a refresh if none is stored. A refresh asks the service for page 1 and
 * replaces the list; a load-more asks for the next page and appends to it. Both go through
 * getData, whose callbacks read updateOrLoadMore to pick the path. Only a successful refresh reply
 * is written back to the cache as JSON.
 */
package com.dalbero.fightgeek.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.dalbero.fightgeek.MainActivity;
import com.dalbero.fightgeek.R;
import com.dalbero.fightgeek.adapter.CourseCommonAdapter;
import com.dalbero.fightgeek.bean.CourseCommonMsg;
import com.dalbero.fightgeek.common.IBoxingApplication;
import com.dalbero.fightgeek.common.tool.IBoxingSharedpreferences;
import com.dalbero.fightgeek.common.tool.IBoxingTools;
import com.dalbero.fightgeek.data.service.IBoxingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 专辑页面
 */
public class CourseCommonFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{
    private static final String TAG =CourseCommonFragment.class.getSimpleName();
    public static final String ARG_PAGE = "ARG_PAGE";
    public static final String TYPE_ID = "TYPE_ID";
    public static final String COURSE_COMMON_FRAGMENT ="course_common_fragment";
    private IBoxingService iBoxingService;
    private BGARefreshLayout course_common_fragment_refresh;
    private  RecyclerView course_common_fragment_data;
    private CourseCommonAdapter adapter;
    private int mPage;
    private MainActivity parent;
    private Map<String,Object> map;
    private String type_id ="";
    private int item_count = 10;
    /**
     * Last page asked for. A refresh resets it to 1 and a load-more adds one; a load-more that
     * fails or gets a non-zero code takes it back, so the same page is asked for again.
     */
    private int current_page = 1;
    private CourseCommonMsg result ;
    /**
     * 0 for a refresh, 1 for a load-more; set before each request and read by the callbacks when
     * its reply arrives.
     */
    public  int updateOrLoadMore = 0;

    public static CourseCommonFragment newInstance(int page,String type_id) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putString(TYPE_ID,type_id);
        CourseCommonFragment pageFragment = new CourseCommonFragment();
        pageFragment.setArguments(args);
        return pageFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type_id = getArguments().getString(TYPE_ID);
        iBoxingService = IBoxingApplication.getInstance().getRetrofit().create(IBoxingService.class);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cache key is the prefix plus the category; for example, type_id "3" gives
        // "course_common_fragment3".
        String msg  = IBoxingSharedpreferences.getInstance().getStringValue(COURSE_COMMON_FRAGMENT+type_id,"");
        if (msg == null || "".equals(msg)){
            // No cached reply: beginRefreshing shows the header and reaches
            // onBGARefreshLayoutBeginRefreshing through the delegate set in setListener, which
            // fetches page 1.
            course_common_fragment_refresh.beginRefreshing();
        }else {
           result = JSON.parseObject(msg,CourseCommonMsg.class);
            // getData caches only code-0 replies, so a cached reply normally fills the list
            // without a request.
            refreshView();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
       setContentView(R.layout.fragment_course_common);
        course_common_fragment_refresh = (BGARefreshLayout)getViewById(R.id.course_common_fragment_refresh);
        course_common_fragment_data = (RecyclerView)getViewById(R.id.course_common_fragment_data);
        // The activity is reached through the parent fragment, so this fragment has to be nested
        // inside another fragment.
        parent = (MainActivity)this.getParentFragment().getActivity();
    }

    @Override
    protected void setListener() {
        course_common_fragment_refresh.setDelegate(this);
        // The adapter is created here and attached to the RecyclerView in processLogic, so it has
        // to exist before that runs.
        result = new CourseCommonMsg();
        adapter = new CourseCommonAdapter(new ArrayList<>(),parent);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        course_common_fragment_refresh.setRefreshViewHolder(new BGANormalRefreshViewHolder(mApp, true));
        LinearLayoutManager layoutManager = new LinearLayoutManager(parent);
        course_common_fragment_data.setLayoutManager(layoutManager);
        course_common_fragment_data.setAdapter(adapter);
    }

    @Override
    protected void onUserVisible() {
    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        updateOrLoadMore = 0;
        current_page = 1;
        // A fresh map for each request holds the paging arguments getData sends: the page, a page
        // size of 10 and the category.
        map = new HashMap<String, Object>();
        map.put("current_page",1);
        map.put("item_count",item_count);
        map.put("category_id",type_id);
        getData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        updateOrLoadMore = 1;
        current_page++;
        map = new HashMap<String, Object>();
        map.put("current_page",current_page);
        map.put("item_count",item_count);
        map.put("category_id",type_id);
        getData();
        // Returning true tells the layout that more data is loading; endLoadingMore in the
        // callbacks closes that state.
        return true;
    }
    /**
     * 获取网络数据
     */
    private void getData() {
        // The request runs on an IO thread and the callbacks run on the main thread, where they
        // can touch the refresh layout and the adapter.
        iBoxingService.get_courses_album_list(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseCommonMsg>() {
                    @Override
                    public void onCompleted() {
                        // On success onCompleted follows onNext; ending both indicators covers
                        // whichever one this request started.
                        course_common_fragment_refresh.endRefreshing();
                        course_common_fragment_refresh.endLoadingMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // No reply: both indicators end, a load-more's page is asked again next
                        // time, and the user is told.
                        course_common_fragment_refresh.endRefreshing();
                        course_common_fragment_refresh.endLoadingMore();
                        if (updateOrLoadMore == 1) {
                            current_page--;
                        }
                        IBoxingTools.showTextToast(parent, "网络问题,请求失败");
                    }

                    @Override
                    public void onNext(CourseCommonMsg courseMsg) {
                        result = courseMsg;
                        // A refresh with a code other than 0 is neither shown nor cached; a
                        // load-more's goes to loadMoreView, which takes the page back.
                        switch (result.getCode()) {
                            case 0:
                                if (updateOrLoadMore == 0) {
                                    IBoxingSharedpreferences.getInstance().saveString(COURSE_COMMON_FRAGMENT+type_id, JSON.toJSONString(result));

                                    refreshView();
                                } else {
                                    loadMoreView();
                                }
                                break;
                            default:
                                if (updateOrLoadMore == 1) {
                                    loadMoreView();
                                }
                                break;
                        }
                    }
                });
    }
    /**
     * 刷新界面
     */
    private void refreshView() {
        // Code 0 replaces the whole list with the reply's items; any other code keeps the current
        // list and shows a toast.
        switch (result.getCode()) {
            case 0:
                adapter.setData(result.getList());
                break;
            default:
                IBoxingTools.showTextToast(parent, "未获取到数据");
                break;
        }
    }

    /**
     * 加载更多的界面
     */
    private void loadMoreView() {
        // Code 0 appends the new page. Any other code is read as no more data, and the page
        // counter steps back, for example from 4 to 3, so the next load-more asks for page 4
        // again.
        switch (result.getCode()) {
            case 0:
                adapter.addData(result.getList());
                break;
            default:
                current_page--;
                IBoxingTools.showTextToast(parent, "没有更多内容");
                break;
        }

    }

}
