// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.

package com.realsil.sdk.bbpro.llapt;


public class LlAptBasicInfo {
    public byte[] groupScenario = new byte[0];
    public int activeGroupIndex;

    public byte[] getGroupScenario() { return groupScenario; }
    public void setGroupScenario(byte[] v) { groupScenario = v; }
    public int getActiveGroupIndex() { return activeGroupIndex; }
    public void setActiveGroupIndex(int v) { activeGroupIndex = v; }
}
