/*
 * Shows the user's favourite courses in a paged, pull-to-refresh list and lets the user select and
 * remove entries. onCreate binds the views, builds the adapter around a shared selection map, sets
 * up Dagger injection with a map of request parameters, and only then starts a refresh. The
 * refresh and load-more callbacks record which kind of load it is, rewrite current_page in that
 * same map, and ask the presenter to load. Results arrive through the view callbacks updateView,
 * which replaces or appends the list and its selection entries, and hideLoading. Edit mode shows
 * the delete button; delete_data sends one request per selected course and removes a course only
 * when its reply succeeds.
 */
package com.dalbero.fightgeek;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalbero.fightgeek.adapter.MyCollectionAdapter;
import com.dalbero.fightgeek.bean.CacheDeleteBean;
import com.dalbero.fightgeek.bean.MyCollectionMsg;
import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.GeekFightBaseActivity;
import com.dalbero.fightgeek.common.bean.HttpReturnValue;
import com.dalbero.fightgeek.common.tool.IBoxingTools;
import com.dalbero.fightgeek.data.service.IBoxingService;
import com.dalbero.fightgeek.data.servicemodule.IBoxingServiceModule;
import com.dalbero.fightgeek.di.components.CourseComponent;
import com.dalbero.fightgeek.di.components.DaggerCourseComponent;
import com.dalbero.fightgeek.di.modules.CourseModule;
import com.dalbero.fightgeek.persenter.MyCollectionPresenter;
import com.dalbero.fightgeek.view.MyCollectionView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyCollectionActivity extends GeekFightBaseActivity<MyCollectionView, MyCollectionPresenter> implements BGARefreshLayout.BGARefreshLayoutDelegate, MyCollectionView {
    @BindView(R.id.action_list_data)
    RecyclerView action_list_data;
    @BindView(R.id.action_list_refresh)
    BGARefreshLayout action_list_refresh;
    @BindView(R.id.edit)
    TextView edit;
    private Context context;

    private MyCollectionMsg result;
    private MyCollectionAdapter adapter;

    /**
     * 0 means the next updateView replaces the list (refresh) and 1 means it appends a page (load
     * more); it is set just before each loadData call.
     */
    private int updateOrLoadMore = 0;
    /**
     * Page number starting at 1; it is also written into map before every load.
     */
    private int current_page = 1;
    @BindView(R.id.delete_data)
    Button delete_data;
    @BindView(R.id.no_collection_lin)
    LinearLayout no_collection_lin;

    /**
     * Built from the base activity's Retrofit instance in onCreate; in this class only delete_data
     * calls it.
     */
    IBoxingService iBoxingService;
    /**
     * Keyed by course_id and handed to the adapter as the same object; delete_data reads its flag.
     */
    private HashMap<String, CacheDeleteBean> checkmap;
    @Inject
    MyCollectionPresenter presenter;

    /**
     * Request parameters handed to CourseModule; the callbacks update current_page inside this
     * same map instead of building a new one.
     */
    Map<String, Object> map;
    CourseComponent courseComponent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        ButterKnife.bind(this);
        iBoxingService = getRetrofit().create(IBoxingService.class);
        context = this;
        // An empty result gives the adapter a starting list before the first load arrives.
        result = new MyCollectionMsg();
        action_list_refresh.setDelegate(this);
        checkmap = new HashMap<String, CacheDeleteBean>();
        adapter = new MyCollectionAdapter(result.getList(), context, checkmap);
        action_list_refresh.setRefreshViewHolder(new BGANormalRefreshViewHolder(getApplicationContext(), true));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        action_list_data.setLayoutManager(layoutManager);
        action_list_data.setAdapter(adapter);
        // Injection has to run before beginRefreshing, because the refresh callback uses presenter
        // and map, both of which are set here.
        initializeInjector();
        action_list_refresh.beginRefreshing();
    }

    public void initializeInjector() {
        map = new HashMap<>();
        // Starts at page 1 with 10 items per page; the load-more position arithmetic in updateView
        // assumes this page size of 10.
        map.put("current_page", 1);
        map.put("item_count", 10);
        map.put("auth_token", Constants.loginMsg.getAuth_token());
        courseComponent = DaggerCourseComponent.builder().
                applicationComponent(getApplicationComponent()).
                activityModule(getActivityModule()).
                iBoxingServiceModule(new IBoxingServiceModule(getRetrofit())).
                courseModule(new CourseModule(map)).
                build();
        // Fills the @Inject presenter field; initPresenter returns that instance.
        courseComponent.inject(this);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh always restarts at page 1, whatever page had been reached.
        updateOrLoadMore = 0;
        current_page = 1;
        map.put("current_page", current_page);
        presenter.loadData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        updateOrLoadMore = 1;
        // Example: after a refresh the first load-more requests page 2, the next one page 3.
        ++current_page;
        map.put("current_page", current_page);
        presenter.loadData();
        // Returning true lets the layout show its loading-more state; hideLoading ends it.
        return true;
    }

    @OnClick({R.id.back})
    void back() {
        finish();
    }

    @OnClick({R.id.delete_data})
    void delete_data() {
        // No entry is removed during this loop: removals happen in the reply callbacks, which run
        // later on the main thread.
        Iterator<Map.Entry<String, CacheDeleteBean>> iter = checkmap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, CacheDeleteBean> entry = iter.next();
            final CacheDeleteBean bean = entry.getValue();
            if (bean.isFlag()) {
                final String course_id = entry.getKey();
                // A fresh parameter map for each request; it shadows the field map, so the paging
                // parameters stay untouched.
                Map<String, Object> map = new HashMap<>();
                map.put("auth_token", Constants.loginMsg.getAuth_token());
                map.put("course_id", entry.getKey());
                // The request runs on the io scheduler and the reply is handled on the main
                // thread, where the adapter and the toasts may be touched.
                iBoxingService.del_favorite_course(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Action1<HttpReturnValue>() {
                            @Override
                            public void call(HttpReturnValue httpReturnValue) {
                                // A null reply or a nonzero code leaves the course in both the
                                // list and the selection, and shows no message.
                                if (httpReturnValue != null && httpReturnValue.getCode() == 0) {
                                    // The course leaves the selection too, so a later delete
                                    // doesn't send it again.
                                    checkmap.remove(course_id);
                                    // By id: each reply removes a row, so positions move.
                                    for (int i = 0; i < adapter.getList().size(); i++) {
                                        if (adapter.getList().get(i).getCourse_id().equals(course_id)) {
                                            adapter.getList().remove(i);
                                            break;
                                        }
                                    }
                                    // Example: with courses A and B selected, two requests go out;
                                    // each success removes one row and redraws the whole list.
                                    adapter.notifyDataSetChanged();
                                    IBoxingTools.showTextToast(context, httpReturnValue.getMessage());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // No reply: the course stays, and the user is told.
                                IBoxingTools.showTextToast(context, "网络问题,请求失败");
                            }
                        });
            }
        }
    }

    @OnClick({R.id.edit})
    void edit() {
        // The label text itself holds the mode: while it reads "编辑" the click switches into edit
        // mode.
        if (edit.getText().equals("编辑")) {
            edit.setText("完成");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) action_list_refresh.getLayoutParams();
            // Reserves 44dp, converted to pixels, below the list while the delete button is
            // visible.
            params.bottomMargin = IBoxingTools.dip2px(this, 44);
            delete_data.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) action_list_refresh.getLayoutParams();
            params.bottomMargin = 0;
            edit.setText("编辑");
            delete_data.setVisibility(View.GONE);
        }
        // Called on every click in either direction, so the adapter's edit state follows the
        // label.
        adapter.setIs_edit();
    }

    @Override
    public MyCollectionPresenter initPresenter() {
        return presenter;
    }

    @Override
    public void updateView(MyCollectionMsg data) {
        // A null reply keeps the previous result, so the branches below work on the old list
        // again.
        if (data != null) {
            result = data;
        }
        // 0 replaces the list and the selection; any other value appends a page to both.
        if (updateOrLoadMore == 0) {
            // A refresh starts the selection afresh: no course of the earlier list stays in it.
            checkmap.clear();
            if (result.getList().size() > 0) {
                no_collection_lin.setVisibility(View.GONE);
                // Positions run 0 to n-1 here; a repeated course_id overwrites the earlier entry.
                for (int i = 0; i < result.getList().size(); ++i) {
                    CacheDeleteBean bean = new CacheDeleteBean();
                    bean.setFlag(false);
                    bean.setPosition(i);
                    checkmap.put(result.getList().get(i).getCourse_id(), bean);
                }
                adapter.setData(result.getList());
            } else {
                // An empty list is still handed to the adapter, and the empty-collection layout is
                // shown instead of hiding it.
                adapter.setData(result.getList());
                no_collection_lin.setVisibility(View.VISIBLE);
            }
        } else {
            // Load more keeps the existing selections and adds an unselected entry for each new
            // course; example: on page 3 the first new item gets position 20.
            for (int i = 0; i < result.getList().size(); ++i) {
                CacheDeleteBean bean = new CacheDeleteBean();
                bean.setFlag(false);
                // position in the whole list, pages hold 10 items each
                bean.setPosition((current_page - 1) * 10 + i);
                checkmap.put(result.getList().get(i).getCourse_id(), bean);
            }
            // The new page goes after the rows already shown.
            adapter.addData(result.getList());
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Ends both the refresh and the load-more indicator, whichever of the two started the
        // load.
        action_list_refresh.endRefreshing();
        action_list_refresh.endLoadingMore();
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
        // The activity itself serves as the Context the view interface asks for.
        return this;
    }

}
