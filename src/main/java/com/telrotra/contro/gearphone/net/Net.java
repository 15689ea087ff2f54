/*
 * Wraps the service returned by RetrofitHandler to fetch upgrade info and download files as RxJava
 * streams. getUpgradeInfo applies the scheduler transformer from RxSchedulerUtils and forwards the
 * result or error message to the caller's Callback, doing nothing when the callback is null. The
 * two download methods request the body on an io thread and write it to disk in a map step through
 * the observer's own saveFile. The resulting File then reaches that same observer on the Android
 * main thread. No state is kept between calls, and each call starts its own subscription.
 */
package com.telrotra.contro.gearphone.net;

import android.content.Context;

import com.norrinor.contro.http.download.FileDownLoadObserver;
import com.syvovan.earphone.platform.module.ota.UpgradeInfo;
import com.syvovan.saas.common.utils.RxSchedulerUtils;
import com.telrotra.contro.gearphone.module.constant.OtaEarConstant;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.ResponseBody;

public class Net {

    private static final String BASE_URL = "http:/203.0.113.38";
    private static final String TAG = "NET";
     public  interface Callback{
        void onSuccess(BaseResponseEntity<UpgradeInfo> responseEntity);
        void onFailure(String msg);
    }
    public  void getUpgradeInfo(Context context, String productId, String version, Callback callback){
        RetrofitHandler.getInstance().getAPIService().getUpgradeInfo(productId,version)
                .compose(RxSchedulerUtils.<BaseResponseEntity<UpgradeInfo>>applyObservableScheduler()).subscribe(new BaseObserver<UpgradeInfo>() {
                    @Override
                    protected void onSuccess(BaseResponseEntity<UpgradeInfo> httpResult) {
                        if(callback!=null){
                            callback.onSuccess(httpResult);
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if(callback!=null){
                            callback.onFailure(msg);
                        }
                    }
                });
    }

    /**
     * The observer plays two roles: its saveFile writes the body on a computation thread, and it
     * then receives the returned File as the subscriber on the main thread.
     */
    public void downloadFile(String url, String destDir, String fileName, FileDownLoadObserver<File> fileDownLoadObserver){
        // The second observeOn replaces the first for everything after it, so the map step runs on
        // a computation thread, not on io.
        RetrofitHandler.getInstance().getAPIService().downLoadFile(url)
                .subscribeOn(Schedulers.io())//请求网络在子线程中执行
                .observeOn(Schedulers.io())//请求完成后在io线程中执行
                .observeOn(Schedulers.computation())//写文件在子线程中执行
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(ResponseBody responseBody) throws Exception {
                       return fileDownLoadObserver.saveFile(responseBody,destDir,fileName);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//最后在主线程中执行
                .subscribe(fileDownLoadObserver);
    }
    /**
     * Downloads the URL from getLeftRul() into OtaEarConstant.DOWNlOAD_PATH, using the observer
     * for both saving and receiving the File, in the same way as downloadFile.
     */
    public void download2File(UpgradeInfo upgradeInfo,FileDownLoadObserver<File> fileDownLoadObserver01){
        RetrofitHandler.getInstance().getAPIService().downLoadFile(upgradeInfo.getLeftRul())
                .subscribeOn(Schedulers.io())//请求网络在子线程中执行
                .observeOn(Schedulers.io())//请求完成后在io线程中执行
                .observeOn(Schedulers.computation())//写文件在子线程中执行
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(ResponseBody responseBody) throws Exception {
                        // The file name is the last segment after splitting on "/", so
                        // "a/b/left.bin" gives "left.bin". Split drops trailing empty strings, so
                        // "a/b/" gives "b".
                        String[] s = upgradeInfo.getLeftRul().split("/");
                        return fileDownLoadObserver01.saveFile(responseBody, OtaEarConstant.DOWNlOAD_PATH,s[s.length-1]);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//最后在主线程中执行
                .subscribe(fileDownLoadObserver01);
    }
}
