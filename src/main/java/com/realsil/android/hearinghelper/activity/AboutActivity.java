/*
 * Shows a screen whose text view displays the app's version name followed by its OTA version, and
 * closes when the finish view is tapped. The overridden setupViews, init and setupListeners hooks
 * inflate the layout, look up the two views and register this activity as the click handler.
 * onCreate then fills in the version text.
 */
package com.realsil.android.hearinghelper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.base.BaseActivity;

import app.util.AppInfo;

import java.util.Locale;

public class AboutActivity extends BaseActivity {

    public TextView finishView;
    public TextView versionNameView;

    @Override
    public void init() {
        finishView = findViewById(R.id.tv_finish);
        versionNameView = findViewById(R.id.tv_version_name);
    }

    @Override
    public void setupViews() {
        setContentView(R.layout.activity_about);
    }

    @Override
    public void setupListeners() {
        finishView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_finish) {
            finish();
        }
    }

    public final void loadVersionInfo(){
        String ota_version = AppInfo.getOtaVersion(getApplicationContext());
        String versionName = AppInfo.getVersionName(getApplicationContext());
        // Joins the two strings with one space, version name first; for example "1.2.0" and "3"
        // give "1.2.0 3".
        String version = String.format(Locale.getDefault(), "%s %s", versionName, ota_version);
        versionNameView.setText(version);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // versionNameView is assigned only in init(), so that hook must have run by this point or
        // setText would hit a null field.
        loadVersionInfo();
    }
}
