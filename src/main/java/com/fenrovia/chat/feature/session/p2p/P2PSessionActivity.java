package com.fenrovia.chat.feature.session.p2p;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrovia.chat.R;
import com.fenrovia.chat.feature.session.common.adapter.MsgAdapter;
import com.fenrovia.chat.feature.session.common.model.TioMsg;
import com.fenrovia.chat.preferences.TioMemory;
import com.nortanex.androidutils.widget.TioToast;
import com.nortanex.db.dao.ChatListTableCrud;
import com.nortanex.db.prefernces.TioDBPreferences;
import com.nortanex.db.table.ChatListTable;
import com.nortanex.imclient.TioIMClient;
import com.nortanex.imclient.model.body.wx.WxFriendChatNtf;
import com.nortanex.imclient.model.body.wx.WxFriendChatReq;
import com.nortanex.imclient.model.body.wx.WxFriendErrorNtf;
import com.nortanex.imclient.packet.TioCommand;
import com.nortanex.imclient.packet.TioPacket;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A private chat with one user: the messages of this conversation (text, red packets) and a box to
 * send one over the IM link (the server echoes it back, and then it shows).
 */
public class P2PSessionActivity extends AppCompatActivity {
    private static final String EXTRA_UID = "uid";

    private int touid;
    private String chatLinkId;
    private MsgAdapter adapter;
    private EditText etInput;

    public static void active(Activity activity, String uid) {
        Intent intent = new Intent(activity, P2PSessionActivity.class);
        intent.putExtra(EXTRA_UID, uid);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_p2p_session_activity);
        touid = Integer.parseInt(getIntent().getStringExtra(EXTRA_UID));
        adapter = new MsgAdapter();
        RecyclerView list = findViewById(R.id.lv_msg);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        etInput = findViewById(R.id.et_input);
        findViewById(R.id.btn_send).setOnClickListener(v -> send());
        String title = String.valueOf(touid);
        for (ChatListTable row : ChatListTableCrud.queryAll()) {
            if (row.touid == touid) {
                chatLinkId = row.chatlinkid;
                if (row.name != null) title = row.name;
                for (WxFriendChatNtf msg : row.msgs) show(msg);
            }
        }
        ((TextView) findViewById(R.id.tv_session_title)).setText(title);
        TioIMClient.getInstance().getEventEngine().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TioMemory.setInChatLinkId(chatLinkId);
        if (chatLinkId != null) ChatListTableCrud.clearNotRead(chatLinkId);
    }

    @Override
    protected void onPause() {
        TioMemory.setInChatLinkId(null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        TioIMClient.getInstance().getEventEngine().unregister(this);
        super.onDestroy();
    }

    private void send() {
        String text = etInput.getText().toString().trim();
        if (text.isEmpty()) return;
        WxFriendChatReq req = new WxFriendChatReq();
        req.touid = touid;
        req.c = text;
        if (TioIMClient.getInstance().isHandshake()
                && TioIMClient.getInstance().send(new TioPacket(TioCommand.FRIEND_CHAT_REQ, req))) {
            etInput.setText("");
        } else {
            TioToast.showShort("未连接到聊天服务器");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxFriendChatNtf(WxFriendChatNtf ntf) {
        if (ntf.uid != touid && ntf.touid != touid) return;
        if (chatLinkId == null) {
            chatLinkId = ntf.chatlinkid;
            TioMemory.setInChatLinkId(chatLinkId);
        }
        ChatListTableCrud.clearNotRead(chatLinkId);
        show(ntf);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxFriendErrorNtf(WxFriendErrorNtf ntf) {
        if (ntf.touid == touid) TioToast.showShort(ntf.msg);
    }

    private void show(WxFriendChatNtf msg) {
        boolean mine = msg.uid == TioDBPreferences.getCurrUid();
        String who = mine ? "我" : (msg.nick != null ? msg.nick : String.valueOf(msg.uid));
        adapter.addMsg(new TioMsg(msg.red != null ? msg.red : msg.c, msg.avatar, who, mine, true));
    }
}
