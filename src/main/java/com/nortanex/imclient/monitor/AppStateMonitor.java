/*
 * Tracks whether the app has any started activity and reports foreground and background
 * transitions to one listener. startMonitoring registers lifecycle callbacks on the Application
 * that count started activities. The first start sets FOREGROUND, and the stop that brings the
 * count back to zero sets BACKGROUND, each notifying the listener if one is set. state stays null
 * until the first transition. stopMonitoring unregisters and drops the callbacks, so a later start
 * builds a fresh counter from zero.
 */
package com.nortanex.imclient.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppStateMonitor {
    private Application application;
    private AppState state;
    private ForegroundListener listener;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public enum AppState {
        FOREGROUND, BACKGROUND
    }

    public interface ForegroundListener {
        void onStateChanged(AppState state);
    }

    public AppState getState() {
        return state;
    }

    public void startMonitoring(Application application) {
        this.application = application;
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                // Counts activities between onActivityStarted and onActivityStopped; it lives in
                // the callbacks object, so it resets only when a new object is created.
                private int activityCount = 0;

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // Checked before the increment so that only the 0 to 1 step fires FOREGROUND.
                    if (activityCount == 0) {
                        state = AppState.FOREGROUND;
                        if (listener != null) {
                            listener.onStateChanged(state);
                        }
                    }

                    activityCount++;
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Pre-decrement: the stop of the last started activity (count 1 to 0) flips
                    // state to BACKGROUND.
                    if (--activityCount == 0) {
                        state = AppState.BACKGROUND;
                        if (listener != null) {
                            listener.onStateChanged(state);
                        }
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            };
        }
        // Registers on every call; an existing callbacks object is reused instead of rebuilt.
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void setListener(ForegroundListener listener) {
        this.listener = listener;
    }

    public void stopMonitoring() {
        // Does nothing when monitoring was never started or has already stopped.
        if (application != null && lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            application = null;
            lifecycleCallbacks = null;
        }
    }
}
