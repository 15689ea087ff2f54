package com.telrotra.contro.gearphone.base.mvp;

import com.syvovan.earphone.baseui.base.mvp.IView;

/**
 * A telrotra screen that can show and hide its loading indicator.
 */
public interface IBaseView extends IView {

    void showLoadingView();

    void hideLoadingDialog();
}
