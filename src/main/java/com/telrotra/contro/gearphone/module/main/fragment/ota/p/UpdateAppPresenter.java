/*
 * Downloads the right and left earbud firmware files for a given UpgradeInfo and reports progress,
 * success and failure to the attached contract view. Right is fetched first, and its success
 * starts the left download, so the two never run at the same time. The downloaded files are kept
 * in fields and later handed to the view for installation. The view must be attached through
 * onAttachView before any download or install call, since mView is used without a null check.
 */
package com.telrotra.contro.gearphone.module.main.fragment.ota.p;

import android.content.Context;

import com.telrotra.contro.gearphone.module.constant.OtaEarConstant;
import com.norrinor.contro.http.download.FileDownLoadObserver;
import com.telrotra.contro.gearphone.net.Net;
import com.syvovan.earphone.platform.module.ota.UpgradeInfo;

import java.io.File;

public class UpdateAppPresenter extends UpdateAppContract.Presenter {

    private static final String TAG = "UpdateAppPresenter";
    private UpdateAppContract.View mView;
    private final UpgradeInfo mUpdateAppBean;

    public final static String leftTag = "left";
    public final static String rightTag = "right";
    private String downloadFilePath;
    File leftFile;
    File rightFile;

    public UpdateAppPresenter(Context context, UpgradeInfo upgradeInfo) {
        mUpdateAppBean = upgradeInfo;
        downloadFilePath = context.getExternalFilesDir("").getPath() + "/express/app/";
    }


    @Override
    public void downLoadBin(UpgradeInfo upgradeInfo) {
        //先下载右耳
        downloadOtaFile(upgradeInfo, rightTag);
        mView.showUpdatingView(rightTag, 0);
    }

    @Override
    public void downLoadApk() {

    }

    //下载耳机升级文件
    public void downloadOtaFile(UpgradeInfo upgradeInfo, String tag) {

        // Right uses getRightUrl, anything else getLeftRul. The saved file name is the last path
        // segment, e.g. ".../fw/r.bin" gives "r.bin".
        String url = tag.equals(rightTag) ? upgradeInfo.getRightUrl() : upgradeInfo.getLeftRul();
        String[] names = url.split("/");
        String fileName = names[names.length-1];
        Net net = new Net();
        net.downloadFile(url, OtaEarConstant.DOWNlOAD_PATH, fileName, new FileDownLoadObserver<File>() {
            @Override
            public void onDownLoadSuccess(File file) {
                // A right success starts the left download before the view is told about the right
                // file. A left success ends the chain.
                if (tag.equals(rightTag)) {
                    rightFile = file;
                    downloadOtaFile(upgradeInfo, leftTag);
                } else {
                    leftFile = file;
                }
                mView.showDownLoadSuccessView(tag, file);
            }

            @Override
            public void onDownLoadFail(Throwable throwable) {
                // A failure on either file stops the chain with no retry, so leftFile stays null
                // if the left download never succeeds.
                mView.showDownLoadFailedView();
            }

            @Override
            public void onProgress(int progress, long total) {
                mView.showUpdatingView(tag, progress);
            }

        });
    }


    //安装ota
    @Override
    public void installOta(int status) {
        // Passes both files as currently held; either may be null if its download has not
        // completed.
        mView.installOta(status, rightFile, leftFile);
    }


    @Override
    public void onAttachView(UpdateAppContract.View view) {
        // Keeps its own typed reference in addition to the base class's, because the download
        // callbacks use this field.
        super.onAttachView(view);
        mView = view;
    }
}
