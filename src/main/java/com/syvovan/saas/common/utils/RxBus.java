/*
 * Process-wide event bus: post pushes each event into two serialized hot streams. The Flowable
 * side is read through toFlowable and toObservable, and the Observable side through toObservale.
 * Subscribers filter by class, so they get only events posted after they subscribe, and events
 * posted while nobody listens are dropped. Callers dispose their own subscriptions, for example
 * through rxBusUnbund.
 */
package com.syvovan.saas.common.utils;

import androidx.lifecycle.Lifecycle;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import io.reactivex.subscribers.SerializedSubscriber;

/**
 * 基于Rxjava2的事件总线，只管发射，不管接收。
 */
public class RxBus {

    /**
     * Feeds toObservale; post emits here as well as into mBus.
     */
    private final Subject<Object> subject;
    private final FlowableProcessor<Object> mBus;

    private RxBus() {
        subject = PublishSubject.create().toSerialized();//将非线程安全的bus，变成线程安全的bus
        mBus = PublishProcessor.create().toSerialized();
    }

    /**
     * Holder class: the single instance is built when getInstance first touches it, and class
     * initialisation makes that thread-safe.
     */
    private static class RxBusInstance {
        private static final RxBus mInstance = new RxBus();
    }

    public static RxBus getInstance() {
        return RxBusInstance.mInstance;
    }

    public void post(Object event){
        new SerializedSubscriber<>(mBus).onNext(event);
        subject.onNext(event);
    }

    public <T> Flowable<T> toFlowable(Class<T> tClass){
        // ofType keeps events that are instances of tClass, so subclasses of it match too.
        return mBus.ofType(tClass);
    }

    public <T> Flowable toFlowable(Class<T> tClass, Lifecycle.Event event) {
        return mBus.ofType(tClass);
    }

    public <T> Observable<T> toObservale(Class<T> tClass) {
        return subject.ofType(tClass);
    }
    /**
     * 判断是否有订阅者
     */
    public boolean hasSubscribers() {
        // Counts only Flowable-side subscribers; those of toObservale are not seen here.
        return mBus.hasSubscribers();
    }
    public void rxBusUnbund(Disposable mDisposeObservable) {
        if (mDisposeObservable != null && !mDisposeObservable.isDisposed()) {
            mDisposeObservable.dispose();
        }
    }
    public <T> Flowable<T> toObservable(Class<T> classType) {
        return mBus.ofType(classType);
    }
}
