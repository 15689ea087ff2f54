package com.garlevel.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

/**
 * Stand-in for earbud G (a device, not rebuilt): the far end of the SPP serial link of module G.
 * It reads the FF B2 frames the app writes, keeps its own state (model, name, battery, firmware
 * version, feature switches) and answers each request with the reply frame (OpCmd + 1, same SeqNo)
 * built from that state; a Set changes the state. It can also send device-initiated frames.
 * The caller joins it to a serial socket's streams (under Robolectric: ShadowBluetoothSocket's
 * output sink and input feeder).
 */
public class EarbudG {
    public static final int PEAR_PRO = 0x0202, OPEN_EAR_C1 = 0x2304, OPEN_EAR_A1T = 0x2305, OPEN_EAR_A1 = 0x2306;

    /** One frame as seen on the wire. */
    public static class Frame {
        public final int seq, cmd;
        public final byte[] data;
        Frame(int seq, int cmd, byte[] data) { this.seq = seq; this.cmd = cmd; this.data = data; }
    }

    public volatile int model;
    public volatile String name;
    public volatile byte[] fwVersion = {1, 0, 6, 2};
    public volatile int leftPercent = 80, rightPercent = 60, casePercent = 40;
    public volatile int leftCharging = 2, rightCharging = 1, caseCharging = 2;
    public volatile int leftLocation = 2, rightLocation = 2;
    public volatile int spatialState, spatialStarted, stepEnable, steps, gestureBits, gestureTrigger;
    public volatile int sedentaryEnable, sedentaryReminder, sedentarySeconds;
    public volatile int fallingEnable, fallingTrigger, knockingEnable, gamingEnable;
    public volatile String fallingNumber = "";
    /** While false the device reads frames but answers none. */
    public volatile boolean answering = true;

    /** Every well-formed frame received from the app, in order. */
    public final List<Frame> received = new CopyOnWriteArrayList<>();
    private OutputStream toApp;
    private int deviceSeq;

    public EarbudG(int model, String name) {
        this.model = model;
        this.name = name;
    }

    /** Starts reading the app's frames from fromApp on a daemon thread; replies go to toApp. */
    public void attach(InputStream fromApp, OutputStream toApp) {
        this.toApp = toApp;
        Thread t = new Thread(() -> readLoop(fromApp), "earbud-g");
        t.setDaemon(true);
        t.start();
    }

    /** Sends a device-initiated frame (a notification or a "Changed" frame). */
    public synchronized void send(int cmd, byte[] data) {
        write(deviceSeq++ & 0xff, cmd, data);
    }

    public static byte[] frame(int seq, int cmd, byte[] data) {
        int len = 11 + (data == null ? 0 : data.length);
        byte[] f = new byte[len];
        f[0] = (byte) 0xff; f[1] = (byte) 0xb2;
        f[2] = (byte) len; f[3] = (byte) (len >> 8);
        f[4] = (byte) seq;
        f[5] = (byte) cmd; f[6] = (byte) (cmd >> 8);
        if (data != null) System.arraycopy(data, 0, f, 7, data.length);
        CRC32 crc = new CRC32();
        crc.update(f, 0, len - 4);
        long c = crc.getValue();
        for (int i = 0; i < 4; i++) f[len - 4 + i] = (byte) (c >> (8 * i));
        return f;
    }

    public byte[] batteryRecords() {
        return new byte[]{4, 0, (byte) leftPercent, (byte) leftCharging, 0,
                2, 0, (byte) rightPercent, (byte) rightCharging, 0,
                8, 0, (byte) casePercent, (byte) caseCharging, 0,
                0, 0, 0, (byte) leftLocation, (byte) rightLocation};
    }

    public byte[] fallingRecord() {
        byte[] d = new byte[34];
        d[0] = (byte) fallingEnable;
        d[1] = (byte) fallingTrigger;
        byte[] n = fallingNumber.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(n, 0, d, 2, Math.min(n.length, 31));
        return d;
    }

    public byte[] sedentaryRecord() {
        return new byte[]{(byte) sedentaryEnable, (byte) sedentaryReminder, (byte) sedentarySeconds,
                (byte) (sedentarySeconds >> 8), (byte) (sedentarySeconds >> 16), (byte) (sedentarySeconds >> 24)};
    }

