package com.fenrovia.chat.mvp.socket;

import android.app.Activity;

import com.nortanex.httpclient.TioHttpClient;
import com.nortanex.httpclient.callback.TioCallback;
import com.nortanex.httpclient.preferences.HttpCache;
import com.nortanex.imclient.TioIMClient;
import com.nortanex.imclient.client.IMConfig;

/**
 * Connects the IM link for the signed-in user: asks the server for the IM address (GET api/chat/im/server)
 * and hands it with the token to TioIMClient.
 */
public class SocketPresenter implements SocketContract.Presenter {
    /**
     * data of GET api/chat/im/server.
     */
    public static class ImServer {
        public String ip;
        public int port;
        public boolean ssl;
        public int timeout;
        public String sec;
    }

    private SocketContract.View view;

    public SocketPresenter(SocketContract.View view) {
        this.view = view;
    }

    @Override
    public void connectSocket(OnConnectResp callback) {
        String token = HttpCache.getToken();
        if (token == null || token.isEmpty()) {
            callback.onConnectResp(ConnectResp.TokenNull);
            return;
        }
        if (TioIMClient.getInstance().isHandshake()) {
            callback.onConnectResp(ConnectResp.AlreadyConnect);
            return;
        }
        TioHttpClient.get("api/chat/im/server", null, this, ImServer.class, new TioCallback<ImServer>() {
            @Override
            public void onTioSuccess(ImServer server) {
                if (server == null || server.ip == null || server.ip.isEmpty() || server.port <= 0) {
                    callback.onConnectResp(ConnectResp.ImServerNull);
                    return;
                }
                IMConfig config = new IMConfig(server.ip, server.port, server.ssl,
                        server.timeout > 0 ? server.timeout : 10_000, server.sec);
                TioIMClient.getInstance().connect(config, token);
                callback.onConnectResp(ConnectResp.ConnectSuccess);
            }

            @Override
            public void onTioError(int code, String msg) {
                callback.onConnectResp(code == -404 ? ConnectResp.UnLogin : ConnectResp.NetError);
            }

            @Override
            public void onTioError(String msg) {
            }
        });
    }

    /**
     * Leaves the app: closes the IM link and the screen.
     */
    @Override
    public void exitApp() {
        TioIMClient.getInstance().close();
        Activity activity = view != null ? view.getActivity() : null;
        if (activity != null) activity.finishAffinity();
    }

    public void detachView() {
        TioHttpClient.cancel(this);
        view = null;
    }
}
