// Stand-in for the vendor SDK (rtk-dfu), which no registry serves: written from its callers in this project, members they call only.

package com.realsil.sdk.dfu.model;


public class OtaModeInfo {
    public int workmode;

    public int getWorkmode() { return workmode; }
    public void setWorkmode(int v) { workmode = v; }
    public OtaModeInfo(int workmode) { this.workmode = workmode; }

}
