/*
 * Shows a paged, pull-to-refresh list of course albums for one type_id. It uses the latest-courses
 * endpoint when type_id is "new" and the other-courses endpoint otherwise. When the view is
 * created it shows the cached reply for that type or starts a refresh. Refresh and load-more build
 * the paging map and call getData. The reply goes to refreshView, which replaces the list, or to
 * loadMoreView, which appends to it; updateOrLoadMore picks the path, and the CourseView methods
 * updateView and hideLoading follow the same switch. A CacheDBManager is opened with the views and
 * closed in onDestroy.
 */
package com.dalbero.fightgeek.fragment;

import android.content.Context;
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
import com.dalbero.fightgeek.adapter.CourseAdapter;
import com.dalbero.fightgeek.bean.TheNewAlbumListMsg;
import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.IBoxingApplication;
import com.dalbero.fightgeek.common.db.CacheDBManager;
import com.dalbero.fightgeek.common.tool.IBoxingSharedpreferences;
import com.dalbero.fightgeek.common.tool.IBoxingTools;
import com.dalbero.fightgeek.data.service.IBoxingService;
import com.dalbero.fightgeek.view.CourseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CourseFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate,CourseView{
    public static final String TYPE_ID ="TYPE_ID";
    public static final String COURSE_FRAGMENT = "course_fragment";
    private static final String TAG = CourseFragment.class.getSimpleName();
    private MainActivity parent;
    private CacheDBManager dbManger;
    private BGARefreshLayout course_fragment_refresh;
    private RecyclerView course_fragment_data;
    private CourseAdapter adapter;
    private TheNewAlbumListMsg result ;
    /**
     * 0 for a refresh, 1 for a load-more; hideLoading, updateView and the Observer all read it to
     * decide which indicator to end and whether to replace the list or append to it.
     */
    public  int updateOrLoadMore = 0;
    private String type_id="new";
    /**
     * A refresh resets it to 1 and a load-more adds one before asking; an error or a non-zero code
     * on a load-more steps it back, so the same page is tried again.
     */
    private int current_page =1;
    private int page_count = 20;
    private Map<String,Object> map;
    IBoxingService iBoxingService;

    public static CourseFragment newInstance(String type_id) {
        Bundle args = new Bundle();
        args.putString(TYPE_ID,type_id);
        CourseFragment pageFragment = new CourseFragment();
        pageFragment.setArguments(args);
        return pageFragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overrides the default "new"; the fragment has to come from newInstance so that TYPE_ID
        // is in its arguments.
        type_id = getArguments().getString(TYPE_ID);
        iBoxingService = IBoxingApplication.getInstance().getRetrofit().create(IBoxingService.class);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cache key is the prefix plus the type; for example, "new" gives
        // "course_fragmentnew". Only refresh replies that carry items are written to it.
        String jsonMsg  = IBoxingSharedpreferences.getInstance().getStringValue(COURSE_FRAGMENT+type_id,"");
        if (jsonMsg == null || "".equals(jsonMsg)){
            course_fragment_refresh.beginRefreshing();

        }else {
            result = JSON.parseObject(jsonMsg,TheNewAlbumListMsg.class);
            refreshView();
        }
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_course);
        course_fragment_refresh = (BGARefreshLayout)getViewById(R.id.course_fragment_refresh);
        course_fragment_data = (RecyclerView)getViewById(R.id.course_fragment_data);
        // The activity comes through the parent fragment, so this fragment has to sit inside
        // another one.
        parent = (MainActivity)this.getParentFragment().getActivity();
        dbManger = new CacheDBManager(parent);

    }

    @Override
    protected void setListener() {
        course_fragment_refresh.setDelegate(this);
        result = new TheNewAlbumListMsg();
        // The adapter is made here and attached in processLogic, so it must exist before that
        // call.
        adapter = new CourseAdapter(new ArrayList<>(),parent);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        if (type_id.equals("new") ){
        }
        course_fragment_refresh.setRefreshViewHolder(new BGANormalRefreshViewHolder(mApp, true));
        LinearLayoutManager layoutManager  = new LinearLayoutManager(parent,LinearLayoutManager.VERTICAL,false);
        course_fragment_data.setLayoutManager(layoutManager);
        course_fragment_data.setAdapter(adapter);

    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        updateOrLoadMore = 0;
        current_page=1;
        map = new HashMap<String, Object>();
        map.put("current_page",1);
        // The page size is a fixed 10 in both the refresh map and the load-more map.
        map.put("item_count",10);
        getData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        updateOrLoadMore = 1;
        current_page++;
        map = new HashMap<String, Object>();
        map.put("current_page",current_page);
        map.put("item_count",10);
        getData();

        // Returning true keeps the layout in its loading-more state until loadMoreView or
        // hideLoading ends it.
        return true;
    }

    /**
     * 获取网络数据
     */
    private void getData() {
        //最新或者其他的专辑
        Observable<TheNewAlbumListMsg> observable;
        // Both endpoints take the same map and return the same reply type, so only the call
        // differs.
        if(type_id.equals("new")){
            observable = iBoxingService.get_latest_start_courses_list(map);
        }else{
            observable = iBoxingService.get_other_courses_list(map);
        }
        // Network work runs on an IO thread and the callbacks run on the main thread, where views
        // may be touched.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TheNewAlbumListMsg>() {
                    @Override
                    public void onCompleted() {
                        // This also covers the early return in onNext, where refreshView never
                        // runs to end the indicator.
                        hideLoading();

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // No reply: the indicator ends, a load-more's page is asked again next
                        // time, and the user is told.
                        hideLoading();
                        if (updateOrLoadMore == 1) {
                            current_page--;
                        }
                        IBoxingTools.showTextToast(parent, "网络问题,请求失败");
                    }

                    @Override
                    public void onNext(TheNewAlbumListMsg theNewAlbumListMsg) {
                        //返回数据
                        // An empty refresh is skipped (nothing to show or cache); a load-more goes on to
                        // loadMoreView, which reads a non-zero code as no more pages.
                        if(theNewAlbumListMsg==null||updateOrLoadMore==0&&(theNewAlbumListMsg.getList()==null||theNewAlbumListMsg.getList().size()==0)){
                            return;
                        }
                        result = theNewAlbumListMsg;
                        if(updateOrLoadMore==0) {
                            // Cached before the list changes, so the next onViewCreated for this
                            // type can show it without a request.
                            IBoxingSharedpreferences.getInstance().saveString(COURSE_FRAGMENT+type_id, JSON.toJSONString(result));

                            refreshView();
                        }else{
                            loadMoreView();
                        }
                    }
                });
    }

    @Override
    public void updateView(TheNewAlbumListMsg courseMsg) {
        result = courseMsg;
        if(updateOrLoadMore==0) {
            refreshView();
        }else{
            loadMoreView();
        }

    }
    /**
     * 刷新界面
     *
     */
    private void refreshView(){
        // Ends the refresh indicator first, so it stops even when the code is not 0 and only a
        // toast is shown.
        course_fragment_refresh.endRefreshing();
        switch (result.getCode()){
            case 0:
                adapter.setData(result.getList());
                break;
            default:
                IBoxingTools.showTextToast(parent,"未获取到数据");
                break;
        }

    }

    /**
     * 加载更多的界面
     */
    private void loadMoreView(){
        course_fragment_refresh.endLoadingMore();
        // A non-zero code means no more pages; for example, a load-more that moved current_page
        // from 2 to 3 and gets code 1 sets it back to 2.
        switch (result.getCode()){
            case 0:
                adapter.addData(result.getList());
                break;
            default:
                current_page--;
                IBoxingTools.showTextToast(parent,"没有更多内容");
                break;
        }

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // Ends only the indicator for the current mode, since updateOrLoadMore says which one the
        // request started.
        if(updateOrLoadMore==0) {
            course_fragment_refresh.endRefreshing();
        }else{
            course_fragment_refresh.endLoadingMore();
        }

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
    public Context context() {
        return parent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Writes 0 under IS_FIRST_IN_APP whenever this fragment is destroyed, then releases the
        // cache database.
        IBoxingSharedpreferences.getInstance().saveInt(Constants.IS_FIRST_IN_APP,0);
        dbManger.closeDB();

    }

}
