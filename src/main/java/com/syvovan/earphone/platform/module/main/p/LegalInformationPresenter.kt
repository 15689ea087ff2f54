/*
 * A presenter with no behavior of its own, bound to a view interface that adds nothing to
 * IBaseView.
 */
package com.syvovan.earphone.platform.module.main.p

import com.syvovan.earphone.baseui.base.mvp.BasePresenter
import com.syvovan.earphone.baseui.base.mvp.IBaseView

class LegalInformationPresenter : BasePresenter<LegalInformationPresenter.ILegalInformationView>() {
    interface ILegalInformationView : IBaseView {

    }
}
