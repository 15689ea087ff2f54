/*
 * Lists the phone's paired Bluetooth devices for a view and drives classic Bluetooth discovery.
 * initBt must run first: it fetches the default adapter, takes one snapshot of the paired set,
 * fills mBeanList and hands the list to the attached view. scanDev rebuilds the list from that
 * same snapshot and restarts discovery, and disScanDev stops discovery.
 */
package com.telrotra.contro.gearphone.module.main.p;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import app.akexorcist.haiprosebluetotohspp.library.R;

import com.syvovan.saas.common.utils.LogUtil;
import com.telrotra.contro.gearphone.base.mvp.BasePresenter;
import com.telrotra.contro.gearphone.base.mvp.IBaseView;
import com.syvovan.earphone.baseui.base.mvp.IView;
import com.telrotra.contro.gearphone.module.main.bean.BtDevBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DevListPresenter extends BasePresenter<DevListPresenter.IMainView> {
    /**
     * Null until initBt runs; getBtAdapter returns it as it is.
     */
    private BluetoothAdapter mBtAdapter;
    /**
     * Snapshot taken in initBt. scanDev reads it again and does not ask the adapter for a fresh
     * set.
     */
    private Set<BluetoothDevice> pairedDevices;
    private Context mContext;

    /**
     * Shared result list. initBt adds to it as it stands, while scanDev clears it first.
     */
    List<BtDevBean> mBeanList = new ArrayList<>();

    /**
     * 初始化蓝牙功能
     */
    public void initBt(Context context){
        mContext = context;

        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // Assumes the device has a Bluetooth adapter, since getDefaultAdapter returns null
        // otherwise.
        pairedDevices = mBtAdapter.getBondedDevices();

        // Check the length of pairedDevices
        if (pairedDevices.size() > 0) {
            // Loop through the paired devices
            for (BluetoothDevice device : pairedDevices) {
                // Get the device's name and the address
                BtDevBean devBean = new BtDevBean();
                devBean.setBtName(device.getName());
                devBean.setBtMac(device.getAddress());
                // A device without a Bluetooth class keeps whatever type the bean has by default.
                if(device.getBluetoothClass() != null){
                    devBean.setBtType(device.getBluetoothClass().getDeviceClass());
                }

                mBeanList.add(devBean);
            }
        } else {
            // With no paired devices, the view still gets one row: the not-found text as the name,
            // an empty address and type 0.
            String noDevices = mContext.getString(R.string.no_device_found);
            BtDevBean devBean = new BtDevBean();
            devBean.setBtName(noDevices);
            devBean.setBtMac("");
            devBean.setBtType(0);
            mBeanList.add(devBean);
        }

        // Skipped when no view is attached, but the list is still filled.
        if(mView != null){
            mView.onScanResult(mBeanList);
        }
    }

    /**
     * 扫描设备
     */
    public void scanDev(){
        LogUtil.d("scanDev()");

        // The rebuilt list is not sent to the view here.
        mBeanList.clear();

        if (pairedDevices.size() > 0) {
            // Loop through the paired devices
            for (BluetoothDevice device : pairedDevices) {
                // Get the device's name and the address
                BtDevBean devBean = new BtDevBean();
                devBean.setBtName(device.getName());
                devBean.setBtMac(device.getAddress());
                if(device.getBluetoothClass() != null){
                    devBean.setBtType(device.getBluetoothClass().getDeviceClass());
                }

                mBeanList.add(devBean);
            }
        } else {
            String noDevices = mContext.getString(R.string.no_device_found);
            LogUtil.d(noDevices);
            BtDevBean devBean = new BtDevBean();
            devBean.setBtName(noDevices);
            devBean.setBtMac("");
            devBean.setBtType(0);

            mBeanList.add(devBean);
        }

        // A running discovery is cancelled first, so startDiscovery begins a fresh one.
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }
        mBtAdapter.startDiscovery();

    }

    public void disScanDev(){
        // Does nothing when initBt has not run.
        if(mBtAdapter != null){
            mBtAdapter.cancelDiscovery();
        }
    }
    public BluetoothAdapter getBtAdapter(){

        return mBtAdapter;
    }

    public interface IMainView extends IView, IBaseView {

        void onScanResult(List<BtDevBean> devBeans);
    }
}
