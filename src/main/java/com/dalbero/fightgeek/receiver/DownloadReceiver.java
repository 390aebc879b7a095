/*
 * Advances a queue of course video downloads kept in Constants.cacheMsgs. When DownloadManager
 * reports a successful download, the matching entry is dropped. If entries remain, the first one
 * is started as a new download into a time-named .mp4 in the app cache's tmp folder, and its new
 * id and path are written to the cache database. Notification clicks and the downloads-view action
 * do nothing.
 */
package com.dalbero.fightgeek.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.dalbero.fightgeek.bean.CacheMsg;
import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.IBoxingApplication;
import com.dalbero.fightgeek.common.db.CacheDBManager;
import com.dalbero.fightgeek.common.tool.DownLoadUtils;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        String action = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            DownloadManager.Query query = new DownloadManager.Query();
            //在广播中取出下载任务的id
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            if (id != 0) {
                query.setFilterById(id);
                Cursor cursor = null;
                try {
                    cursor = manager.query(query);
                    // An empty cursor skips all work, and the finally block still closes the
                    // cursor.
                    if(cursor.moveToFirst()){
                        //获取文件下载的状态
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        // Any status other than successful leaves the queue as it is, so no next
                        // download starts.
                        if(status== DownloadManager.STATUS_SUCCESSFUL){
                            // Only the first entry whose download_id equals the finished id is
                            // removed.
                            for(int i=0;i<Constants.cacheMsgs.size();i++){
                                if(Constants.cacheMsgs.get(i).getDownload_id()==id){
                                    Constants.cacheMsgs.remove(i);
                                    break;
                                }
                            }
                            if(Constants.cacheMsgs!=null&&Constants.cacheMsgs.size()>0){
                                CacheMsg cacheMsg=Constants.cacheMsgs.get(0);
                                String url=cacheMsg.getCourse_download_url();
                                // The file name is the current time in milliseconds plus .mp4. Its
                                // path is stored on the entry as video_url before the download
                                // starts.
                                File file=new File(IBoxingApplication.getInstance().getCacheDir("/tmp"),System.currentTimeMillis()+".mp4");
                                cacheMsg.setVideo_url(file.getPath());
                                DownLoadUtils downLoadUtils=new DownLoadUtils(context);
                                long refre_id=downLoadUtils.startDownLoad(url,file);
                                cacheMsg.setDownload_id(refre_id);
                                // The new download id lets the next completion broadcast match
                                // this entry, and is_cache_over 0 marks it as not yet finished.
                                cacheMsg.setIs_cache_over(0);
                                CacheDBManager dbManger=new CacheDBManager(context);
                                try{
                                    dbManger.updateCacheMsg(cacheMsg);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }finally{
                                    if(dbManger!=null){
                                        dbManger.closeDB();
                                    }
                                }
                            }
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {

        } else if (DownloadManager.ACTION_VIEW_DOWNLOADS.equals(action)) {

        }
    }

}
