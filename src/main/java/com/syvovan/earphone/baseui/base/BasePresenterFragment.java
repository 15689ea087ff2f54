package com.syvovan.earphone.baseui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.syvovan.earphone.baseui.base.mvp.BasePresenter;
import com.syvovan.earphone.baseui.base.mvp.IBaseView;

/**
 * Fragment with a presenter: created and attached in onCreate, before the view exists, and
 * detached in onDestroy.
 */
public abstract class BasePresenterFragment<P extends BasePresenter<V>, V extends IBaseView> extends BaseUiFragment {

    protected P mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.onAttachView((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    protected abstract P initPresenter();

    @Override
    protected abstract int getLayoutId();

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDetachView();
            mPresenter = null;
        }
        super.onDestroy();
    }
}
