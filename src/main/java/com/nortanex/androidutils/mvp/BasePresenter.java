package com.nortanex.androidutils.mvp;

import com.nortanex.imclient.TioIMClient;

/**
 * Joins a model and a view; the view is dropped on {@link #detachView()}.
 */
public abstract class BasePresenter<M extends BaseModel, V extends BaseView> {
    private final M model;
    private V view;
    private final boolean openEventBus;

    public BasePresenter(M model, V view, boolean open_EventBus) {
        this.model = model;
        this.view = view;
        this.openEventBus = open_EventBus;
        if (open_EventBus) TioIMClient.getInstance().getEventEngine().register(this);
    }

    public M getModel() {
        return model;
    }

    public V getView() {
        return view;
    }

    public void detachView() {
        if (openEventBus) TioIMClient.getInstance().getEventEngine().unregister(this);
        if (model != null) model.detachModel();
        view = null;
    }
}
