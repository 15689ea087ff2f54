/*
 * Presenter lifecycle contract: bind a view, then later release it.
 */
package com.syvovan.earphone.baseui.base.mvp;

public interface IBasePresenter<V extends IView> {

    /**
     * view附加
     */
    void onAttachView(V iView);

    /**
     * view解绑
     */
    void onDetachView();
}
