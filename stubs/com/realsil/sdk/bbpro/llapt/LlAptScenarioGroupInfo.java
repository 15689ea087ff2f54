// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.

package com.realsil.sdk.bbpro.llapt;


public class LlAptScenarioGroupInfo {
    public int groupNum;
    public byte[] groupSenario = new byte[0];

    public int getGroupNum() { return groupNum; }
    public void setGroupNum(int v) { groupNum = v; }
    public byte[] getGroupSenario() { return groupSenario; }
    public void setGroupSenario(byte[] v) { groupSenario = v; }
}
