/*
 * Holds one filter band's settings as strings: bandwidth, boost, frequency, gain, serial, slope
 * and type. Setters store values as given, with no parsing or checks, so any conversion to numbers
 * is up to the caller.
 */
package com.example.QWZNlibrary.bean;

public class ANC_Default_Parameters_Data {
    String bandWidth;
    String boost;
    String freq;
    String gain;
    String serial;
    String slope;
    String type;

    public String getBandWidth() {
        return bandWidth;
    }

    public void setBandWidth(String bandWidth) {
        this.bandWidth = bandWidth;
    }

    public String getBoost() {
        return boost;
    }

    public void setBoost(String boost) {
        this.boost = boost;
    }

    public String getFreq() {
        return freq;
    }

    public void setFreq(String freq) {
        this.freq = freq;
    }

    public String getGain() {
        return gain;
    }

    public void setGain(String gain) {
        this.gain = gain;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getSlope() {
        return slope;
    }

    public void setSlope(String slope) {
        this.slope = slope;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Lists every field in declaration order, each in single quotes. A null field prints as the
     * text null inside its quotes.
     */
    @Override
    public String toString() {
        return "News{" +
                "bandWidth='" + bandWidth + '\'' +
                ", boost='" + boost + '\'' +
                ", freq='" + freq + '\'' +
                ", gain='" + gain + '\'' +
                ", serial='" + serial + '\'' +
                ", slope='" + slope + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
