/*
 * Holds one set of ANC defaults: a frequency-rate string and two lists of filter entries, one for
 * the fb filter and one for the ff filter. Each entry is an ANC_Default_Parameters_Data.
 */
package com.example.QWZNlibrary.bean;

import java.util.List;

public class ANC_Default_Parameter {

    /**
     * Kept as text, and the getter and setter do no parsing or range check.
     */
    String Freqrate;

    List<ANC_Default_Parameters_Data> Wave_filter_fb;

    List<ANC_Default_Parameters_Data> Wave_filter_ff;

    public String getFreqrate() {
        return Freqrate;
    }

    public void setFreqrate(String freqrate) {
        Freqrate = freqrate;
    }

    public List<ANC_Default_Parameters_Data> getWave_filter_fb() {
        return Wave_filter_fb;
    }

    public void setWave_filter_fb(List<ANC_Default_Parameters_Data> wave_filter_fb) {
        Wave_filter_fb = wave_filter_fb;
    }

    public List<ANC_Default_Parameters_Data> getWave_filter_ff() {
        return Wave_filter_ff;
    }

    public void setWave_filter_ff(List<ANC_Default_Parameters_Data> wave_filter_ff) {
        Wave_filter_ff = wave_filter_ff;
    }
}
