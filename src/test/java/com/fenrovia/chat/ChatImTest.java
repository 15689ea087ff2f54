package com.fenrovia.chat;

import static com.fenrovia.chat.ChatTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.fenrovia.chat.feature.session.p2p.P2PSessionActivity;
import com.fenrovia.chat.mvp.socket.SocketContract;
import com.fenrovia.chat.mvp.socket.SocketPresenter;
import com.google.gson.JsonObject;
import com.nortanex.db.dao.ChatListTableCrud;
import com.nortanex.db.prefernces.TioDBPreferences;
import com.nortanex.db.table.ChatListTable;
import com.nortanex.imclient.TioIMClient;
import com.nortanex.imclient.model.body.MsgTip;
import com.nortanex.imclient.model.body.wx.WxFriendChatNtf;
import com.syvovan.earphone.platform.LiteApp;
import com.syvovan.earphone.platform.module.main.v.HomeActivity;
import com.syvovan.earphone.platform.module.main.v.LoginWithPasswordActivity;
import com.syvovan.earphone.platform.module.main.v.UserInformationActivity;
import com.syvovan.saas.common.utils.AppTrace;
import com.syvovan.standin.Accounts;
import com.syvovan.standin.PlatformApiServer;
import com.syvovan.userinfo.utils.TokenUtil;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import standin.im.ImServer;

