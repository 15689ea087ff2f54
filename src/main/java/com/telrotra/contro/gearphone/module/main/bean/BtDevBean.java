/*
 * Holds a Bluetooth device's name, MAC address and integer type, and can be passed between Android
 * components as a Parcelable. writeToParcel writes name, address and type in that order. The
 * Parcel constructor must read them back in the same order, or values land in the wrong fields.
 */
package com.telrotra.contro.gearphone.module.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

/*
 *Description : 蓝牙设备bean类
 */
public class BtDevBean implements Parcelable {
    private String btName; //蓝牙名字
    private String btMac; //蓝牙地址
    private int btType; //设备类型

    public String getBtName() {
        return btName;
    }

    public void setBtName(String btName) {
        this.btName = btName;
    }

    public String getBtMac() {
        return btMac;
    }

    public void setBtMac(String btMac) {
        this.btMac = btMac;
    }

    public int getBtType() {
        return btType;
    }

    public void setBtType(int btType) {
        this.btType = btType;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.btName);
        dest.writeString(this.btMac);
        dest.writeInt(this.btType);
    }

    public BtDevBean() {
    }

    protected BtDevBean(Parcel in) {
        this.btName = in.readString();
        this.btMac = in.readString();
        this.btType = in.readInt();
    }

    /**
     * Required by the Parcelable contract. createFromParcel delegates to the protected Parcel
     * constructor, and newArray only allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<BtDevBean> CREATOR = new Parcelable.Creator<BtDevBean>() {
        @Override
        public BtDevBean createFromParcel(Parcel source) {
            return new BtDevBean(source);
        }

        @Override
        public BtDevBean[] newArray(int size) {
            return new BtDevBean[size];
        }
    };
}
