// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.internal;

public abstract class ModelClientCallback {
    public void onStateChanged(int state) {}
    public void onOperationComplete(int operation, byte status) {}
}
