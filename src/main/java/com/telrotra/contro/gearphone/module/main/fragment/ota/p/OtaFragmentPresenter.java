package com.telrotra.contro.gearphone.module.main.fragment.ota.p;

import com.telrotra.contro.gearphone.base.mvp.BasePresenter;
import com.telrotra.contro.gearphone.base.mvp.IBaseView;
import com.telrotra.contro.gearphone.manager.BtSppManager;

/**
 * Presenter of the OTA tab: connects the earbud picked on the upgrade screen and reports the SPP
 * connect state to the view.
 */
public class OtaFragmentPresenter extends BasePresenter<OtaFragmentPresenter.IView> implements BtSppManager.SppConnectListener {

    public interface IView extends IBaseView {
        void connectStatus(int status);
    }

    public void connect(String name, String mac) {
        BtSppManager.getInstance().removeConnectListener(this);
        BtSppManager.getInstance().addConnectListener(this);
        BtSppManager.getInstance().connect(mac);
    }

    @Override
    public void onConnect(int state, String deviceName, String deviceAddress) {
        if (mView != null) {
            mView.connectStatus(state);
        }
    }

    @Override
    public void onDetachView() {
        BtSppManager.getInstance().removeConnectListener(this);
        super.onDetachView();
    }
}
