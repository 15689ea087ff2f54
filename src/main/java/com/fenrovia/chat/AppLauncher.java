package com.fenrovia.chat;

import android.app.Application;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.fenrovia.chat.preferences.TioMemory;
import com.nortanex.db.dao.ChatListTableCrud;
import com.nortanex.db.prefernces.TioDBPreferences;
import com.nortanex.imclient.TioIMClient;
import com.nortanex.imclient.model.body.wx.WxFriendChatNtf;
import com.nortanex.imclient.model.body.wx.WxHandshakeResp;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Starts the chat module with the app: utilities, the IM client (not yet
 * connected) and the local store that files what the IM link delivers.
 */
public class AppLauncher {
    private static final AppLauncher INSTANCE = new AppLauncher();
    private boolean started = false;

    public static AppLauncher getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        if (started) return;
        started = true;
        Utils.init(application);
        TioIMClient.getInstance().init(application);
        TioIMClient.getInstance().getEventEngine().register(this);
    }

    // Runs on the reading thread before the screens hear of the packet (they subscribe at priority 0).
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    public void onHandshake(WxHandshakeResp resp) {
        TioDBPreferences.saveCurrUid(resp.uid);
    }

    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    public void onFriendChat(WxFriendChatNtf ntf) {
        ChatListTableCrud.insertMsg(ntf, StringUtils.equals(ntf.chatlinkid, TioMemory.getInChatLinkId()));
    }
}
