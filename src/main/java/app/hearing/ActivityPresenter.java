/*
 * Base presenter that keeps a weak link to an earbud activity and a Handler bound to the main
 * looper. setActivity attaches the activity, getActivity and isActivityAttached read the link, and
 * detach clears it and removes pending work from the handler. showMessage and showError forward
 * text to the activity's onProgress and onFailure, and do nothing when no activity is reachable.
 */
package app.hearing;

import android.os.Handler;
import android.os.Looper;

import com.realsil.android.hearinghelper.mvp.BaseEarbudActivity;

import java.lang.ref.WeakReference;

public abstract class ActivityPresenter {
    public WeakReference<BaseEarbudActivity> activityRef;
    public Handler handler;

    public ActivityPresenter() {
        // Binding to the main looper means anything posted here runs on the UI thread, whichever
        // thread builds the presenter.
        handler = new Handler(Looper.getMainLooper());
    }

    /*Activity管理*/

    public void setActivity(BaseEarbudActivity activity) {
        // A weak reference lets the activity be garbage collected while the presenter still holds
        // the link.
        activityRef = new WeakReference<>(activity);
    }

    public BaseEarbudActivity getActivity() {
        // The reference is cleared on detach, so the activity may be gone
        return activityRef == null ? null : activityRef.get();
    }

    public boolean isActivityAttached() {
        return activityRef != null && activityRef.get() != null;
    }

    public void detach() {
        // If the activity was already collected, activityRef stays non-null, but getActivity still
        // returns null for it.
        if (isActivityAttached()) {
            activityRef.clear();
            activityRef = null;
        }
        // A null token removes every callback and message queued on this handler, so none run
        // after detach.
        handler.removeCallbacksAndMessages(null);
    }

    /*显示消息*/

    public void showMessage(String msg) {
        // Skips silently when no activity was set or it has been collected.
        if (getActivity() != null) {
            getActivity().onProgress(msg);
        }
    }

    public void showError(String error) {
        if (getActivity() != null) {
            getActivity().onFailure(error);
        }
    }
}
