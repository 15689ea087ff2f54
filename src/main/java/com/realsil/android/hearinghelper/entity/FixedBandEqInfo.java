/*
 * Pairs left and right int parameter arrays; both are kept and returned as given, without copying,
 * so changes to them are shared.
 */
package com.realsil.android.hearinghelper.entity;

public class FixedBandEqInfo {
    private int[] mLeftParam;
    private int[] mRightParam;

    public FixedBandEqInfo(int[] leftParam, int[] rightParam) {
        this.mLeftParam = leftParam;
        this.mRightParam = rightParam;
    }

    public int[] getLeftParam() {
        return mLeftParam;
    }

    public int[] getRightParam() {
        return mRightParam;
    }
}
