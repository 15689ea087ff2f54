package standin.earbud;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * STAND-IN (no real device here): earbud T at the far end of the SPP link. A host (Robolectric's
 * Bluetooth socket shadow, or the program's runner) hands it the two streams of the link.
 * Text: "AT+XX=value" lines set XX in its state and are answered "XX=value" then "OK"; "AT+CB"
 * answers the whole state; "AT+SN"/"AT+SNL"/"AT+SNR" read the serial numbers; "AT+CZ" restores
 * the factory state. Presets (CH) count from 1; an ANC gain sent in dB ("AT+CS=2,3.5") is kept
 * as 0.5 dB steps, 255 keeps the gain.
 * Binary NZWQ frames (length at bytes 4-5 and CRC-16/KERMIT after the sync word, both
 * little-endian): EQ set (group 5, op 1) keeps the ten bands' frequency and gain, EQ query (op 2)
 * reads them back; OTA (group 0x0A) takes handshake, upgrade request, data frames in serial order
 * in batches of {@link #batch}, the MD5 of each image and the reset, and acknowledges each step.
 * A frame with a bad CRC, an out-of-order serial or a wrong MD5 is answered with status 01; an
 * upgrade request while an earbud is under 20 % battery with status 07.
 */
public class SppEarbud {
    /** Data frames the earbud takes before it acknowledges. */
    public int batch = 4;
    /** The earbud's settings, as its replies carry them. */
    public final Map<String, String> state = new LinkedHashMap<>();
    /** The images it has been sent and checked, by mode (1 OTA, 2 RNE). */
    public final Map<Integer, byte[]> images = new LinkedHashMap<>();
    public final double[] eqFreq = {31, 63, 125, 250, 500, 1000, 2000, 4000, 8000, 16000};
    public final double[] eqGain = new double[10];
    public volatile boolean rebooted;

    private OutputStream out;
    private int mode;
    private int imageSize;
    private int nextSerial;
    private int inBatch;
    private ByteArrayOutputStream image = new ByteArrayOutputStream();

    public SppEarbud(String name) {
        factory(name);
    }

    private void factory(String name) {
        state.clear();
        state.put("CB", "1.0,1");
        state.put("CA", name);
        state.put("CC", "80,70,150");
        state.put("CD", "0");
        state.put("CE", "1");
        state.put("CF", "50");
        state.put("CG", "50");
        state.put("CH", "1");
        state.put("CI", "5,5,7");
        state.put("CJ", "50,50");
        state.put("CK", "0");
        state.put("CL", "0");
        state.put("CM", "0");
        state.put("CN", "0");
        state.put("CO", "1");
        state.put("CP", "0,0");
        state.put("CQ", "0,0");
        state.put("CR", "0");
        state.put("CS", "5,6");
        state.put("VER", "1_1_1_1_1_5_20220905_L");
        state.put("TC", "150,70,80");
        state.put("SN", "SN0000000001");
        state.put("SNL", "SNL000000001");
        state.put("SNR", "SNR000000001");
    }

    /** Serves the link until the app's side closes; returns at once, the earbud runs on its own thread. */
    public void attach(InputStream fromApp, OutputStream toApp) {
        out = toApp;
        Thread t = new Thread(() -> serve(fromApp), "earbud");
        t.setDaemon(true);
        t.start();
    }

    private void serve(InputStream in) {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[2048];
        try {
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
                byte[] b = buf.toByteArray();
                int used = handle(b);
                buf.reset();
                buf.write(b, used, b.length - used);
            }
        } catch (IOException ignored) {
        }
    }

    /** Handles every whole frame or line at the start of b; returns the bytes used. */
    private int handle(byte[] b) throws IOException {
        int pos = 0;
        while (pos < b.length) {
            if (b.length - pos >= 4 && b[pos] == 'N' && b[pos + 1] == 'Z' && b[pos + 2] == 'W' && b[pos + 3] == 'Q') {
                if (b.length - pos < 6) break;
                int size = u16(b, pos + 4);
                if (b.length - pos < size) break;
                byte[] f = new byte[size];
                System.arraycopy(b, pos, f, 0, size);
                pos += size;
                frame(f);
            } else {
                int lf = -1;
                for (int i = pos; i < b.length; i++) {
                    if (b[i] == '\n') {
                        lf = i;
                        break;
                    }
                }
                if (lf < 0) break;
                String line = new String(b, pos, lf - pos, StandardCharsets.UTF_8).trim();
                pos = lf + 1;
                if (!line.isEmpty()) command(line);
            }
        }
        return pos;
    }

    // ---- AT commands ----

    private void command(String line) throws IOException {
        if (!line.startsWith("AT+")) {
            say("ERROR");
            return;
        }
        String body = line.substring(3);
        int eq = body.indexOf('=');
        String key = eq < 0 ? body : body.substring(0, eq);
        if (eq < 0) {
            if (key.equals("CB")) {
                for (Map.Entry<String, String> e : state.entrySet()) {
                    if (!e.getKey().startsWith("SN")) say(e.getKey() + "=" + e.getValue());
                }
            } else if (key.equals("CZ")) {
                factory(state.get("CA"));
            } else if (state.containsKey(key)) {
                say(key + "=" + state.get(key));
            } else {
                say("ERROR");
                return;
            }
            say("OK");
            return;
        }
        String value = body.substring(eq + 1);
        if (key.equals("ICON")) key = "CM";
        if (key.equals("EQE")) key = "CN";
        if (key.equals("CS")) {
            String[] v = value.split(",");
            String step = v[1].equals("255") ? state.get("CS").split(",")[1]
                    : String.valueOf(Math.round(Double.parseDouble(v[1]) * 2));
            value = v[0] + "," + step;
        }
        if (!state.containsKey(key)) {
            say("ERROR");
            return;
        }
        state.put(key, value);
        say(key + "=" + value);
        say("OK");
    }

    private synchronized void say(String line) throws IOException {
        send((line + "\r\n").getBytes(StandardCharsets.UTF_8));
    }

    private synchronized void send(byte[] bytes) throws IOException {
        out.write(bytes);
        out.flush();
    }

    // ---- NZWQ frames ----

    private void frame(byte[] f) throws IOException {
        int op = u16(f, 6), group = u16(f, 8), msg = u16(f, 10);
        boolean crcOk = f.length >= 14 && kermit(f, 4, f.length - 2) == u16(f, f.length - 2);
        if (group == 0x05) {
            eq(f, op, crcOk);
        } else if (group == 0x0A) {
            ota(f, msg, crcOk);
        }
    }

    private void eq(byte[] f, int op, boolean crcOk) throws IOException {
        if (!crcOk) {
            reply(op, 0x05, 0x10, new byte[]{1, 0, 0, 0, 0, 0, 0});
            return;
        }
        if (op == 1) {
            for (int i = 0; i < 10; i++) {
                int at = 12 + 12 + 200 + 28 * i;
                eqFreq[i] = u16(f, at + 2);
                eqGain[i] = ByteBuffer.wrap(f, at + 4, 8).order(ByteOrder.LITTLE_ENDIAN).getDouble();
            }
            reply(1, 0x05, 0x10, new byte[7]);
        } else {
            ByteBuffer body = ByteBuffer.allocate(3 + 280 + 1).order(ByteOrder.LITTLE_ENDIAN);
            body.put((byte) 0).put((byte) 0).put((byte) 0);
            for (int i = 0; i < 10; i++) {
                body.put((byte) 0).put((byte) i).putShort((short) eqFreq[i]).putDouble(eqGain[i]).putDouble(0).putDouble(1);
            }
            body.put((byte) 0);
            reply(2, 0x05, 0x10, body.array());
        }
    }

    private void ota(byte[] f, int msg, boolean crcOk) throws IOException {
        if (!crcOk) {
            reply(1, 0x0A, msg, new byte[]{1});
            return;
        }
        switch (msg) {
            case 0x01:
                reply(1, 0x0A, 0x01, new byte[]{0});
                break;
            case 0x22:
                if (lowBattery()) {
                    reply(1, 0x0A, 0x22, new byte[]{7, 0, 0, 0});
                    return;
                }
                mode = f[12] & 0xFF;
                imageSize = (int) u32(f, 13);
                nextSerial = 0;
                inBatch = 0;
                image = new ByteArrayOutputStream();
                reply(1, 0x0A, 0x22, new byte[]{0, 0, 0, (byte) batch});
                break;
            case 0x24: {
                int serial = u16(f, 12), len = u16(f, 14);
                if (serial != nextSerial || len > 512 || image.size() + len > imageSize) {
                    reply(1, 0x0A, 0x24, new byte[]{1});
                    return;
                }
                image.write(f, 16, len);
                nextSerial++;
                inBatch++;
                if (inBatch == batch || image.size() == imageSize) {
                    inBatch = 0;
                    reply(1, 0x0A, 0x24, new byte[]{0});
                }
                break;
            }
            case 0x26: {
                byte[] got = image.toByteArray();
                boolean ok = got.length == imageSize;
                byte[] md5 = md5(got);
                for (int i = 0; i < 16 && ok; i++) ok = md5[i] == f[12 + i];
                if (ok) images.put(mode, got);
                reply(1, 0x0A, 0x26, new byte[]{(byte) (ok ? 0 : 1)});
                break;
            }
            case 0x28:
                rebooted = true;
                reply(1, 0x0A, 0x28, new byte[]{0});
                break;
            default:
                reply(1, 0x0A, msg, new byte[]{0});
        }
    }

    /** Either earbud under 20 % (CC is "left,right,case", 128 and up meaning charging). */
    private boolean lowBattery() {
        String[] cc = state.get("CC").split(",");
        for (int i = 0; i < 2; i++) {
            if (Integer.parseInt(cc[i].trim()) % 128 < 20) return true;
        }
        return false;
    }

    private void reply(int op, int group, int msg, byte[] body) throws IOException {
        int size = 12 + body.length + 2;
        ByteBuffer b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        b.put(new byte[]{'N', 'Z', 'W', 'Q'}).putShort((short) size).putShort((short) op)
                .putShort((short) group).putShort((short) msg).put(body);
        byte[] f = b.array();
        int crc = kermit(f, 4, size - 2);
        f[size - 2] = (byte) crc;
        f[size - 1] = (byte) (crc >> 8);
        send(f);
    }

    static int kermit(byte[] b, int from, int to) {
        int crc = 0;
        for (int i = from; i < to; i++) {
            crc ^= b[i] & 0xFF;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8408 : crc >>> 1;
            }
        }
        return crc & 0xFFFF;
    }

    private static int u16(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8;
    }

    private static long u32(byte[] b, int at) {
        return u16(b, at) | (long) u16(b, at + 2) << 16;
    }

    private static byte[] md5(byte[] b) {
        try {
            return MessageDigest.getInstance("MD5").digest(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "SppEarbud%s", state);
    }
}
