/*
 * Presenter with no behaviour, bound to an empty view interface for a demo screen.
 */
package com.syvovan.earphone.platform.module.main.p

import com.syvovan.earphone.baseui.base.mvp.BasePresenter
import com.syvovan.earphone.baseui.base.mvp.IBaseView

class TestDemoPresenter : BasePresenter<TestDemoPresenter.ITestDemoView>() {

    interface ITestDemoView : IBaseView
}
