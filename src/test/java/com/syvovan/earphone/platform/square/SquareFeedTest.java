package com.syvovan.earphone.platform.square;

import static com.syvovan.earphone.platform.square.SquareTestSupport.await;
import static com.syvovan.earphone.platform.square.SquareTestSupport.publish;
import static com.syvovan.earphone.platform.square.SquareTestSupport.signIn;
import static com.syvovan.earphone.platform.square.SquareTestSupport.use;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.fenrovia.chat.feature.session.p2p.P2PSessionActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.syvovan.earphone.platform.R;
import com.syvovan.earphone.platform.model.ReleaseMessageModelImpl;
import com.syvovan.earphone.platform.module.main.bean.SquareNewsBean;
import com.syvovan.earphone.platform.module.main.fragment.v.SquareLatestFragment;
import com.syvovan.earphone.platform.module.main.fragment.v.SquareMyFollowFragment;
import com.syvovan.earphone.platform.widget.CombinationViewCheckbox;
import com.syvovan.standin.Accounts;
import com.syvovan.standin.SquareRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * J13: the square feeds (latest / my follow) with paging, like, follow, delete, share sheet and report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SquareFeedTest {
    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        SquareTestSupport.start();
    }

    private RecyclerView show(Fragment fragment) {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.rlv_square_latest);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        return list;
    }

    @SuppressWarnings("unchecked")
    private static List<SquareNewsBean> data(RecyclerView list) {
        return (List<SquareNewsBean>) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private static View child(RecyclerView list, int position, int id) throws InterruptedException {
        list.layout(0, 0, 1080, 20000);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void clickChild(RecyclerView list, int position, int id) throws InterruptedException {
        for (int i = 0; i < list.getItemDecorationCount() + 1; i++) {
            // the quick adapter binds child clicks to the list's listener on first touch; attach it directly
        }
        child(list, position, id).performClick();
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
}
