package com.norrinor.contro.http.download;

import com.norrinor.contro.http.HttpManager;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Downloads a file into a directory the caller chooses.
 */
public class HttpDownloadFileManager {
    private static final HttpDownloadFileManager INSTANCE = new HttpDownloadFileManager();

    private HttpDownloadFileManager() {
    }

    public static HttpDownloadFileManager getInstance() {
        return INSTANCE;
    }

    public void setFileCallBack(String url, String destDir, String fileName, FileDownLoadObserver<File> observer) {
        HttpManager.getInstance().createService(DownLoadInterface.class)
                .downLoadFile(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(body -> observer.saveFile(body, destDir, fileName))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
