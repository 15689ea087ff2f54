package com.ixreno.contro.blelibrary.common;

import android.os.Handler;

import com.ixreno.contro.blelibrary.bean.BLE_L1Bean;
import com.ixreno.contro.blelibrary.tool.Utils;
import com.syvovan.saas.common.utils.LogUtil;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Joins the device's notifications into whole L1 frames and posts each one to the handler as
 * what=2, obj = the frame.
 */
public class ReceiveCommand extends Thread {
    private static final String TAG = "ReceiveCommand";
    private final Handler mHandler;
    private final LinkedBlockingQueue<byte[]> mFrames = new LinkedBlockingQueue<>();
    private byte[] mBuffer = new byte[0];

    public ReceiveCommand(Handler handler) {
        super("BleReceiveCommand");
        setDaemon(true);
        mHandler = handler;
    }

    /**
     * Adds one notification. Returns true when it completes a frame with a matching CRC. Data that
     * does not start a frame, and a frame whose CRC fails, are dropped.
     */
    public synchronized boolean addDataBuffer(byte[] data) {
        if (data == null || data.length == 0) {
            return false;
        }
        if (mBuffer.length == 0 && (data[0] & 0xff) != BLE_L1Bean.MAGIC) {
            LogUtil.d(TAG, "not a frame start, dropped");
            return false;
        }
        mBuffer = Utils.arraycat(mBuffer, data);
        if (mBuffer.length < BLE_L1Bean.HEADER_LENGTH) {
            return false;
        }
        int total = BLE_L1Bean.HEADER_LENGTH + BLE_L1Bean.bodyLength(mBuffer);
        if (mBuffer.length < total) {
            return false;
        }
        byte[] frame = Arrays.copyOf(mBuffer, total);
        mBuffer = new byte[0];
        if (!BLE_L1Bean.isValid(frame)) {
            LogUtil.e(TAG, "frame crc error, dropped");
            return false;
        }
        mFrames.offer(frame);
        return true;
    }

    @Override
    public void run() {
        try {
            while (true) {
                byte[] frame = mFrames.take();
                mHandler.obtainMessage(2, frame).sendToTarget();
            }
        } catch (InterruptedException e) {
            // the receiver ends with its thread
        }
    }

    /**
     * Drops a half-received frame and the frames not yet handed on.
     */
    public synchronized void cancel() {
        mBuffer = new byte[0];
        mFrames.clear();
    }
}
