/*
 * Opens an RFCOMM connection using the standard Serial Port Profile UUID on a one-off background
 * thread. That thread connects, then loops on blocking reads and hands each chunk to a
 * BTSerialListener until an exception ends it. write sends on the caller's thread. disconnect
 * closes the socket, which ends a blocked read, and clears the listener so later callbacks are
 * dropped. A shared lock and the volatile mClosed flag keep disconnect correct even when it runs
 * before the socket exists.
 */
package com.garlevel.bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.garlevel.MainActivity;
import com.garlevel.msg.MsgHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BTSerialSocket implements Runnable {
    static final UUID BLUETOOTH_SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    String TAG = getClass().getSimpleName();
    MainActivity mContext;
    MsgHandler mHandler;
    BluetoothDevice mBTDevice;
    BluetoothSocket mBTSocket;
    BTSerialListener mListener;
    /**
     * Written by disconnect on another thread and read by run. It is volatile so run sees the
     * change.
     */
    private volatile boolean mClosed;
    public BTSerialSocket(Context context) {
        if (context instanceof MainActivity) {
            mContext = (MainActivity) context;
            mHandler = mContext.mHandler;
        }
    }
    /**
     * Returns at once; the outcome arrives through the listener. shutdown lets the executor's
     * thread end once run returns.
     */
    public void connect(BluetoothDevice device, BTSerialListener listener) throws IOException {
        mBTDevice = device;
        mListener = listener;
        mClosed = false;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(this);
        executor.shutdown();
    }
    /**
     * Holds the same lock as run's block, so a socket cannot be stored after a disconnect has
     * already happened.
     */
    public synchronized void disconnect() {
        mClosed = true;
        if (mBTSocket != null) {
            try {
                Log.i(TAG, "BT socket to close");
                mBTSocket.close();
            } catch (Exception ignore) {}
            mBTSocket = null;
        }
        mListener = null;
    }
    /**
     * Reads the field once into a local copy, which may be null after disconnect. Write errors are
     * swallowed.
     */
    public void write(byte[] data) {
        BluetoothSocket socket = mBTSocket;
        if (socket != null) {
            try {
                OutputStream os = socket.getOutputStream();
                os.write(data);
            } catch (Exception ignore) {}
        }
    }
    @Override
    public void run() {
        try {
            Log.i(TAG, "BT socket connecting...");
            try {
                BluetoothSocket socket = mBTDevice.createRfcommSocketToServiceRecord(BLUETOOTH_SPP);
                // If disconnect came first, the new socket is closed and run exits without any
                // callback.
                synchronized (this) {
                    if (mClosed) {
                        socket.close();
                        return;
                    }
                    mBTSocket = socket;
                }
                // The blocking connect runs outside the lock, so disconnect can still close the
                // socket to abort it.
                socket.connect();
            } catch (SecurityException|IOException e) {
                Log.i(TAG, String.format(Locale.US, "BT socket connect exception: \"%s\"", e));
                // The listener is read once into a local, so a disconnect nulling it cannot strike
                // between the check and the call.
                BTSerialListener listener = mListener;
                if (listener != null) {
                    listener.onSerialConnectError(e);
                }
                return;
            }
            Log.i(TAG, "BT socket connected, success");
            BTSerialListener listener = mListener;
            if (listener != null) {
                listener.onSerialConnected();
            }
            // The buffer is reused on every read. copyOf gives the listener its own array of
            // exactly len bytes, so a 5-byte read yields a 5-byte array.
            byte[] buffer = new byte[1024];
            int len;
            while (true) {
                try {
                    len = mBTSocket.getInputStream().read(buffer);
                    if (len > 0) {
                        byte[] data = Arrays.copyOf(buffer, len);
                        BTSerialListener readListener = mListener;
                        if (readListener != null) {
                            readListener.onSerialRead(data);
                        }
                    }
                } catch (Exception e) {
                    Log.i(TAG, String.format(Locale.US, "BT socket read exception: \"%s\"", e));
                    BTSerialListener errorListener = mListener;
                    if (errorListener != null) {
                        errorListener.onSerialIoError(e);
                    }
                    break;
                }
            }
        } finally {
            Log.i(TAG, String.format(Locale.US, "BT socket thread end"));
        }
    }
}
