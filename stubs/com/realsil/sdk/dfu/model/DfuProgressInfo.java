// Stand-in for the vendor SDK (rtk-dfu), which no registry serves: written from its callers in this project, members they call only.

package com.realsil.sdk.dfu.model;


public class DfuProgressInfo {
    public int totalProgress;
    public int currentFileIndex;
    public int maxFileCount;

    public int getTotalProgress() { return totalProgress; }
    public void setTotalProgress(int v) { totalProgress = v; }
    public int getCurrentFileIndex() { return currentFileIndex; }
    public void setCurrentFileIndex(int v) { currentFileIndex = v; }
    public int getMaxFileCount() { return maxFileCount; }
    public void setMaxFileCount(int v) { maxFileCount = v; }
}
