/*
 * Lets the user pick images from album data the caller passes in the Intent. The caller supplies
 * the albums, the paths already selected and two mode ints. With imgFlag 0, grid taps toggle paths
 * in tempList up to a cap and OK returns them; other imgFlag values, and intentCode 1, return one
 * tapped path at once. Each result this screen sets uses code 1, while cancel and back set none. A
 * popup of albums changes currentAlbum and rebuilds the grid adapter over the same selection list.
 */
package com.dalbero.fightgeek.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbero.fightgeek.R;
import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.tool.IBoxingTools;
import com.dalbero.fightgeek.media.adapter.MediaAlbumListAdapter;
import com.dalbero.fightgeek.media.adapter.MediaPhotoAdapter;
import com.dalbero.fightgeek.media.bean.MediaPhotoAlbum;
import com.dalbero.fightgeek.media.bean.MediaPhotoItem;
import com.dalbero.fightgeek.media.bean.PhotoFolderSerializable;
import com.dalbero.fightgeek.media.bean.PhotoSerializable;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选择
 */
public class MediaPhotoActivity extends Activity implements View.OnClickListener {

    TextView media_photo_title_msg;
    RelativeLayout media_photo_title_layout;
    ImageView media_photo_cancel;
    ImageView media_photo_title_arrow_down;
    TextView media_photo_bottom_msg;
    TextView media_photo_ok;
    GridView media_photo_gridview;

    private MediaPhotoAdapter adapter;

    private MediaAlbumListAdapter listAdapter;
    /**
     * Albums from the "imgInfo" extra; currentAlbum indexes this list, and the grid shows that
     * album's items.
     */
    private List<MediaPhotoAlbum> listImageInfo;
    private int currentAlbum = 0;
    /**
     * Selected file paths from the "imgSelect" extra; the same list object is handed to every grid
     * adapter and written back into photoSerializable on return.
     */
    private ArrayList<String> tempList;

    PopupWindow popupWindow;

