package com.fenrovia.chat.feature.curr.modify.mvp;

import com.nortanex.androidutils.mvp.BaseModel;
import com.nortanex.httpclient.TioHttpClient;
import com.nortanex.httpclient.callback.TioCallback;

import java.util.Collections;

/**
 * Changes the chat user's profile on the server.
 */
public class ModifyModel extends BaseModel {
    public ModifyModel() {
        super(false);
    }

    /**
     * POST api/chat/user/nick (nick); success gives the server's message.
     */
    public void updateNickReq(String nick, DataProxy<String> proxy) {
        TioHttpClient.post("api/chat/user/nick", Collections.singletonMap("nick", nick), this, String.class,
                new TioCallback<String>() {
                    @Override
                    public void onTioSuccess(String s) {
                        proxy.onSuccess(s);
                    }

                    @Override
                    public void onTioError(String msg) {
                        proxy.onFailure(msg);
                    }
                });
    }
}
