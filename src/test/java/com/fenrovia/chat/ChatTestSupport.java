package com.fenrovia.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nortanex.imclient.codec.HandshakeFactory;
import com.nortanex.imclient.codec.PacketEncoderImpl;
import com.nortanex.imclient.packet.TioCommand;
import com.nortanex.imclient.packet.TioPacket;
import com.syvovan.standin.PlatformApiServer;
import com.syvovan.standin.StandIns;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.im.ImServer;

/**
 * Waits for work on the chat module's threads while running the main looper; points the chat module
 * at a test server or the stand-ins, and plays another user's phone.
 */
final class ChatTestSupport {
    /**
     * Port of the test's HTTP server; the app's hosts are sent there (the stand-ins' redirect).
     */
    static volatile int httpPort;

    static {
        com.nortanex.httpclient.TioHttpClient.addInterceptor(chain -> {
            okhttp3.HttpUrl target = com.syvovan.standin.LoopbackRedirect.redirect(chain.request().url(), httpPort);
            return chain.proceed(target == null ? chain.request() : chain.request().newBuilder().url(target).build());
        });
    }

    static void serve(okhttp3.mockwebserver.MockWebServer http) throws java.io.IOException {
        http.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        httpPort = http.getPort();
    }

    /**
     * Starts the platform stand-in (and with it the IM stand-in) and sends the chat module's calls there.
     */
    static PlatformApiServer standIns() throws IOException {
        PlatformApiServer server = StandIns.start();
        httpPort = server.port();
        return server;
    }

    /**
     * Another user's phone: asks the platform stand-in for the IM address with its token, handshakes,
     * sends one private message and waits for the server's echo of it.
     */
    static void sendAs(PlatformApiServer server, String token, Object friendChatReq) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + "api/chat/im/server?token=" + token).build();
        JsonObject im;
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            im = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
        PacketEncoderImpl encoder = new PacketEncoderImpl();
        try (Socket socket = new Socket(im.get("ip").getAsString(), im.get("port").getAsInt())) {
            socket.setSoTimeout(8000);
            socket.getOutputStream().write(encoder.encode(new TioPacket(TioCommand.HANDSHAKE_REQ,
                    HandshakeFactory.buildHandshake(null, token, im.get("sec").getAsString(), null))).array());
            socket.getOutputStream().write(encoder.encode(new TioPacket(TioCommand.FRIEND_CHAT_REQ, friendChatReq)).array());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            short command;
            do {
                int length = in.readUnsignedShort();
                command = in.readShort();
                in.readByte();
                in.readFully(new byte[length]);
            } while (command != ImServer.FRIEND_CHAT_NTF);
        }
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
