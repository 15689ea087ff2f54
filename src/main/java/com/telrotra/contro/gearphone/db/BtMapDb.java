/*
 * Room entity for one BtMapDb row that is also Parcelable. Room reads and writes it through the
 * public id and the getters and setters. The Parcel constructor and writeToParcel copy six fields
 * in one fixed order, and id is not among them.
 */
package com.telrotra.contro.gearphone.db;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class BtMapDb implements Parcelable {
    @PrimaryKey(autoGenerate = true)
    public int id;
    private double lont;
    private double lat;
    private String btName;
    private String btMac;
    private long times;
    private String mapAddress;

    public double getLont() {
        return lont;
    }

    public void setLont(double lont) {
        this.lont = lont;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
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

    // Parcelable 序列化开始
    @Override
    public int describeContents() {
        return 0;
    }

    // 序列化功能对象
    public static final Creator<BtMapDb> CREATOR = new Creator<BtMapDb>() {
        @Override
        public BtMapDb createFromParcel(Parcel in) {
            return new BtMapDb(in);
        }

        @Override
        public BtMapDb[] newArray(int size) {
            return new BtMapDb[size];
        }
    };

    public BtMapDb() {
    }

    /**
     * Reads lat before lont, the order writeToParcel writes them, and swapping either side would
     * exchange lat and lont; id is not read, so it stays 0.
     */
    protected BtMapDb(Parcel in) {
        // 注意此处的读值顺序应当是和writeToParcel()方法中一致的
        lat = in.readDouble();
        lont = in.readDouble();
        btName = in.readString();
        btMac = in.readString();
        times = in.readLong();
        mapAddress = in.readString();
    }

    /**
     * Takes lat before lont, the reverse of the getter order; id is left at 0, so inserting the
     * result creates a new row.
     */
    public BtMapDb(double lat, double lont, String btName, String btMac, long times, String mapAddress) {
        this.lat = lat;
        this.lont = lont;
        this.btMac = btMac;
        this.btName = btName;
        this.times = times;
        this.mapAddress = mapAddress;
    }

    /**
     * The order must match the Parcel constructor: lat, lont, btName, btMac, times, mapAddress;
     * writeString also accepts null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 注意此处调用的方法应当和上述的in对象的读方法顺序一致
        dest.writeDouble(lat);
        dest.writeDouble(lont);
        dest.writeString(btName);
        dest.writeString(btMac);
        dest.writeLong(times);
        dest.writeString(mapAddress);
    }
}
