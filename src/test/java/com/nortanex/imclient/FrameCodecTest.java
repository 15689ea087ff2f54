package com.nortanex.imclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import com.nortanex.imclient.codec.BodyClassRegistry;
import com.nortanex.imclient.codec.PacketEncoderImpl;
import com.nortanex.imclient.codec.StreamFrameReaderImpl;
import com.nortanex.imclient.exception.ServerSocketCloseException;
import com.nortanex.imclient.model.body.MsgTip;
import com.nortanex.imclient.packet.TioPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameCodecTest {
    private static MsgTip tip(int jsonLength) {
        MsgTip tip = new MsgTip();
        StringBuilder sb = new StringBuilder();
        Random random = new Random(7);
        // {"msg":"..."} adds 10 characters; random letters keep gzip from shrinking it much
        while (sb.length() < jsonLength - 10) sb.append((char) ('a' + random.nextInt(26)));
        tip.msg = sb.toString();
        return tip;
    }

    private static TioPacket roundTrip(TioPacket packet) throws Exception {
        ByteBuffer frame = new PacketEncoderImpl().encode(packet);
        ByteBuffer read = new StreamFrameReaderImpl().readFrame(new ByteArrayInputStream(frame.array()));
        return new BodyClassRegistry().decode(read);
    }

    @Test
    public void gzipFrom500Bytes() throws Exception {
        TioPacket small = new TioPacket((short) 16, tip(499));
        assertEquals(tip(499).msg, ((MsgTip) roundTrip(small).getBody()).msg);
        assertEquals(0, small.getGzip());
        TioPacket big = new TioPacket((short) 16, tip(500));
        assertEquals(tip(500).msg, ((MsgTip) roundTrip(big).getBody()).msg);
        assertEquals(1, big.getGzip());
    }

    @Test
    public void bodiesOver32767BytesKeepTheirLength() throws Exception {
        // client side: 40 000 bytes of JSON (gzip decided on the whole length)
        TioPacket packet = new TioPacket((short) 16, tip(40_000));
        assertEquals(tip(40_000).msg, ((MsgTip) roundTrip(packet).getBody()).msg);
        assertEquals(1, packet.getGzip());
        // server side: a plain 40 000-byte body, the length read unsigned
        byte[] json = ("{\"msg\":\"" + tip(40_000).msg + "\"}").getBytes(StandardCharsets.UTF_8);
        ByteBuffer frame = ByteBuffer.allocate(5 + json.length);
        frame.putShort((short) json.length).putShort((short) 16).put((byte) 0).put(json);
        TioPacket read = new BodyClassRegistry().decode(
                new StreamFrameReaderImpl().readFrame(new ByteArrayInputStream(frame.array())));
        assertEquals(tip(40_000).msg, ((MsgTip) read.getBody()).msg);
    }

    @Test
    public void unknownCommandKeepsJsonWithoutBody() throws Exception {
        byte[] json = "{\"x\":1}".getBytes(StandardCharsets.UTF_8);
        ByteBuffer frame = ByteBuffer.allocate(5 + json.length);
        frame.putShort((short) json.length).putShort((short) 999).put((byte) 0).put(json);
        frame.flip();
        TioPacket packet = new BodyClassRegistry().decode(frame);
        assertNull(packet.getBody());
        assertEquals("{\"x\":1}", packet.getJson());
    }

    @Test
    public void endOfStreamInsideAFrame() throws Exception {
        byte[] cut = {0, 20, 0, 16, 0, '{', '"'};
        try {
            new StreamFrameReaderImpl().readFrame(new ByteArrayInputStream(cut));
            fail();
        } catch (ServerSocketCloseException expected) {
        }
    }
}
