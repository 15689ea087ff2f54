package com.telrotra.contro.gearphone.net;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Splits a server reply into success (code 0) and failure (any other code, or a transport error).
 */
public abstract class BaseObserver<T> implements Observer<BaseResponseEntity<T>> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponseEntity<T> entity) {
        if (entity.getCode() == 0) {
            onSuccess(entity);
        } else {
            onFailure(entity.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(BaseResponseEntity<T> httpResult);

    protected abstract void onFailure(String msg);
}
