/*
 * Model contract whose only member is the teardown hook onDestroy.
 */
package com.syvovan.earphone.baseui.base.mvp;

public interface IModel {


    /**
     * 解绑
     */
    void onDestroy();
}
