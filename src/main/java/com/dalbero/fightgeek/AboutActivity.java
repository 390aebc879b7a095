/*
 * Shows the app name from resources and the installed version name from the package manager, with
 * a back button that closes the screen. If the package lookup fails, the version view keeps its
 * layout text and only a stack trace is logged.
 */
package com.dalbero.fightgeek;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalbero.fightgeek.common.ShowdoBaseActivity;

/**
 * 关于我们: shows the app's name and version.
 */
public class AboutActivity extends ShowdoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.about_app_name)).setText(R.string.app_name);
        try {
            // Flag 0 asks for no extra package details; only versionName is read.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.about_version)).setText("版本 " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
