// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.

package com.realsil.sdk.bbpro.anc;


public class AncScenarioGroupInfo {
    public int groupNum;
    public byte[] groupScenario = new byte[0];

    public int getGroupNum() { return groupNum; }
    public void setGroupNum(int v) { groupNum = v; }
    public byte[] getGroupScenario() { return groupScenario; }
    public void setGroupScenario(byte[] v) { groupScenario = v; }
}
