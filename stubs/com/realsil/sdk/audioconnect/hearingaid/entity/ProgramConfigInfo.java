// Stand-in for the vendor SDK (rtk-audioconnect-hearingaid), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.audioconnect.hearingaid.entity;

import com.realsil.sdk.audioconnect.hearingaid.algorithm.BeamformingEffect;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.NoiseReductionEffect;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.OwnVoiceReduction;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.SoundEffect;

/** The settings of one hearing program. EQ values and volumes are 0..100 (50 = neutral). */
public class ProgramConfigInfo implements Cloneable {
    private int gainMode;
    private int leftVolume = 50;
    private int rightVolume = 50;
    private int balance = 50;
    private int bandNum = 4;
    private int[] leftParam = {50, 50, 50, 50};
    private int[] rightParam = {50, 50, 50, 50};
    private NoiseReductionEffect nrEffect = new NoiseReductionEffect();
    private OwnVoiceReduction ovp = new OwnVoiceReduction();
    private BeamformingEffect bfEffect = new BeamformingEffect();
    private SoundEffect soundEffect = new SoundEffect();

    public int getGainMode() { return gainMode; }
    public void setGainMode(int v) { gainMode = v; }
    public int getLeftVolume() { return leftVolume; }
    public void setLeftVolume(int v) { leftVolume = v; }
    public int getRightVolume() { return rightVolume; }
    public void setRightVolume(int v) { rightVolume = v; }
    public int getBalance() { return balance; }
    public void setBalance(int v) { balance = v; }
    public int getBandNum() { return bandNum; }
    public int[] getLeftParam() { return leftParam; }
    public void setLeftParam(int[] v) { leftParam = v; bandNum = v.length; }
    public int[] getRightParam() { return rightParam; }
    public void setRightParam(int[] v) { rightParam = v; }
    public NoiseReductionEffect getNrEffect() { return nrEffect; }
    public void setNrEffect(NoiseReductionEffect v) { nrEffect = v; }
    public OwnVoiceReduction getOvp() { return ovp; }
    public void setOvp(OwnVoiceReduction v) { ovp = v; }
    public BeamformingEffect getBfEffect() { return bfEffect; }
    public void setBfEffect(BeamformingEffect v) { bfEffect = v; }
    public SoundEffect getSoundEffect() { return soundEffect; }
    public void setSoundEffect(SoundEffect v) { soundEffect = v; }

    /** A deep copy, so what the app holds is not the device's own state. */
    public ProgramConfigInfo copy() {
        ProgramConfigInfo c = new ProgramConfigInfo();
        c.gainMode = gainMode; c.leftVolume = leftVolume; c.rightVolume = rightVolume; c.balance = balance;
        c.bandNum = bandNum; c.leftParam = leftParam.clone(); c.rightParam = rightParam.clone();
        c.nrEffect = (NoiseReductionEffect) nrEffect.clone(); c.ovp = (OwnVoiceReduction) ovp.clone();
        c.bfEffect = (BeamformingEffect) bfEffect.clone(); c.soundEffect = (SoundEffect) soundEffect.clone();
        return c;
    }
}
