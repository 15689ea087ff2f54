package app.akexorcist.haiprosebluetotohspp.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.example.QWZNlibrary.Jarlibrary;
import com.example.QWZNlibrary.bean.Result_data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * STAND-IN for the vendor-modified BluetoothSPP library (no registry serves it), written from
 * its callers: one RFCOMM link on the serial-port UUID to an earbud.
 * Text mode: incoming bytes are cut into lines at LF (CR dropped) and handed to the data listener.
 * Binary mode ({@link #setOtaStatus(boolean)} true): incoming NZWQ frames (length at bytes 4-5,
 * little-endian) go through {@link Jarlibrary#ReceiveDataThread(byte[])}; the frames it returns
 * are sent back at once, its (progress, state) goes to the OTA listener, and EQ states
 * (6 set, 8 read, 1009 refused) also to the EQ listener. Lines that are not frames still reach
 * the data listener. All callbacks run on the main thread.
 */
public class BluetoothSPP {
    public static final UUID UUID_SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final byte[] SYNC = {0x4E, 0x5A, 0x57, 0x51};

    public interface BluetoothConnectionListener {
        void onDeviceConnected(String name, String address);

        void onDeviceDisconnected();

        void onDeviceConnectionFailed();
    }

    public interface OnDataReceivedListener {
        void onDataReceived(byte[] data, String message);
    }

    public interface OnOtaDataReceivedListener {
        void onOtaDataReceived(double progress, int state);
    }

    public interface OnDataReceivedEQListener {
        void onDataReceivedEQ(Result_data resultData, int state);
    }

    private final Context mContext;
    private final BluetoothAdapter mAdapter;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private boolean isServiceAvailable;
    private boolean isAndroid = true;
    private volatile int mState = BluetoothState.STATE_NONE;
    private volatile boolean isOta;
    private BluetoothSocket mSocket;
    private Thread mReader;
    private OutputStream mOut;
    private HandlerThread mWriter;
    private Handler mWriteHandler;
    private String mDeviceName;
    private String mDeviceAddress;

    private BluetoothConnectionListener mConnectionListener;
    private OnDataReceivedListener mDataReceivedListener;
    private OnOtaDataReceivedListener mOtaListener;
    private OnDataReceivedEQListener mEQListener;

    public BluetoothSPP(Context context) {
        mContext = context;
        mAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isBluetoothEnabled() {
        return mAdapter != null && mAdapter.isEnabled();
    }

    public boolean isServiceAvailable() {
        return isServiceAvailable;
    }

    public void setDeviceTarget(boolean isAndroid) {
        this.isAndroid = isAndroid;
    }

    public void setupService() {
        isServiceAvailable = true;
        mState = BluetoothState.STATE_NONE;
    }

    public void startService(boolean isAndroid) {
        this.isAndroid = isAndroid;
        if (mState == BluetoothState.STATE_NONE) {
            mState = BluetoothState.STATE_LISTEN;
        }
    }

    public int getServiceState() {
        return mState;
    }

    public boolean isConnect() {
        return mState == BluetoothState.STATE_CONNECTED;
    }

    public String getConnectedDeviceName() {
        return mDeviceName;
    }

    public String getConnectedDeviceAddress() {
        return mDeviceAddress;
    }

    public void setOtaStatus(boolean isOta) {
        this.isOta = isOta;
    }

    public void setBluetoothConnectionListener(BluetoothConnectionListener listener) {
        mConnectionListener = listener;
    }

    public void setOnDataReceivedListener(OnDataReceivedListener listener) {
        mDataReceivedListener = listener;
    }

    public void setOnOtaDataReceivedListener(OnOtaDataReceivedListener listener) {
        mOtaListener = listener;
    }

    public void setOnDataReceivedEQListener(OnDataReceivedEQListener listener) {
        mEQListener = listener;
    }

    /**
     * Opens the link on a worker thread; the listener hears connected or failed.
     */
    public synchronized void connect(String address) {
        if (mState == BluetoothState.STATE_CONNECTING || mState == BluetoothState.STATE_CONNECTED) {
            return;
        }
        mState = BluetoothState.STATE_CONNECTING;
        new Thread(() -> {
            try {
                BluetoothDevice device = mAdapter.getRemoteDevice(address);
                BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID_SPP);
                socket.connect();
                InputStream in = socket.getInputStream();
                synchronized (BluetoothSPP.this) {
                    mSocket = socket;
                    mReader = Thread.currentThread();
                    mOut = socket.getOutputStream();
                    mWriter = new HandlerThread("spp-write");
                    mWriter.start();
                    mWriteHandler = new Handler(mWriter.getLooper());
                    mDeviceName = device.getName();
                    mDeviceAddress = device.getAddress();
                    mState = BluetoothState.STATE_CONNECTED;
                }
                String name = mDeviceName;
                mMain.post(() -> {
                    if (mConnectionListener != null) mConnectionListener.onDeviceConnected(name, address);
                });
                read(socket, in);
            } catch (IOException | RuntimeException e) {
                mState = isServiceAvailable ? BluetoothState.STATE_LISTEN : BluetoothState.STATE_NONE;
                mMain.post(() -> {
                    if (mConnectionListener != null) mConnectionListener.onDeviceConnectionFailed();
                });
            }
        }, "spp-connect").start();
    }

    /**
     * Closes the link (if any); the service stays available. The reader is also interrupted, as a
     * read blocked on Robolectric's piped socket does not end on close.
     */
    public void disconnect() {
        BluetoothSocket socket;
        Thread reader;
        synchronized (this) {
            socket = mSocket;
            reader = mReader;
            mSocket = null;
            mReader = null;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        if (reader != null) {
            reader.interrupt();
        }
    }

    public void send(byte[] data, boolean CRLF) {
        byte[] out = data;
        if (CRLF) {
            out = new byte[data.length + 2];
            System.arraycopy(data, 0, out, 0, data.length);
            out[data.length] = 0x0D;
            out[data.length + 1] = 0x0A;
        }
        write(out);
    }

    public void send(String data, boolean CRLF) {
        send(data.getBytes(StandardCharsets.UTF_8), CRLF);
    }

    private synchronized void write(byte[] bytes) {
        if (mState != BluetoothState.STATE_CONNECTED || mWriteHandler == null) {
            return;
        }
        OutputStream out = mOut;
        mWriteHandler.post(() -> {
            try {
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                disconnect();
            }
        });
    }

    private void read(BluetoothSocket socket, InputStream in) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        try {
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
                byte[] rest = take(buffer.toByteArray());
                buffer.reset();
                buffer.write(rest, 0, rest.length);
            }
        } catch (IOException ignored) {
        }
        boolean wasConnected;
        synchronized (this) {
            wasConnected = mState == BluetoothState.STATE_CONNECTED;
            mState = isServiceAvailable ? BluetoothState.STATE_LISTEN : BluetoothState.STATE_NONE;
            if (mSocket == socket) mSocket = null;
            if (mWriter != null) mWriter.quitSafely();
            mWriter = null;
            mWriteHandler = null;
            mDeviceName = null;
            mDeviceAddress = null;
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        if (wasConnected) {
            mMain.post(() -> {
                if (mConnectionListener != null) mConnectionListener.onDeviceDisconnected();
            });
        }
    }

    /** Hands on every whole frame or line in buf and returns what is left over. */
    private byte[] take(byte[] buf) {
        int pos = 0;
        while (pos < buf.length) {
            if (isOta && startsWithSync(buf, pos)) {
                if (buf.length - pos < 6) break;
                int size = (buf[pos + 4] & 0xFF) | (buf[pos + 5] & 0xFF) << 8;
                if (size < 14) {
                    pos += 4;
                    continue;
                }
                if (buf.length - pos < size) break;
                byte[] frame = new byte[size];
                System.arraycopy(buf, pos, frame, 0, size);
                pos += size;
                onFrame(frame);
            } else {
                int lf = -1;
                for (int i = pos; i < buf.length; i++) {
                    if (buf[i] == 0x0A) {
                        lf = i;
                        break;
                    }
                    if (isOta && i > pos && startsWithSync(buf, i)) {
                        lf = i - 1;
                        break;
                    }
                }
                if (lf < 0) break;
                int end = lf;
                if (end > pos && buf[end - 1] == 0x0D) end--;
                byte[] line = new byte[Math.max(0, end - pos)];
                System.arraycopy(buf, pos, line, 0, line.length);
                pos = lf + 1;
                if (line.length > 0) {
                    String message = new String(line, StandardCharsets.UTF_8);
                    mMain.post(() -> {
                        if (mDataReceivedListener != null) mDataReceivedListener.onDataReceived(line, message);
                    });
                }
            }
        }
        byte[] rest = new byte[buf.length - pos];
        System.arraycopy(buf, pos, rest, 0, rest.length);
        return rest;
    }

    private void onFrame(byte[] frame) {
        Result_data result;
        try {
            result = Jarlibrary.ReceiveDataThread(frame);
        } catch (IOException e) {
            return;
        }
        if (result == null) {
            return;
        }
        if (result.getData_byte() != null) {
            for (byte[] one : result.getData_byte()) {
                write(one);
            }
        }
        int state = result.getId();
        double progress = result.getDownloadProgress();
        mMain.post(() -> {
            if (mOtaListener != null) mOtaListener.onOtaDataReceived(progress, state);
            if ((state == 6 || state == 8 || state == 1009) && mEQListener != null) {
                mEQListener.onDataReceivedEQ(result, state);
            }
        });
    }

    private static boolean startsWithSync(byte[] buf, int pos) {
        if (buf.length - pos < 4) return false;
        for (int i = 0; i < 4; i++) {
            if (buf[pos + i] != SYNC[i]) return false;
        }
        return true;
    }
}
