/*
 * Helpers that run work off or on the Android main thread through RxJava. execFunAsync fires a
 * Runnable on the io scheduler and only logs failures. exeFunAsyncDelay and execFun compute a
 * value on the computation scheduler and hand it to a ThreadCallBack on the main thread;
 * execFunMain does the same with both steps on the main thread. No Disposable is kept, so none of
 * these jobs can be cancelled once started.
 */
package com.syvovan.saas.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public class RxThreadUtils {

    private RxThreadUtils() {

    }

    public static void execFunAsync(final Runnable runnable) {
        // Completion is ignored; an exception thrown by runnable reaches the error consumer and is
        // only logged.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object> emitter) throws Exception {
                runnable.run();
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(o -> { }, e -> Log.w("Thread", "execFunAsync failed", e));
    }

    public static <T> void exeFunAsyncDelay(final Callable<T> func, final ThreadCallBack<? super T> callBack, final long delay) {
        // With delay 0 or negative the work starts at once; with delay 500 the main-looper Handler
        // waits 500 ms and only then subscribes, so the computation itself still runs off the main
        // thread.
        if (delay > 0) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> execFun(func, callBack), delay);
        } else {
            execFun(func, callBack);
        }
    }

    private static <T> void execFun(final Callable<T> func, final ThreadCallBack<? super T> callBack) {
        Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<T> emitter) throws Exception {
                try {
                    Log.d("Thread", "curr-11-thread=" + Thread.currentThread().getName() + "," + Thread.currentThread().getId());
                    // A null result from func makes RxJava signal a NullPointerException, so the
                    // callback gets error, not success.
                    T data = func.call();
                    emitter.onNext(data);
                    emitter.onComplete();
                } catch (Exception e) {
                    // Only Exception is caught here; on that path error is called and onCompleted
                    // is not.
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        LogUtils.debug("onSubscribe");
                    }

                    @Override
                    public void onNext(@NonNull T value) {
                        // A null callBack is allowed: the result is then computed and discarded.
                        if (null != callBack)
                            callBack.success(value);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (null != callBack)
                            callBack.error(e);
                    }

                    @Override
                    public void onComplete() {
                        if (null != callBack)
                            callBack.onCompleted();
                    }
                });
    }

    public static <T> void execFunMain(final Callable<T> func, final ThreadCallBack<? super T> callBack) {
        // func runs on the main thread, in a later main-loop message rather than inside this call,
        // so long work here blocks the UI.
        Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<T> emitter) throws Exception {
                try {
                    Log.d("Thread", "curr-11-thread=" + Thread.currentThread().getName() + "," + Thread.currentThread().getId());
                    T data = func.call();
                    emitter.onNext(data);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                        LogUtils.debug("onSubscribe");
                    }

                    @Override
                    public void onNext(@NonNull T value) {
                        if (null != callBack)
                            callBack.success(value);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (null != callBack)
                            callBack.error(e);
                    }

                    @Override
                    public void onComplete() {
                        if (null != callBack)
                            callBack.onCompleted();
                    }
                });
    }

    /**
     * On success, success is called with the value and then onCompleted; on failure only error is
     * called. All three arrive on the main thread.
     */
    public interface ThreadCallBack<T> {

        void success(T data);

        void onCompleted();

        void error(Throwable e);
    }
}
