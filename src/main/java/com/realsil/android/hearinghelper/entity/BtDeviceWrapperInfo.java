/*
 * Carries one Bluetooth device's details for display: the platform device handle, name, address,
 * type, bond state, raw RSSI and an RSSI level. It moves them between components as a Parcelable.
 * Fields are filled through setters after the no-arg constructor, or restored all at once by the
 * Parcel constructor, which CREATOR calls. writeToParcel and the Parcel constructor form a pair:
 * they must handle the same fields in the same order, since a Parcel is read back strictly by
 * position.
 */
package com.realsil.android.hearinghelper.entity;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class BtDeviceWrapperInfo implements Parcelable {
    private BluetoothDevice mBluetoothDevice;
    private String mDeviceName;
    private String mDeviceAddress;
    private int mDeviceType;
    private int mBondState;
    /**
     * Kept as a short, but it crosses the Parcel as an int and is narrowed back on reading; e.g.
     * -70 is written as int -70 and read back as short -70.
     */
    private short mDeviceRSSI;
    private int mDeviceRSSILevel;

    public BtDeviceWrapperInfo() {

    }

    public BluetoothDevice getBluetoothDevice() {
        return mBluetoothDevice;
    }

    public int getBondState() {
        return mBondState;
    }

    public String getDeviceAddress() {
        return mDeviceAddress;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public short getDeviceRSSI() {
        return mDeviceRSSI;
    }

    public int getDeviceRSSILevel() {
        return mDeviceRSSILevel;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public void setBluetoothDevice(BluetoothDevice mBluetoothDevice) {
        this.mBluetoothDevice = mBluetoothDevice;
    }

    public void setBondState(int mBondState) {
        this.mBondState = mBondState;
    }

    public void setDeviceAddress(String mDeviceAddress) {
        this.mDeviceAddress = mDeviceAddress;
    }

    public void setDeviceName(String mDeviceName) {
        this.mDeviceName = mDeviceName;
    }

    public void setDeviceRSSI(short mDeviceRSSI) {
        this.mDeviceRSSI = mDeviceRSSI;
    }

    public void setDeviceRSSILevel(int mDeviceRSSILevel) {
        this.mDeviceRSSILevel = mDeviceRSSILevel;
    }

    public void setDeviceType(int mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDeviceName);
        dest.writeInt(mDeviceType);
        dest.writeInt(mDeviceRSSI);
        dest.writeString(mDeviceAddress);
        dest.writeInt(mDeviceRSSILevel);
        dest.writeInt(mBondState);
        // The device goes last; any field added later must be written and read at the same
        // position in both methods.
        dest.writeParcelable(mBluetoothDevice, flags);
    }

    public static final Creator<BtDeviceWrapperInfo> CREATOR = new Creator<BtDeviceWrapperInfo>() {
        @Override
        public BtDeviceWrapperInfo createFromParcel(Parcel in) {
            return new BtDeviceWrapperInfo(in);
        }

        @Override
        public BtDeviceWrapperInfo[] newArray(int size) {
            return new BtDeviceWrapperInfo[size];
        }
    };

    public BtDeviceWrapperInfo(Parcel in) {
        mDeviceName = in.readString();
        mDeviceType = in.readInt();
        mDeviceRSSI = (short) in.readInt();
        mDeviceAddress = in.readString();
        mDeviceRSSILevel = in.readInt();
        mBondState = in.readInt();
        // The BluetoothDevice class's own loader is passed so the parcelled device object can be
        // rebuilt.
        mBluetoothDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
    }
}
