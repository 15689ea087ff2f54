/*
 * Snapshot of an earbud pair's settings taken before an OTA upgrade. It holds two integer
 * settings, the Bluetooth name and MAC, and three serial strings.
 * OtaUpgradePresenter.saveRebootValues fills it from stored preferences and saves it under one
 * key. It is Parcelable so it can travel between Android components.
 */
package com.telrotra.contro.gearphone.module.main.fragment.ota.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecoverBean implements Parcelable {
    private int keyCN;
    private int keyCM;
    private String btName;
    private String btMac;
    private String keySN;
    private String keySNL;
    private String keySNR;

    public int getKeyCN() {
        return keyCN;
    }

    public void setKeyCN(int keyCN) {
        this.keyCN = keyCN;
    }

    public int getKeyCM() {
        return keyCM;
    }

    public void setKeyCM(int keyCM) {
        this.keyCM = keyCM;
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

    public String getKeySN() {
        return keySN;
    }

    public void setKeySN(String keySN) {
        this.keySN = keySN;
    }

    public String getKeySNL() {
        return keySNL;
    }

    public void setKeySNL(String keySNL) {
        this.keySNL = keySNL;
    }

    public String getKeySNR() {
        return keySNR;
    }

    public void setKeySNR(String keySNR) {
        this.keySNR = keySNR;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: two ints, then five strings.
     * If the two drift apart, values land in the wrong fields silently.
     */
    public RecoverBean(Parcel in) {
        keyCN = in.readInt();
        keyCM = in.readInt();
        btName = in.readString();
        btMac = in.readString();
        keySN = in.readString();
        keySNL = in.readString();
        keySNR = in.readString();
    }

    public RecoverBean() {
    }

    /**
     * Android looks up this static CREATOR field by name when unparcelling. newArray returns an
     * array with null slots.
     */
    public static final Creator<RecoverBean> CREATOR = new Creator<RecoverBean>() {
        @Override
        public RecoverBean createFromParcel(Parcel in) {
            return new RecoverBean(in);
        }

        @Override
        public RecoverBean[] newArray(int size) {
            return new RecoverBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the Parcel constructor; null strings survive the round trip.
        parcel.writeInt(keyCN);
        parcel.writeInt(keyCM);
        parcel.writeString(btName);
        parcel.writeString(btMac);
        parcel.writeString(keySN);
        parcel.writeString(keySNL);
        parcel.writeString(keySNR);
    }
}
