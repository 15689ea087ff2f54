// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.

package com.realsil.sdk.bbpro.model;


public class DeviceStatusInfo {
    public int lchBatteryValue;
    public int rchBatteryValue;
    public int caseBatteryValue;

    public int getLchBatteryValue() { return lchBatteryValue; }
    public void setLchBatteryValue(int v) { lchBatteryValue = v; }
    public int getRchBatteryValue() { return rchBatteryValue; }
    public void setRchBatteryValue(int v) { rchBatteryValue = v; }
    public int getCaseBatteryValue() { return caseBatteryValue; }
    public void setCaseBatteryValue(int v) { caseBatteryValue = v; }
}
