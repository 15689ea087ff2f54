/*
 * Presenter that holds a user model but makes no requests; its view interface adds nothing to
 * IBaseView.
 */
package com.syvovan.earphone.platform.module.main.fragment.p.fp

import com.syvovan.earphone.baseui.base.mvp.BasePresenter
import com.syvovan.earphone.baseui.base.mvp.IBaseView
import com.syvovan.earphone.platform.model.UserModelImpl

class IMFragmentPresenter : BasePresenter<IMFragmentPresenter.IAllAppsView>() {

    private val userModel = UserModelImpl()

    interface IAllAppsView : IBaseView {
    }

}
