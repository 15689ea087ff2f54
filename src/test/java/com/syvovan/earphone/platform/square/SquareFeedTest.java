package com.syvovan.earphone.platform.square;

import static com.syvovan.earphone.platform.square.SquareTestSupport.await;
import static com.syvovan.earphone.platform.square.SquareTestSupport.publish;
import static com.syvovan.earphone.platform.square.SquareTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrovia.chat.feature.session.p2p.P2PSessionActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.syvovan.earphone.platform.R;
import com.syvovan.earphone.platform.model.ReleaseMessageModelImpl;
import com.syvovan.earphone.platform.module.main.bean.PublishMessageRequest;
import com.syvovan.earphone.platform.module.main.bean.SquareNewsBean;
import com.syvovan.earphone.platform.module.main.fragment.v.SquareLatestFragment;
import com.syvovan.earphone.platform.module.main.fragment.v.SquareMyFollowFragment;
import com.syvovan.earphone.platform.widget.CombinationViewCheckbox;
import com.syvovan.standin.Accounts;
import com.syvovan.standin.SquareRoutes;
import com.syvovan.userinfo.utils.TokenUtil;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

/**
 * The square feeds (latest / my follow) with paging, like, follow, delete, share sheet and report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SquareFeedTest {
    @After
    public void tearDown() {
        SquareTestSupport.stop();
    }

    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        SquareTestSupport.start();
    }

    private RecyclerView show(Fragment fragment) {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.requireView().findViewById(R.id.rlv_square_latest);
    }

    @SuppressWarnings("unchecked")
    private static List<SquareNewsBean> data(RecyclerView list) {
        return (List<SquareNewsBean>) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** Lays the list out and returns the view with this id in the row at this position. */
    static View child(RecyclerView list, int position, int id) throws InterruptedException {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 50000);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? row : row.findViewById(id);
    }

    /** A tap on a row's child view (the list's child-click listener binds on the first touch). */
    static void clickChild(RecyclerView list, int position, int id) throws InterruptedException {
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        child(list, position, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int indexOf(RecyclerView list, int postId) {
        for (int i = 0; i < data(list).size(); i++) {
            if (data(list).get(i).getId() == postId) return i;
        }
        return -1;
    }

    private static SquareNewsBean serverView(int postId) {
        for (com.syvovan.earphone.platform.module.main.bean.PublishMessageBean b
                : new ReleaseMessageModelImpl().getPublishMessageList(0, 1000).blockingFirst().getData()) {
            if (b.getId() == postId) {
                SquareNewsBean bean = new SquareNewsBean();
                bean.setCountLike(b.getLikeCount());
                bean.setLike(b.getLikeSelf() == 1);
                return bean;
            }
        }
        return null;
    }

    @Test
    public void followFeedLoadsMorePagesAndKeepsEveryPage() throws Exception {
        Accounts.User author = signIn();
        for (int i = 0; i < 31; i++) {
            publish("post " + i);
        }
        Accounts.User viewer = signIn();
        new ReleaseMessageModelImpl().followUser(String.valueOf(author.id)).blockingFirst();

        SquareMyFollowFragment fragment = new SquareMyFollowFragment();
        RecyclerView list = show(fragment);
        await(() -> data(list).size() == 30);
        assertEquals("post 30", data(list).get(0).getReleaseContent());

        RefreshLayout refresh = fragment.requireView().findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        await(() -> data(list).size() == 31);
        assertEquals("post 30", data(list).get(0).getReleaseContent());
        assertEquals("post 0", data(list).get(30).getReleaseContent());
        assertTrue(data(list).get(30).isAttention());
    }

    @Test
    public void loadMoreAfterAnEmptyFirstPageStopsItsSpinner() throws Exception {
        Accounts.User author = signIn();
        publish("a post to follow");
        signIn();
        SquareMyFollowFragment fragment = new SquareMyFollowFragment();
        RecyclerView list = show(fragment);
        RefreshLayout refresh = fragment.requireView().findViewById(R.id.refreshLayout);
        // nobody is followed yet, so the first page comes back empty
        await(() -> refresh.getState() == RefreshState.None);
        new ReleaseMessageModelImpl().followUser(String.valueOf(author.id)).blockingFirst();

        refresh.autoLoadMore();
        await(() -> data(list).size() == 1);
        // the footer's closing runs on the clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RefreshState.None, refresh.getState());
    }

    @Test
    public void likeTogglesOncePerUserAndAnotherUsersLikeIsNotMine() throws Exception {
        Accounts.User author = signIn();
        int post = publish("liked by the author");
        new ReleaseMessageModelImpl().addLike(post).blockingFirst();
        new ReleaseMessageModelImpl().addLike(post).blockingFirst();
        signIn();

        RecyclerView list = show(new SquareLatestFragment());
        await(() -> indexOf(list, post) >= 0);
        int at = indexOf(list, post);
        CombinationViewCheckbox like = (CombinationViewCheckbox) child(list, at, R.id.combination_view_item_checkbox_like);
        assertFalse(like.getCheckState());
        assertEquals(1, like.getCheckCount());

        clickChild(list, at, R.id.combination_view_item_checkbox_like);
        await(() -> serverView(post).isLike());
        assertEquals(2, serverView(post).getCountLike());
        assertTrue(((CombinationViewCheckbox) child(list, at, R.id.combination_view_item_checkbox_like)).getCheckState());

        clickChild(list, at, R.id.combination_view_item_checkbox_like);
        await(() -> !serverView(post).isLike());
        assertEquals(1, serverView(post).getCountLike());
    }

    @Test
    public void rowButtonFollowsOthersAndDeletesOwnPost() throws Exception {
        Accounts.User author = signIn();
        int theirs = publish("someone else's post");
        Accounts.User me = signIn();
        int mine = publish("my own post");

        RecyclerView list = show(new SquareLatestFragment());
        await(() -> indexOf(list, theirs) >= 0 && indexOf(list, mine) >= 0);
        TextView mineButton = (TextView) child(list, indexOf(list, mine), R.id.tv_item_square_attention);
        assertEquals(host.getString(R.string.delete), mineButton.getText().toString());

        clickChild(list, indexOf(list, theirs), R.id.tv_item_square_attention);
        await(() -> data(list).get(indexOf(list, theirs)).isAttention());
        assertEquals(1, (int) new ReleaseMessageModelImpl().getFollowMessageList(0, 30).blockingFirst().getData().size());

        clickChild(list, indexOf(list, mine), R.id.tv_item_square_attention);
        await(() -> indexOf(list, mine) < 0);
        assertTrue(serverView(mine) == null);
    }

    @Test
    public void aPostWhosePictureCannotBeReadStillShowsWithTheOthers() throws Exception {
        // as on a device: bytes that are no picture do not decode
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        signIn();
        int text = publish("text only");
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        Files.write(broken.toPath(), "not a picture".getBytes());
        PublishMessageRequest request = new PublishMessageRequest(null, "broken picture", 0, null, 1, TokenUtil.INSTANCE.getToken(), 0);
        int pictured = new ReleaseMessageModelImpl().publishMessage(Collections.singletonList(broken.getAbsolutePath()), request)
                .blockingFirst().getData().getId();

        RecyclerView list = show(new SquareLatestFragment());
        await(() -> indexOf(list, pictured) >= 0 && indexOf(list, text) >= 0);
    }

    @Test
    public void shareSheetOpensPrivateChatAndReportsTheAuthor() throws Exception {
        Accounts.User author = signIn();
        int post = publish("post to report");
        signIn();
        RecyclerView list = show(new SquareLatestFragment());
        await(() -> indexOf(list, post) >= 0);

        clickChild(list, indexOf(list, post), R.id.iv_item_square_share);
        RecyclerView menus = sheet().findViewById(R.id.rlv_square_menus);
        child(menus, 0, 0).performClick();
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(P2PSessionActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getExtras().toString().contains(String.valueOf(author.id)));

        child(menus, 1, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView reasons = sheet().findViewById(R.id.rlv_report);
        int before = SquareRoutes.REPORTS.size();
        child(reasons, 2, 0).performClick();
        await(() -> SquareRoutes.REPORTS.size() == before + 1);
        SquareRoutes.Report report = SquareRoutes.REPORTS.get(before);
        assertEquals(String.valueOf(author.id), report.reportId);
        assertEquals(host.getString(R.string.report_reason_abuse), report.reportReason);
    }

    /** The bottom sheet on top (shown under the tag "tag"). */
    private View sheet() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = host.getSupportFragmentManager().getFragments();
        Fragment top = fragments.get(fragments.size() - 1);
        return ((androidx.fragment.app.DialogFragment) top).getDialog().findViewById(android.R.id.content);
    }
}
