package com.fenrovia.chat.mvp.addfriend;

import com.nortanex.androidutils.mvp.BaseModel;
import com.nortanex.httpclient.TioHttpClient;
import com.nortanex.httpclient.callback.TioCallback;

import java.util.Collections;

/**
 * Adds a user as a friend: POST api/chat/friend/add (touid).
 */
public class AddFriendPresenter {
    public void addFriend(int touid, BaseModel.DataProxy<String> proxy) {
        TioHttpClient.post("api/chat/friend/add", Collections.singletonMap("touid", String.valueOf(touid)), this,
                String.class, new TioCallback<String>() {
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

    public void detachView() {
        TioHttpClient.cancel(this);
    }
}
