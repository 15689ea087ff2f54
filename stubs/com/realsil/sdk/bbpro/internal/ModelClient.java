// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.internal;

import android.content.Context;

import com.realsil.sdk.bbpro.BeeProManager;
import com.realsil.sdk.bbpro.core.BeeError;
import com.realsil.sdk.bbpro.core.transportlayer.AckPacket;
import com.realsil.sdk.bbpro.core.transportlayer.TransportLayerPacket;
import com.realsil.sdk.bbpro.profile.AppReq;
import com.realsil.sdk.bbpro.vendor.VendorModelClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the protocol clients. Requests go through BeeProManager to the (stand-in) device; the
 * device's acks and events come back through processAckPacket / processEventPacket.
 */
public abstract class ModelClient<C extends ModelClientCallback> {
    protected boolean VDBG = false;
    protected Context mContext;
    protected List<C> mCallbacks = new CopyOnWriteArrayList<>();

    public ModelClient(Context context) {
        mContext = context;
    }

    @SuppressWarnings("unchecked")
    public void registerCallback(ModelClientCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) mCallbacks.add((C) callback);
    }

    public void unregisterCallback(ModelClientCallback callback) {
        mCallbacks.remove(callback);
    }

    public List<C> getCallbacks() {
        return mCallbacks;
    }

    public BeeError sendAppReq(AppReq req) {
        return BeeProManager.getInstance(mContext).sendAppReq(req);
    }

    public VendorModelClient getVendorClient() {
        return BeeProManager.getInstance(mContext).getVendorClient();
    }

    public void notifyOperationComplete(int operation, byte status) {
        for (C c : mCallbacks) c.onOperationComplete(operation, status);
    }

    public void notifyStateChanged(int state) {
        for (C c : mCallbacks) c.onStateChanged(state);
    }

    public abstract int getVendorCmd();

    public abstract int getVendorEvent();

    public abstract boolean processEventPacket(TransportLayerPacket packet);

    public abstract boolean processAckPacket(AckPacket packet);
}
