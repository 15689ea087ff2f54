/*
 * MVP contract for downloading and installing an app update. The View side switches between the
 * initial, downloading, failed and downloaded states and owns creating its Presenter. The
 * Presenter side starts the download and passes the install request back to the View.
 */
package com.syvovan.earphone.platform.module.ota;

import com.syvovan.earphone.baseui.base.mvp.BasePresenter;
import com.syvovan.earphone.baseui.base.mvp.IBaseView;
import com.syvovan.earphone.platform.module.main.bean.AppItem;

import java.io.File;

/**
 * des : app版本更新
 */
public interface UpdateAppContract {
    interface View extends IBaseView {
        void showInitView();

        /**
         * UpdateAppDialog treats progress as a percent, with the bar's maximum set to 100.
         */
        void showUpdatingView(int progress);

        void showDownLoadFailedView();

        /**
         * Receives the downloaded file, which is later passed to installOta.
         */
        void showDownLoadSuccessView(File appFile);

        void installOta(int appType, File file);

        /**
         * Must run before getPresenter returns a usable value.
         */
        void createPresenter();

        Presenter getPresenter();
    }

    /**
     * Extends BasePresenter so it can attach to and detach from a View of this contract.
     */
    abstract class Presenter extends BasePresenter<View> {
        public abstract void downLoadBin(AppItem updateVersionBean);

        public abstract void downLoadApk();

        public abstract void installOta( int appType,File file);
    }


}
