/*
 * Shows the developer-settings screen. start opens it with the given action; onCreate inflates the
 * layout, sets up a toolbar whose up arrow acts as back, and places DevelopmentPreferenceFragment
 * into the fragment_content container.
 */
package com.tordalia.sdk.support.debugger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.realsil.sdk.support.base.BaseActivity;

/**
 * 开发者设置
 */@SuppressWarnings("unused")
public class DevelopmentSettingsDashboardActivity extends BaseActivity {

    /**
     * Launches without the new-task flag, so on Android the context should be an Activity.
     */
    public static void start(Context context, String action) {
        Intent intent = new Intent(context, DevelopmentSettingsDashboardActivity.class);
        intent.setAction(action);
        context.startActivity(intent);
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rtk_debugger_activity_development_settings);
        Intent intent = getIntent();
        if (intent != null) {
            intent.getAction();
        }

        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        toolbar.setTitle(R.string.rtk_support_debugger_title_development_settings);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Sends the up arrow through onBackPressed, so it behaves the same as the system back
        // button.
        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
        toolbar.setTitle(R.string.rtk_title_settigns_developer_optoins);
        // Runs on every onCreate, so after recreation a fresh fragment replaces the restored one,
        // under the tag taken from the fragment's companion.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_content, DevelopmentPreferenceFragment.Companion.newInstance(), DevelopmentPreferenceFragment.Companion.getTAG())
                .commit();
    }

}
