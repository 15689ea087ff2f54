/*
 * Lets the user run a classic Bluetooth discovery and pick one of the devices it finds, which is
 * returned to the caller as an activity result. initContentView registers a receiver for
 * found-device and discovery-finished broadcasts, has the presenter initialise Bluetooth, and
 * binds mBeanList to the adapter. The scan button starts discovery through the presenter. The
 * receiver appends unpaired, named, not-yet-listed devices and restores the button when discovery
 * ends. The presenter can also swap in a whole list through onScanResult. Tapping a row returns
 * the bean with RESULT_OK; onDestroy stops discovery and unregisters the receiver.
 */
package com.telrotra.contro.gearphone.module.main.v;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.akexorcist.haiprosebluetotohspp.library.BluetoothState;

import com.syvovan.saas.common.utils.LogUtil;
import com.hwangjr.rxbus.RxBus;
import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.base.BasePresenterActivity;
import com.telrotra.contro.gearphone.module.main.adapter.DevListAdapter;
import com.telrotra.contro.gearphone.module.main.adapter.MyItemDecoration;
import com.telrotra.contro.gearphone.module.main.bean.BtDevBean;
import com.telrotra.contro.gearphone.module.main.p.DevListPresenter;
import com.syvovan.saas.common.utils.KLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加设备
 */
public class DevListActivity extends BasePresenterActivity<DevListPresenter, DevListPresenter.IMainView>
        implements DevListPresenter.IMainView {

    DevListAdapter<BtDevBean> mAdapter;
    RecyclerView mRvDevList;
    Button mBtScan;
    ProgressBar mProgressBar;
    /**
     * Backing list shared with mAdapter; the receiver appends to it and onScanResult replaces the
     * reference.
     */
    List<BtDevBean> mBeanList = new ArrayList<>();

    @Override
    protected DevListPresenter initPresenter() {
        return new DevListPresenter();
    }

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
        // Posts false on the "GoBack" tag while this list is shown, and onStop posts true, so
        // subscribers can tell when the screen leaves the foreground.
        RxBus.get().post("GoBack", false);
        setHeadTitle(R.string.connect_list_title);
        mToolBar.setBgColor(R.color.all_bg);
        // Register the broadcast receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Must stay paired with unregisterReceiver in onDestroy; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        registerReceiver(mReceiver, filter);
        mProgressBar = findViewById(R.id.progress_view);
        mProgressBar.setVisibility(View.INVISIBLE);
        // The presenter initialises Bluetooth before the scan button below is wired, so no scan
        // can be requested earlier.
        mPresenter.initBt(this);
        mBtScan = findViewById(R.id.bt_scan);
        mBtScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mProgressBar.setVisibility(View.VISIBLE);
                mPresenter.scanDev();
                // The button stays disabled until the receiver sees ACTION_DISCOVERY_FINISHED, so
                // scans cannot overlap.
                mBtScan.setEnabled(false);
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
                // The whole BtDevBean goes under the address key, so the caller reads a bean back,
                // not an address string.
                intent.putExtra(BluetoothState.EXTRA_DEVICE_ADDRESS, bean);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(BtDevBean bean) {
                // Returning false leaves long presses unconsumed.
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
        // Make sure we're not doing discovery anymore
        if (mPresenter != null) {
            // Cancels any discovery still running so it does not go on after the screen is gone.
            mPresenter.disScanDev();
        }
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        RxBus.get().post("GoBack", true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // The BroadcastReceiver that listens for discovered devices and
    // re-enables the scan button when discovery is finished
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Paired devices are skipped, and so are devices without a name or whose address
                // is already in the list.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    // The device class is read for every unbonded device and stored in the bean as
                    // its type.
                    int type=device.getBluetoothClass().getDeviceClass();
                    // For example, if two ACTION_FOUND broadcasts carry the same address, the
                    // first adds a bean and the second finds it through containsMac and is
                    // dropped.
                    if(device.getName()!=null && !containsMac(device.getAddress())) {
                        BtDevBean bean = new BtDevBean();
                        bean.setBtMac(device.getAddress());
                        bean.setBtName(device.getName());
                        bean.setBtType(type);
                        LogUtil.d(bean.getBtName() + "%%%%" + bean.getBtMac());
                        mBeanList.add(bean);
                        // The whole list is refreshed after each single append.
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){
                // 扫描结束-恢复扫描按钮
                mProgressBar.setVisibility(View.INVISIBLE);
                LogUtil.d(mBeanList.size()+"===finish===");
                // Hands the adapter the current list again once discovery ends, so it matches
                // mBeanList even after onScanResult swapped the reference.
                mAdapter.setDate(mBeanList);
                mBtScan.setEnabled(true);
            }
        }
    };

    /**
     * Scans mBeanList linearly with an exact, case-sensitive string match on the MAC. A null mac
     * never matches, so it returns false.
     */
    private boolean containsMac(String mac) {
        for (BtDevBean b : mBeanList) {
            if (mac != null && mac.equals(b.getBtMac())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onScanResult(List<BtDevBean> mBeanList) {
        LogUtil.d(mBeanList.size()+"****"+mBeanList.get(0).getBtName());
        // Replaces the field itself, so later receiver appends go into the presenter's list, which
        // is then passed to the adapter.
        this.mBeanList=mBeanList;
        if(mAdapter!=null){
            mAdapter.setDate(mBeanList);
        }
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
