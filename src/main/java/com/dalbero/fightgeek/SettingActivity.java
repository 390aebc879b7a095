/*
 * Shows the settings screen: two download switches kept in shared preferences, a cache-clearing
 * row and a log-out entry. Each switch is loaded from and saved as an int, 1 for on and 0 for off.
 * When nothing is stored, cellular download starts off and Wi-Fi download starts on. Clearing the
 * cache runs a recursive delete on a background AsyncTask, with a progress dialog shown while it
 * runs. Log-out resets the in-memory login and the stored user fields before closing the screen.
 */
package com.dalbero.fightgeek;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.IBoxingApplication;
import com.dalbero.fightgeek.common.ShowdoBaseActivity;
import com.dalbero.fightgeek.common.switchButton.EasySwitchButton;
import com.dalbero.fightgeek.common.tool.IBoxingSharedpreferences;
import com.dalbero.fightgeek.common.tool.IBoxingTools;

import java.io.File;

/****
 * 设置界面的显示
 *
 */
public class SettingActivity extends ShowdoBaseActivity implements View.OnClickListener {
    private EasySwitchButton download_with_liuliang_button;
    private EasySwitchButton download_with_wifi_button;
    private TextView setting_menu_quit;
    private RelativeLayout clear_rel;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_menu);
        clear_rel = (RelativeLayout) findViewById(R.id.clear_rel);
        setting_menu_quit = (TextView) findViewById(R.id.setting_menu_quit);
        download_with_liuliang_button = (EasySwitchButton) findViewById(R.id.download_with_liuliang_button);
        download_with_wifi_button = (EasySwitchButton) findViewById(R.id.download_with_wifi_button);
        // Log-out is made visible only when Constants.loginMsg holds a login; otherwise the
        // layout's own visibility stays.
        if (Constants.loginMsg != null) {
            setting_menu_quit.setVisibility(View.VISIBLE);
        }
        // Default 0 means cellular download shows as off when nothing is stored; any nonzero
        // stored value counts as on.
        int is_liuliang_download = IBoxingSharedpreferences.getInstance().getIntValue(Constants.IS_LIULIANG_DOWNLOAD, 0);
        if (is_liuliang_download == 0) {
            download_with_liuliang_button.setStatus(false);
        } else {
            download_with_liuliang_button.setStatus(true);
        }
        // Default 1 means Wi-Fi download shows as on when nothing is stored.
        int is_wifi_download = IBoxingSharedpreferences.getInstance().getIntValue(Constants.IS_WIFI_DOWNLOAD, 1);
        if (is_wifi_download == 0) {
            download_with_wifi_button.setStatus(false);
        } else {
            download_with_wifi_button.setStatus(true);
        }
        download_with_liuliang_button.setOnCheckedChangedListener(new EasySwitchButton.OnOpenedListener() {
            @Override
            public void onChecked(View v, boolean isOpened) {
                if (isOpened) {
                    // Each toggle is written at once, as 1 or 0, so the value read in onCreate
                    // next time matches the last toggle.
                    IBoxingSharedpreferences.getInstance().saveInt(Constants.IS_LIULIANG_DOWNLOAD, 1);
                } else {
                    IBoxingSharedpreferences.getInstance().saveInt(Constants.IS_LIULIANG_DOWNLOAD, 0);
                }
            }
        });
        download_with_wifi_button.setOnCheckedChangedListener(new EasySwitchButton.OnOpenedListener() {
            @Override
            public void onChecked(View v, boolean isOpened) {
                if (isOpened) {
                    IBoxingSharedpreferences.getInstance().saveInt(Constants.IS_WIFI_DOWNLOAD, 1);
                } else {
                    IBoxingSharedpreferences.getInstance().saveInt(Constants.IS_WIFI_DOWNLOAD, 0);
                }
            }
        });
        clear_rel.setOnClickListener(this);
        setting_menu_quit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_rel:
                // The directory returned by getCacheDir("") is the single argument, and
                // doInBackground reads only files[0]. The directory itself is deleted along with
                // its contents.
                new AsyncClearCache().execute(new File[]{IBoxingApplication.getInstance().getCacheDir("")});
                break;
            case R.id.setting_menu_quit:
                // Dropping loginMsg clears the login held in memory. The writes below set the
                // stored login type to -1 and blank the stored bound id, name, avatar and
                // password.
                Constants.loginMsg = null;
                //清除用户登录相关信息
                IBoxingSharedpreferences.getInstance().saveInt("user_login_type", -1);
                IBoxingSharedpreferences.getInstance().saveString("user_bind_id", "");
                IBoxingSharedpreferences.getInstance().saveString("user_bind_name", "");
                IBoxingSharedpreferences.getInstance().saveString("user_bind_avatar", "");
                IBoxingSharedpreferences.getInstance().saveString("password", "");
                IBoxingTools.showTextToast(this, "退出登录成功");
                finish();
                break;

        }
    }

    /**
     * 删除方法 传入文件则直接删除，传入文件夹则递归删除其中的内容后再删除文件夹本身
     *
     * @param file
     */
    private void delete(File file) {
        // A path that does not exist is skipped. Directories are emptied depth first, so each is
        // empty when its own delete runs. For example, for cache/a/b.txt, b.txt is removed first,
        // then a, then cache. A null from listFiles is handled like an empty directory.
        if (file.exists()) {//判断文件是否存在
            if (file.isFile()) {//判断是否是文件
                file.delete();//删除文件
            } else if (file.isDirectory()) {//否则如果它是一个目录
                File[] files = file.listFiles();//声明目录下所有的文件 files[];
                if (files == null || files.length == 0) {
                    file.delete();
                    return;
                }
                for (int i = 0; i < files.length; i++) {//遍历目录下所有的文件
                    delete(files[i]);//把每个文件用这个方法进行迭代
                }
                file.delete();//删除文件夹
            }
        }
    }

    /****
     * 清除缓存
     */
    private class AsyncClearCache extends AsyncTask<File, Void, Void> {

        @Override
        protected Void doInBackground(File... files) {
            // Runs off the UI thread, so deleting a large cache does not block the screen.
            delete(files[0]);
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the deletion starts; onPostExecute closes this dialog
            // after the success toast.
            IBoxingTools.showProgress(SettingActivity.this, "清除缓存");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            IBoxingTools.showTextToast(SettingActivity.this, "清除缓存成功");
            IBoxingTools.closeProgress();
        }
    }
}
