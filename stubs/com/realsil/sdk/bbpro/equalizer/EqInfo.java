// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.

package com.realsil.sdk.bbpro.equalizer;


public class EqInfo {
    public int supportedSampleRate;
    public int spkEqSaveNum;
    public int normalModeEntryNumber;
    public int spkNormalIndexMap;
    public int normalModeActiveIndex;
    public int gamingModeEntryNumber;
    public int spkGamingIndexMap;
    public int gamingModeActiveIndex;
    public int spkAncEqEntryNumber;
    public int spkAncIndexMap;
    public int spkAncEqActiveIndex;
    public int micEqSaveNum;
    public int micAptEqEntryNumber;
    public int micAptIndexMap;
    public int micAptEqActiveIndex;

    public int getSupportedSampleRate() { return supportedSampleRate; }
    public void setSupportedSampleRate(int v) { supportedSampleRate = v; }
    public int getSpkEqSaveNum() { return spkEqSaveNum; }
    public void setSpkEqSaveNum(int v) { spkEqSaveNum = v; }
    public int getNormalModeEntryNumber() { return normalModeEntryNumber; }
    public void setNormalModeEntryNumber(int v) { normalModeEntryNumber = v; }
    public int getSpkNormalIndexMap() { return spkNormalIndexMap; }
    public void setSpkNormalIndexMap(int v) { spkNormalIndexMap = v; }
    public int getNormalModeActiveIndex() { return normalModeActiveIndex; }
    public void setNormalModeActiveIndex(int v) { normalModeActiveIndex = v; }
    public int getGamingModeEntryNumber() { return gamingModeEntryNumber; }
    public void setGamingModeEntryNumber(int v) { gamingModeEntryNumber = v; }
    public int getSpkGamingIndexMap() { return spkGamingIndexMap; }
    public void setSpkGamingIndexMap(int v) { spkGamingIndexMap = v; }
    public int getGamingModeActiveIndex() { return gamingModeActiveIndex; }
    public void setGamingModeActiveIndex(int v) { gamingModeActiveIndex = v; }
    public int getSpkAncEqEntryNumber() { return spkAncEqEntryNumber; }
    public void setSpkAncEqEntryNumber(int v) { spkAncEqEntryNumber = v; }
    public int getSpkAncIndexMap() { return spkAncIndexMap; }
    public void setSpkAncIndexMap(int v) { spkAncIndexMap = v; }
    public int getSpkAncEqActiveIndex() { return spkAncEqActiveIndex; }
    public void setSpkAncEqActiveIndex(int v) { spkAncEqActiveIndex = v; }
    public int getMicEqSaveNum() { return micEqSaveNum; }
    public void setMicEqSaveNum(int v) { micEqSaveNum = v; }
    public int getMicAptEqEntryNumber() { return micAptEqEntryNumber; }
    public void setMicAptEqEntryNumber(int v) { micAptEqEntryNumber = v; }
    public int getMicAptIndexMap() { return micAptIndexMap; }
    public void setMicAptIndexMap(int v) { micAptIndexMap = v; }
    public int getMicAptEqActiveIndex() { return micAptEqActiveIndex; }
    public void setMicAptEqActiveIndex(int v) { micAptEqActiveIndex = v; }
}
