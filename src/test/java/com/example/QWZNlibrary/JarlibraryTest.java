package com.example.QWZNlibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.example.QWZNlibrary.bean.Result_data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The NZWQ protocol library, driven the way the earbud answers it: the test plays the earbud's
 * replies (header, msgId at byte 10, status at byte 12).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JarlibraryTest {
    private static final int[] FREQ = {31, 63, 125, 250, 500, 1000, 2000, 4000, 8000, 16000};

    @Test
    public void otaSendsBothImagesInBatchesThenResetsTheEarbud() throws Exception {
        byte[] ota = bytes(1300, 1);  // 3 frames of 512
        byte[] rne = bytes(600, 2);   // 2 frames
        assertTrue(Jarlibrary.readBytes(pkg(ota, rne)));

        byte[] handshake = one(Jarlibrary.upgrade_Request_HandShake(1));
        assertEquals(0x01, handshake[10]);
        assertEquals(1, handshake[12]);

        Result_data r = reply(0x01);
        assertEquals(1, r.getId());
        byte[] request = one(r);
        assertEquals("mode OTA", 1, request[12]);
        assertEquals(ota.length, le(request, 13, 4));

        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        collect(reply(0x22, 0, 0, 0, 2), sent, 2);  // the earbud takes 2 frames per batch
        collect(reply(0x24), sent, 1);
        assertArrayEquals(ota, sent.toByteArray());
        assertArrayEquals(md5(ota), md5Of(one(reply(0x24))));

        request = one(reply(0x26));  // OTA image checked: the RNE image follows
        assertEquals("mode RNE", 2, request[12]);
        assertEquals(rne.length, le(request, 13, 4));
        sent.reset();
        r = reply(0x22, 0, 0, 0, 2);
        collect(r, sent, 2);
        assertEquals(1.0, r.getDownloadProgress(), 1e-9);
        assertArrayEquals(rne, sent.toByteArray());
        assertArrayEquals(md5(rne), md5Of(one(reply(0x24))));

        r = reply(0x26);
        assertEquals(3, r.getId());
        assertEquals("reset", 0x28, one(r)[10]);
        assertEquals("rebooting", 4, reply(0x28).getId());
    }

    @Test
    public void eqFrameCarriesPeakingBandsThatTheQueryReplyReadsBack() throws Exception {
        double[] freq = new double[10];
        double[] gain = {6, -3, 0, 1.5, 0, 0, 2, 0, -12, 4};
        for (int i = 0; i < 10; i++) freq[i] = FREQ[i];
        Result_data set = Jarlibrary.EQ(freq, gain);
        byte[] frame = one(set);
        assertEquals(507, frame.length);
        assertEquals(0x05, frame[8]);
        assertEquals(0x10, frame[10]);
        for (int i = 0; i < 10; i++) {
            // coefficients: 5 Q27 ints per band from offset 24; |H| at the band centre = gain
            double[] c = new double[5];
            for (int k = 0; k < 5; k++) c[k] = le(frame, 24 + 20 * i + 4 * k, 4) / Math.pow(2, 27);
            double w = 2 * Math.PI * freq[i] / 96000;
            double reN = c[0] + c[1] * Math.cos(w) + c[2] * Math.cos(2 * w), imN = -c[1] * Math.sin(w) - c[2] * Math.sin(2 * w);
            double reD = 1 + c[3] * Math.cos(w) + c[4] * Math.cos(2 * w), imD = -c[3] * Math.sin(w) - c[4] * Math.sin(2 * w);
            double db = 20 * Math.log10(Math.hypot(reN, imN) / Math.hypot(reD, imD));
            assertEquals("band " + i, gain[i], db, 0.01);
        }

        byte[] query = one(Jarlibrary.EQQuery());
        assertEquals(2, query[6]);
        assertEquals(7, query[16]);
        // the earbud answers the query with the band records it was given (type, band, freq, boost, gain, slope)
        byte[] records = Arrays.copyOfRange(frame, 224, 224 + 280);
        byte[] body = new byte[3 + 280 + 1];
        System.arraycopy(records, 0, body, 3, 280);
        Result_data read = Jarlibrary.ReceiveDataThread(frame(2, 0x05, 0x10, body));
        assertEquals(8, read.getId());
        assertArrayEquals(freq, read.fc, 0);
        assertArrayEquals(gain, read.data, 0);
        assertEquals("EQ set acknowledged", 6, Jarlibrary.ReceiveDataThread(frame(1, 0x05, 0x10, new byte[7])).getId());
    }

    @Test
    public void earbudErrorsAndNoiseMapToStates() throws Exception {
        assertTrue(Jarlibrary.readBytes(pkg(bytes(100, 3), null)));
        Jarlibrary.upgrade_Request_HandShake(1);
        assertEquals("low power", 1007, reply(0x22, 7).getId());
        assertEquals("single ear", 1010, reply(0x24, 9).getId());
        assertEquals("EQ refused", 1009, Jarlibrary.ReceiveDataThread(frame(1, 0x05, 0x10, new byte[]{1, 0, 0})).getId());
        byte[] noise = frame(1, 0x0A, 0x28, new byte[1]);
        noise[0] = 0x0d;
        assertEquals("a line break frame is ignored", 1009, Jarlibrary.ReceiveDataThread(noise).getId());
        assertEquals(1009, Jarlibrary.ReceiveDataThread(new byte[]{0x4e, 0x5a}).getId());

        Jarlibrary.OTA_stop();
        assertNull(reply(0x24));
        Jarlibrary.upgrade_Request_HandShake(1);
        assertNotNull(reply(0x28));
    }

    @Test
    public void packageRules() throws Exception {
        byte[] good = pkg(bytes(700, 4), null);
        byte[] badHeader = good.clone();
        badHeader[2] = 3;
        assertFalse(Jarlibrary.readBytes(badHeader));
        byte[] tooShort = Arrays.copyOf(good, good.length - 1);  // section size beyond the file
        assertFalse(Jarlibrary.readBytes(tooShort));

        // a package with only an OTA image after one with both: no RNE image is requested
        assertTrue(Jarlibrary.readBytes(pkg(bytes(700, 5), bytes(300, 6))));
        assertTrue(Jarlibrary.readBytes(good));
        Jarlibrary.upgrade_Request();
        Result_data r = reply(0x26);
        assertEquals(3, r.getId());
        assertEquals(0x28, one(r)[10]);
    }

    // ---- the earbud's side ----

    /** The earbud's answer to msgId: body starts with the status (00 unless given). */
    private static Result_data reply(int msgId, int... body) throws Exception {
        byte[] b = new byte[Math.max(1, body.length)];
        for (int i = 0; i < body.length; i++) b[i] = (byte) body[i];
        return Jarlibrary.ReceiveDataThread(frame(1, 0x0A, msgId, b));
    }

    private static byte[] frame(int op, int group, int msgId, byte[] body) {
        byte[] f = new byte[12 + body.length + 2];
        f[0] = 0x4e; f[1] = 0x5a; f[2] = 0x57; f[3] = 0x51;
        f[4] = (byte) f.length; f[5] = (byte) (f.length >> 8);
        f[6] = (byte) op; f[8] = (byte) group; f[10] = (byte) msgId;
        System.arraycopy(body, 0, f, 12, body.length);
        int crc = kermit(f, 4, f.length - 2);
        f[f.length - 2] = (byte) crc; f[f.length - 1] = (byte) (crc >> 8);
        return f;
    }

    /** The one frame of r, after checking the frame rules: sync word, nSize = length, KERMIT CRC. */
    private static byte[] one(Result_data r) {
        assertEquals(1, r.getData_byte().size());
        return checked(r.getData_byte().get(0));
    }

    private static byte[] checked(byte[] f) {
        assertArrayEquals(new byte[]{0x4e, 0x5a, 0x57, 0x51}, Arrays.copyOf(f, 4));
        assertEquals("nSize", f.length, le(f, 4, 2));
        assertEquals("crc", kermit(f, 4, f.length - 2), le(f, f.length - 2, 2));
        return f;
    }

    /** Appends the data of each 0x24 frame in r, checking serials run on from what was sent. */
    private static void collect(Result_data r, ByteArrayOutputStream out, int frames) {
        List<byte[]> list = r.getData_byte();
        assertEquals(frames, list.size());
        for (byte[] f : list) {
            checked(f);
            assertEquals(0x24, f[10]);
            assertEquals(out.size() / 512, le(f, 12, 2));
            out.write(f, 16, le(f, 14, 2));
        }
    }

    private static byte[] md5Of(byte[] resultFrame) {
        assertEquals(0x26, resultFrame[10]);
        assertArrayEquals(new byte[]{1, 0}, Arrays.copyOfRange(resultFrame, 28, 30));
        return Arrays.copyOfRange(resultFrame, 12, 28);
    }

    private static byte[] pkg(byte[] ota, byte[] rne) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{1, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0}, 0, 12);
        section(out, 0x21, ota);
        if (rne != null) section(out, 0x22, rne);
        return out.toByteArray();
    }

    private static void section(ByteArrayOutputStream out, int tag, byte[] image) {
        int n = image.length;
        out.write(new byte[]{(byte) tag, (byte) 0xcc, (byte) 0xbb, (byte) 0xaa, 0, 0, 0, 0,
                (byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24)}, 0, 12);
        out.write(image, 0, n);
    }

    private static byte[] bytes(int n, long seed) {
        byte[] b = new byte[n];
        new Random(seed).nextBytes(b);
        return b;
    }

    private static byte[] md5(byte[] b) throws Exception {
        return MessageDigest.getInstance("MD5").digest(b);
    }

    private static int le(byte[] b, int at, int n) {
        int v = 0;
        for (int i = n - 1; i >= 0; i--) v = (v << 8) | (b[at + i] & 0xff);
        return n == 2 ? v & 0xffff : v;
    }

    private static int kermit(byte[] b, int from, int to) {
        int crc = 0;
        for (int i = from; i < to; i++) {
            crc ^= b[i] & 0xff;
            for (int k = 0; k < 8; k++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8408 : crc >>> 1;
        }
        return crc;
    }
}
