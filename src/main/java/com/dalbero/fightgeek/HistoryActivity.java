/*
 * Shows history records read from the local database through DBManger as a vertical list,
 * refreshed on every resume and on each swipe-down. onRefresh reads page 1 of up to 10 records on
 * a new thread and stores the result in list. It then sends message 0 to the handler on the main
 * thread, which hands the list to the adapter or shows a toast when it is empty, and stops the
 * spinner. The database helper opens in onCreate and closes in onDestroy.
 */
package com.dalbero.fightgeek;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;

import com.dalbero.fightgeek.adapter.HistoryListAdapter;
import com.dalbero.fightgeek.bean.HistoryModel;
import com.dalbero.fightgeek.common.ShowdoBaseActivity;
import com.dalbero.fightgeek.common.db.DBManger;
import com.dalbero.fightgeek.common.tool.IBoxingTools;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends ShowdoBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout history_swip;
    RecyclerView history_recycleview;
    private Context context;

    private DBManger dbManger;
    private HistoryListAdapter adapter;
    /**
     * current_page is reset to 1 on every refresh, and item_count limits the page to 10 rows.
     */
    private int current_page = 1;
    private int item_count = 10;
    private List<HistoryModel> list,list1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);
        context = this;
        dbManger = new DBManger(this);
        history_recycleview = (RecyclerView) findViewById(R.id.history_recycleview);
        history_swip = (SwipeRefreshLayout) findViewById(R.id.history_swip);
        list = new ArrayList<HistoryModel>();
        list1 = new ArrayList<HistoryModel>();
        // A one-column staggered grid lays the records out as a plain vertical list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        history_recycleview.setLayoutManager(layoutManager);
        // The adapter starts on an empty list; records reach it only through setDatas.
        adapter = new HistoryListAdapter(context, list);
        history_recycleview.setAdapter(adapter);
        history_swip.setOnRefreshListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up records added while the screen was away.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        current_page = 1;
        // The query runs off the main thread. It replaces the list field there, and the handler
        // reads the field after message 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                list = dbManger.queryHistoryModel(current_page, item_count);
                for (int i = 0; i < list.size(); i++) {
                    Log.e("HistoryActivity", list.get(i).toString());
                }
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // With no rows, the adapter keeps what it showed before and only a toast
                    // appears; the spinner stops either way.
                    if (list.size() == 0) {
                        IBoxingTools.showTextToast(HistoryActivity.this, "暂时没有历史记录");
                    } else {
                        adapter.setDatas(list);
                    }
                    history_swip.setRefreshing(false);
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database helper opened in onCreate.
        dbManger.closeDB();
    }
}
