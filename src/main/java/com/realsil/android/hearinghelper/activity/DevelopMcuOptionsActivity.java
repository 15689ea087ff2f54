/*
 * Developer screen for choosing one of five listening modes, coded as the bytes 0x00 to 0x04.
 * Tapping a mode row only asks the presenter to set that mode. The radio icons are redrawn only
 * from values observed on ListeningModeLiveData, so the screen shows the reported mode rather than
 * the one tapped. onCreate requests the current mode and then starts observing.
 */
package com.realsil.android.hearinghelper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.livedata.ListeningModeLiveData;
import com.realsil.android.hearinghelper.mvp.BaseNotificationActivity;

import app.callback2.JsCallback;

public class DevelopMcuOptionsActivity extends BaseNotificationActivity implements JsCallback {
    public TextView finishView;
    public TextView normalModeView;
    public TextView aptModeView;
    public TextView ancModeView;
    public TextView llaptModeView;
    public TextView ancNormalAptModeView;

    public LinearLayout modeContainer;

    /**
     * Walks every TextView child of the container. The one whose id is viewId gets the checked
     * icon on its left, and all others get the unchecked icon, so at most one row looks selected.
     * Children that are not TextViews are left alone.
     */
    public final void highlightMode(int viewId) {
        for (int index = 0; index< modeContainer.getChildCount(); index++) {
            View child = modeContainer.getChildAt(index);
            if (child instanceof TextView) {
                if (child.getId() == viewId) {
                    ((TextView)child).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_checked_bg, 0 ,0, 0);
                } else {
                    ((TextView)child).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_unchecked_bg, 0 ,0, 0);
                }
            }
        }
    }

    @Override
    public void init() {
        finishView = findViewById(R.id.tv_finish);
        normalModeView = findViewById(R.id.tv_normal_mode);
        aptModeView = findViewById(R.id.tv_apt_mode);
        ancModeView = findViewById(R.id.tv_anc_mode);
        llaptModeView = findViewById(R.id.tv_llapt_mode);
        ancNormalAptModeView = findViewById(R.id.tv_anc_normal_apt_mode);

        modeContainer = findViewById(R.id.ll_listening_mode_container);
    }

    @Override
    public void setupViews() {
        setContentView(R.layout.activity_develop_mcu_options);
    }

    @Override
    public void setupListeners() {
        finishView.setOnClickListener(this);
        normalModeView.setOnClickListener(this);
        aptModeView.setOnClickListener(this);
        ancModeView.setOnClickListener(this);
        llaptModeView.setOnClickListener(this);
        ancNormalAptModeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Byte codes: tv_normal_mode 0x00, tv_apt_mode 0x01, tv_anc_mode 0x02, tv_llapt_mode 0x03,
        // tv_anc_normal_apt_mode 0x04; setMode uses the same mapping in reverse.
        int viewId = v.getId();
        if (viewId == R.id.tv_finish) {
            finish();
        } else if (viewId == R.id.tv_normal_mode) {
            presenter.setListeningMode((byte)0x00);
        } else if (viewId == R.id.tv_apt_mode) {
            presenter.setListeningMode((byte)0x01);
        } else if (viewId == R.id.tv_anc_mode) {
            presenter.setListeningMode((byte)0x02);
        } else if (viewId == R.id.tv_llapt_mode) {
            presenter.setListeningMode((byte)0x03);
        } else if (viewId == R.id.tv_anc_normal_apt_mode) {
            presenter.setListeningMode((byte)0x04);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index 3 is the position DevelopOptionsActivity maps to this screen, so the title matches
        // the list row.
        finishView.setText(getResources().getStringArray(R.array.developer_options)[3]);

        // The observer is registered right after this. LiveData hands an observer its latest value
        // once the activity is started, so a value set in between is still shown.
        presenter.fetchListeningMode();

        // 观察状态的改变
        observeModeChanges();
    }

    public final void observeModeChanges() {
        // 观察状态的改变
        ListeningModeLiveData.getInstance().observe(this, new Observer<Byte>() {
            @Override
            public void onChanged(Byte mode) {
                updateMode(DevelopMcuOptionsActivity.this, mode);
            }
        });
    }

    public final void setMode(byte mode) {
        // Values outside 0x00 to 0x04 match no branch and change nothing, so the previous
        // highlight stays.
        if (mode == 0x00) {
            highlightMode(R.id.tv_normal_mode);
        } else if (mode == 0x01) {
            highlightMode(R.id.tv_apt_mode);
        } else if (mode == 0x02) {
            highlightMode(R.id.tv_anc_mode);
        } else if (mode == 0x03) {
            highlightMode(R.id.tv_llapt_mode);
        } else if (mode == 0x04) {
            highlightMode(R.id.tv_anc_normal_apt_mode);
        }
    }

    public static void updateMode(DevelopMcuOptionsActivity developMcuOptionsActivity, byte mode) {
        developMcuOptionsActivity.setMode(mode);
    }
}
