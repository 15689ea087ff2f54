// Stand-in for the vendor SDK (rtk-audioconnect-hearingaid), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.audioconnect.hearingaid.algorithm;

/** Feedback cancelling, de-howling and wind/impulse noise reduction of one program. */
public class SoundEffect implements Cloneable {
    private boolean fbcOnOff;
    private boolean deHowlingOnOff;
    private int deHowlingLevel;
    private boolean windNrOnOff;
    private int windNrLevel;
    private boolean impulseNrOnOff;
    private int impulseNrLevel;

    public boolean isFbcOnOff() { return fbcOnOff; }
    public void setFbcOnOff(boolean v) { fbcOnOff = v; }
    public boolean isDeHowlingOnOff() { return deHowlingOnOff; }
    public void setDeHowlingOnOff(boolean v) { deHowlingOnOff = v; }
    public int getDeHowlingLevel() { return deHowlingLevel; }
    public void setDeHowlingLevel(int v) { deHowlingLevel = v; }
    public boolean isWindNrOnOff() { return windNrOnOff; }
    public void setWindNrOnOff(boolean v) { windNrOnOff = v; }
    public int getWindNrLevel() { return windNrLevel; }
    public void setWindNrLevel(int v) { windNrLevel = v; }
    public boolean isImpulseNrOnOff() { return impulseNrOnOff; }
    public void setImpulseNrOnOff(boolean v) { impulseNrOnOff = v; }
    public int getImpulseNrLevel() { return impulseNrLevel; }
    public void setImpulseNrLevel(int v) { impulseNrLevel = v; }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
