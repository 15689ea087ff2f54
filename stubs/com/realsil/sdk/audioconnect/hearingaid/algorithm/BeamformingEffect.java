// Stand-in for the vendor SDK (rtk-audioconnect-hearingaid), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.audioconnect.hearingaid.algorithm;

/** Beamforming of one program. */
public class BeamformingEffect implements Cloneable {
    private boolean on = true;

    public boolean isOn() { return on; }
    public void setOn(boolean v) { on = v; }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
