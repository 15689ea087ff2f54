package com.telrotra.contro.gearphone.module.main.fragment.ota.p;

import com.syvovan.earphone.platform.module.ota.UpgradeInfo;
import com.telrotra.contro.gearphone.base.mvp.BasePresenter;
import com.telrotra.contro.gearphone.base.mvp.IBaseView;

import java.io.File;

/**
 * Firmware update dialog: the view shows download progress per ear and hands the two files on
 * for installing; the presenter downloads them.
 */
public interface UpdateAppContract {

    interface View extends IBaseView {
        void showInitView();

        void showUpdatingView(String tag, int progress);

        void showDownLoadFailedView();

        void showDownLoadSuccessView(String tag, File file);

        void installOta(int type, File right, File left);

        void createPresenter();

        Presenter getPresenter();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void downLoadBin(UpgradeInfo upgradeInfo);

        public abstract void downLoadApk();

        public abstract void installOta(int status);
    }
}
