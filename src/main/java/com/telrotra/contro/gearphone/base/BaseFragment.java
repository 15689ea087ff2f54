/*
 * Fragment base that logs each lifecycle step, runs initData once on first resume and builds its
 * view through the abstract getBaseView. It takes part in BaseActivity's event routing:
 * dispatchEvent sends an event up to the host activity, and isEventTarget and onEvent decide
 * whether this fragment consumes events coming down. It also owns a Timer that is cancelled in
 * onDestroy and a lazily built loading dialog.
 */
package com.telrotra.contro.gearphone.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telrotra.contro.gearphone.R;
import com.syvovan.earphone.baseui.base.callback.IEventData;
import com.syvovan.earphone.baseui.base.callback.IEventListener;
import com.syvovan.saas.common.utils.KLog;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings({"WeakerAccess"})
public abstract class BaseFragment extends Fragment implements IEventListener {
    private static final String TAG = "BaseFragment";
    // Cleared on the first onResume and never reset, so a view recreated later on the same
    // instance does not rerun initData.
    protected boolean isFirstLoad = true;
    private ProgressDialog mDialog;
    private Context mContext;
    public TimerTask task;
    // java.util.Timer starts its worker thread when constructed, so every instance gets one; once
    // onDestroy cancels it, scheduling a task on it throws IllegalStateException.
    public final Timer timer = new Timer();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        KLog.d(TAG, "[" + getClass().getSimpleName() + "]: onAttach");
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        KLog.d(TAG, "[" + getClass().getSimpleName() + "]: onDetach");
        mContext = null;
    }

    @Override
    public Context getContext() {
        // A detached fragment falls back to the application context instead of null; this relies
        // on BaseApplication.onCreate having already run.
        if (mContext == null) {
            return BaseApplication.getInstance().getApplicationContext();
        }
        return mContext;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d(TAG, "[" + getClass().getSimpleName() + "]: onCreate");
    }

    @Override
    public void onStart() {
        super.onStart();
        KLog.d(TAG, "[" + getClass().getSimpleName() + "]: onStart");
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        KLog.d(TAG, "[" + getClass().getSimpleName() + "]: onHiddenChanged");
    }

    @Override
    public void onResume() {
        super.onResume();
        KLog.d(TAG, "[" + getClass().getSimpleName() + "]: onResume");
        // Runs after onViewCreated, so initData can use the views set up in initView.
        if (isFirstLoad) {
            isFirstLoad = false;
            initData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        KLog.d(TAG, "[" + getClass().getSimpleName() + "]: onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        KLog.d(TAG, "[" + getClass().getSimpleName() + "]: onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KLog.d(TAG, "[" + getClass().getSimpleName() + "]: onDestroy");
        timer.cancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KLog.d(TAG, "[" + getClass().getSimpleName() + "]: onCreateView");
        // The inflater and container are not used; getBaseView alone supplies the view.
        return getBaseView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both overloads run on every view creation, the one-argument form first.
        initView(view);
        initView(view, savedInstanceState);
        KLog.d(TAG, "[" + getClass().getSimpleName() + "]: onViewCreated");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KLog.d(TAG, "[" + getClass().getSimpleName() + "]: onActivityCreated");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        KLog.d(TAG, "[" + getClass().getSimpleName() + "]: setUserVisibleHint " + isVisibleToUser);
    }

    /**
     * 获取目标View
     */
    protected abstract View getBaseView();

    /**
     * 初始化View
     */
    protected void initView(View view) {
    }

    protected void initView(View view, @Nullable Bundle savedInstanceState) {
    }

    /**
     * 加载数据
     */
    protected void initData() {
    }

    /**
     * Event
     */
    public void dispatchEvent(int eventId) {
        dispatchEvent(eventId, null);
    }

    public void dispatchEvent(int eventId, final IEventData data) {
        FragmentActivity activity = getActivity();
        // The activity's onEvent sees the event first; only when it returns true, and the activity
        // is a BaseActivity, is the event broadcast back down to the fragments. With
        // BaseActivity's default onEvent, which returns false, nothing is broadcast.
        if (activity instanceof IEventListener) {
            boolean result = ((IEventListener) activity).onEvent(eventId, data);
            if (result && activity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) activity;
                baseActivity.dispatchActivityEvent(eventId, data);
            }
        }
    }

    @Override
    public boolean isEventTarget(int eventId, IEventData data) {
        boolean result = true;
        Fragment parentFragment = getParentFragment();
        // An IEventListener parent that refuses the event makes this fragment refuse it too, so a
        // whole subtree can be switched off at its root.
        if (parentFragment instanceof IEventListener) {
            IEventListener listener = (IEventListener) parentFragment;
            //noinspection UnnecessaryLocalVariable
            result = listener.isEventTarget(eventId, data);
        }
        // isVisible also requires the fragment to be added and not hidden, with its view shown, so
        // hidden fragments take no events.
        return result && isVisible();
    }

    @Override
    public boolean onEvent(int eventId, IEventData data) {
        switch (eventId) {
            // Event id 1 is mapped to onBackPressed; any other id returns false.
            case EVENT_BACK_PRESSED:
                return onBackPressed();
        }
        return false;
    }

    /**
     * 返回事件
     */
    private static final int EVENT_BACK_PRESSED = 1;

    protected boolean onBackPressed() {
        return false;
    }

    public void showLoadingDialog() {
        if (getActivity() == null) {
            return;
        }
        // The dialog is bound to the activity present when it is first shown, and it is reused
        // until hideLoadingDialog clears it.
        if (mDialog == null) {
            mDialog = new ProgressDialog(getActivity(), getString(R.string.uc_loading_title));
        }
        if (!mDialog.isShowing() && !this.getActivity().isFinishing()) {
            mDialog.show();
        }
    }

    public void hideLoadingDialog() {

        // Dismissing does not depend on the host activity, so this also works after detach.
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception ignored) {
        }
    }

}
