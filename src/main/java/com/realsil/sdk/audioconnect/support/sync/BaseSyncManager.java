/*
 * Runs a subclass's data-sync procedure on a background thread and reports progress to a
 * registered SyncManagerCallback. startSync() launches a SyncThread that calls sync(), which marks
 * the state busy, runs processSyncProcedure() and ends in STATE_SYNC_COMPLETED or
 * STATE_DATA_SYNC_ABORTED. Subclasses call innerCheck() between steps to stop on an abort or a
 * lost connection. They may pair waitSyncAck() with notifySyncAck() to block until a reply
 * arrives. mState changes under mStateLock, while isSyncAborted is read and written by both the
 * caller and the sync thread.
 */
package com.realsil.sdk.audioconnect.support.sync;

import android.content.Context;

import com.realsil.sdk.bbpro.BeeProManager;
import com.realsil.sdk.core.logger.ZLogger;

public abstract class BaseSyncManager {

    /**
     * Idle states carry bit 0x100 and the busy state carries bit 0x200, so one mask test tells
     * them apart. For example, 0x104 & 0x200 is 0.
     */
    public static final int STATE_INIT = 0x101;
    public static final int STATE_DISCONNECTED = 0x102;
    public static final int STATE_CONNECTED = 0x103;

    public static final int STATE_SYNC_COMPLETED = 0x104;
    public static final int STATE_DATA_SYNC_FAILED = 0x105;
    public static final int STATE_DATA_SYNC_ABORTED = 0x106;

    public static final int STATE_IDLE_MASK = 0x100;
    public static final int STATE_BUSY_MASK = 0x200;

    public static final int STATE_DATA_SYNC_PROCESSING = STATE_BUSY_MASK | 0x01;

    protected static final int SYNC_LOCK_WAIT_TIME = 5 * 1000;
    protected BeeProManager mBeeProManager;
    protected Context mContext;

    private SyncThread mSyncThread;
    protected SyncManagerCallback mSyncCallback;

    protected boolean VDBG = false;

    protected int mState = STATE_INIT;
    protected final Object mStateLock = new Object();
    protected boolean isSyncAborted = false;

    protected Object mSyncLock = new Object();
    /**
     * Nothing here sets this flag true. waitSyncAck() blocks only while it is true, and
     * notifySyncAck() clears it.
     */
    protected boolean isNeedSyncLock = false;

    public boolean isBusy() {
        return (mState & STATE_BUSY_MASK) == STATE_BUSY_MASK;
    }

    /**
     * Returns true only when the manager is busy and mState is at or below the given value. For
     * example, while mState is 0x201, isBusy(0x201) is true and isBusy(0x200) is false.
     */
    public boolean isBusy(int state){
        if((mState & STATE_BUSY_MASK) != STATE_BUSY_MASK){
            return false;

        }

        return mState <= state;
    }

    public int getState() {
        return mState;
    }

    /**
     * Returns false when the sync should stop. A missing manager or a dropped link also sets the
     * abort flag and reports STATE_DISCONNECTED, while an abort that was already requested returns
     * false without a new notification.
     */
    protected boolean innerCheck() {
        if (mBeeProManager == null) {
            isSyncAborted = true;
            notifyStateChanged(STATE_DISCONNECTED, true);
            ZLogger.v("sync interrupted, mBeeProManager not initialized");
            return false;
        }

        if (!mBeeProManager.isConnected()) {
            isSyncAborted = true;
            notifyStateChanged(STATE_DISCONNECTED, true);
            ZLogger.v("sync interrupted, because of connection disconnected");
            return false;
        }

        if (isSyncAborted) {
            ZLogger.v(getTag() + "sync aborted");
            return false;
        }

        return true;
    }

