/*
 * Reads and writes rows of the cache_tb table through a single writable database handle that the
 * constructor opens via SqliteHelper. Rows are addressed by course_id, which the schema does not
 * make unique, so the update, delete and exists calls act on every row with that id. isExist lets
 * callers check before addCache adds another. Each write runs in its own transaction, and closeDB
 * must be the last call on an instance.
 */
package com.dalbero.fightgeek.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbero.fightgeek.bean.CacheMsg;

import java.util.ArrayList;
import java.util.List;

public class CacheDBManager {

    private SqliteHelper helper;
    private SQLiteDatabase db;

    /**
     * Opens the writable database once, and every method reuses this handle.
     */
    public CacheDBManager(Context context){
        helper = new SqliteHelper(context);
        db = helper.getWritableDatabase();
    }

    public List<CacheMsg> queryCacheList(int type,int current_page,int item_count){
        // Page numbers start at 1: page 3 with 10 items gives offset (3-1)*10 = 20, returning rows
        // 21 to 30 of the matching type.
        int startCount = (current_page-1)*item_count;
        // SQLite reads "limit a,b" as offset a, then count b, so startCount must come first in the
        // argument array.
        Cursor c = db.rawQuery("select * from "+SqliteHelper.TB_NAME_2+" where cache_type = ? limit ?,?", new String[]{String.valueOf(type),String.valueOf(startCount),String.valueOf(item_count)});
        List<CacheMsg> cacheMsgs = new ArrayList<>();
        while (c.moveToNext()){
            CacheMsg cacheMsg = new CacheMsg();
            // Each column name must match SqliteHelper's schema, because getColumnIndex returns -1
            // for an unknown name and the getter then fails.
            cacheMsg.setCourse_download_url(c.getString(c.getColumnIndex("course_download_url")));
            cacheMsg.setCourse_id(c.getString(c.getColumnIndex("course_id")));
            cacheMsg.setCourse_title(c.getString(c.getColumnIndex("course_title")));
            cacheMsg.setCourse_album_id(c.getString(c.getColumnIndex("course_album_id")));
            cacheMsg.setCourse_album(c.getString(c.getColumnIndex("course_album")));
            cacheMsg.setCategory_2(c.getString(c.getColumnIndex("category_2")));
            cacheMsg.setCategory_1(c.getString(c.getColumnIndex("category_1")));

            cacheMsg.setCategory_1_title(c.getString(c.getColumnIndex("category_1_title")));
            cacheMsg.setCategory_2_title(c.getString(c.getColumnIndex("category_2_title")));

            cacheMsg.setCourse_description(c.getString(c.getColumnIndex("course_description")));
            // The column is createTime, while the bean property is create_time.
            cacheMsg.setCreate_time(c.getString(c.getColumnIndex("createTime")));
            cacheMsg.setHead_image(c.getString(c.getColumnIndex("head_image")));
            cacheMsg.setVideo_url(c.getString(c.getColumnIndex("video_url")));
            cacheMsg.setVideo_type(c.getInt(c.getColumnIndex("video_type")));
            cacheMsg.setCache_type(c.getInt(c.getColumnIndex("cache_type")));
            cacheMsg.setDownload_id(c.getLong(c.getColumnIndex("download_id")));
            cacheMsg.setIs_cache_over(c.getInt(c.getColumnIndex("is_cache_over")));
            cacheMsgs.add(cacheMsg);
        }
        c.close();
        return cacheMsgs;
    }


    public void addCache(CacheMsg cacheCourse){
        // If execSQL throws, endTransaction runs without setTransactionSuccessful having been
        // called, so the insert is rolled back and the exception still propagates.
        db.beginTransaction();
        try {
            // The leading null lets SQLite assign _id. The 17 values that follow are positional,
            // so their order must match the column order in SqliteHelper.onCreate.
            db.execSQL("INSERT INTO  "+SqliteHelper.TB_NAME_2+" VALUES(null, ?, ?,?,?,?, ?, ?,?,?,?, ?, ?,?,?,?,?,?)",
                    new Object[]{
                            cacheCourse.getCourse_title(),
                            cacheCourse.getCourse_id(),
                            cacheCourse.getCourse_download_url(),
                            cacheCourse.getHead_image(),
                            cacheCourse.getCourse_description(),
                            cacheCourse.getCategory_1(),
                            cacheCourse.getCategory_2(),
                            cacheCourse.getCourse_album(),
                            cacheCourse.getCategory_1_title(),
                            cacheCourse.getCategory_2_title(),
                            cacheCourse.getCourse_album_id(),
                            cacheCourse.getVideo_url(),
                            cacheCourse.getVideo_type(),
                            cacheCourse.getCache_type(),
                            cacheCourse.getDownload_id(),
                            cacheCourse.getIs_cache_over(),
                            cacheCourse.getCreate_time()
                    });
            db.setTransactionSuccessful();
        }finally{
            db.endTransaction();
        }
    }

    public void changeOverState(String cache_id){
        db.beginTransaction();
        try {
            // The table name is written out here and must stay equal to SqliteHelper.TB_NAME_2.
            db.execSQL("update cache_tb set is_cache_over = 1 where course_id = ?",new String[]{cache_id});
            db.setTransactionSuccessful();
        }finally{
            db.endTransaction();
        }
    }

    public void updateCacheMsg(CacheMsg cacheMsg){
        db.beginTransaction();
        try {
            // All values are bound as strings, and the integer columns' affinity turns them back
            // into numbers when stored.
            db.execSQL("update cache_tb set is_cache_over = ?,video_url = ?,download_id = ? where course_id = ?",new String[]{String.valueOf(cacheMsg.getIs_cache_over()),cacheMsg.getVideo_url(),String.valueOf(cacheMsg.getDownload_id()),cacheMsg.getCourse_id()});
            db.setTransactionSuccessful();
        }finally{
            db.endTransaction();
        }
    }

    public void deleteCache(String cache_id){
        db.beginTransaction();
        try {
            db.execSQL("delete from cache_tb where course_id = ?",new String[]{cache_id});
            db.setTransactionSuccessful();
        }finally{
            db.endTransaction();
        }
    }


    public boolean isExist(String course_id){
        Cursor c = db.rawQuery("select * from cache_tb where course_id = ?",new String[]{course_id});
        // moveToFirst is true only when at least one row matches, so the cursor can be closed
        // before returning.
        boolean exists = c.moveToFirst();
        c.close();
        return exists;
    }

    public void closeDB(){
        db.close();
    }
}
