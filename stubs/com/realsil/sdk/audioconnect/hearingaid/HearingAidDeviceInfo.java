// Stand-in for the vendor SDK (rtk-audioconnect-hearingaid), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.audioconnect.hearingaid;

import com.realsil.sdk.audioconnect.hearingaid.entity.ProgramConfigInfo;
import com.realsil.sdk.audioconnect.hearingaid.entity.ProgramExtraInfo;

/** What the phone last heard from the device about its hearing programs. */
public class HearingAidDeviceInfo {
    private static final HearingAidDeviceInfo INSTANCE = new HearingAidDeviceInfo();
    private ProgramExtraInfo programExtraInfo = new ProgramExtraInfo();
    private ProgramConfigInfo programConfigInfo = new ProgramConfigInfo();
    private byte currentProgramID;

    public static HearingAidDeviceInfo getInstance() { return INSTANCE; }

    public ProgramExtraInfo getProgramExtraInfo() { return programExtraInfo; }
    public ProgramConfigInfo getProgramConfigInfo() { return programConfigInfo; }
    public void setProgramConfigInfo(ProgramConfigInfo info) { if (info != null) programConfigInfo = info; }
    public byte getCurrentProgramID() { return currentProgramID; }
    public void setCurrentProgramID(byte id) { currentProgramID = id; }

    public String getCurrentProgramName() {
        return programExtraInfo.getAllProgramName().get(currentProgramID, "P" + (currentProgramID + 1));
    }

    public int getGraphicEqBandNum() { return programConfigInfo.getBandNum(); }
}
