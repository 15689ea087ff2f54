// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.

package com.realsil.sdk.bbpro.model;


public class RwsInfo {
    public boolean isRws;
    public boolean isRwsEngaged;
    public boolean leftConnected;
    public boolean rightConnected;
    public byte leftActiveChannel;
    public byte rightActiveChannel;

    public boolean isRws() { return isRws; }
    public void setRws(boolean v) { isRws = v; }
    public boolean isRwsEngaged() { return isRwsEngaged; }
    public void setRwsEngaged(boolean v) { isRwsEngaged = v; }
    public boolean isLeftConnected() { return leftConnected; }
    public boolean getLeftConnected() { return leftConnected; }
    public void setLeftConnected(boolean v) { leftConnected = v; }
    public boolean isRightConnected() { return rightConnected; }
    public boolean getRightConnected() { return rightConnected; }
    public void setRightConnected(boolean v) { rightConnected = v; }
    public byte getLeftActiveChannel() { return leftActiveChannel; }
    public void setLeftActiveChannel(byte v) { leftActiveChannel = v; }
    public byte getRightActiveChannel() { return rightActiveChannel; }
    public void setRightActiveChannel(byte v) { rightActiveChannel = v; }
}
