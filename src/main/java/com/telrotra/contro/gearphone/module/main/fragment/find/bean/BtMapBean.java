/*
 * Holds one Bluetooth device's location record: latitude, longitude, name, MAC, a long `times`
 * value, an address string and a distance. It is Parcelable so Android can pass it between
 * components.
 */
package com.telrotra.contro.gearphone.module.main.fragment.find.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BtMapBean implements Parcelable {
    private double lat;
    private double lont;
    private String btName;
    private String btMac;
    private long times;
    private String mapAddress;
    private float distance;

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLont() {
        return lont;
    }

    public void setLont(double lont) {
        this.lont = lont;
    }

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

    public long getTimes() {
        return times;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public String getMapAddress() {
        return mapAddress;
    }

    public void setMapAddress(String mapAddress) {
        this.mapAddress = mapAddress;
    }

    public BtMapBean() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: two doubles, two strings, a
     * long, a string, then a float. Changing the order on one side only shifts every later field.
     */
    public BtMapBean(Parcel in) {
        lat = in.readDouble();
        lont = in.readDouble();
        btName = in.readString();
        btMac = in.readString();
        times = in.readLong();
        mapAddress = in.readString();
        distance = in.readFloat();
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances from a Parcel.
     * newArray only allocates an array whose slots are null.
     */
    public static final Creator<BtMapBean> CREATOR = new Creator<BtMapBean>() {
        @Override
        public BtMapBean createFromParcel(Parcel in) {
            return new BtMapBean(in);
        }

        @Override
        public BtMapBean[] newArray(int size) {
            return new BtMapBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no special contents such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must stay in step with the Parcel constructor above. Strings may be
        // null, because writeString/readString carry null through.
        parcel.writeDouble(lat);
        parcel.writeDouble(lont);
        parcel.writeString(btName);
        parcel.writeString(btMac);
        parcel.writeLong(times);
        parcel.writeString(mapAddress);
        parcel.writeFloat(distance);
    }
}
