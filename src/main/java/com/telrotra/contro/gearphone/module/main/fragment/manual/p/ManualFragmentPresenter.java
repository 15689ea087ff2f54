package com.telrotra.contro.gearphone.module.main.fragment.manual.p;

import com.telrotra.contro.gearphone.base.mvp.BasePresenter;
import com.telrotra.contro.gearphone.base.mvp.IBaseView;

/**
 * Presenter of the manual tab; the list is static, so it only holds the view.
 */
public class ManualFragmentPresenter extends BasePresenter<ManualFragmentPresenter.IView> {

    public interface IView extends IBaseView {
    }
}
