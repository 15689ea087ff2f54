package com.telrotra.contro.gearphone.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.telrotra.contro.gearphone.base.mvp.BasePresenter;
import com.telrotra.contro.gearphone.base.mvp.IBaseView;

/**
 * Fragment with a presenter: created and attached in onCreate, before the view exists, and
 * detached in onDestroy. The presenter stays reachable after that, so a subclass's onDestroy can
 * still call it after super.onDestroy().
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
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDetachView();
        }
        super.onDestroy();
    }
}
