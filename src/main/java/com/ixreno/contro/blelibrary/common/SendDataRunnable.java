package com.ixreno.contro.blelibrary.common;

import android.os.Handler;

import com.syvovan.saas.common.utils.LogUtil;

/**
 * Runs when a packet got no write confirmation or reply within the resend time: writes it again
 * (what=1) and re-arms itself (what=5), up to MAX_RESEND times; then the packet is dropped and the
 * queue moves on.
 */
public class SendDataRunnable implements Runnable {
    private static final String TAG = "SendDataRunnable";
    public static final int MAX_RESEND = 3;

    private final SendCommand mSendCommand;
    private final ReceiveCommand mReceiveCommand;
    private final Handler mHandler;
    private byte[] mLastCommand;
    private int mResendCount;

    public SendDataRunnable(SendCommand sendCommand, ReceiveCommand receiveCommand, Handler handler) {
        mSendCommand = sendCommand;
        mReceiveCommand = receiveCommand;
        mHandler = handler;
    }

    @Override
    public void run() {
        byte[] command = mSendCommand.getCurrentCommand();
        if (command == null) {
            return;
        }
        if (command != mLastCommand) {
            mLastCommand = command;
            mResendCount = 0;
        }
        // a half-received reply to the earlier attempt is stale
        mReceiveCommand.cancel();
        if (mResendCount >= MAX_RESEND) {
            LogUtil.e(TAG, "no answer after " + MAX_RESEND + " resends, packet dropped");
            mSendCommand.reCancel(true);
            return;
        }
        mResendCount++;
        LogUtil.d(TAG, "resend " + mResendCount);
        mHandler.sendEmptyMessage(5);
        mHandler.obtainMessage(1, command).sendToTarget();
    }
}
