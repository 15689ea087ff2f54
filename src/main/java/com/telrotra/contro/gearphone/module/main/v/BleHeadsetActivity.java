/*
 * A headset settings screen. It connects a BleHeadsetPresenter to the activity_ble_headset layout
 * through the base presenter activity, and its only behavior of its own is hiding the toolbar.
 */
package com.telrotra.contro.gearphone.module.main.v;

import android.view.View;

import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.base.BasePresenterActivity;
import com.telrotra.contro.gearphone.module.main.p.BleHeadsetPresenter;

/**
 * 蓝牙耳机设置
 */
public class BleHeadsetActivity extends BasePresenterActivity<BleHeadsetPresenter, BleHeadsetPresenter.IBleHeadsetView>
        implements BleHeadsetPresenter.IBleHeadsetView{

    @Override
    protected BleHeadsetPresenter initPresenter() {
        return new BleHeadsetPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ble_headset;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // INVISIBLE rather than GONE hides the toolbar but keeps its space in the layout.
        mToolBar.setVisibility(View.INVISIBLE);
    }

}
