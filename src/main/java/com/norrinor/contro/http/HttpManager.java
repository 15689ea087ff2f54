/*
 * Builds one shared OkHttp client and Retrofit instance, with a persistent cookie store, a disk
 * cache, SSL parameters and 20-second timeouts, and hands out Retrofit service proxies from them.
 * init has to run first, because most methods dereference the client or Retrofit without a null
 * check. Adding interceptors or changing the base URL rebuilds these objects, so services created
 * earlier keep the older setup. The callback helpers pick the threads, turn errors into
 * SaasHttpError through the registered IHttpErrorHandle, and unwrap each CommonHttpResponse into a
 * success or failure call. downloadFile saves a fetched body under the app's external download
 * folder.
 */
package com.norrinor.contro.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norrinor.contro.http.cookie.CookieJarImpl;
import com.norrinor.contro.http.cookie.PersistentCookieStore;
import com.norrinor.contro.http.download.DownLoadInterface;
import com.norrinor.contro.http.download.FileDownLoadObserver;
import com.norrinor.contro.http.response.CommonHttpResponse;
import com.norrinor.contro.http.utils.SSLUtils;
import com.syvovan.saas.common.utils.AppTrace;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URI;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {

    private static final String TAG = HttpManager.class.getName();
    /**
     * Computed once, when the class is first loaded through getInstance, from the app's external
     * files directory; downloadFile saves every file here.
     */
    private static final String default_path = AppTrace.getApp().getExternalFilesDir("").getPath() + "/download";
    /**
     * In seconds, applied alike to connect, read and write timeouts.
     */
    private static final int DEFAULT_TIMEOUT = 20;
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, the cap on the OkHttp disk cache.
     */
    private static final int CACHE_SIZE = 100 * 1024 * 1024;
    /**
     * Fallback code and message that callBackError reports when an error carries nothing usable.
     */
    private static final String UNKNOWN_ERROR_CODE = "-10000";
    private static final String UNKNOWN_ERROR_MAG = "Network disconnected.";
    /**
     * Class names of interceptors added through addInterceptor, so a second instance of the same
     * class is skipped even if it is configured differently.
     */
    List<String> interceptorNames = new ArrayList<>();
    /**
     * Both the client and Retrofit are replaced by new instances in addInterceptor,
     * addNetworkInterceptor and setBaseUrl, not changed in place.
     */
    private OkHttpClient mDefaultOkHttpClient;
    private Retrofit mDefaultRetrofit;
    /**
     * Shared with the CookieJarImpl built in init, so clearAllCookie acts on the same cookies the
     * client sends.
     */
    private PersistentCookieStore mPersistentCookieStore;
    /**
     * Read each time an error occurs, so a handle set after a request is subscribed still applies
     * to its later errors.
     */
    private IHttpErrorHandle mHttpErrorHandle;
    private File mHttpCacheDirectory;
    /**
     * Stays null if creating the cache throws; OkHttp then runs without a disk cache.
     */
    private Cache mCache = null;

    private HttpManager() {

    }

    /**
     * The holder class is loaded on the first call, which gives lazy, thread-safe creation of the
     * single instance.
     */
    public static HttpManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final HttpManager INSTANCE = new HttpManager();
    }

    /**
     * Runs the subscription on the io pool and delivers results on the Android main thread.
     */
    private ObservableTransformer schedulersTransformer() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Every upstream error is replaced by the handler's SaasHttpError; with no handler set, a
     * plain Throwable takes its place, and callBackError reports that with both defaults.
     */
    private ObservableTransformer exceptionTransformer() {
        return observable -> observable.onErrorResumeNext(new Function<Throwable, ObservableSource>() {
            @Override
            public ObservableSource apply(Throwable throwable) throws Exception {
                IHttpErrorHandle httpErrorHandle = mHttpErrorHandle;
                if (httpErrorHandle != null) {
                    return Observable.error(httpErrorHandle.handleException(throwable));
                }
                return Observable.error(new Throwable("mHttpErrorHandle = null"));
            }
        });
    }

    //初始化Http配置
    public void init(Context context, String baseUrl) {
        // Each piece is created only when still null, so a second init call reuses everything and
        // ignores a new baseUrl; use setBaseUrl to change it.
        if (mHttpCacheDirectory == null) {
            mHttpCacheDirectory = new File(context.getCacheDir(), "sf_saas_cache");
        }
        if (mPersistentCookieStore == null) {
            mPersistentCookieStore = new PersistentCookieStore();
        }

        // An empty or literal "null" argument falls back to the current Retrofit base URL, which
        // exists only after an earlier init has built Retrofit.
        if (TextUtils.isEmpty(baseUrl) || baseUrl.equals("null")) {
            baseUrl = getBaseUrl();
        }

        // A failure here is only logged; the client is still built, just without a cache.
        try {
            if (mCache == null) {
                mCache = new Cache(mHttpCacheDirectory, CACHE_SIZE);
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not create http cache", e);
        }

        // If getting the SSL parameters throws, the client stays null, Retrofit is not built, and
        // the next init call tries again.
        if (mDefaultOkHttpClient == null) {
            try {
                SSLUtils.SSLParams sslParams1 = SSLUtils.getDefaultSslSocketFactory();
                mDefaultOkHttpClient = new OkHttpClient.Builder()
                        .cookieJar(new CookieJarImpl(mPersistentCookieStore))
                        .cache(mCache)
                        .sslSocketFactory(sslParams1.getSSLSocketFactory(), sslParams1.getTrustManager())
                        .retryOnConnectionFailure(true)
                        .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                        .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                        .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                        .connectionPool(new ConnectionPool(8, 15, TimeUnit.SECONDS))
                        .build();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        if (mDefaultRetrofit == null && mDefaultOkHttpClient != null) {
            // Retrofit rejects a malformed base URL, and one whose path does not end in "/", with
            // IllegalArgumentException.
            mDefaultRetrofit = new Retrofit.Builder()
                    .client(mDefaultOkHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(baseUrl)
                    .build();
        }
    }

    //获取BaseUrl
    public String getBaseUrl() {
        return mDefaultRetrofit.baseUrl().url().toString();
    }

    //设置BaseUrl
    public void setBaseUrl(String baseUrl) {
        // Does nothing before init. It builds a new Retrofit with the same client and factories,
        // so services created earlier keep the old base URL.
        if (mDefaultRetrofit != null) {
            mDefaultRetrofit = mDefaultRetrofit.newBuilder()
                    .baseUrl(baseUrl)
                    .build();
        }
    }

    public int getBaseUrlPathSize() {
        return mDefaultRetrofit.baseUrl().pathSize();
    }

    //添加cookie
    public void addCookie(URI uri, Cookie cookie) {
        // OkHttp gives null for a URI it cannot read as an http or https URL.
        HttpUrl httpUrl = HttpUrl.get(uri);
        if (httpUrl != null) {
            List<Cookie> cookies = new ArrayList<>();
            cookies.add(cookie);
            // Passing the cookie through the jar stores it the same way as a cookie from a server
            // response.
            mDefaultOkHttpClient.cookieJar().saveFromResponse(httpUrl, cookies);
        } else {
            Log.d(TAG, "添加cookie失败，httpUrl = null");
        }

    }

    //获取cookie
    public List<Cookie> getCookie(HttpUrl httpUrl) {
        // Returns the cookies the jar would attach to a request for this URL.
        return mDefaultOkHttpClient.cookieJar().loadForRequest(httpUrl);
    }

    //清除cookie
    public void clearCookie(HttpUrl httpUrl) {
        mDefaultOkHttpClient.cookieJar().loadForRequest(httpUrl).clear();
    }

    //清除所有cookie
    public void clearAllCookie() {
        // Null-checked, so it is harmless before init.
        if (mPersistentCookieStore != null) {
            mPersistentCookieStore.removeAllCookie();
        }
    }

    /**
     * Uses the current Retrofit, so the service reflects the interceptors and base URL set so far.
     */
    public <T> T createService(Class<T> cls) {
        if (cls == null) {
            throw new IllegalArgumentException("Api service is null");
        }
        return mDefaultRetrofit.create(cls);

    }

    public void setHttpErrorHandle(IHttpErrorHandle httpErrorHandle) {
        mHttpErrorHandle = httpErrorHandle;
    }

    /**
     * A null interceptor, or a second one of an already added class, is ignored. Otherwise the
     * client is rebuilt with newBuilder, which keeps its pool, cache and cookie jar, and Retrofit
     * is rebuilt around it.
     */
    public void addInterceptor(Interceptor interceptor) {
        if (interceptor != null) {
            if (!interceptorNames.contains(interceptor.getClass().getName())) {
                interceptorNames.add(interceptor.getClass().getName());
                mDefaultOkHttpClient = mDefaultOkHttpClient.newBuilder().addInterceptor(interceptor).build();
                mDefaultRetrofit = mDefaultRetrofit.newBuilder().client(mDefaultOkHttpClient).build();
            }
        }
    }

    /**
     * Not deduplicated, so the same interceptor added twice runs twice on each request.
     */
    public void addNetworkInterceptor(Interceptor networkInterceptor) {
        mDefaultOkHttpClient = mDefaultOkHttpClient.newBuilder().addNetworkInterceptor(networkInterceptor).build();
        mDefaultRetrofit = mDefaultRetrofit.newBuilder().client(mDefaultOkHttpClient).build();
    }

    /**
     * RxJava sends any exception thrown in the success lambda to the error path, including a
     * ClassCastException for an item that is not a CommonHttpResponse or a throw from onSuccess.
     * The callback then gets onFailure("-10000", "Network disconnected.").
     */
    public <T> void setCommonCallBack(Observable<?> observable, final IBaseHttpCallback<T> callback) {
        observable.compose(schedulersTransformer())
                .compose(exceptionTransformer())
                .subscribe(item -> {
                    CommonHttpResponse<?> response = (CommonHttpResponse<?>) item;
                    if (response.isSuccess()) {
                        callback.onSuccess((T) response.getData());
                    } else {
                        // The numeric code becomes a string here, for example 401 becomes "401".
                        callback.onFailure(response.getCode() + "", response.getMsg());
                    }
                }, throwable -> callBackError((Throwable) throwable, callback));
    }

    /**
     * Same unwrapping as setCommonCallBack, but the callback runs on an io thread, so it must not
     * touch views directly.
     */
    public <T> void setCommonCallBackIo(Observable<?> observable, final IBaseHttpCallback<T> callback) {
        observable.compose(exceptionTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(item -> {
                    CommonHttpResponse<?> response = (CommonHttpResponse<?>) item;
                    if (response.isSuccess()) {
                        callback.onSuccess((T) response.getData());
                    } else {
                        callback.onFailure(response.getCode() + "", response.getMsg());
                    }
                }, throwable -> callBackError((Throwable) throwable, callback));
    }

    /**
     * Only SaasHttpError keeps its code and text (its errorBody, else its message). Empty fields fall
     * back to "-10000" and "Network disconnected.", and every other throwable gets both defaults.
     */
    private <T> void callBackError(Throwable throwable, IBaseHttpCallback<T> callback) {
        String code = UNKNOWN_ERROR_CODE, msg = UNKNOWN_ERROR_MAG;
        if (throwable instanceof SaasHttpError) {
            Log.e(TAG, throwable.toString());
            SaasHttpError headError = (SaasHttpError) throwable;
            String cod = headError.getErrorCode();
            // The user-facing text is in errorBody; the message is only the exception's text.
            String message = !TextUtils.isEmpty(headError.getErrorBody()) ? headError.getErrorBody() : headError.getMessage();
            if (!TextUtils.isEmpty(cod)) {
                code = cod;
            }
            if (!TextUtils.isEmpty(message)) {
                msg = message;
            }
            callback.onFailure(code, msg);
        } else {
            callback.onFailure(UNKNOWN_ERROR_CODE, UNKNOWN_ERROR_MAG);
        }
    }

    //下载文件
    public void downloadFile(String url, final String fileName, final FileDownLoadObserver<File> fileDownLoadObserver) {
        // The request goes through the shared client, cookies and interceptors included. saveFile
        // writes the body to default_path/fileName on a computation thread, and the observer gets
        // the File, or any error, on the main thread.
        DownLoadInterface downLoadInterface = HttpManager.getInstance().createService(DownLoadInterface.class);
        downLoadInterface.downLoadFile(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(ResponseBody body) throws Exception {
                        return fileDownLoadObserver.saveFile(body, default_path, fileName);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fileDownLoadObserver);
    }
}
