// Stand-in for the vendor SDK (rtk-audioconnect-hearingaid), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.audioconnect.hearingaid.algorithm;

/** Noise reduction of one program: on, mode id, level. */
public class NoiseReductionEffect implements Cloneable {
    private boolean on = true;
    private int mode;
    private int level = 4;

    public boolean isOn() { return on; }
    public void setOn(boolean v) { on = v; }
    public int getMode() { return mode; }
    public void setMode(int v) { mode = v; }
    public int getLevel() { return level; }
    public void setLevel(int v) { level = v; }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
