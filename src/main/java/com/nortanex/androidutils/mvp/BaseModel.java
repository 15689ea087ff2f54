package com.nortanex.androidutils.mvp;

import com.nortanex.imclient.TioIMClient;

/**
 * Base of the chat module's models; with open_EventBus the model receives IM events through its
 * {@code @Subscribe} methods until {@link #detachModel()}.
 */
public abstract class BaseModel {
    private final boolean openEventBus;

    public BaseModel(boolean open_EventBus) {
        this.openEventBus = open_EventBus;
        if (open_EventBus) TioIMClient.getInstance().getEventEngine().register(this);
    }

    public void detachModel() {
        if (openEventBus) TioIMClient.getInstance().getEventEngine().unregister(this);
    }

    /**
     * Result of one model call, delivered on the main thread.
     */
    public abstract static class DataProxy<T> {
        public void onSuccess(T t) {
        }

        public void onFailure(String msg) {
        }
    }
}
