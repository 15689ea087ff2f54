package com.ixreno.contro.blelibrary.common;

import android.os.Handler;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Send queue: one packet at a time. For each packet it posts what=5 (arm the resend timer) and
 * what=1 (obj = the packet, write it) to the handler, then waits until reCancel(true) reports the
 * packet written or answered.
 */
public class SendCommand extends Thread {
    private final Handler mHandler;
    private final LinkedBlockingQueue<byte[]> mCommands = new LinkedBlockingQueue<>();
    private final Object mLock = new Object();
    private boolean mWaiting;
    private byte[] mCurrent;

    public SendCommand(Handler handler) {
        super("BleSendCommand");
        setDaemon(true);
        mHandler = handler;
    }

    public void addCommand(byte[] command) {
        if (command != null) {
            mCommands.offer(command);
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                byte[] command = mCommands.take();
                synchronized (mLock) {
                    mCurrent = command;
                    mWaiting = true;
                    mHandler.sendEmptyMessage(5);
                    mHandler.obtainMessage(1, command).sendToTarget();
                    while (mWaiting) {
                        mLock.wait();
                    }
                }
            }
        } catch (InterruptedException e) {
            // the queue ends with its thread
        }
    }

    /**
     * The packet in flight, or null when none is waiting.
     */
    public byte[] getCurrentCommand() {
        synchronized (mLock) {
            return mWaiting ? mCurrent : null;
        }
    }

    /**
     * done = true ends the wait for the packet in flight, so the next one goes out.
     */
    public void reCancel(boolean done) {
        synchronized (mLock) {
            if (mWaiting == done) {
                mWaiting = !done;
                mLock.notifyAll();
            }
        }
    }

    /**
     * Drops every queued packet and the one in flight; the thread keeps serving later packets.
     */
    public void cancel() {
        mCommands.clear();
        reCancel(true);
    }
}
