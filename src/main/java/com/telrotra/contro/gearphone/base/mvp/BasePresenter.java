/*
 * Holds the view this presenter talks to: onAttachView stores it and onDetachView clears it, so
 * subclasses must expect mView to be null before attach and after detach.
 */
package com.telrotra.contro.gearphone.base.mvp;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.syvovan.earphone.baseui.base.mvp.IBasePresenter;
import com.syvovan.earphone.baseui.base.mvp.IView;

public class BasePresenter<V extends IView> implements IBasePresenter<V> {
    protected V mView;

    @Override
    public void onAttachView(V view) {
        mView = view;
    }

    @Override
    public void onDetachView() {
        mView = null;
    }

    /**
     * Both state hooks do nothing here; a subclass overrides them to save or restore its own
     * state.
     */
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }
}