/**
 * The IM link through the app's own code: address from HTTP, connect, handshake, receive, send,
 * reconnect; against the IM server stand-in. Signing out and in again, and a red packet in a chat, go
 * through the app's screens against the platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatImTest {
    private ImServer im;
    private MockWebServer http;
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEvent(MsgTip tip) {
        events.add(tip);
    }

    @Subscribe
    public void onEvent(WxFriendChatNtf ntf) {
        events.add(ntf);
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTrace.init(app);
        im = new ImServer("s3c");
        im.addUser("tok-a", 1, "alice", null);
        im.addUser("tok-b", 2, "bob", null);
        int port = im.start();
        http = new MockWebServer();
        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!"tok-a".equals(request.getRequestUrl().queryParameter("token"))) {
                    return new MockResponse().setBody("{\"code\":-404,\"msg\":\"token invalid\"}");
                }
                return new MockResponse().setBody("{\"code\":0,\"data\":{\"ip\":\"127.0.0.1\",\"port\":" + port + ",\"sec\":\"s3c\"}}");
            }
        });
        ChatTestSupport.serve(http);
        AppLauncher.getInstance().init(app);
        TioIMClient.getInstance().init(app);
        ChatListTableCrud.clear();
        TokenUtil.INSTANCE.saveToken("tok-a");
        TioIMClient.getInstance().getEventEngine().register(this);
    }

    @After
    public void tearDown() throws Exception {
        TioIMClient.getInstance().getEventEngine().unregister(this);
        TioIMClient.getInstance().close();
        await(() -> !TioIMClient.getInstance().isConnected());
        im.stop();
        http.shutdown();
    }

    private SocketContract.Presenter.ConnectResp connect() throws Exception {
        SocketContract.Presenter.ConnectResp[] resp = new SocketContract.Presenter.ConnectResp[1];
        new SocketPresenter(null).connectSocket(r -> resp[0] = r);
        await(() -> resp[0] != null);
        return resp[0];
    }

    @Test
    public void connectsAndHandshakesAfterLogin() throws Exception {
        assertEquals(SocketContract.Presenter.ConnectResp.ConnectSuccess, connect());
        await(() -> TioIMClient.getInstance().isHandshake());
        assertEquals(1, TioDBPreferences.getCurrUid());
        assertEquals(SocketContract.Presenter.ConnectResp.AlreadyConnect, connect());
    }

    @Test
    public void tokenRefusedOrMissing() throws Exception {
        TokenUtil.INSTANCE.saveToken("old");
        assertEquals(SocketContract.Presenter.ConnectResp.UnLogin, connect());
        TokenUtil.INSTANCE.saveToken("");
        assertEquals(SocketContract.Presenter.ConnectResp.TokenNull, connect());
    }

    @Test
    public void receivesTipAndMessage() throws Exception {
        connect();
        await(() -> TioIMClient.getInstance().isHandshake());
        JsonObject tip = new JsonObject();
        tip.addProperty("msg", "hello tip");
        im.push(1, ImServer.MSG_TIP, tip);
        JsonObject ntf = new JsonObject();
        ntf.addProperty("uid", 2);
        ntf.addProperty("touid", 1);
        ntf.addProperty("chatlinkid", "p2p-1-2");
        ntf.addProperty("c", "hi alice");
        ntf.addProperty("readflag", 2);
        ntf.addProperty("nick", "bob");
        im.push(1, ImServer.FRIEND_CHAT_NTF, ntf);
        await(() -> events.size() == 2);
        assertEquals("hello tip", ((MsgTip) events.get(0)).msg);
        assertEquals(2, ((WxFriendChatNtf) events.get(1)).readflag);
        assertEquals(1, ChatListTableCrud.query_chatLinkId("p2p-1-2").notreadcount);
        assertEquals("hi alice", ChatListTableCrud.query_chatLinkId("p2p-1-2").lastmsg);
    }

    @Test
    public void sendsPrivateMessageFromSession() throws Exception {
        connect();
        await(() -> TioIMClient.getInstance().isHandshake());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), P2PSessionActivity.class).putExtra("uid", "2");
        ActivityController<P2PSessionActivity> controller = Robolectric.buildActivity(P2PSessionActivity.class, intent).setup();
        P2PSessionActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.et_input)).setText("hi bob");
        activity.findViewById(R.id.btn_send).performClick();
        RecyclerView list = activity.findViewById(R.id.lv_msg);
        await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("我: hi bob", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        // bob is offline: the server keeps the message and tells the sender
        await(() -> events.stream().anyMatch(e -> e instanceof MsgTip));
        assertEquals(0, ChatListTableCrud.query_chatLinkId("p2p-1-2").notreadcount);
        controller.pause().stop().destroy();
    }

    @Test
    public void reconnectsAfterTheLinkDrops() throws Exception {
        connect();
        await(() -> TioIMClient.getInstance().isHandshake());
        im.drop(1);
        await(() -> !TioIMClient.getInstance().isHandshake());
        // the reconnect waits RECONNECT_MS on the app's clock; the link thread schedules it just after
        // the handshake flag drops, so the clock moves on until the link is up again
        await(() -> {
            if (!TioIMClient.getInstance().isConnected()) {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(TioIMClient.RECONNECT_MS));
            }
            return TioIMClient.getInstance().isHandshake();
        });
        assertTrue(im.connectionCount() == 1);
    }

    @Test
    public void linkReturnsWithTheNetworkOrTheForeground() throws Exception {
        connect();
        await(() -> TioIMClient.getInstance().isHandshake());
        // the drop schedules a reconnect RECONNECT_MS later; the clock is not moved here
        im.drop(1);
        await(() -> !TioIMClient.getInstance().isHandshake());
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.shadows.ShadowConnectivityManager shadow = org.robolectric.Shadows.shadowOf(cm);
        shadow.setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        shadow.setNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.DISCONNECTED, android.net.ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.DISCONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        await(() -> TioIMClient.getInstance().isHandshake());

        im.drop(1);
        await(() -> !TioIMClient.getInstance().isHandshake());
        Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        await(() -> TioIMClient.getInstance().isHandshake());
    }

    private static P2PSessionActivity openChat(int uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), P2PSessionActivity.class).putExtra("uid", String.valueOf(uid));
        return Robolectric.buildActivity(P2PSessionActivity.class, intent).setup().get();
    }

    /**
     * Signs in on the password login screen and opens the home screen it leads to, which connects the IM link.
     */
    private static void signIn(Accounts.User user) throws Exception {
        LoginWithPasswordActivity login = Robolectric.buildActivity(LoginWithPasswordActivity.class).setup().get();
        ((EditText) login.findViewById(com.syvovan.earphone.platform.R.id.edt_phone_num)).setText(user.mobilephone);
        ((EditText) login.findViewById(com.syvovan.earphone.platform.R.id.et_password)).setText("pw");
        ((CheckBox) login.findViewById(com.syvovan.earphone.platform.R.id.cb_agreement)).setChecked(true);
        login.findViewById(com.syvovan.earphone.platform.R.id.btn_login).performClick();
        Intent[] home = new Intent[1];
        await(() -> (home[0] = org.robolectric.Shadows.shadowOf(login).getNextStartedActivity()) != null
                && HomeActivity.class.getName().equals(home[0].getComponent().getClassName()));
        Robolectric.buildActivity(HomeActivity.class, home[0]).setup();
        await(() -> TioIMClient.getInstance().isHandshake() && TioDBPreferences.getCurrUid() == user.id);
    }

    @Test
    @Config(application = LiteApp.class)
    public void nextUserSignsInOnItsOwnLinkAndGetsWhatWasKept() throws Exception {
        PlatformApiServer server = ChatTestSupport.standIns();
        Accounts.User a = server.accounts.create("13700000001", "pw");
        Accounts.User b = server.accounts.create("13700000002", "pw");
        signIn(a);
        // b is registered but has never connected: the server keeps the message for b
        P2PSessionActivity chat = openChat(b.id);
        ((EditText) chat.findViewById(R.id.et_input)).setText("hi b");
        chat.findViewById(R.id.btn_send).performClick();
        await(() -> events.stream().anyMatch(e -> e instanceof MsgTip));
        Robolectric.buildActivity(UserInformationActivity.class).setup().get()
                .findViewById(com.syvovan.earphone.platform.R.id.btn_logout).performClick();
        signIn(b);
        await(() -> events.stream().anyMatch(e -> e instanceof WxFriendChatNtf && "hi b".equals(((WxFriendChatNtf) e).c)
                && ((WxFriendChatNtf) e).readflag == 2));
        // b's chat list holds only b's conversation, and the kept message shows once in it
        List<ChatListTable> rows = ChatListTableCrud.queryAll();
        assertEquals(1, rows.size());
        assertEquals(a.id, rows.get(0).touid);
        RecyclerView list = openChat(a.id).findViewById(R.id.lv_msg);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    @Config(application = LiteApp.class)
    public void redPacketFromAFriendShowsInTheChatAndATapAsksItsStatus() throws Exception {
        PlatformApiServer server = ChatTestSupport.standIns();
        Accounts.User a = server.accounts.create("13700000003", "pw");
        Accounts.User b = server.accounts.create("13700000004", "pw");
        signIn(a);
        P2PSessionActivity chat = openChat(b.id);
        JsonObject red = new JsonObject();
        red.addProperty("text", "恭喜发财");
        JsonObject req = new JsonObject();
        req.addProperty("touid", a.id);
        req.addProperty("c", "[红包]");
        req.add("red", red);
        ChatTestSupport.sendAs(server, server.accounts.login(b), req);
        RecyclerView list = chat.findViewById(R.id.lv_msg);
        await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View bubble = list.getChildAt(0);
        TextView subtitle = bubble.findViewById(R.id.tv_subtitle);
        assertEquals("恭喜发财", ((TextView) bubble.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, subtitle.getVisibility());
        // the packet expires at the server; a tap asks for its status
        server.chat.redPackets.replaceAll((rid, status) -> 3);
        bubble.performClick();
        await(() -> "已过期".contentEquals(subtitle.getText()));
    }
}
