/*
 * Developer screen with three switches backed by SettingsPrefs: the public-version flag, following
 * the system theme, and a manual dark mode. onCreate sets each switch from its stored value. The
 * listeners store user changes and apply themes through AppCompatDelegate.setDefaultNightMode. The
 * two theme settings depend on each other, since turning follow-system off falls back to the
 * stored dark-mode flag.
 */
package com.realsil.android.hearinghelper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.SettingsPrefs;
import com.realsil.android.hearinghelper.base.BaseActivity;
import com.realsil.android.hearinghelper.view.SwitchView;
import com.realsil.sdk.core.logger.ZLogger;

public class DevelopAppVersionSwitchActivity extends BaseActivity {
    public static final String DEBUG_TAG = "dev.tester";

    public TextView finishView;
    public SwitchView versionSwitch;
    public SwitchView followSystemSwitch;
    public SwitchView darkModeSwitch;

    @Override
    public void init() {
        finishView = findViewById(R.id.tv_finish);
        versionSwitch = findViewById(R.id.sv_version_change);
        followSystemSwitch = findViewById(R.id.sv_follow_system);
        darkModeSwitch = findViewById(R.id.sv_dark_mode);
    }

    @Override
    public void setupViews() {
        setContentView(R.layout.activity_develop_app_version_switch);
    }

    @Override
    public void setupListeners() {
        finishView.setOnClickListener(this);

        versionSwitch.setOnSwitchStateChangeListener(new SwitchView.SwitchStateListener() {
            @Override
            public void onSwitchStateChanged(SwitchView switchView, boolean isOn) {
                // Only stores the flag; this screen does not apply it anywhere.
                SettingsPrefs.setPublicVersion(isOn);
            }
        });

        followSystemSwitch.setOnSwitchStateChangeListener(new SwitchView.SwitchStateListener() {
            @Override
            public void onSwitchStateChanged(SwitchView switchView, boolean isOn) {
                SettingsPrefs.setFollowSystemTheme(isOn);
                // Turning this off reapplies the dark mode switch's stored value.
                if (isOn){
                  // MODE_NIGHT_FOLLOW_SYSTEM lets the system setting decide and disregards the
                  // stored dark-mode flag.
                  AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                }else {
                  AppCompatDelegate.setDefaultNightMode(SettingsPrefs.isDarkMode() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
                }
            }
        });

        darkModeSwitch.setOnSwitchStateChangeListener(new SwitchView.SwitchStateListener() {
            @Override
            public void onSwitchStateChanged(SwitchView switchView, boolean isOn) {
                // Applies the chosen mode right away, whatever the follow-system switch shows. The
                // flag saved below is what the follow-system listener falls back to when it is
                // switched off.
                if (isOn){
                  AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                }else {
                  AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
                SettingsPrefs.setDarkMode(isOn);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_finish) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index 4 of developer_options is the entry that DevelopOptionsActivity maps to this
        // screen, so the title matches the list row that opened it.
        finishView.setText(getResources().getStringArray(R.array.developer_options)[4]);

        // 初始化当前应用版本显示状态
        if (SettingsPrefs.isPublicVersion()) {
            versionSwitch.setOn(true);
        } else {
            versionSwitch.setOn(false);
        }
        // 初始化是否跟随系统主题的显示状态
        if (SettingsPrefs.isFollowSystemTheme()){
          followSystemSwitch.setOn(true);
        }else {
          followSystemSwitch.setOn(false);
        }
        // 初始化是否夜间模式显示状态
        if (SettingsPrefs.isDarkMode()){
          darkModeSwitch.setOn(true);
        }else {
          darkModeSwitch.setOn(false);
        }

        ZLogger.w( "onCreate() called");
    }
}
