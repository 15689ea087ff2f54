/*
 * Presenter with no logic of its own; its view interface adds nothing to IBaseView.
 */
package com.syvovan.earphone.platform.module.main.fragment.p.fp

import com.syvovan.earphone.baseui.base.mvp.BasePresenter
import com.syvovan.earphone.baseui.base.mvp.IBaseView

class SquareFragmentPresenter : BasePresenter<SquareFragmentPresenter.ISquareView>() {

    interface ISquareView : IBaseView {
    }

}
