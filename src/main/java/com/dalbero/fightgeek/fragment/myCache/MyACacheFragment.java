/*
 * Shows one tab of cached course records in a pull-to-refresh list, reading them page by page from
 * the local cache database. Each refresh or load-more runs its query on a new thread, which stores
 * the page in cacheMsgs and posts REFRESH or GET_MORE to a Handler. The Handler then fills the
 * adapter and rebuilds map, the table from course id to selection state that the parent fragment
 * reads when it deletes checked rows. The setup hooks rely on their order: initView binds the
 * views and opens dbManger before setListener builds the adapter, and processLogic attaches that
 * adapter before it starts the first refresh.
 */
package com.dalbero.fightgeek.fragment.myCache;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalbero.fightgeek.MainActivity;
import com.dalbero.fightgeek.R;
import com.dalbero.fightgeek.adapter.MyCacheAdapter;
import com.dalbero.fightgeek.bean.CacheDeleteBean;
import com.dalbero.fightgeek.bean.CacheMsg;
import com.dalbero.fightgeek.common.IBoxingApplication;
import com.dalbero.fightgeek.common.db.CacheDBManager;
import com.dalbero.fightgeek.common.tool.IBoxingTools;
import com.dalbero.fightgeek.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description : 我的缓存详情
 */
public class MyACacheFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {


    /**
     * Bundle key under which newInstance stores the tab's type id, which onCreate reads back for
     * every cache query.
     */
    public static final String TYPE_ID = "TYPE_ID";
    @BindView(R.id.cache_list_refresh)
    BGARefreshLayout cache_list_refresh;
    @BindView(R.id.cache_list_data)
    RecyclerView cache_list_data;
    @BindView(R.id.no_cache_lin)
    LinearLayout no_cache_lin;

    DownloadManager downloadManager;
    private MyCacheAdapter adapter;
    private CacheDBManager dbManger;
    private List<CacheMsg> cacheMsgs;
    private MainActivity context;
    /**
     * getInt returns 0 when the key is absent, so a fragment created without newInstance queries
     * with type 0.
     */
    private int type_id = 0;
    /**
     * Keyed by course id. Each bean holds the row's index in the adapter list and whether that row
     * is checked. The adapter and MyCacheMainFragment share this map and change it.
     */
    private HashMap<String, CacheDeleteBean> map;
    /**
     * One-based page number passed to queryCacheList. item_count is the page size, and positions
     * for later pages are computed from it.
     */
    private int current_page = 1;
    private int item_count = 10;

    /**
     * The type id goes in the arguments Bundle, so a fragment that the system re-creates still
     * finds it in onCreate.
     */
    public static MyACacheFragment newInstance(int type_id){
        Bundle args = new Bundle();
        args.putInt(TYPE_ID, type_id);
        MyACacheFragment pageFragment = new MyACacheFragment();
        pageFragment.setArguments(args);
        return pageFragment;
    }

    public MyCacheAdapter getAdapter(){
        return adapter;
    }

    public HashMap<String, CacheDeleteBean> getMap(){
        return map;
    }

    /**
     * Removes the course from the database only. The caller must also drop it from map and from
     * the adapter list.
     */
    public void deleteCache(String cache_id){
        dbManger.deleteCache(cache_id);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Going back to page 1 here means the next load-more asks for page 2.
        current_page = 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query result replaces cacheMsgs as a whole list. The Handler reads it only
                // after the message below arrives.
                cacheMsgs = dbManger.queryCacheList(type_id,current_page,item_count);
                for (int i = 0;i < cacheMsgs.size(); i++){
                    Log.e("MyCacheActivity", cacheMsgs.get(i).toString());
                }
                // The list and views are changed in handleMessage rather than on this worker
                // thread. The Handler is tied to the looper of the thread that constructs the
                // fragment.
                handler.sendEmptyMessage(REFRESH);
            }
        }).start();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page number moves ahead before the query runs. GET_MORE moves it back if that page
        // turns out to be empty.
        current_page++;
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheMsgs = dbManger.queryCacheList(type_id,current_page,item_count);
                for (int i = 0;i < cacheMsgs.size(); i++){
                    Log.e("MyCacheActivity", cacheMsgs.get(i).toString());
                }
                handler.sendEmptyMessage(GET_MORE);
            }
        }).start();
        // Returning true marks the load as started, and the Handler ends it with endLoadingMore.
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-null when the fragment was built through newInstance, which always sets the
        // arguments.
        type_id = getArguments().getInt(TYPE_ID);
        context = (MainActivity)getActivity();
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cache);
        ButterKnife.bind(this,mContentView);
        // The database manager is created only after the views are bound. setListener hands it to
        // the adapter, and onDestroy closes it.
        dbManger = new CacheDBManager(context);
    }

    @Override
    protected void setListener() {
        cache_list_refresh.setDelegate(this);
        map = new HashMap<>();
        cacheMsgs = new ArrayList<>();
        // The adapter starts with its own empty list, and the first REFRESH fills it through
        // setData.
        adapter = new MyCacheAdapter(new ArrayList<CacheMsg>(),context,map,dbManger);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        cache_list_refresh.setRefreshViewHolder(new BGANormalRefreshViewHolder(IBoxingApplication.getInstance(), true));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        cache_list_data.setLayoutManager(layoutManager);
        cache_list_data.setAdapter(adapter);
        // This triggers onBGARefreshLayoutBeginRefreshing, so page 1 loads as soon as the tab
        // opens.
        cache_list_refresh.beginRefreshing();
    }

    @Override
    protected void onUserVisible() {

    }

    private static final int REFRESH = 0;
    private static final int GET_MORE = 1;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH:
                    // A fresh first page starts the selection afresh: no record of a later page
                    // stays in it with a position past the new list.
                    map.clear();
                    // An empty first page still goes through setData, so rows from an earlier
                    // refresh disappear and only the empty-state layout shows.
                    if (cacheMsgs.size() == 0){
                        IBoxingTools.showTextToast(context,"没有缓存记录");
                        adapter.setData(cacheMsgs);
                        no_cache_lin.setVisibility(View.VISIBLE);
                    }else {
                        for (int i = 0; i < cacheMsgs.size(); i++){
                            CacheDeleteBean bean = new CacheDeleteBean();
                            bean.setFlag(false);
                            // On the first page each row's position equals its index in the list.
                            bean.setPosition(i);
                            map.put(cacheMsgs.get(i).getCourse_id(),bean);
                        }
                        adapter.setData(cacheMsgs);
                        no_cache_lin.setVisibility(View.GONE);
                    }
                    cache_list_refresh.endRefreshing();
                    break;
                case GET_MORE:
                    if (cacheMsgs.size() == 0){
                        // Moving the page number back means the next load-more asks for the same
                        // page again.
                        current_page--;
                        IBoxingTools.showTextToast(context, "没有更多记录");
                    }else {
                        for (int i = 0; i < cacheMsgs.size(); i++){
                            CacheDeleteBean bean = new CacheDeleteBean();
                            bean.setFlag(false);
                            // The position assumes every earlier page came back full. For example,
                            // on page 3 with 10 items per page, i = 4 gives (3-1)*10+4 = 24, which
                            // is the slot right after the 20 rows of pages 1 and 2.
                            bean.setPosition((current_page-1)*item_count+i);
                            // If a course id is already in map, its bean is replaced, so the map
                            // keeps one bean per course.
                            map.put(cacheMsgs.get(i).getCourse_id(),bean);
                        }
                        adapter.addData(cacheMsgs);
                    }
                    cache_list_refresh.endLoadingMore();
                    break;
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database that initView opened.
        dbManger.closeDB();
    }
}
