// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.

package com.realsil.sdk.bbpro.model;


public class KeyMmiSettings {
    public byte bud;
    public byte scenario;
    public byte clickType;
    public byte mmiIndex;

    public byte getBud() { return bud; }
    public void setBud(byte v) { bud = v; }
    public byte getScenario() { return scenario; }
    public void setScenario(byte v) { scenario = v; }
    public byte getClickType() { return clickType; }
    public void setClickType(byte v) { clickType = v; }
    public byte getMmiIndex() { return mmiIndex; }
    public void setMmiIndex(byte v) { mmiIndex = v; }
    public KeyMmiSettings() {}

    public KeyMmiSettings(byte bud, byte scenario, byte clickType, byte mmiIndex) {
        this.bud = bud; this.scenario = scenario; this.clickType = clickType; this.mmiIndex = mmiIndex;
    }

}
