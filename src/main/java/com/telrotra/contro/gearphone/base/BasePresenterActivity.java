/*
 * Activity base that pairs a presenter with its view: the presenter is created and attached before
 * the layout is built, receives the save and restore callbacks, and is detached in onDestroy.
 */
package com.telrotra.contro.gearphone.base;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.telrotra.contro.gearphone.base.mvp.BasePresenter;
import com.telrotra.contro.gearphone.base.mvp.IBaseView;

/**
 * 标准带Presenter的Activity
 */

public abstract class BasePresenterActivity<P extends BasePresenter<V>, V extends IBaseView> extends BaseUiActivity {

    protected P mPresenter;
    /**
     * This field hides BaseUiActivity.loadingDialog. initLayout assigns the superclass field, and
     * onCreate copies it into this one after super.onCreate returns.
     */
    protected LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must happen before super.onCreate, whose initLayout and initData may already call into
        // mPresenter.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            // The cast is unchecked, so the subclass itself must implement V.
            mPresenter.onAttachView((V) this);
        }
        super.onCreate(savedInstanceState);
        loadingDialog = super.loadingDialog;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mPresenter.onSaveInstanceState(outState, null);
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        mPresenter.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The presenter restores its state before the views restore theirs.
        mPresenter.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);

    }


    protected abstract P initPresenter();

    @Override
    protected abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        // Detached and dropped before super.onDestroy, so the presenter keeps no reference to the
        // destroyed activity.
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
        super.onDestroy();
    }
}
