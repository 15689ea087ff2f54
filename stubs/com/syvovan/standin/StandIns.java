/*
 * Starts the stand-ins this machine needs in place of the app's servers and points the app's HTTP
 * clients at them (the LoopbackRedirect setting). The program host and the tests call it after the
 * Application has started.
 */
package com.syvovan.standin;

import com.nortanex.httpclient.TioHttpClient;
import com.norrinor.contro.http.HttpManager;
import com.telrotra.contro.gearphone.net.RetrofitHandler;

import com.syvovan.saas.common.utils.Utils;

import java.io.IOException;

public final class StandIns {
    private StandIns() {
    }

    /** Marks the installed proxy setting so a second start keeps the one it has. */
    private static final class StandInProxy extends java.net.ProxySelector {
        private final java.net.ProxySelector inner;

        StandInProxy(java.net.ProxySelector inner) {
            this.inner = inner;
        }

        @Override
        public java.util.List<java.net.Proxy> select(java.net.URI uri) {
            return inner.select(uri);
        }

        @Override
        public void connectFailed(java.net.URI uri, java.net.SocketAddress sa, java.io.IOException e) {
        }
    }

    public static PlatformApiServer start() throws IOException {
        try {
            HostRouteTable.install(Utils.getApp());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("route table", e);
        }
        PlatformApiServer server = PlatformApiServer.start();
        LoopbackRedirect redirect = new LoopbackRedirect(server.port());
        HttpManager.getInstance().addInterceptor(redirect);
        TioHttpClient.addInterceptor(redirect);
        if (!(java.net.ProxySelector.getDefault() instanceof StandInProxy)) {
            java.net.ProxySelector.setDefault(new StandInProxy(LoopbackRedirect.proxySelector(server.port())));
        }
        RetrofitHandler.addInterceptor(redirect);
        return server;
    }
}
