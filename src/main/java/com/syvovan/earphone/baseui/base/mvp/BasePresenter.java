/*
 * Base presenter that keeps a reference to its view from onAttachView until onDetachView. The
 * state-saving hooks are empty, so subclasses override them as needed.
 */
package com.syvovan.earphone.baseui.base.mvp;

import android.os.Bundle;
import android.os.PersistableBundle;

public class BasePresenter<V extends IView> implements IBasePresenter<V> {

    /**
     * Null before onAttachView and after onDetachView, so check it before use.
     */
    protected V mView;

    @Override
    public void onAttachView(V iView) {
        mView = iView;
    }

    @Override
    public void onDetachView() {
        mView = null;
    }

    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
