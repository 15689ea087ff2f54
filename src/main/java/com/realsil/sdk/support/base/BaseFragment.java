/*
 * Base fragment that gives subclasses one progress dialog with an automatic timeout, one reused
 * toast and a flag tracking whether the view exists. showProgressBar shows or updates the dialog
 * and schedules progressTimeoutTask on the handler. The timeout task, cancelProgressBar and
 * onDestroyView all close the dialog through cancelProgressBar, which also removes the pending
 * task, so a dialog closed that way never gets a late timeout. Every toast method shares the
 * single toast field and returns quietly when the fragment has no activity.
 */
package com.realsil.sdk.support.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.realsil.sdk.core.logger.ZLogger;

public class BaseFragment extends Fragment {

    /**
     * Request codes 32 to 35 are distinct, so a single result callback can switch on them.
     */
    public static final int REQUEST_CODE_ANDROID_SETTINGS = 32;

    public static final int REQUEST_CODE_PERMISSIONS = 33;

    public static final int REQUEST_CODE_ENABLE_BT = 34;

    public static final int REQUEST_CODE_BT_SCANNER = 35;

    public View rootView;
    /**
     * Created by the first showProgressBar call and reused after that; null until then.
     */
    public ProgressDialog progressDialog = null;


    /**
     * 用于处理延迟任务
     */
    public Handler handler = new Handler();

    /**
     * True from onViewCreated until onDestroyView or onDestroy resets it.
     */
    public boolean isViewCreated = false;
    public Toast toast;
    /**
     * Never assigned in this class; closeInputMethod does nothing while it stays null.
     */
    public InputMethodManager inputMethodManager;

    /**
     * Posted by showProgressBar and removed by cancelProgressBar; it runs only if the delay passes
     * first.
     */
    public Runnable progressTimeoutTask = new Runnable() {
        @Override
        public void run() {
            onProgressBarTimeout();
        }
    };


    public BaseFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
    }

    public void closeInputMethod() {
        View localView = getActivity().getCurrentFocus();
        // isActive skips the call when no input method is in use; HIDE_NOT_ALWAYS leaves a
        // keyboard that was shown with SHOW_FORCED.
        if (localView != null && inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager
                    .hideSoftInputFromWindow(localView.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Overridable hook; the default logs and then closes the dialog.
     */
    public void onProgressBarTimeout() {
        ZLogger.v(false, "wait Progress Timeout");

        cancelProgressBar();
    }

    public void cancelProgressBar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        // Runs even when the dialog was not showing, so an old timeout cannot close a dialog that
        // is opened again later.
        handler.removeCallbacks(progressTimeoutTask);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ZLogger.v(false, "setUserVisibleHint:$isVisibleToUser=" + isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ZLogger.v(false, "onDestroyView");
        isViewCreated = false;
        // Closes the dialog together with the view, so neither the dialog nor its timeout outlives
        // the view.
        cancelProgressBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZLogger.v(false, "onDestroy");
        isViewCreated = false;
    }

    /**
     * The first call creates the toast and later calls only replace the text, so the duration
     * stays whatever its creator set; after showLongToast, this shows for LENGTH_LONG.
     */
    public void showToast(int resId) {
        if (getActivity() == null) {
            return;
        }

        if (toast == null) {
            toast = Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(resId);
        }
        toast.show();
    }

    /**
     * Sets the duration every time, because the shared toast may have been created with
     * LENGTH_LONG.
     */
    public void showShortToast(int resId) {
        if (getActivity() == null) {
            return;
        }

        if (toast == null) {
            toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
        }
        toast.setText(resId);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showLongToast(int resId) {
        if (getActivity() == null) {
            return;
        }

        if (toast == null) {
            toast = Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);
        }
        toast.setText(resId);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Null or empty strings are ignored, unlike the resource-id variants.
     */
    public void showToast(String messageString) {
        if (getActivity() == null || TextUtils.isEmpty(messageString)) {
            return;
        }

        if (toast == null) {
            toast = Toast.makeText(getActivity(), messageString, Toast.LENGTH_SHORT);
        } else {
            toast.setText(messageString);
        }
        toast.show();
    }

    public void showShortToast(String messageString) {
        if (getActivity() == null || TextUtils.isEmpty(messageString)) {
            return;
        }

        if (toast == null) {
            toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
        }
        toast.setText(messageString);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showLongToast(String messageString) {
        if (getActivity() == null || TextUtils.isEmpty(messageString)) {
            return;
        }

        if (toast == null) {
            toast = Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);
        }
        toast.setText(messageString);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public void showProgressBar(int resId) {
        showProgressBar(getResources().getString(resId));
    }

    public void showProgressBar(String msg) {
        // Uses a default timeout of 30 * 1000 ms, i.e. 30 seconds.
        showProgressBar(msg, 30 * 1000);
    }

    /**
     * The dialog is indeterminate and cannot be cancelled by the user, so it closes only through
     * cancelProgressBar or the timeout.
     */
    public void showProgressBar(String msg, long expired) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(
                    getActivity(), null, msg, true, false);
        } else {
            progressDialog.setMessage(msg);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        // Removing the task first restarts the timer: a call at t=0 and another at t=10 s, both
        // with the default, close the dialog at t=40 s, not t=30 s.
        handler.removeCallbacks(progressTimeoutTask);
        handler.postDelayed(progressTimeoutTask, expired);
    }

}