    private PhotoFolderSerializable folderSerializable;
    private PhotoSerializable photoSerializable;
    private int intentCode = 0;//返回码 图片是0  视频为1
    private int imgFlag = 0;//相册是0  头像为3  其他为封面
    /**
     * Selection cap for multi-select, chosen in onCreate from imgFlag.
     */
    private int canChooseCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_photo);
        media_photo_gridview = (GridView) findViewById(R.id.media_photo_gridview);
        media_photo_title_msg = (TextView) findViewById(R.id.media_photo_title_msg);
        media_photo_title_layout = (RelativeLayout) findViewById(R.id.media_photo_title_layout);
        media_photo_title_arrow_down = (ImageView) findViewById(R.id.media_photo_title_arrow_down);
        media_photo_bottom_msg = (TextView) findViewById(R.id.media_photo_bottom_msg);
        media_photo_ok = (TextView) findViewById(R.id.media_photo_ok);
        media_photo_cancel = (ImageView) findViewById(R.id.media_photo_cancel);

        media_photo_title_msg.setOnClickListener(this);
        media_photo_cancel.setOnClickListener(this);
        media_photo_ok.setOnClickListener(this);

        //传递过来的东西
        intentCode = getIntent().getIntExtra("intentCode", 0);
        // Both extras must be present, because getList is called on each without a null check.
        folderSerializable = (PhotoFolderSerializable) getIntent().getSerializableExtra("imgInfo");
        photoSerializable = (PhotoSerializable) getIntent().getSerializableExtra("imgSelect");
        listImageInfo = folderSerializable.getList();
        tempList = photoSerializable.getList();
        imgFlag = getIntent().getIntExtra("imgFlag", 0);

        // imgFlag 0 uses the album cap; every other value, including 3, uses the head-image cap.
        if (imgFlag == 0) {
            canChooseCount = Constants.IMG_MAX_COUNT;
        } else {
            canChooseCount = Constants.HEAD_IMG_MAX_COUNT;
        }

        media_photo_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /************************************有2种判断 现在有图片上传 与视频上传************************************************************************************/
                if (intentCode == 0) {  //图片上传
                    if (imgFlag == 0) {//相册过来
                        // Multi-select toggles the tapped path: a selected path is removed, and a
                        // new one is added only while the count is under the cap. With a cap of 9
                        // and 9 paths chosen, tapping a new image shows a toast and adds nothing,
                        // while tapping a chosen one drops the count to 8.
                        if (tempList.contains(listImageInfo.get(currentAlbum).getList().get(position).getPath_file())) {
                            if (tempList.contains(listImageInfo.get(currentAlbum).getList().get(position).getPath_file())) {
                                tempList.remove(listImageInfo.get(currentAlbum).getList().get(position).getPath_file());
                            }
                        } else {
                            if (tempList.size() < canChooseCount) {

                                tempList.add(listImageInfo.get(currentAlbum).getList().get(position).getPath_file());
                            } else {
                                IBoxingTools.showTextToast(MediaPhotoActivity.this, "最多选择" + canChooseCount + "张图片");
                            }
                        }
                        // Runs on every multi-select tap, even when the cap blocked the add, so
                        // the tapped cell is redrawn from tempList.
                        adapter.updateContent(position);
                        media_photo_bottom_msg.setText("已选择" + tempList.size() + "张");
                    } else if (imgFlag == 3) {//点击的是头像
                        String head_img = listImageInfo.get(currentAlbum).getList().get(position).getPath_file();
                        photoSerializable.setHead_img(head_img);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        photoSerializable.setList(tempList);
                        bundle.putSerializable("resultSelect", photoSerializable);
                        intent.putExtras(bundle);
                        setResult(1, intent);
                        finishWithAnim();
                    } else {//点击的是封面
                        String detail_img = listImageInfo.get(currentAlbum).getList().get(position).getPath_file();
                        photoSerializable.setDetail_img(detail_img);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        photoSerializable.setList(tempList);
                        bundle.putSerializable("resultSelect", photoSerializable);
                        intent.putExtras(bundle);
                        setResult(1, intent);
                        finishWithAnim();
                    }
                } else if (intentCode == 1) {   //视频上传
                    Intent intent = new Intent();
                    intent.putExtra("resultSelect", listImageInfo.get(currentAlbum).getList().get(position).getPath_file());
                    setResult(1, intent);
                    finishWithAnim();
                }
            }
        });

        // The popup is built after the extras are read because its album adapter needs
        // listImageInfo.
        initPopupWindow();
        // A non-zero imgFlag adds the "head" argument; refresh repeats this choice when the album
        // changes.
        if (imgFlag == 0) {
            adapter = new MediaPhotoAdapter(this, listImageInfo.get(currentAlbum).getList(), tempList, media_photo_gridview);
        } else {
            adapter = new MediaPhotoAdapter(this, listImageInfo.get(currentAlbum).getList(), tempList, media_photo_gridview, "head");
        }

        media_photo_gridview.setAdapter(adapter);
        media_photo_bottom_msg.setText("请选择图片");

        //如果是视频以上传则隐藏确定按钮
        if (intentCode == 1) {
            media_photo_ok.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the full-screen album popup once. Picking an album stores its index, marks it in the
     * album adapter, rebuilds the grid for it and closes the popup.
     */
    private void initPopupWindow() {
        View popWindow = getLayoutInflater().inflate(R.layout.popup_media_select_album, null);
        ListView popupListview = (ListView) popWindow.findViewById(R.id.popup_media_select_album_listview);
        listAdapter = new MediaAlbumListAdapter(this, listImageInfo, currentAlbum);
        popupListview.setAdapter(listAdapter);
        popupListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentAlbum = position;
                listAdapter.updateList(currentAlbum);
                refresh();
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(popWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // The title toggles the album popup, which opens below the title bar.
            case R.id.media_photo_title_msg:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(media_photo_title_layout);
                }
                break;
            // Cancel finishes without setResult, so the caller gets Android's default
            // RESULT_CANCELED.
            case R.id.media_photo_cancel:
                finishWithAnim();
                break;
            // OK writes the current selection back into photoSerializable and returns it with code
            // 1, the same payload the single-pick branches send.
            case R.id.media_photo_ok:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                photoSerializable.setList(tempList);
                bundle.putSerializable("resultSelect", photoSerializable);
                intent.putExtras(bundle);
                setResult(1, intent);
                finishWithAnim();
                break;
        }
    }

    /**
     * Back closes the popup if it is open; otherwise it finishes without setting a result.
     */
    public void onBackPressed() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            finishWithAnim();
        }
    }

    /**
     * A new adapter is made for the chosen album over the same tempList, so paths selected in
     * other albums still count against the cap.
     */
    private void refresh() {
        if (imgFlag == 0) {
            adapter = new MediaPhotoAdapter(this, listImageInfo.get(currentAlbum).getList(), tempList, media_photo_gridview);
        } else {
            adapter = new MediaPhotoAdapter(this, listImageInfo.get(currentAlbum).getList(), tempList, media_photo_gridview, "head");
        }
        media_photo_gridview.setAdapter(adapter);
    }

    /**
     * Only calls finish; every exit from this screen goes through it.
     */
    private void finishWithAnim() {
        finish();
    }
}
