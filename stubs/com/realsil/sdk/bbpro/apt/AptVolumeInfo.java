// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.

package com.realsil.sdk.bbpro.apt;


public class AptVolumeInfo {
    public int mainMaxVolumeLevel;
    public int mainVolumeLevel;
    public int mainLchVolumeLevel;
    public int mainRchVolumeLevel;
    public int subMaxVolumeLevel;
    public int subLchVolumeLevel;
    public int subRchVolumeLevel;
    public boolean isRwsSyncEnabled;

    public int getMainMaxVolumeLevel() { return mainMaxVolumeLevel; }
    public void setMainMaxVolumeLevel(int v) { mainMaxVolumeLevel = v; }
    public int getMainVolumeLevel() { return mainVolumeLevel; }
    public void setMainVolumeLevel(int v) { mainVolumeLevel = v; }
    public int getMainLchVolumeLevel() { return mainLchVolumeLevel; }
    public void setMainLchVolumeLevel(int v) { mainLchVolumeLevel = v; }
    public int getMainRchVolumeLevel() { return mainRchVolumeLevel; }
    public void setMainRchVolumeLevel(int v) { mainRchVolumeLevel = v; }
    public int getSubMaxVolumeLevel() { return subMaxVolumeLevel; }
    public void setSubMaxVolumeLevel(int v) { subMaxVolumeLevel = v; }
    public int getSubLchVolumeLevel() { return subLchVolumeLevel; }
    public void setSubLchVolumeLevel(int v) { subLchVolumeLevel = v; }
    public int getSubRchVolumeLevel() { return subRchVolumeLevel; }
    public void setSubRchVolumeLevel(int v) { subRchVolumeLevel = v; }
    public boolean isRwsSyncEnabled() { return isRwsSyncEnabled; }
    public void setRwsSyncEnabled(boolean v) { isRwsSyncEnabled = v; }
}
