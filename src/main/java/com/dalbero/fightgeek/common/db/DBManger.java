/*
 * Stores and reads training records in two tables opened through SqliteHelper: one row per session
 * in record and timestamped samples in record_second. The constructor opens one writable handle
 * that every method shares until closeDB. queryHistoryModel pages through sessions, and
 * queryHistoryModelOne returns only the first row of such a page. queryHistoryModelSecond returns
 * samples strictly between two numeric time strings. Each insert runs in its own transaction.
 */
package com.dalbero.fightgeek.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalbero.fightgeek.bean.HistoryModel;
import com.dalbero.fightgeek.bean.HistoryModelSecond;

import java.util.ArrayList;
import java.util.List;

public class DBManger {

    private SqliteHelper helper;
    private SQLiteDatabase db;

    public DBManger(Context context){
        helper = new SqliteHelper(context);
        db = helper.getWritableDatabase();
    }

    public List<HistoryModel> queryHistoryModel(int current_page,int item_count){
        // Uses the same 1-based paging as the cache queries: page 1 with 20 items reads the first
        // 20 rows, in whatever order SQLite returns them, since there is no ORDER BY.
        int startCount = (current_page-1)*item_count;
        Cursor c = db.rawQuery("select * from "+SqliteHelper.TB_NAME+" limit ?,?", new String[]{String.valueOf(startCount),String.valueOf(item_count)});
        System.out.print(c.getCount());
        List<HistoryModel> models = new ArrayList<HistoryModel>();
        while (c.moveToNext()){
            HistoryModel model = new HistoryModel();
            // Only kit_count and kit_speed are integer columns read with getInt. The rest are
            // stored as text and read as strings.
            model.cal=c.getString(c.getColumnIndex("cal"));
            model.startTime= c.getString(c.getColumnIndex("startTime"));
            model.maxCal=c.getString(c.getColumnIndex("maxCal"));
            model.minCal=c.getString(c.getColumnIndex("minCal"));
            model.endTime=c.getString(c.getColumnIndex("endTime"));
            model.kit_count=c.getInt(c.getColumnIndex("kit_count"));
            model.kit_speed=c.getInt(c.getColumnIndex("kit_speed"));
            model.max_power=c.getString(c.getColumnIndex("max_power"));
            model.min_power=c.getString(c.getColumnIndex("min_power"));
            model.average_power=c.getString(c.getColumnIndex("average_power"));
            model.content=c.getString(c.getColumnIndex("content"));
            models.add(model);
        }
        c.close();
        return models;
    }

    public HistoryModel queryHistoryModelOne(int current_page,int item_count){
        int startCount = (current_page-1)*item_count;
        Cursor c = db.rawQuery("select * from "+SqliteHelper.TB_NAME+" limit ?,?", new String[]{String.valueOf(startCount),String.valueOf(item_count)});
        System.out.print(c.getCount());
        // A new HistoryModel is returned even when the page has no rows, so callers get an object
        // holding its field defaults rather than null.
        HistoryModel model = new HistoryModel();
        // Only the first row of the page is read, and any further rows within the limit are
        // ignored.
        if (c.moveToNext()) {
            model.cal = c.getString(c.getColumnIndex("cal"));
            model.startTime = c.getString(c.getColumnIndex("startTime"));
            model.maxCal = c.getString(c.getColumnIndex("maxCal"));
            model.minCal = c.getString(c.getColumnIndex("minCal"));
            model.endTime = c.getString(c.getColumnIndex("endTime"));
            model.kit_count = c.getInt(c.getColumnIndex("kit_count"));
            model.kit_speed = c.getInt(c.getColumnIndex("kit_speed"));
            model.max_power = c.getString(c.getColumnIndex("max_power"));
            model.min_power = c.getString(c.getColumnIndex("min_power"));
            model.average_power = c.getString(c.getColumnIndex("average_power"));
            model.content = c.getString(c.getColumnIndex("content"));
        }
        c.close();
        return model;
    }

    public List<HistoryModelSecond> queryHistoryModelSecond(String startTime_str,String endTime_str){
        List<HistoryModelSecond> models = new ArrayList<HistoryModelSecond>();
        // A null or empty bound returns the empty list before parsing, while a non-numeric bound
        // makes Long.parseLong throw NumberFormatException.
        if(startTime_str==null||"".equals(startTime_str)){
            return models;
        }
        long startTime = Long.parseLong(startTime_str);

        if(endTime_str==null||"".equals(endTime_str)){
            return models;
        }
        long endTime = Long.parseLong(endTime_str);

        // Both bounds are exclusive, so a row whose createTime equals either one is left out. The
        // parsed values are turned back into strings for binding.
        Cursor c = db.rawQuery("select * from "+SqliteHelper.TB_NAME_1+" where createTime>? and createTime<?", new String[]{String.valueOf(startTime),String.valueOf(endTime)});
        System.out.print(c.getCount());
        while (c.moveToNext()){
            HistoryModelSecond model = new HistoryModelSecond();
            model.cal=c.getString(c.getColumnIndex("cal"));
            model.createTime= c.getString(c.getColumnIndex("createTime"));
            model.power= c.getString(c.getColumnIndex("power"));
            models.add(model);
        }
        c.close();
        return models;
    }





    public void add(HistoryModel historyModel){
        Log.e("DBManger","添加了一条记录");
        db.beginTransaction();
        try {
            // The null takes _id, and the 11 values follow the record column order from
            // SqliteHelper.onCreate, with endTime last.
            db.execSQL("INSERT INTO  "+SqliteHelper.TB_NAME+" VALUES(null, ?, ?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{historyModel.cal, historyModel.startTime,historyModel.maxCal,historyModel.minCal,historyModel.kit_count,historyModel.kit_speed,historyModel.max_power,historyModel.min_power,historyModel.average_power,historyModel.content,historyModel.endTime});
            db.setTransactionSuccessful();
        }finally{
            db.endTransaction();
        }
    }

    public void addSecond(HistoryModelSecond historyModel){
        Log.e("DBManger","添加了一条记录每秒");
        db.beginTransaction();
        try {
            // Values go in as cal, power, createTime, matching record_second's column order after
            // _id.
            db.execSQL("INSERT INTO  "+SqliteHelper.TB_NAME_1+" VALUES(null, ?, ?,?)",
                    new Object[]{historyModel.cal, historyModel.power,historyModel.createTime});
            db.setTransactionSuccessful();
        }finally{
            db.endTransaction();
        }
    }

    public void closeDB(){
        // Closes the shared handle, so this manager cannot run queries afterwards.
        db.close();
    }
}
