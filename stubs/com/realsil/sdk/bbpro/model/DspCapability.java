// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.

package com.realsil.sdk.bbpro.model;


public class DspCapability {
    public boolean isHASupported;

    public boolean isHASupported() { return isHASupported; }
    public void setHASupported(boolean v) { isHASupported = v; }
}
