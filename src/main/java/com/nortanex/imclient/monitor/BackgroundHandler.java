/*
 * Runs work on one dedicated looper thread named WtThread, started in the constructor; quit drops
 * pending messages, stops the looper and clears both references.
 */
package com.nortanex.imclient.monitor;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundHandler {
    private Handler handler = null;
    private HandlerThread thread = null;

    public BackgroundHandler() {
        thread = new HandlerThread("WtThread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void quit() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
            handler = null;
        }
        thread = null;
    }

    public void post(Runnable runnable) {
        // Runs inline when already on the worker thread, so a task posted from that thread
        // executes at once instead of after queued ones.
        if (Thread.currentThread() != thread) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
