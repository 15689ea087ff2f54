/*
 * Carries one set of equalizer values: a progress value, a gain, a frequency with its display
 * text, and a Q value. It can be passed between components as a Parcelable. There is no
 * no-argument constructor, so an instance either receives all five values through the public
 * constructor or is rebuilt from a Parcel. toString lists every field, which suits logging.
 */
package com.telrotra.contro.gearphone.module.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

/*
 *Description :均衡器实体类
 */
public class EQBean implements Parcelable {
    private double sbValues;//当前进度值
    private double gainValues;//结果增益
    private double freqValues;
    private String  freqStr;
    private double qValues;

    public double getSbValues() {
        return sbValues;
    }

    public void setSbValues(double sbValues) {
        this.sbValues = sbValues;
    }

    public double getGainValues() {
        return gainValues;
    }

    public void setGainValues(double gainValues) {
        this.gainValues = gainValues;
    }

    public double getFreqValues() {
        return freqValues;
    }

    public void setFreqValues(double freqValues) {
        this.freqValues = freqValues;
    }

    public String getFreqStr() {
        return freqStr;
    }

    public void setFreqStr(String freqStr) {
        this.freqStr = freqStr;
    }

    public double getqValues() {
        return qValues;
    }

    public void setqValues(double qValues) {
        this.qValues = qValues;
    }

    /**
     * Stores the arguments unchanged, with no range checks. The str argument becomes freqStr and
     * may be null, which Parcel's writeString and readString carry through.
     */
    public EQBean(double sbValues, double gainValues, double freqValues, String str, double qValues) {
        this.sbValues = sbValues;
        this.gainValues = gainValues;
        this.freqValues = freqValues;
        this.freqStr = str;
        this.qValues = qValues;
    }

    @Override
    public String toString() {
        return "EQBean{" +
                "sbValues=" + sbValues +
                ", gainValues=" + gainValues +
                ", freqValues=" + freqValues +
                ", freqStr='" + freqStr + '\'' +
                ", qValues=" + qValues +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is sbValues, gainValues, freqValues, freqStr, qValues: three doubles, a
        // string, then a double. The Parcel constructor must read in exactly this order, because
        // reading freqStr before freqValues would misread every later value.
        dest.writeDouble(this.sbValues);
        dest.writeDouble(this.gainValues);
        dest.writeDouble(this.freqValues);
        dest.writeString(this.freqStr);
        dest.writeDouble(this.qValues);
    }

    protected EQBean(Parcel in) {
        this.sbValues = in.readDouble();
        this.gainValues = in.readDouble();
        this.freqValues = in.readDouble();
        this.freqStr = in.readString();
        this.qValues = in.readDouble();
    }

    /**
     * Required by the Parcelable contract. createFromParcel delegates to the protected Parcel
     * constructor, and newArray only allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<EQBean> CREATOR = new Parcelable.Creator<EQBean>() {
        @Override
        public EQBean createFromParcel(Parcel source) {
            return new EQBean(source);
        }

        @Override
        public EQBean[] newArray(int size) {
            return new EQBean[size];
        }
    };
}
