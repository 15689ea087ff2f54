package com.syvovan.earphone.baseui.base;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.syvovan.earphone.baseui.base.mvp.BasePresenter;
import com.syvovan.earphone.baseui.base.mvp.IBaseView;

/**
 * 标准带Presenter的Activity
 */
public abstract class BasePresenterActivity<P extends BasePresenter<V>, V extends IBaseView> extends BaseUiActivity {

    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is attached before super.onCreate, so initContentView and initData, which
        // run inside it, can already use the presenter.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.onAttachView((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPresenter != null) {
            mPresenter.onSaveInstanceState(outState, null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if (mPresenter != null) {
            mPresenter.onSaveInstanceState(outState, outPersistentState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (mPresenter != null) {
            mPresenter.onRestoreInstanceState(savedInstanceState);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected abstract P initPresenter();

    @Override
    protected abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
        super.onDestroy();
    }
}
