/*
 * Shows history records between a start and end time taken from the launching intent, in a
 * single-column list with pull-to-refresh. Each refresh, including the one run on every resume,
 * queries the database on a new thread, replaces the list, then posts message 0 to the handler.
 * The handler runs on the main thread: it shows a toast for an empty result or hands the list to
 * the adapter, and it ends the refresh spinner. The database helper is opened in onCreate and
 * closed in onDestroy.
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

import com.dalbero.fightgeek.adapter.HistorySecondListAdapter;
import com.dalbero.fightgeek.bean.HistoryModelSecond;
import com.dalbero.fightgeek.common.ShowdoBaseActivity;
import com.dalbero.fightgeek.common.db.DBManger;
import com.dalbero.fightgeek.common.tool.IBoxingTools;

import java.util.ArrayList;
import java.util.List;

public class HistorySecondActivity extends ShowdoBaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {
	private Context context;
	private DBManger dbManger;
	private List<HistoryModelSecond> list;
	RecyclerView history_recycleview;
	SwipeRefreshLayout history_swip;
	private int current_page = 1, item_count = 10;
	private HistorySecondListAdapter adapter;
	private String startTime, endTime;

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs on the UI
	 * thread; only message 0 is handled.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// An empty result only shows the toast, so the adapter keeps whatever rows it
				// showed before.
				if (list.size() == 0) {
					IBoxingTools.showTextToast(HistorySecondActivity.this,
							"暂时没有记录");
				} else {
					adapter.setDatas(list);
				}
				// Runs in both branches, so the spinner stops whether or not rows came back.
				history_swip.setRefreshing(false);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		context = this;
		dbManger = new DBManger(this);
		history_recycleview = (RecyclerView) findViewById(R.id.history_recycleview);
		history_swip = (SwipeRefreshLayout) findViewById(R.id.history_swip);
		list = new ArrayList<>();
		// One span in vertical orientation lays the items out as a plain vertical list.
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
				1, StaggeredGridLayoutManager.VERTICAL);
		history_recycleview.setLayoutManager(layoutManager);
		adapter = new HistorySecondListAdapter(context, list);
		history_recycleview.setAdapter(adapter);
		history_swip.setOnRefreshListener(this);
		// Null when the intent has no such extra; the value goes to the query as it is.
		startTime = getIntent().getStringExtra("startTime");
		endTime = getIntent().getStringExtra("endTime");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbManger.closeDB();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads every time the screen comes back to the front, not only on the first show.
		onRefresh();
	}

	@Override
	public void onRefresh() {
		current_page = 1;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The query runs off the main thread, and the handler reads the new list once
				// message 0 arrives.
				list = dbManger.queryHistoryModelSecond(startTime, endTime);
				for (int i = 0; i < list.size(); i++) {
					Log.e("HistoryActivity", list.get(i).toString());
				}
				handler.sendEmptyMessage(0);
			}

		}).start();
	}
}
