/*
 * Presenter for the update dialog. It downloads the file at the AppItem's URL through
 * HttpDownloadFileManager into NetConstant.DOWNlOAD_PATH, naming it after the URL's last path
 * segment. It reports the start, progress, success and failure of the download to the attached
 * View. An install request is handed straight back to the View.
 */
package com.syvovan.earphone.platform.module.ota;

import android.content.Context;

import com.norrinor.contro.http.download.FileDownLoadObserver;
import com.norrinor.contro.http.download.HttpDownloadFileManager;
import com.syvovan.earphone.platform.module.constant.NetConstant;
import com.syvovan.earphone.platform.module.main.bean.AppItem;

import java.io.File;

public class UpdateAppPresenter extends UpdateAppContract.Presenter {
    private static final String TAG = "UpdateAppPresenter";

    String apkFileName;
    File leftFile;
    File rightFile;

    /**
     * Set in onAttachView. The download callbacks use it without a null check; only the first
     * progress report is guarded.
     */
    private UpdateAppContract.View mView;

    private final AppItem mUpdateAppBean;
    public static final String leftTag = "left";
    public static final String rightTag = "right";

    private String downloadFilePath;


    @Override
    public void downLoadApk() {

    }


    public UpdateAppPresenter(Context context, AppItem updateVersionBean) {
        this.mUpdateAppBean = updateVersionBean;
        // getExternalFilesDir returns null when shared storage is unavailable, and getPath then
        // throws here.
        downloadFilePath=context.getExternalFilesDir("").getPath()+ "/express/app/";
    }

    @Override
    public void onAttachView(UpdateAppContract.View baseView) {
        super.onAttachView(baseView);
        this.mView = baseView;
    }

    @Override
    public void downLoadBin(AppItem updateVersionBean) {
        downloadOtaFile(updateVersionBean);
    }

    public void downloadOtaFile(AppItem updateVersionBean) {

        final String downloadUrl = updateVersionBean.getAppDownloadUrl();
        final String[] parts = downloadUrl.split("/");
        // The file name is the text after the last slash, for example "a/b/app.apk" gives
        // "app.apk". split drops trailing empty parts, so "a/b/" gives "b".
        final String fileName = parts[parts.length - 1];
        if (mView != null) {
            // Switches the View to the downloading state at 0% before the download manager reports
            // anything.
            mView.showUpdatingView(0);
        }

        HttpDownloadFileManager.getInstance().setFileCallBack(downloadUrl, NetConstant.DOWNlOAD_PATH, fileName, new FileDownLoadObserver<File>() {
            @Override
            public void onDownLoadSuccess(File file) {
                mView.showDownLoadSuccessView(file);
            }

            @Override
            public void onDownLoadFail(Throwable throwable) {
                //错误提示
                mView.showDownLoadFailedView();
            }

            @Override
            public void onProgress(int progress, long total) {
                // Passes the manager's progress through unchanged as the percent the View shows;
                // total is ignored.
                mView.showUpdatingView(progress);
            }
        });
    }

    @Override
    public void installOta( int appType,File file) {
        // Does not install anything itself; the View's installOta decides what happens with the
        // file.
        mView.installOta(appType,file);
    }

}
