/*
 * Lists course caches from a local database in pages of ten, with pull-to-refresh and load-more
 * through BGARefreshLayout, and lets the user delete selected caches. Each query runs on a new
 * thread, stores its page in cacheMsgs and then messages the handler, which fills the adapter on
 * the main thread. The map is shared with the adapter and holds, for each course id, a
 * CacheDeleteBean with a selected flag and a list position. delete_data removes the selected
 * entries from the database and the list and then renumbers the rest, while edit switches edit
 * mode on and off and shows or hides the delete button.
 */
package com.dalbero.fightgeek;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

import com.dalbero.fightgeek.adapter.MyCacheAdapter;
import com.dalbero.fightgeek.bean.CacheDeleteBean;
import com.dalbero.fightgeek.bean.CacheMsg;
import com.dalbero.fightgeek.common.ShowdoBaseActivity;
import com.dalbero.fightgeek.common.db.CacheDBManager;
import com.dalbero.fightgeek.common.tool.IBoxingTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 我的课程缓存页面
 */

public class MyCacheActivity extends ShowdoBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.cache_list_refresh)
    BGARefreshLayout cache_list_refresh;
    @BindView(R.id.cache_list_data)
    RecyclerView cache_list_data;
    @BindView(R.id.edit)
    TextView edit;
    @BindView(R.id.delete_data)
    Button delete_data;
    @BindView(R.id.no_cache_lin)
    LinearLayout no_cache_lin;

    /**
     * current_page counts from 1 and item_count is the page size. Refresh resets the page to 1,
     * and load-more adds 1 before it queries.
     */
    private int current_page = 1;
    private int item_count = 10;
    private MyCacheAdapter adapter;
    /**
     * Holds only the most recent page, not the whole shown list, which the adapter keeps.
     */
    private List<CacheMsg> cacheMsgs;
    private CacheDBManager dbManger;
    private Context context;

    /**
     * Keyed by course id, so a course that appears twice has one entry and one position, the one
     * written last.
     */
    private HashMap<String,CacheDeleteBean> map;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // A fresh first page starts the selection afresh: no record of a later page
                    // stays in it with a position past the new list.
                    map.clear();
                    // An empty first page still calls setData, so any old rows are replaced by
                    // none.
                    if(cacheMsgs.size() == 0){
                        IBoxingTools.showTextToast(context,"没有缓存记录");
                        adapter.setData(cacheMsgs);
                        no_cache_lin.setVisibility(View.VISIBLE);
                    }else{
                        for (int i=0;i<cacheMsgs.size();i++){
                            CacheDeleteBean bean = new CacheDeleteBean();
                            bean.setFlag(false);
                            bean.setPosition(i);
                            map.put(cacheMsgs.get(i).getCourse_id(),bean);
                        }
                        adapter.setData(cacheMsgs);
                        no_cache_lin.setVisibility(View.GONE);
                    }
                    cache_list_refresh.endRefreshing();
                    break;
                case 1:
                    // An empty page undoes the increment, so the next load-more asks for the same
                    // page again.
                    if(cacheMsgs.size() == 0){
                        current_page--;
                        IBoxingTools.showTextToast(context,"没有更多记录");
                    }else{
                        for (int i=0;i<cacheMsgs.size();i++){
                            CacheDeleteBean bean = new CacheDeleteBean();
                            bean.setFlag(false);
                            // Positions continue from the earlier pages. For example, on page 3
                            // with a page size of 10, row i=4 gets position (3-1)*10+4 = 24.
                            bean.setPosition((current_page-1)*item_count+i);
                            map.put(cacheMsgs.get(i).getCourse_id(),bean);
                        }
                        adapter.addData(cacheMsgs);
                    }
                    cache_list_refresh.endLoadingMore();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache);
        ButterKnife.bind(this);
        context = this;
        dbManger = new CacheDBManager(this);
        cache_list_refresh.setDelegate(this);

        map = new HashMap<String ,CacheDeleteBean>();

        adapter = new MyCacheAdapter(new ArrayList<CacheMsg>(),context,map,dbManger);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getApplicationContext(), true);
        cache_list_refresh.setRefreshViewHolder(refreshViewHolder);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        cache_list_data.setLayoutManager(llm);
        cache_list_data.setAdapter(adapter);

        // Starting the refresh here calls onBGARefreshLayoutBeginRefreshing, which loads the first
        // page.
        cache_list_refresh.beginRefreshing();
    }

    @OnClick(R.id.back)
    void back(){
        finish();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Reset before the thread starts, so the query reads page 1.
        current_page =1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only caches of type 0 are listed here.
                int type_id = 0;
                cacheMsgs = dbManger.queryCacheList(type_id,current_page,item_count);
                for(int i=0;i<cacheMsgs.size();i++){
                    Log.e("MyCacheActivity",cacheMsgs.get(i).toString());
                }
                // The message hands the result to the main thread, where the views can be changed.
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced before the thread starts, and the handler moves it back if the page
        // comes back empty.
        current_page++;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int type_id = 0;
                cacheMsgs = dbManger.queryCacheList(type_id,current_page,item_count);
                for(int i=0;i<cacheMsgs.size();i++){
                    Log.e("MyCacheActivity",cacheMsgs.get(i).toString());
                }
                handler.sendEmptyMessage(1);
            }
        }).start();
        // Returning true starts the load-more state, which the handler ends with endLoadingMore.
        return true;
    }

    @OnClick(R.id.delete_data)
    void delete_data(){//循环取出map 的值 判断
        // Selected entries are deleted from the database and removed from the map during the
        // iteration, and iter.remove keeps the iteration valid while it removes them.
        Iterator iter =  map.entrySet().iterator();

        while(iter.hasNext()){
            Map.Entry  entry = (Map.Entry)iter.next();
            CacheDeleteBean bean = (CacheDeleteBean) entry.getValue();
            if(bean.isFlag()){//被选中需要删除的数据
                dbManger.deleteCache((String)entry.getKey());
                iter.remove();
            }
        }
        // Rows leave after the loop, so no removal shifts the positions the map points to. Every
        // row of a deleted course leaves (a course cached twice has two), and the rows left move up
        // to their new positions.
        for (Iterator<CacheMsg> rows = adapter.getCacheMsgs().iterator(); rows.hasNext(); ) {
            if (!map.containsKey(rows.next().getCourse_id())) {
                rows.remove();
            }
        }
        // For example, rows A, B and C with B deleted leave A at 0 and C at 1. Every remaining
        // row's course id is still in the map, because rows without one were just removed.
        for (int i = 0; i < adapter.getCacheMsgs().size(); i++) {
            map.get(adapter.getCacheMsgs().get(i).getCourse_id()).setPosition(i);
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.edit)
    void edit(){//编辑按钮点击事件
        // The button's text also records the mode, with "编辑" meaning edit mode is off. Turning it
        // on leaves a 44dp bottom margin so the delete button does not cover the list.
        if(edit.getText().equals("编辑")){
            edit.setText("完成");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cache_list_refresh.getLayoutParams();
            params.bottomMargin = IBoxingTools.dip2px(this,44);
            delete_data.setVisibility(View.VISIBLE);
        }else{
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cache_list_refresh.getLayoutParams();
            params.bottomMargin = 0;
            edit.setText("编辑");
            delete_data.setVisibility(View.GONE);
        }
        // Called in both branches, so the adapter hears of every switch of the mode.
        adapter.setIs_edit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The database is closed only here, when the activity is destroyed.
        dbManger.closeDB();
    }
}
