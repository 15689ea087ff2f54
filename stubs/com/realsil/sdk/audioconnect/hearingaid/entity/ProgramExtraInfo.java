// Stand-in for the vendor SDK (rtk-audioconnect-hearingaid), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.audioconnect.hearingaid.entity;

import android.util.SparseArray;

public class ProgramExtraInfo {
    private int supportProgramNum;
    private SparseArray<String> allProgramName = new SparseArray<>();

    public int getSupportProgramNum() { return supportProgramNum; }
    public void setSupportProgramNum(int n) { supportProgramNum = n; }
    public SparseArray<String> getAllProgramName() { return allProgramName; }
    public void setAllProgramName(SparseArray<String> names) { allProgramName = names; }
}
