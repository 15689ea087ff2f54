/*
 * View contract that adds a loading dialog, with or without a message.
 */
package com.syvovan.earphone.baseui.base.mvp;

public interface IBaseView extends IView {

    /**
     * 显示
     */
    void showLoadingDialog();

    void showLoadingDialog(String msg);

    /**
     * 隐藏
     */
    void hideLoadingDialog();
}
