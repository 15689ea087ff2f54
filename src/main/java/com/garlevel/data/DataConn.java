/*
 * Owns one Bluetooth serial link and sits between the socket and the protocol layers. Bytes read
 * from the socket go to DataFrames for reassembly, and verified frames go on to DataCmd. Frames
 * posted through onFrameTx are packed by DataFrames and written back through onPhyTx. A ConnState
 * field tracks the link: start moves it from Connect to Connecting, onDataReadDone moves it to
 * ConnectedAndReady, and errors or stop return it to Connect. Status changes reach the activity as
 * handler messages.
 */
package com.garlevel.data;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.garlevel.MainActivity;
import com.garlevel.bt.BTSerialListener;
import com.garlevel.bt.BTSerialSocket;
import com.garlevel.bt.BTUtils;
import com.garlevel.msg.MsgHandler;

import java.util.Locale;

public class DataConn implements BTSerialListener, DataIF {
    String TAG = this.getClass().getSimpleName();

    MainActivity mContext;
    public DataCmd mDataCmd;
    DataFrames mDataFrames;
    MsgHandler mHandler;
    BTSerialSocket mBTSocket;
    BluetoothDevice mBTDevice;
    ConnState mBTConnState;

    /**
     * Connect is the idle state from which start may open a link; connect errors, I/O errors and
     * stop all return here.
     */
    public static enum ConnState {
        Connect,
        Connecting,
        ConnectedAndReady,
    }

    public DataConn(Context context) {
        // The activity and handler stay null when the context is not a MainActivity.
        if (context instanceof MainActivity) {
            mContext = (MainActivity) context;
            mHandler = mContext.mHandler;
        }

        init();
    }

    void init() {
        // Creates the socket and both protocol layers; DataCmd and DataFrames get this object as
        // their DataIF callback, so their output routes back here.
        mBTConnState = ConnState.Connect;
        mBTSocket = new BTSerialSocket(mContext);
        mDataCmd = new DataCmd(mContext, this);
        mDataFrames = new DataFrames(mContext, this);
    }

    @Override
    public void finalize() {
        // Disconnects when the object is garbage collected.
        stop();
    }

    void logHex(String prefix, byte[] d) {
        for (int i = 0; d != null && i < d.length; i++) {
            // Logs at most the first 129 bytes (indices 0 to 128); a longer buffer ends with "
            // ..." instead.
            if (i > 128) {
                prefix = prefix + " ...";
                break;
            }
            prefix = prefix + String.format(" %02x", d[i]);
        }

        Log.i(TAG, prefix);
    }

    //
    // BTSerialListener implement
    //
    @Override
    public void onSerialConnected() {
        Log.i(TAG, String.format(Locale.US, "Device %s(%s) data connected", BTUtils.getDeviceName(mBTDevice), mBTDevice.getAddress()));

        try {
            // The frame layer is reset first, clearing its send queue, timers and sequence number,
            // before DataCmd is told of the connection.
            mDataFrames.onConnect();
            mDataCmd.onConnect();
        } catch (Exception e) {
            Log.i(TAG, String.format(Locale.US, "Device %s(%s) onSerialConnected exception: \"%s\"", BTUtils.getDeviceName(mBTDevice), mBTDevice.getAddress(), e));
        }
    }

    @Override
    public void onSerialConnectError(Exception e) {
        Log.i(TAG, String.format(Locale.US, "Device %s(%s) data connect error: \"%s\"", BTUtils.getDeviceName(mBTDevice), mBTDevice.getAddress(), e));
        try {
            // Back to Connect so a later start call can try again; the activity gets message 8.
            mBTConnState = ConnState.Connect;
            mHandler.sendEmptyMessage(8);
        } catch (Exception ex) {
            Log.i(TAG, String.format(Locale.US, "Device %s(%s) onSerialConnectError exception: \"%s\"", BTUtils.getDeviceName(mBTDevice), mBTDevice.getAddress(), ex));
        }
    }

    @Override
    public void onSerialIoError(Exception e) {
        Log.i(TAG, String.format(Locale.US, "Device %s(%s) data io error: \"%s\"", BTUtils.getDeviceName(mBTDevice), mBTDevice.getAddress(), e));
        try {
            // Back to Connect so start can reconnect; the activity gets message 7.
            mBTConnState = ConnState.Connect;
            mHandler.sendEmptyMessage(7);
        } catch (Exception ex) {
            Log.i(TAG, String.format(Locale.US, "Device %s(%s) onSerialIoError exception: \"%s\"", BTUtils.getDeviceName(mBTDevice), mBTDevice.getAddress(), ex));
        }
    }

