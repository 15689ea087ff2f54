// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.

package com.realsil.sdk.bbpro.llapt;


public class LlAptBrightnessInfo {
    public boolean isRwsSyncSupported;
    public boolean isRwsSyncEnabled;
    public int mainMaxLevel;
    public int mainLchLevel;
    public int mainRchLevel;
    public int subMaxLevel;
    public int subLchLevel;
    public int subRchLevel;

    public boolean isRwsSyncSupported() { return isRwsSyncSupported; }
    public void setRwsSyncSupported(boolean v) { isRwsSyncSupported = v; }
    public boolean isRwsSyncEnabled() { return isRwsSyncEnabled; }
    public void setRwsSyncEnabled(boolean v) { isRwsSyncEnabled = v; }
    public int getMainMaxLevel() { return mainMaxLevel; }
    public void setMainMaxLevel(int v) { mainMaxLevel = v; }
    public int getMainLchLevel() { return mainLchLevel; }
    public void setMainLchLevel(int v) { mainLchLevel = v; }
    public int getMainRchLevel() { return mainRchLevel; }
    public void setMainRchLevel(int v) { mainRchLevel = v; }
    public int getSubMaxLevel() { return subMaxLevel; }
    public void setSubMaxLevel(int v) { subMaxLevel = v; }
    public int getSubLchLevel() { return subLchLevel; }
    public void setSubLchLevel(int v) { subLchLevel = v; }
    public int getSubRchLevel() { return subRchLevel; }
    public void setSubRchLevel(int v) { subRchLevel = v; }
}
