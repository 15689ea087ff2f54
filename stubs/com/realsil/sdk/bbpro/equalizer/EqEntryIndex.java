// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.

package com.realsil.sdk.bbpro.equalizer;


public class EqEntryIndex {
    public int eqType;
    public int eqMode;
    public int index;
    public int scene;

    public int getEqType() { return eqType; }
    public void setEqType(int v) { eqType = v; }
    public int getEqMode() { return eqMode; }
    public void setEqMode(int v) { eqMode = v; }
    public int getIndex() { return index; }
    public void setIndex(int v) { index = v; }
    public int getScene() { return scene; }
    public void setScene(int v) { scene = v; }
    public EqEntryIndex() {}

    public EqEntryIndex(int eqType, int eqMode, int index) {
        this.eqType = eqType; this.eqMode = eqMode; this.index = index;
    }

    public int getEqIndex() { return index; }
    public boolean isSpkEq() { return eqType == 0; }
    public boolean isMicEq() { return eqType == 1; }

}
