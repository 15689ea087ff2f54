// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.equalizer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/** One EQ curve: global gain and per stage centre frequency, gain (dB), Q and biquad type. */
public class AudioEq implements Parcelable {
    public static final double[] FREQ = {32, 64, 125, 250, 500, 1000, 2000, 4000, 8000, 16000};
    public static final double[] GAIN_FLAT = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static final double Q_DEFAULT = 0.707;

    public double globalGain;
    public int stageNum;
    public double[] freq;
    public double[] gains;
    public double[] q;
    public int[] biquadType;

    /** The flat ten-stage curve. */
    public AudioEq() {
        this(0, FREQ.length, FREQ.clone(), GAIN_FLAT.clone(), filled(FREQ.length, Q_DEFAULT), new int[FREQ.length]);
    }

    public AudioEq(double globalGain, int stageNum, double[] freq, double[] gains, double[] q, int[] biquadType) {
        this.globalGain = globalGain;
        this.stageNum = stageNum;
        this.freq = freq;
        this.gains = gains;
        this.q = q;
        this.biquadType = biquadType;
    }

    static double[] filled(int n, double v) {
        double[] a = new double[n];
        Arrays.fill(a, v);
        return a;
    }

    public double getGlobalGain() { return globalGain; }
    public int getStageNum() { return stageNum; }
    public double[] getFreq() { return freq; }
    public double[] getGains() { return gains; }
    public void setGains(double[] gains) { this.gains = gains; }
    public double[] getQ() { return q; }
    public int[] getBiquadType() { return biquadType; }

    protected AudioEq(Parcel in) {
        globalGain = in.readDouble();
        stageNum = in.readInt();
        freq = in.createDoubleArray();
        gains = in.createDoubleArray();
        q = in.createDoubleArray();
        biquadType = in.createIntArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(globalGain);
        dest.writeInt(stageNum);
        dest.writeDoubleArray(freq);
        dest.writeDoubleArray(gains);
        dest.writeDoubleArray(q);
        dest.writeIntArray(biquadType);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<AudioEq> CREATOR = new Creator<AudioEq>() {
        @Override
        public AudioEq createFromParcel(Parcel in) { return new AudioEq(in); }

        @Override
        public AudioEq[] newArray(int size) { return new AudioEq[size]; }
    };

    @Override
    public String toString() {
        return "AudioEq{globalGain=" + globalGain + ", stageNum=" + stageNum + ", freq=" + Arrays.toString(freq)
                + ", gains=" + Arrays.toString(gains) + ", q=" + Arrays.toString(q) + "}";
    }
}
