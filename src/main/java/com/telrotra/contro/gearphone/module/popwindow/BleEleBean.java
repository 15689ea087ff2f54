/*
 * Plain holder for an int value and a change flag, both public and set by the constructor.
 */
package com.telrotra.contro.gearphone.module.popwindow;

public class BleEleBean {
    public BleEleBean(int eleInt, boolean isChange) {
        this.eleInt = eleInt;
        this.isChange = isChange;
    }

    public int eleInt;


    public boolean isChange;

}