    @Override
    public void onSerialRead(byte[] arg0) {
        logHex("Rx Hex <<", arg0);

        try {
            // Chunks may end mid-frame; DataFrames keeps its parse state between calls, so the
            // next chunk continues where this one stopped.
            mDataFrames.rxHandler(arg0);
        } catch (Exception e) {
            Log.i(TAG, String.format(Locale.US, "Device %s(%s) onSerialRead exception: \"%s\"", BTUtils.getDeviceName(mBTDevice), mBTDevice.getAddress(), e));
        }
    }

    //
    // DataIF implement
    //
    @Override
    public void onPhyTx(byte[] data) {
        try {
            // Null or empty payloads are dropped, and write failures are only logged.
            if (mBTSocket != null && data != null && data.length > 0) {
                logHex("Tx Hex >>", data);
                mBTSocket.write(data);
            }
        } catch (Exception e) {
            Log.i(TAG, String.format(Locale.US, "Socket write error, \"%s\"", e));
        }
    }

    @Override
    public void onFrameTx(DataFrame f) {
        // Frames are queued only while a socket object exists; DataFrames decides whether to send
        // now or after the current frame is answered.
        if (mBTSocket != null && f != null)
            mDataFrames.txPost(f);
    }

    @Override
    public void onFrameTxError(DataFrames.TxState.eError ret) {
        switch (ret) {
            case Timeout:
                // A timeout before the link reaches ConnectedAndReady tears the connection down;
                // after that, timeouts are ignored here, and other error kinds are not handled.
                if (mBTConnState != ConnState.ConnectedAndReady)
                    stop();
                break;
        }
    }

    @Override
    public void onFrameRxError(DataFrames.RxState.eError ret) {
        switch (ret) {
            case Timeout:
                if (mBTConnState != ConnState.ConnectedAndReady)
                    stop();
                break;
        }
    }

    @Override
    public void onRxCmdToParser(DataFrame f) {
        if (mBTSocket != null && f != null) {
            // Frames arrive here only after their CRC matched and after they were checked against
            // the send queue.
            mDataCmd.rxCmdParser(f);
        }

    }

    @Override
    public void onDataReadDone() {
        //connect to A2DP
        if (mContext.mBTDiscover != null) {
            // A2DP is connected only when discovery exists; the message is sent either way,
            // carrying this connection as its object.
            mContext.mBTDiscover.mDeviceList.mBTA2dp.connectA2dp(mBTDevice,0);
        }

        mBTConnState = ConnState.ConnectedAndReady;

        Message m = Message.obtain();
        m.what = 6;
        m.obj = this;
        mHandler.sendMessage(m);
    }

    //
    // intern operate
    //
    void connect(BluetoothDevice d) {
        try {
            Log.i(TAG, String.format(Locale.US, "Try to %s SPP connect", d.getAddress()));

            // The device is stored before connecting so the callbacks can log its name and
            // address.
            mBTDevice = d;
            mBTSocket.connect(mBTDevice, this);
        } catch (Exception e) {
            // Exceptions thrown while starting the connect take the same path as asynchronous
            // connect failures, resetting the state.
            onSerialConnectError(e);
        }
    }

    void disconnect() {
        try {
            mBTSocket.disconnect();
        } catch (Exception e) {
            // A failing disconnect is reported as a connect error, which sends message 8.
            onSerialConnectError(e);
        }
    }

    public ConnState getConnState() {
        return mBTConnState;
    }

    public void start(BluetoothDevice d) {
        // Only Connect starts a connection; calls while Connecting or ConnectedAndReady are
        // ignored.
        switch (mBTConnState) {
            case Connect:
                mBTConnState = ConnState.Connecting;
                connect(d);
                break;
        }
    }

    public void stop() {
        // The state goes to Connect before disconnecting, so the link counts as idle even if
        // disconnect fails.
        mBTConnState = ConnState.Connect;
        disconnect();
    }

    public String getAddress() {
        if (mBTDevice != null) {
            return mBTDevice.getAddress();
        }

        // Empty string until a connect attempt has recorded a device.
        return "";
    }

    public BluetoothDevice getBTDevice() {
        return mBTDevice;
    }
}
