/*
 * Defines the record.db schema of three tables, and both managers open the same file through it.
 * On first open the helper calls onCreate to build the tables. When the stored version is below
 * DATABASE_VERSION it calls onUpgrade, which drops every table and rebuilds it.
 */
package com.dalbero.fightgeek.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteHelper extends SQLiteOpenHelper {

    // 数据库名称
    private static final String DATABASE_NAME = "record.db";
    // 数据库版本号
    private static final int DATABASE_VERSION = 6;
    public static final String TB_NAME = "record";
    public static final String TB_NAME_1 = "record_second";
    /**
     * This name also appears as the literal cache_tb in CacheDBManager's update, delete and exists
     * queries, so renaming it needs both places changed.
     */
    public static final String TB_NAME_2 = "cache_tb";

    public SqliteHelper(Context context) {
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists "+TB_NAME+"(_id integer primary key,cal varchar,startTime varchar,maxCal varchar,minCal varchar,kit_count integer,kit_speed integer,max_power varchar,min_power varchar,average_power varchar,content varchar,endTime varchar)");
        db.execSQL("create table if not exists "+TB_NAME_1+"(_id integer primary key,cal varchar,power varchar,createTime varchar)");
        // The DEFAULT 0 values apply only when an insert omits a column, and
        // CacheDBManager.addCache supplies every column positionally.
        db.execSQL("create table if not exists "+TB_NAME_2+"(_id integer primary key,course_title varchar,course_id varchar,course_download_url varchar,head_image varchar,course_description varchar,category_1 varchar,category_2 varchar,course_album varchar,category_1_title varchar,category_2_title varchar,course_album_id varchar,video_url varchar,video_type int NOT NULL DEFAULT 0,cache_type int NOT NULL DEFAULT 0,download_id long NOT NULL DEFAULT 0,is_cache_over int NOT NULL DEFAULT 0,createTime varchar)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade drops all three tables whatever oldVersion is, so raising DATABASE_VERSION
        // erases all stored records and cache rows.
        db.execSQL("DROP TABLE IF EXISTS "+TB_NAME);
        db.execSQL("DROP TABLE IF EXISTS "+TB_NAME_1);
        db.execSQL("DROP TABLE IF EXISTS "+TB_NAME_2);
        onCreate(db);
    }
}
