package com.fenrovia.chat.mvp.socket;

import android.app.Activity;

import com.nortanex.androidutils.mvp.BaseView;

public interface SocketContract {
    interface View extends BaseView {
        Activity getActivity();
    }

    interface Presenter {
        enum ConnectResp {
            // no login (the server refused the token)
            UnLogin,
            // no token stored
            TokenNull,
            // the server gave no IM address
            ImServerNull,
            // already connected and handshaken
            AlreadyConnect,
            // connecting to the IM server
            ConnectSuccess,
            // the IM address could not be fetched
            NetError,
        }

        interface OnConnectResp {
            void onConnectResp(ConnectResp resp);
        }

        void connectSocket(OnConnectResp callback);

        void exitApp();
    }
}
