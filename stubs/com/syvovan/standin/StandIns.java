/*
 * Starts the stand-ins this machine needs in place of the app's servers and points the app's HTTP
 * clients at them (the LoopbackRedirect setting). The program host and the tests call it after the
 * Application has started.
 */
package com.syvovan.standin;

import com.nortanex.httpclient.TioHttpClient;
import com.norrinor.contro.http.HttpManager;
import com.telrotra.contro.gearphone.net.RetrofitHandler;

import java.io.IOException;

public final class StandIns {
    private StandIns() {
    }

    public static PlatformApiServer start() throws IOException {
        PlatformApiServer server = PlatformApiServer.start();
        LoopbackRedirect redirect = new LoopbackRedirect(server.port());
        HttpManager.getInstance().addInterceptor(redirect);
        TioHttpClient.addInterceptor(redirect);
        RetrofitHandler.addInterceptor(redirect);
        return server;
    }
}
