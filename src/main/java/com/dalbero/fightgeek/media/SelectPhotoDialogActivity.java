/*
 * Shows a full-screen chooser for taking a photo or video, or picking from the album, then
 * finishes with a result code the caller reads. The intent extra "photo_or_video" picks the mode.
 * "photo" or no extra gives the photo label with all choices. Any other value switches the label
 * to video and hides the album choice. Camera returns 1, album returns 2, and cancel or a tap
 * outside returns RESULT_CANCELED.
 */
package com.dalbero.fightgeek.media;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbero.fightgeek.R;
import com.dalbero.fightgeek.common.ShowdoBaseActivity;

public class SelectPhotoDialogActivity extends ShowdoBaseActivity implements View.OnClickListener {
    TextView photo_or_video_tx;
    LinearLayout select_photo_camera_dialog_layout;// 弹出的整个框
    LinearLayout select_photo_camera_dialog_album;// 来自相册按钮
    LinearLayout select_photo_outside;// 窗口外事件
    LinearLayout select_photo_camera_dialog_cancel;// 取消按钮
    LinearLayout select_photo_camera_dialog_camera;// 照相按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        photo_or_video_tx = (TextView) findViewById(R.id.photo_or_video);
        select_photo_camera_dialog_album = (LinearLayout) findViewById(R.id.select_photo_camera_dialog_album);
        select_photo_outside = (LinearLayout) findViewById(R.id.select_photo_outside);
        select_photo_camera_dialog_cancel = (LinearLayout) findViewById(R.id.select_photo_camera_dialog_cancel);
        select_photo_camera_dialog_camera = (LinearLayout) findViewById(R.id.select_photo_camera_dialog_camera);
        // All four areas share this activity as their listener, and onClick tells them apart by
        // view id.
        select_photo_camera_dialog_album.setOnClickListener(this);
        select_photo_outside.setOnClickListener(this);
        select_photo_camera_dialog_cancel.setOnClickListener(this);
        select_photo_camera_dialog_camera.setOnClickListener(this);
        String flag = getIntent().getStringExtra("photo_or_video");
        if (flag != null) {
            if (flag.equals("photo")) {
                photo_or_video_tx.setText("拍照");
            } else {
                // A video request offers only the camera, so the album row is set to GONE and
                // takes no space in the layout.
                select_photo_camera_dialog_album.setVisibility(View.GONE);
                photo_or_video_tx.setText("拍视频");
            }
        } else {
            photo_or_video_tx.setText("拍照");
        }

        // Makes the window fill the screen in both directions, whatever size its theme would
        // otherwise give it.
        getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);// 设置充满全屏
    }

    @Override
    public void onClick(View v) {
        // Both the cancel button and the outside area return RESULT_CANCELED, so a caller cannot
        // tell them apart.
        switch (v.getId()) {
            case R.id.select_photo_outside: {
                setResult(RESULT_CANCELED);
                finishActivity();
                break;
            }
            case R.id.select_photo_camera_dialog_camera: {
                // The codes 1 and 2 are neither RESULT_OK (-1) nor RESULT_CANCELED (0), so the
                // caller must check for these exact values.
                setResult(1);
                finishActivity();
                break;
            }
            case R.id.select_photo_camera_dialog_album: {
                setResult(2);
                finishActivity();
                break;
            }
            case R.id.select_photo_camera_dialog_cancel: {
                setResult(RESULT_CANCELED);
                finishActivity();
                break;
            }
        }
    }

    private void finishActivity() {
        finish();
    }

}
