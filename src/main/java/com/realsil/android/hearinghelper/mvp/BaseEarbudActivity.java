/*
 * Base screen that creates a HearingDeviceController in onCreate, binds the controller to itself,
 * and detaches and drops it in onDestroy. It also implements JsCallback by turning results,
 * progress and failures into on-screen messages, warnings and notices.
 */
package com.realsil.android.hearinghelper.mvp;

import android.os.Bundle;

import com.realsil.android.hearinghelper.base.BaseActivity;

import app.callback2.JsCallback;
import app.hearing.HearingDeviceController;

public abstract class BaseEarbudActivity extends BaseActivity implements JsCallback {

    /**
     * Null before onCreate runs and again after onDestroy, so getPresenter can return null.
     */
    public HearingDeviceController presenter;

    public HearingDeviceController getPresenter() {
        return presenter;
    }

    @Override
    public void onCompleteWith(String response) {
        showMessage(response);
    }

    @Override
    public void onProgress(String message) {
        showWarning(message);
    }

    @Override
    public void onFailure(String error) {
        showNotice(error);
    }

    @Override
    public void onComplete() {
        // onComplete carries no payload, so a fixed text is shown.
        showMessage("onSetDspDebugSignalParamsSuccess");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new HearingDeviceController();
        presenter.setActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

}
