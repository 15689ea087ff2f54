/*
 * Lets WebView JavaScript take a photo or pick one from the gallery, upload it and get the upload
 * result back through a CompletionHandler. Both bridge methods share one path. PictureSelector
 * returns a Uri, which is resolved to a file path, wrapped in a one-element list and uploaded by
 * ImageNetUtil on the schedulers set by RxSchedulerUtils. The upload result, or an empty string,
 * is then handed back to the page. The two static test methods run the same capture and upload but
 * report only through toasts and have no caller to answer.
 */
package com.syvovan.earphone.platform.webview.api;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.syvovan.earphone.baseui.utils.ToastMgr;
import com.syvovan.earphone.platform.utils.ImageNetUtil;
import com.syvovan.saas.common.utils.AppTrace;
import com.syvovan.saas.common.utils.FileUtils;
import com.syvovan.saas.common.utils.ObjectUtils;
import com.syvovan.saas.common.utils.RxSchedulerUtils;
import com.syvovan.saas.common.utils.Utils;
import com.sf.ihht.h5.h5platform.monetpic.PSConfig;
import com.sf.ihht.h5.h5platform.monetpic.PictureSelector;

import hzm.dsbridge.CompletionHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.List;

public class PhotoJsApi {
    @JavascriptInterface
    public void openCamera(Object json, final CompletionHandler<String> handler) {

        // Cropping is turned off, so the Uri returned is the captured image itself.
        PictureSelector.Companion.toCamera(Utils.getApp(),new PSConfig.Builder()
                .needCrop(false)
                .build(), new PictureSelector.PictureSelectorListener() {
            @Override
            public void onResult(Uri uri) {
              // When no Uri comes back, the handler still completes with "" so the page is always
              // answered.
              if(ObjectUtils.isEmpty(uri)){
                  handler.complete("");
              }else{
                  // The Uri is resolved to an absolute file path because the uploader works on
                  // paths, not Uris.
                  String path = FileUtils.getFileAbsolutePath(AppTrace.getApp(),uri);
                  // justUpImage takes a list, so the single path is wrapped in a fixed-size
                  // one-element list.
                  List<String> pic = Arrays.asList(path);
                  // The scheduler transformer is applied before subscribing. onSubscribe keeps no
                  // Disposable, so the upload cannot be cancelled from here.
                  ImageNetUtil.INSTANCE.justUpImage(pic).compose(RxSchedulerUtils.applyObservableScheduler()).subscribe(new Observer<String>() {
                      @Override
                      public void onSubscribe(Disposable d) {
                      }

                      @Override
                      public void onNext(String resultOK) {
                          // Each value the upload emits is passed to the page as is.
                          handler.complete(resultOK);
                      }

                      @Override
                      public void onError(Throwable e) {
                          // On upload failure the error message is shown as a toast, and the page
                          // still gets "" so it can treat an empty result as failure.
                          ToastMgr.show(e.getLocalizedMessage());
                          handler.complete("");
                      }

                      @Override
                      public void onComplete() {

                      }
                  });

              }
            }
        });

    }

    /**
     * Follows the same capture, upload and answer path as openCamera, but the image is picked from
     * the gallery instead of the camera.
     */
    @JavascriptInterface
    public void toGallery(Object json, final CompletionHandler<String> handler) {
        PictureSelector.Companion.toGallery(Utils.getApp(),new PSConfig.Builder()
                .needCrop(false)
                .build(), new PictureSelector.PictureSelectorListener() {
            @Override
            public void onResult(Uri uri) {
                // An empty result from the picker completes with "" just as in openCamera.
                if(ObjectUtils.isEmpty(uri)){
                    handler.complete("");
                }else{
                    String path = FileUtils.getFileAbsolutePath(AppTrace.getApp(),uri);
                    List<String> pic = Arrays.asList(path);
                    ImageNetUtil.INSTANCE.justUpImage(pic).compose(RxSchedulerUtils.applyObservableScheduler()).subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {
                            handler.complete(s);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // As in openCamera, the error is shown as a toast and the caller
                            // receives an empty string.
                            ToastMgr.show(e.getLocalizedMessage());
                            handler.complete("");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            }
        });

    }


    //相机本地调用测试
    public static void openCameraLocalTest() {
        // This method has no @JavascriptInterface annotation, so only native code can call it, not
        // the page.
        PictureSelector.Companion.toCamera(Utils.getApp(),new PSConfig.Builder()
                .needCrop(false)
                .build(), new PictureSelector.PictureSelectorListener() {
            @Override
            public void onResult(Uri uri) {
                if(ObjectUtils.isEmpty(uri)){
                    // With no handler to answer, a missing image is reported only as a toast.
                    ToastMgr.show("没有获取到图片文件");
                }else{
                    String path = FileUtils.getFileAbsolutePath(AppTrace.getApp(),uri);
                    List<String> pic = Arrays.asList(path);
                    ImageNetUtil.INSTANCE.justUpImage(pic).compose(RxSchedulerUtils.applyObservableScheduler()).subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(String resultOK) {
                           String result = ""+resultOK;
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.toString();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

                }
            }
        });
    }

    //相册本地调用测试
    public static void toGalleryLocalTest() {
        // Uses Utils.getTaskTopActivityOrApp() as the launching context, where the camera test
        // uses Utils.getApp().
        PictureSelector.Companion.toGallery(Utils.getTaskTopActivityOrApp(),new PSConfig.Builder()
                .needCrop(false)
                .build(), new PictureSelector.PictureSelectorListener() {
            @Override
            public void onResult(Uri uri) {
                if(ObjectUtils.isEmpty(uri)){
                    // As in the camera test, a missing image is reported only as a toast.
                    ToastMgr.show("没有获取到图片文件");
                }else{
                    String path = FileUtils.getFileAbsolutePath(AppTrace.getApp(),uri);
                    List<String> pic = Arrays.asList(path);
                    ImageNetUtil.INSTANCE.justUpImage(pic).compose(RxSchedulerUtils.applyObservableScheduler()).subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(String resultOK) {
                            String result = ""+resultOK;
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.toString();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

                }
            }
        });
    }

}
