/*
 * A device list that runs no discovery of its own. It builds its rows from ScanEvent objects
 * posted on the RxBus "scan_ble" tag. The scan button only clears the list, shows progress and
 * disables itself. Each incoming post adds the device if its MAC is new, then hides progress and
 * re-enables the button. The RxBus registration in initContentView is undone in onDestroy.
 * Choosing a row returns its BtDevBean with RESULT_OK and finishes the screen.
 */
package com.telrotra.contro.gearphone.module.main.v;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.akexorcist.haiprosebluetotohspp.library.BluetoothState;

import com.syvovan.saas.common.utils.LogUtil;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.base.BaseUiActivity;
import com.telrotra.contro.gearphone.module.main.adapter.DevListAdapter;
import com.telrotra.contro.gearphone.module.main.adapter.MyItemDecoration;
import com.telrotra.contro.gearphone.module.event.ScanEvent;
import com.telrotra.contro.gearphone.module.main.bean.BtDevBean;
import com.syvovan.saas.common.utils.KLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加设备
 */
public class DevListActivity2 extends BaseUiActivity {

    DevListAdapter<BtDevBean> mAdapter;
    RecyclerView mRvDevList;
    Button mBtScan;
    ProgressBar mProgressBar;
    List<BtDevBean> mBeanList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dev_list;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        unImmerse();
        // Registration makes goBack receive "scan_ble" posts; it must stay paired with unregister
        // in onDestroy.
        RxBus.get().register(this);
        setHeadTitle(R.string.connect_list_title);
        mToolBar.setBgColor(R.color.all_bg);
        mProgressBar = findViewById(R.id.progress_view);
        mProgressBar.setVisibility(View.INVISIBLE);
        mBtScan = findViewById(R.id.bt_scan);
        mBtScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mProgressBar.setVisibility(View.VISIBLE);
                mBtScan.setEnabled(false);
                // Empties the list the adapter holds so each scan starts fresh; the button comes
                // back only when goBack receives a post.
                mBeanList.clear();
                mAdapter.notifyDataSetChanged();
            }
        });
        mAdapter = new DevListAdapter<BtDevBean>(mBeanList, this);
        mRvDevList = findViewById(R.id.rv_dev_list);
        mRvDevList.setAdapter(mAdapter);
        mRvDevList.setLayoutManager(new LinearLayoutManager(this));
        mRvDevList.addItemDecoration(new MyItemDecoration());
        mAdapter.setOnItemClickListener(new DevListAdapter.OnItemClickListener<BtDevBean>() {
            @Override
            public void onItemClick(BtDevBean bean) {
                Intent intent = new Intent();
                intent.putExtra(BluetoothState.EXTRA_DEVICE_ADDRESS, bean);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(BtDevBean bean) {
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KLog.e("onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Runs for each "scan_ble" post. Even a null object refreshes the list, hides the progress bar
     * and re-enables the button.
     */
    @Subscribe(tags = {@Tag("scan_ble")})
    public void goBack(Object object) {
        LogUtil.d("this is scan====" + object);
        if (object != null) {
            // The tag carries the ScanEvent the service and the panel post.
            ScanEvent event = (ScanEvent) object;
            BtDevBean btDevBean = new BtDevBean();
            btDevBean.setBtMac(event.address);
            btDevBean.setBtName(event.name);
            // For example, with a list holding address A, an event for A sets exists and is
            // skipped, while an event for B is appended. The empty-list branch only skips the
            // loop.
            if (!mBeanList.isEmpty()) {
                // 同一MAC只添加一次
                boolean exists = false;
                for (BtDevBean bean : mBeanList) {
                    if (bean.getBtMac().equals(btDevBean.getBtMac())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    mBeanList.add(btDevBean);
                }
            } else {
                mBeanList.add(btDevBean);
            }
        }
        // The first post ends the progress state and re-enables scanning, even if more devices
        // arrive later.
        mAdapter.notifyDataSetChanged();
        mProgressBar.setVisibility(View.INVISIBLE);
        mBtScan.setEnabled(true);
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    protected boolean showToolbar() {
        return true;
    }
}
