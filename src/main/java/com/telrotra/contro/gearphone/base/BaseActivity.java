/*
 * Activity base class that routes integer events down through its fragment tree, pins the font
 * scale and manages one lazily built loading dialog. dispatchActivityEvent walks the fragments
 * newest first, lets each fragment's children answer before the fragment itself, and stops at the
 * first handler that returns true. The activity's own onEvent is the last fallback. Subclasses
 * override onEvent and isEventTarget to take part.
 */
package com.telrotra.contro.gearphone.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.syvovan.saas.common.utils.AppTrace;
import com.telrotra.contro.gearphone.R;
import com.syvovan.earphone.baseui.base.callback.IEventData;
import com.syvovan.earphone.baseui.base.callback.IEventListener;

import java.util.List;

/**
 * Activity基类
 */

public abstract class BaseActivity extends AppCompatActivity implements IEventListener {

    /**
     * Built on the first showLoadingView and set back to null by hideLoadingDialog, so the next
     * show builds a fresh dialog.
     */
    private ProgressDialog mDialog; // loading dialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AppTrace.init is called before super.onCreate, so it runs before the framework restores
        // saved fragments.
        AppTrace.init(this);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Event
     */
    @SuppressWarnings("UnusedReturnValue")
    public final boolean dispatchActivityEvent(int eventId) {
        return dispatchActivityEvent(eventId, null);
    }

    @SuppressWarnings("WeakerAccess")
    public final boolean dispatchActivityEvent(int eventId, IEventData data) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (!fragmentList.isEmpty()) {
            // Iterates from the end of the list, so the most recently added fragment gets the
            // first chance to consume the event.
            for (int index = fragmentList.size() - 1; index >= 0; --index) {
                boolean result = traverseToHandleEvent(fragmentList.get(index), eventId, data);
                if (result) {
                    return true;
                }
            }
        }

        // Reached only when no fragment returned true; the default onEvent returns false.
        return onEvent(eventId, data);
    }

    private boolean traverseToHandleEvent(Fragment fragment, int eventId, IEventData data) {
        // A fragment that is not an IEventListener is skipped together with all of its children,
        // even if those children are listeners.
        if (!(fragment instanceof IEventListener)) {
            return false;
        }

        boolean result = false;

        List<Fragment> fragmentList = fragment.getChildFragmentManager().getFragments();
        if (!fragmentList.isEmpty()) {
            for (int index = fragmentList.size() - 1; index >= 0; --index) {
                boolean interception = traverseToHandleEvent(fragmentList.get(index), eventId, data);
                if (interception) {
                    return true;
                }
            }
        }

        // The fragment itself gets the event only after no child consumed it, and only if its
        // isEventTarget accepts it.
        IEventListener listener = (IEventListener) fragment;
        if (listener.isEventTarget(eventId, data)) {
            result = listener.onEvent(eventId, data);
        }

        return result;
    }

    @Override
    public boolean isEventTarget(int eventId, IEventData data) {
        return true;
    }

    @Override
    public boolean onEvent(int eventId, IEventData data) {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * {@link android.content.Context#getResources()} 这里单独处理字体大小, 不随系统字体大小的配置改变而改变
     *
     * @return Resources
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Mutates the shared Configuration and pushes it back, so a system scale of 1.3 is reset
        // to 1.0 on the first call and later calls skip the update.
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        }
        return resources;
    }

    public Activity getActivity() {
        return this;
    }

    protected void showLoadingView() {
        showLoadingView(getString(R.string.uc_loading_title));
    }

    protected void showLoadingView(String tip) {
        // The tip is used only when the dialog is built; while a dialog exists, a different tip is
        // ignored.
        if (mDialog == null) {
            mDialog = new ProgressDialog(this, tip);
        }
        if (!mDialog.isShowing() && !this.isFinishing()) {
            mDialog.show();
        }
    }

    protected void hideLoadingDialog() {

        try {
            // Dismisses only a showing dialog of a non-finishing activity; any exception from
            // dismiss is swallowed.
            if (mDialog != null && mDialog.isShowing() && !this.isFinishing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception ignored) {

        }
    }

}
