/*
 * Fixed equalizer tables in two sets. One set has 8 entries: float frequencies, labels and Q
 * values. The other has 10 entries: gains, slider defaults, frequencies (as both a list and an
 * array) and labels. The Arrays.asList lists are fixed-size, so add or remove throws
 * UnsupportedOperationException, while set still changes the shared value.
 */
package com.telrotra.contro.gearphone.module.constant;

import java.util.Arrays;
import java.util.List;

public class EQConstant {
    public static final List<Float> freqList101 = Arrays.asList(
            16F,32F,64F,125F,250F,500F,1000F,2000F);

    public static final List<String> freqListStr = Arrays.asList(
            "50","125","500","1k","3k","5k","8k","16k");

    public static final List<Float> qList = Arrays.asList(
            2F,2F,2F,2F,2F,2F,2F,2F);

    public static final List<Float> gainListXQ = Arrays.asList(
            0F,0F,0F,0F,0F,0F,0F,0F,0F,0F);

    public static final List<Double> sbDefaultList02 = Arrays.asList(
            0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0);

    public static final List<Double> sbDefaultList = Arrays.asList(
            15.0,15.0,15.0,15.0,15.0,15.0,15.0,15.0,15.0,15.0);

    /**
     * freqListXQ, fr and freqListStXQ each hold 10 entries in the same order, so one index picks
     * the same band in all three.
     */
    public static final List<Double> freqListXQ = Arrays.asList(
            31.0,63.0,125.0,250.0,500.0,1000.0,2000.0,4000.0,8000.0,16000.0);

    public static final double[] fr = new double[] {
            31.0,63.0,125.0,250.0,500.0,1000.0,2000.0,4000.0,8000.0,16000.0};

    public static final List<String> freqListStXQ = Arrays.asList(
            "31","63","125","250","500","1k","2k","4k","8k","16k");

}
