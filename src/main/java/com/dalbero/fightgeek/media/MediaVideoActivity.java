/*
 * Lets the user pick one video and hands it to a preview screen. onCreate queues a progress dialog
 * and runs a video loader on a single-thread executor. threadHandler takes the loader's messages
 * on the main thread; on success it stores the albums, lists the first album's items and builds
 * the album popup. Tapping an item under the size limit records it in videoInfo and opens
 * PlayActivity, and onActivityResult then decides whether this screen returns. onDestroy shuts the
 * executor down.
 */
package com.dalbero.fightgeek.media;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbero.fightgeek.R;
import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.tool.IBoxingTools;
import com.dalbero.fightgeek.media.adapter.MediaVideoAdapter;
import com.dalbero.fightgeek.media.adapter.MediaVideoAlbumListAdapter;
import com.dalbero.fightgeek.media.bean.MediaPhotoAlbum;
import com.dalbero.fightgeek.media.bean.MediaPhotoItem;
import com.dalbero.fightgeek.media.bean.SaveVideoInfo;
import com.dalbero.fightgeek.media.thread.ProductThreadCollection;
import com.dalbero.fightgeek.media.thread.common.ThreadConstants;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 选择视频
 */
public class MediaVideoActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "MediaVideoActivity";
    TextView media_video_title_msg;
    ImageView media_video_cancel;
    ListView media_video_gridview;
    RelativeLayout media_video_title_layout;
    PopupWindow popupWindow;

    private Context context;
    /**
     * Null until the success message arrives; the popup and refresh both read it, so neither can
     * run before then.
     */
    private List<MediaPhotoAlbum> listVideoInfo;
    private MediaVideoAdapter mediaVideoAdapter;
    private MediaVideoAlbumListAdapter listAdapter;
    /**
     * Index into listVideoInfo of the album the list shows; the album popup sets it.
     */
    private int currentAlbum = 0;
    /**
     * Rebuilt on each accepted tap, so after several previews it holds the last tapped video;
     * onActivityResult publishes it.
     */
    private SaveVideoInfo videoInfo;
    /**
     * Request code for PlayActivity, matched in onActivityResult.
     */
    private static final int FROM_PLAYACTIVITY_SUCCESS = 1;
    private ExecutorService executorService;
    private ProductThreadCollection productThreadCollection;
    private ProgressDialog progressDialog;//数据加载菊花转


    /**
     * Receives messages from the loader thread: PROGRESS_SHOW shows the progress dialog,
     * GET_VIDEO_FROM_PHOTO_SUCCCESS delivers the albums, GET_VIDEO_FROM_PHOTO_FAIL just hides the
     * dialog. It is created during construction on the main thread, so it
     * handles messages there.
     */
    private Handler threadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ThreadConstants.GET_VIDEO_FROM_PHOTO_SUCCCESS:
                    Bundle bundle = msg.getData();
                    listVideoInfo = (List<MediaPhotoAlbum>) bundle.getSerializable("listVideoInfo");  //视频

                    // The list always starts on album 0. An empty album list throws here, so the
                    // loader must send at least one album.
                    List<MediaPhotoItem> listPhotoItem = listVideoInfo.get(0).getList();
                    mediaVideoAdapter = new MediaVideoAdapter(context,
                            listPhotoItem,
                            media_video_gridview,
                            "video");
                    media_video_gridview.setAdapter(mediaVideoAdapter);
                    // The listener reads items through parent.getItemAtPosition, so it keeps
                    // working after refresh swaps in another album's adapter.
                    media_video_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            // The path is split at the last separator and rejoined for logging:
                            // "/sdcard/DCIM/a.mp4" gives videoDir "/sdcard/DCIM" and videoName
                            // "a.mp4", which rebuilds the same path.
                            MediaPhotoItem mediaPhotoItem = (MediaPhotoItem) parent.getItemAtPosition(position);
                            String path = mediaPhotoItem.getPath_absolute();
                            String videoDir = path.substring(0, path.lastIndexOf(File.separator));
                            String videoName = path.substring(path.lastIndexOf(File.separator) + 1);
                            path = videoDir + File.separator + videoName;
                            Log.i(TAG, path + ";videoDir:" + videoDir + ";videoName" + videoName + ",path:" + mediaPhotoItem.getPath_absolute());

                            File file = new File(path);
                            // Files of 60 MB (62,914,560 bytes) or more are refused. File.length
                            // returns 0 for a missing file, so a missing file passes this check.
                            if (file != null && file.length() < 60 * 1024 * 1024) {
                                videoInfo = new SaveVideoInfo();
                                videoInfo.setPath(mediaPhotoItem.getPath_absolute());
                                Intent i = new Intent(MediaVideoActivity.this, PlayActivity.class);
                                // PlayActivity gets the same absolute path that is stored in
                                // videoInfo, so the preview and the stored result refer to one
                                // file.
                                i.putExtra("path", mediaPhotoItem.getPath_absolute());
                                startActivityForResult(i, FROM_PLAYACTIVITY_SUCCESS);
                            } else {
                                IBoxingTools.showTextToast(context, "请上传文件大小小于60M的视频");

                            }
                        }
                    });
                    // The popup exists only after a successful load; onClick checks for null, so
                    // tapping the title does nothing before then.
                    initPopupWindow();
                    progressDialog.dismiss();

                    break;
                // On failure only the dialog closes: the list stays empty and no popup is built.
                case ThreadConstants.GET_VIDEO_FROM_PHOTO_FAIL:
                    progressDialog.dismiss();
                    break;
                case ThreadConstants.PROGRESS_SHOW:
                    //线程开始 转圈
                    progressDialog.show();

                    break;
            }
        }
    };


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_video);
        media_video_title_msg = (TextView) findViewById(R.id.media_video_title_msg);
        media_video_cancel = (ImageView) findViewById(R.id.media_video_cancel);

        media_video_gridview = (ListView) findViewById(R.id.media_video_gridview);
        media_video_title_layout = (RelativeLayout) findViewById(R.id.media_video_title_layout);

        media_video_title_msg.setOnClickListener(this);
        media_video_cancel.setOnClickListener(this);
        // context must be set before the dialog and the loader are created, because both receive
        // it; the dialog also has to exist before PROGRESS_SHOW is handled.
        context=this;

        productThreadCollection = new ProductThreadCollection();
        executorService = Executors.newSingleThreadExecutor();
        progressDialog=new ProgressDialog(context);
        progressDialog.setMessage("加载中...");

        // PROGRESS_SHOW is queued before the worker starts, so the dialog is shown before any
        // message the worker posts is handled.
        threadHandler.sendEmptyMessage(ThreadConstants.PROGRESS_SHOW);
        // GetVideoFromPhoneThread is an inner class, so it is created through the
        // ProductThreadCollection instance; it receives threadHandler so it can post its results
        // back.
        executorService.execute(productThreadCollection.new GetVideoFromPhoneThread(
                context, threadHandler));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Both branches set the same title text; only the popup's visibility toggles.
            case R.id.media_video_title_msg:
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        media_video_title_msg.setText("选择视频");
                    } else {
                        media_video_title_msg.setText("选择视频");
                        popupWindow.showAsDropDown(media_video_title_layout);
                    }
                }
                break;
            case R.id.media_video_cancel:
                finish();
                break;

        }
    }

    private void initPopupWindow() {
        View popWindow = this.getLayoutInflater().inflate(R.layout.popup_media_select_album, null);
        ListView popupListview = (ListView) popWindow.findViewById(R.id.popup_media_select_album_listview);
        for (int i = 0; i < listVideoInfo.size(); i++) {
            System.out.print(listVideoInfo.get(i).getPath_absolute());
        }
        // Picking an album stores its index, lets the album adapter mark it, rebuilds the list for
        // it, resets the title and closes the popup.
        listAdapter = new MediaVideoAlbumListAdapter(this, listVideoInfo, currentAlbum, popupListview);
        popupListview.setAdapter(listAdapter);
        popupListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentAlbum = position;
                listAdapter.updateList(currentAlbum);
                refresh();
                media_video_title_msg.setText("选择视频");
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(popWindow, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();

    }

    /**
     * Only the adapter is replaced; the item listener set on success stays on the ListView.
     */
    private void refresh() {
        mediaVideoAdapter = new MediaVideoAdapter(this, listVideoInfo.get(currentAlbum).getList(), media_video_gridview, "video");
        media_video_gridview.setAdapter(mediaVideoAdapter);
    }

    protected void onDestroy() {
        super.onDestroy();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // The loader's worker thread ends with the screen.
        executorService.shutdown();
    }

    /**
     * This lifecycle override and the three after it only log and then defer to the superclass.
     */
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
    }

    protected void onStop() {
        Log.i(TAG, "onStop");
        super.onStop();
    }

    protected void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
    }

    protected void onStart() {
        Log.i(TAG, "onStart");
        super.onStart();
    }

    /**
     * Result 1 from PlayActivity stores videoInfo in Constants.info and returns 1 to the caller.
     * RESULT_CANCELED returns RESULT_CANCELED. Any other code leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case FROM_PLAYACTIVITY_SUCCESS:
                switch (resultCode) {
                    case 1:
                        // Constants.info is static, so the chosen video stays reachable after this
                        // screen finishes; the caller receives only result code 1.
                        Constants.info = videoInfo;
                        setResult(1);
                        finish();
                        break;
                    case RESULT_CANCELED:
                        setResult(RESULT_CANCELED);
                        finish();
                        return;
                }
                break;
        }
    }
}
