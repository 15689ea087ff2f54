/*
 * A presenter with no behaviour of its own, bound to a view contract that adds nothing to
 * IBaseView.
 */
package com.telrotra.contro.gearphone.module.main.p;

import com.telrotra.contro.gearphone.base.mvp.BasePresenter;
import com.telrotra.contro.gearphone.base.mvp.IBaseView;

public class BleHeadsetPresenter extends BasePresenter<BleHeadsetPresenter.IBleHeadsetView> {
    public interface IBleHeadsetView extends IBaseView{

    }

}
