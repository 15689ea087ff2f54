// Stand-in for the vendor SDK (rtk-audioconnect-hearingaid), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.audioconnect.hearingaid;

import android.util.SparseArray;

import com.realsil.sdk.audioconnect.hearingaid.entity.ProgramConfigInfo;
import com.realsil.sdk.bbpro.internal.ModelClientCallback;

public abstract class HearingAidModelCallback extends ModelClientCallback {
    public void onGetProgramConfigInfo(ProgramConfigInfo programConfigInfo) {}
    public void onGetCurrentProgramID(byte programID) {}
    public void onGetDeviceSupportProgramNum(byte programNum) {}
    public void onGetAllProgramName(SparseArray<String> programNameList) {}
    public void onProgramIdChangedReport(byte programID) {}
}
