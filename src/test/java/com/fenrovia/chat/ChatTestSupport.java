package com.fenrovia.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvovan.standin.PlatformApiServer;
import com.syvovan.standin.StandIns;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Waits for work on the chat module's threads while running the main looper; points the chat module
 * at a test server or the stand-ins.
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