    public synchronized boolean startSync() {
        synchronized (mStateLock) {
            // An active run makes this call do nothing except return true.
            if ((mState & STATE_BUSY_MASK) == STATE_BUSY_MASK) {
                ZLogger.v(String.format("already STATE_BUSY_MASK, state=0x%04X", mState));
                return true;
            }
        }

        // The current-thread check keeps a call made from inside the sync thread from joining
        // itself, which would never return.
        if (mSyncThread != null && mSyncThread.isAlive()
                && mSyncThread != Thread.currentThread()) {
            // wait for a stopped sync thread to exit before another one starts
            try {
                mSyncThread.join();
            } catch (InterruptedException e) {
                ZLogger.w(e.toString());
                Thread.currentThread().interrupt();
                return false;
            }
            mSyncThread = null;
        }

        if (mSyncThread == null || !mSyncThread.isAlive()) {
            // Cleared before the thread starts so an earlier stop or completion does not end
            // this run, while a stop issued after this call is kept.
            isSyncAborted = false;
        }

        try {
            if (mSyncThread == null) {
                //start a new sync thread
                mSyncThread = new SyncThread();
                mSyncThread.start();
            } else {
                ZLogger.v(VDBG, "sync thread isAlive:" + mSyncThread.isAlive());
                // A Thread that has already run cannot be started again, so start() throws
                // IllegalThreadStateException here and the catch block below replaces it with a
                // fresh SyncThread.
                if (!mSyncThread.isAlive()) {
                    ZLogger.v(VDBG, "restart sync thread when it's dead");
                    //restart a sync thread
                    mSyncThread.start();
                } else {
                    ZLogger.v(VDBG, "sync thread is already started");
                }
            }
        } catch (Exception e) {
            ZLogger.w(e.toString());
            try {
                mSyncThread = new SyncThread();
                mSyncThread.start();
            } catch (Exception e1) {
                ZLogger.e(e1.toString());
                return false;
            }
        }

        return true;
    }

    /**
     * Interrupting the thread wakes a pending waitSyncAck(), and the procedure stops at its next
     * innerCheck(). The callback sees STATE_DATA_SYNC_ABORTED now, and again at the end of sync()
     * if the flag is still set then.
     */
    public void stopSync() {
        ZLogger.d("stop Sync ...");
        isSyncAborted = true;
        if (mSyncThread != null) {
            mSyncThread.interrupt();
        }

        notifyStateChanged(STATE_DATA_SYNC_ABORTED, true);
    }

    /**
     * Stopping first lets the abort reach the callback before the callback is removed.
     */
    public void destroy() {
        ZLogger.v(getTag() + " destroy");
        stopSync();

        unregisterCallback();
    }

    /**
     * Waits only while isNeedSyncLock is true, and for at most SYNC_LOCK_WAIT_TIME (5000 ms). A
     * timeout or an interrupt simply returns, so the caller cannot tell either from an ack.
     */
    protected void waitSyncAck() {
        synchronized (mSyncLock) {
            if (isNeedSyncLock) {
                try {
                    //等待给定的毫秒数已过，或者另一个线程中调用此对象上的 notify() 方法或 notifyAll() 方法。
                    mSyncLock.wait(SYNC_LOCK_WAIT_TIME);
                } catch (InterruptedException e) {
                    ZLogger.w(e.getMessage());
                }
            }
        }

    }

    protected void notifySyncAck() {
        synchronized (mSyncLock) {
            isNeedSyncLock = false;
            mSyncLock.notifyAll();
        }
    }

    public boolean processSyncProcedure() {
        return true;
    }

    public void dumpDeviceInfo() {

    }

    public String getTag() {
        return "";
    }

    public void registerCallback(SyncManagerCallback callback) {
        mSyncCallback = callback;
    }

    public void unregisterCallback() {
        mSyncCallback = null;
    }

    /**
     * notify status
     *
     * @param state
     * @param isStateValid whether the callback is notified
     */
    protected void notifyStateChanged(int state, boolean isStateValid) {
        // mState is written only when the value changes, but the callback below fires whenever
        // isStateValid is true, so the same state can be reported twice.
        synchronized (mStateLock) {
            if (state != mState) {

                ZLogger.v(String.format("%s-syncState 0x%04X > 0x%04X", getTag(), mState, state));
                mState = state;
            }
        }

        if (isStateValid) {
            if (mSyncCallback != null) {
                mSyncCallback.onStateChanged(mState);
            }
        }
    }

    protected void notifyDataChanged() {
        if (mSyncCallback != null) {
            mSyncCallback.onDataChanged();
        }
    }

    private class SyncThread extends Thread {

        @Override
        public void run() {
            super.run();

            BaseSyncManager.this.sync();
        }
    }

    public void sync() {
        notifyStateChanged(STATE_DATA_SYNC_PROCESSING, true);

        // A direct call (not the thread startSync started) still clears an earlier stop or
        // completion here.
        if (Thread.currentThread() != mSyncThread) {
            isSyncAborted = false;
        }

        //do sync data processing in sub-class
        processSyncProcedure();

        // Setting the flag after a normal finish makes later innerCheck() calls fail until
        // startSync() or a direct sync() clears it again.
        if (!isSyncAborted) {
            isSyncAborted = true;
            notifyStateChanged(STATE_SYNC_COMPLETED, true);
        } else {
            notifyStateChanged(STATE_DATA_SYNC_ABORTED, true);
        }
    }

}
