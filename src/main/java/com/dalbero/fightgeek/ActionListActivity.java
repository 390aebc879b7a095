/*
 * Shows a paged list of rows for the album id passed in by the launching intent, fetching each
 * page through the service on an IO thread and delivering results on the main thread.
 * Pull-to-refresh resets to page 1 and replaces the adapter's data, while load-more advances the
 * page and appends. updateOrLoadMore and current_page are shared state: the refresh callbacks set
 * them before getData, and the subscriber reads them to choose between replace and append, and to
 * roll the page back when a load fails or returns a non-zero code.
 */
package com.dalbero.fightgeek;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalbero.fightgeek.adapter.ActionListAdapter;
import com.dalbero.fightgeek.bean.ActionListMsg;
import com.dalbero.fightgeek.common.IBoxingApplication;
import com.dalbero.fightgeek.common.ShowdoBaseActivity;
import com.dalbero.fightgeek.common.tool.IBoxingTools;
import com.dalbero.fightgeek.data.service.IBoxingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class ActionListActivity extends ShowdoBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    Intent intent;

    @BindView(R.id.action_list_data)
    RecyclerView action_list_data;

    @BindView(R.id.action_list_refresh)
    BGARefreshLayout action_list_refresh;

    @BindView(R.id.action_name)
    TextView action_name;

    private Map<String, Object> map;
    private ActionListAdapter adapter;
    private Context context;
    private ActionListMsg result;
    private IBoxingService iBoxingService;

    String cover_iv = "";
    private String album_id = "";
    private String action_name_str = "";
    private int video_type = 0;

    /**
     * 0 marks a refresh and 1 a load-more; it is set just before each request and read when the
     * reply arrives.
     */
    public int updateOrLoadMore = 0;
    private int item_count = 10;
    /**
     * Page of the last request; it starts at 1 and only moves forward when a load-more is issued.
     */
    private int current_page = 1;
    /**
     * The running list request, dropped when the screen is destroyed.
     */
    private Subscription subscription = Subscriptions.empty();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_list);
        ButterKnife.bind(this);
        context = this;
        intent = getIntent();
        Bundle bundle = intent.getExtras();
        cover_iv = bundle.getString("cover_iv");
        album_id = bundle.getString("album_id");
        action_name_str = bundle.getString("action_name");
        video_type = bundle.getInt("video_type", 0);
        iBoxingService = IBoxingApplication.getInstance().getRetrofit().create(IBoxingService.class);
        action_list_refresh.setDelegate(this);
        result = new ActionListMsg();
        adapter = new ActionListAdapter(new ArrayList<ActionListMsg.ListBean>(), context, cover_iv, video_type);
        action_list_refresh.setRefreshViewHolder(new BGANormalRefreshViewHolder(getApplicationContext(), true));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        action_list_data.setLayoutManager(layoutManager);
        action_list_data.setAdapter(adapter);
        action_list_refresh.beginRefreshing();
        // Titles longer than 10 characters are cut: a 13-character name becomes its first 10
        // characters plus "...", 13 in all. A missing name shows as empty text.
        if (action_name_str != null && action_name_str.length() > 10) {
            action_name_str = action_name_str.substring(0, 10) + "...";
        } else if (action_name_str == null) {
            action_name_str = "";
        }
        action_name.setText(action_name_str);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        updateOrLoadMore = 0;
        current_page = 1;
        // A fresh map per request keeps keys from an earlier request from carrying over; type is
        // sent only for video_type 1.
        map = new HashMap<>();
        map.put("current_page", 1);
        map.put("item_count", item_count);
        map.put("album_id", album_id);
        if (video_type == 1) map.put("type", 1);
        getData();
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscription.unsubscribe();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        updateOrLoadMore = 1;
        // The page moves forward before the request, e.g. 1 to 2; if the request fails or returns
        // a non-zero code, it is stepped back to 1, so the same page is asked for again.
        current_page++;
        map = new HashMap<>();
        map.put("current_page", current_page);
        map.put("item_count", item_count);
        map.put("album_id", album_id);
        if (video_type == 1) map.put("type", 1);
        getData();
        return true;
    }

    private void getData() {
        // The network call runs on an IO thread, and the observer runs on the main thread, where
        // it can touch the views.
        subscription = iBoxingService.get_album_course_list(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ActionListMsg>() {
                    @Override
                    public void onCompleted() {
                        // Ends both indicators on completion, whichever kind of request started.
                        action_list_refresh.endRefreshing();
                        action_list_refresh.endLoadingMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // No reply: both indicators end, a load-more's page is asked again next
                        // time, and the user is told.
                        action_list_refresh.endRefreshing();
                        action_list_refresh.endLoadingMore();
                        if (updateOrLoadMore == 1) {
                            current_page--;
                        }
                        IBoxingTools.showTextToast(context, "网络问题,请求失败");
                    }

                    @Override
                    public void onNext(ActionListMsg actionListMsg) {
                        result = actionListMsg;
                        // Code 0 is success: a refresh replaces the list and a load-more appends
                        // it.
                        switch (result.getCode()) {
                            case 0:
                                if (updateOrLoadMore == 0) {
                                    refreshView();
                                } else {
                                    loadMoreView();
                                }
                                break;
                            default:
                                // On a failing code during refresh, the list becomes a single
                                // empty row, the same placeholder that leads a successful list.
                                if (updateOrLoadMore == 0) {        //下拉刷新
                                    List<ActionListMsg.ListBean> list = new ArrayList<>();
                                    list.add(0, new ActionListMsg.ListBean());
                                    adapter.setData(list);
                                    action_list_refresh.endRefreshing();
                                } else {        //加载更多
                                    action_list_refresh.endLoadingMore();
                                    // loadMoreView sees the same non-zero code, so it steps the
                                    // page back and shows its toast.
                                    loadMoreView();
                                }
                                break;
                        }
                    }
                });
    }

    private void refreshView() {
        switch (result.getCode()) {
            case 0:
                // A blank bean is inserted at index 0 before the list goes to the adapter, so the
                // adapter holds one more entry than the reply.
                result.getList().add(0, new ActionListMsg.ListBean());
                adapter.setData(result.getList());
                break;
            default:
                IBoxingTools.showTextToast(context, "未获取到数据");
                break;
        }
    }

    private void loadMoreView() {
        switch (result.getCode()) {
            case 0:
                // Appends to the existing adapter data rather than replacing it.
                adapter.addData(result.getList());
                break;
            default:
                // Undoes the load-more increment, so the next load-more requests the same page
                // again.
                current_page--;
                IBoxingTools.showTextToast(context, "没有更多内容");
                break;
        }
    }
}
