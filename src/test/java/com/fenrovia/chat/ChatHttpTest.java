package com.fenrovia.chat;

import static com.fenrovia.chat.ChatTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenrovia.chat.feature.curr.modify.mvp.ModifyModel;
import com.fenrovia.chat.feature.home.chat.ChatFragment;
import com.fenrovia.chat.feature.home.friend.FriendFragment;
import com.fenrovia.chat.feature.session.p2p.P2PSessionActivity;
import com.fenrovia.chat.mvp.socket.SocketContract;
import com.fenrovia.chat.mvp.socket.SocketPresenter;
import com.nortanex.androidutils.mvp.BaseModel;
import com.nortanex.db.dao.ChatListTableCrud;
import com.nortanex.db.prefernces.TioDBPreferences;
import com.nortanex.httpclient.callback.TioCallback;
import com.nortanex.httpclient.model.request.LogoutReq;
import com.nortanex.httpclient.model.request.UpdateAvatarReq;
import com.nortanex.imclient.model.body.wx.WxFriendChatNtf;
import com.syvovan.saas.common.utils.AppTrace;
import com.syvovan.userinfo.utils.TokenUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The chat module's HTTP calls and the screens that show their results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatHttpTest {
    private MockWebServer http;
    private final String[] result = new String[1];

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTrace.init(app);
        AppLauncher.getInstance().init(app);
        http = new MockWebServer();
        ChatTestSupport.serve(http);
        TokenUtil.INSTANCE.saveToken("tok-a");
        ChatListTableCrud.clear();
    }

    @After
    public void tearDown() throws Exception {
        http.shutdown();
    }

    private final BaseModel.DataProxy<String> proxy = new BaseModel.DataProxy<String>() {
        @Override
        public void onSuccess(String s) {
            result[0] = "ok:" + s;
        }

        @Override
        public void onFailure(String msg) {
            result[0] = "fail:" + msg;
        }
    };

    private final TioCallback<Void> voidCallback = new TioCallback<Void>() {
        @Override
        public void onTioSuccess(Void v) {
            result[0] = "ok";
        }

        @Override
        public void onTioError(String msg) {
            result[0] = "fail:" + msg;
        }
    };

    @Test
    public void renameSendsNickAndReportsAnswer() throws Exception {
        http.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":\"修改成功\"}"));
        new ModifyModel().updateNickReq("Alice", proxy);
        await(() -> result[0] != null);
        assertEquals("ok:修改成功", result[0]);
        RecordedRequest request = http.takeRequest();
        assertEquals("/api/chat/user/nick?token=tok-a", request.getPath());
        assertEquals("nick=Alice", request.getBody().readUtf8());

        result[0] = null;
        http.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"内容违规\"}"));
        new ModifyModel().updateNickReq("bad", proxy);
        await(() -> result[0] != null);
        assertEquals("fail:内容违规", result[0]);
    }

    @Test
    public void avatarUploadIsMultipartFile() throws Exception {
        File file = File.createTempFile("avatar", ".png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        http.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":null}"));
        new UpdateAvatarReq(file.getPath()).upload(voidCallback);
        await(() -> result[0] != null);
        assertEquals("ok", result[0]);
        RecordedRequest request = http.takeRequest();
        assertEquals("/api/chat/user/avatar?token=tok-a", request.getPath());
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
    }

    @Test
    public void logoutPostsAndUnanswerableServerIsAnError() throws Exception {
        http.enqueue(new MockResponse().setBody("{\"code\":0}"));
        new LogoutReq().post(voidCallback);
        await(() -> result[0] != null);
        assertEquals("ok", result[0]);
        assertEquals("POST", http.takeRequest().getMethod());

        result[0] = null;
        http.enqueue(new MockResponse().setResponseCode(500).setBody("oops"));
        new LogoutReq().post(voidCallback);
        await(() -> result[0] != null);
        assertEquals("fail:HTTP 500", result[0]);
    }

    @Test
    public void noImAddressMeansImServerNull() throws Exception {
        http.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"ip\":\"\",\"port\":0}}"));
        SocketContract.Presenter.ConnectResp[] resp = new SocketContract.Presenter.ConnectResp[1];
        new SocketPresenter(null).connectSocket(r -> resp[0] = r);
        await(() -> resp[0] != null);
        assertEquals(SocketContract.Presenter.ConnectResp.ImServerNull, resp[0]);
    }

    private static <F extends Fragment> FragmentActivity host(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void contactsAreListedByLetterAndOpenAChat() throws Exception {
        http.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":[{\"uid\":2,\"nick\":\"bob\"},{\"uid\":3,\"nick\":\"Amy\"},{\"uid\":4,\"nick\":\"9lives\"}]}"));
        FriendFragment fragment = new FriendFragment();
        FragmentActivity activity = host(fragment);
        ListView list = fragment.requireView().findViewById(R.id.contact_list_view);
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals("Amy", list.getAdapter().getItem(0).toString());
        assertEquals("bob", list.getAdapter().getItem(1).toString());
        assertEquals("9lives", list.getAdapter().getItem(2).toString());
        assertEquals("/api/chat/friend/list?token=tok-a", http.takeRequest().getPath());
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(P2PSessionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("uid"));
    }

    @Test
    public void chatListShowsConversationsNewestFirstAndFilters() throws Exception {
        TioDBPreferences.saveCurrUid(1);
        ChatListTableCrud.insertMsg(msg(2, "bob", "p2p-1-2", "hello", 100), false);
        ChatListTableCrud.insertMsg(msg(3, "amy", "p2p-1-3", "lunch?", 200), false);
        ChatFragment fragment = new ChatFragment();
        host(fragment);
        androidx.recyclerview.widget.RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        android.widget.TextView first = list.getChildAt(0).findViewById(android.R.id.text1);
        assertEquals("amy (1)", first.getText().toString());
        ((android.widget.EditText) fragment.requireView().findViewById(R.id.custom_search_input)).setText("hello");
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void redPacketShowsItsStatusAndAsksOnTap() throws Exception {
        com.nortanex.imclient.model.body.wx.msg.InnerMsgRed red = new com.nortanex.imclient.model.body.wx.msg.InnerMsgRed();
        red.text = "恭喜发财";
        red.rid = "r1";
        red.status = "SUCCESS";
        com.fenrovia.chat.feature.session.common.adapter.MsgAdapter adapter = new com.fenrovia.chat.feature.session.common.adapter.MsgAdapter();
        adapter.setMsgs(java.util.Collections.singletonList(
                new com.fenrovia.chat.feature.session.common.model.TioMsg(red, null, "bob", false, true)));
        android.widget.FrameLayout parent = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        com.chad.library.adapter.base.BaseViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        android.widget.TextView subtitle = holder.getView(R.id.tv_subtitle);
        assertEquals("恭喜发财", ((android.widget.TextView) holder.getView(R.id.tv_title)).getText().toString());
        assertEquals("已领取完", subtitle.getText().toString());
        assertTrue(holder.getView(R.id.cl_container).isSelected());

        http.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":1}"));
        holder.itemView.performClick();
        await(() -> "已领取".contentEquals(subtitle.getText()));
        assertEquals("/api/chat/red/status?token=tok-a&rid=r1", http.takeRequest().getPath());
    }

    private static WxFriendChatNtf msg(int from, String nick, String chatLinkId, String text, long t) {
        WxFriendChatNtf ntf = new WxFriendChatNtf();
        ntf.uid = from;
        ntf.touid = 1;
        ntf.nick = nick;
        ntf.chatlinkid = chatLinkId;
        ntf.c = text;
        ntf.t = t;
        ntf.readflag = 2;
        return ntf;
    }
}