    private synchronized void write(int seq, int cmd, byte[] data) {
        try {
            toApp.write(frame(seq, cmd, data));
            toApp.flush();
        } catch (IOException ignore) {
        }
    }

    private void readLoop(InputStream in) {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[256];
        try {
            while (true) {
                // available() does not wait: a piped stream wakes a blocked reader only on flush,
                // and the app's writes are not flushed
                int n = in.available();
                if (n <= 0) {
                    Thread.sleep(10);
                    continue;
                }
                n = in.read(chunk, 0, Math.min(n, chunk.length));
                buf.write(chunk, 0, n);
                byte[] b = buf.toByteArray();
                int used = parse(b);
                buf.reset();
                buf.write(b, used, b.length - used);
            }
        } catch (IOException | InterruptedException ignore) {
        }
    }

    /** Handles every complete frame in b and returns how many bytes were used. */
    private int parse(byte[] b) {
        int i = 0;
        while (b.length - i >= 11) {
            if ((b[i] & 0xff) != 0xff || (b[i + 1] & 0xff) != 0xb2) { i++; continue; }
            int len = (b[i + 2] & 0xff) | (b[i + 3] & 0xff) << 8;
            if (len < 11) { i++; continue; }
            if (b.length - i < len) break;
            CRC32 crc = new CRC32();
            crc.update(b, i, len - 4);
            long c = 0;
            for (int k = 0; k < 4; k++) c |= (long) (b[i + len - 4 + k] & 0xff) << (8 * k);
            if (c == crc.getValue()) {
                byte[] data = new byte[len - 11];
                System.arraycopy(b, i + 7, data, 0, data.length);
                Frame f = new Frame(b[i + 4] & 0xff, (b[i + 5] & 0xff) | (b[i + 6] & 0xff) << 8, data);
                received.add(f);
                if (answering) answer(f);
            }
            i += len;
        }
        return i;
    }

    private static byte[] u32(int first, int v) {
        return new byte[]{(byte) first, (byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    private void answer(Frame f) {
        byte[] d = f.data;
        byte[] reply;
        switch (f.cmd) {
            case 0x4000: reply = new byte[]{0, (byte) model, (byte) (model >> 8)}; break;
            case 0x4430: {
                byte[] r = batteryRecords();
                reply = new byte[21];
                System.arraycopy(r, 0, reply, 1, 20);
                break;
            }
            case 0x412C: {
                byte[] n = name.getBytes(StandardCharsets.UTF_8);
                reply = new byte[n.length + 1];
                System.arraycopy(n, 0, reply, 1, n.length);
                break;
            }
            case 0x4134: name = new String(d, StandardCharsets.UTF_8); reply = null; break;
            case 0x6000: reply = new byte[]{(byte) spatialState, (byte) spatialStarted}; break;
            case 0x6002: spatialState = d[0]; reply = null; break;
            case 0x6006: reply = u32(stepEnable, steps); break;
            case 0x6008: if (d[0] == 2) steps = 0; else stepEnable = d[0]; reply = null; break;
            case 0x600C: reply = new byte[]{(byte) gestureBits, (byte) gestureTrigger}; break;
            case 0x600E: gestureBits = d[0] & 3; reply = null; break;
            case 0x6012: reply = sedentaryRecord(); break;
            case 0x6014: sedentaryEnable = d[0]; reply = null; break;
            case 0x6018: reply = fallingRecord(); break;
            case 0x601A: {
                fallingEnable = d[0];
                int end = 1;
                while (end < d.length && d[end] != 0) end++;
                fallingNumber = new String(d, 1, end - 1, StandardCharsets.US_ASCII);
                reply = null;
                break;
            }
            case 0x601E: reply = new byte[]{(byte) knockingEnable}; break;
            case 0x6020: knockingEnable = d[0]; reply = null; break;
            case 0x6024: reply = new byte[]{0, fwVersion[0], fwVersion[1], fwVersion[2], fwVersion[3]}; break;
            case 0x602A: reply = new byte[]{(byte) gamingEnable}; break;
            case 0x602C: gamingEnable = d[0]; reply = null; break;
            default:
                // acknowledgements of device frames (odd codes) and unknown requests get no answer
                return;
        }
        write(f.seq, f.cmd + 1, reply);
    }
}
