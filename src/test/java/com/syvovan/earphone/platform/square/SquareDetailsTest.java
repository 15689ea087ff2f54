package com.syvovan.earphone.platform.square;

import static com.syvovan.earphone.platform.square.SquareFeedTest.child;
import static com.syvovan.earphone.platform.square.SquareTestSupport.await;
import static com.syvovan.earphone.platform.square.SquareTestSupport.lastToast;
import static com.syvovan.earphone.platform.square.SquareTestSupport.publish;
import static com.syvovan.earphone.platform.square.SquareTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvovan.earphone.platform.R;
import com.syvovan.earphone.platform.model.ReleaseMessageModelImpl;
import com.syvovan.earphone.platform.module.main.bean.SquareDetailsCommentBean;
import com.syvovan.earphone.platform.module.main.bean.SquareDetailsCommentChildBean;
import com.syvovan.earphone.platform.module.main.bean.SquareNewsBean;
import com.syvovan.earphone.platform.module.main.v.PreviewPictureActivity;
import com.syvovan.earphone.platform.module.main.v.SquareDetailsActivity;
import com.syvovan.earphone.platform.module.main.v.pop.BtnBottomDialog;
import com.syvovan.earphone.platform.module.main.v.pop.MoreReplyBottomDialog;
import com.syvovan.earphone.platform.module.main.v.pop.ReportBtnBottomDialog;
import com.syvovan.standin.Accounts;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Post details with its comments; adding a comment; the more-replies sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SquareDetailsTest {
    @After
    public void tearDown() {
        SquareTestSupport.stop();
    }

    private Accounts.User author;
    private int post;
    private SquareDetailsActivity activity;
    private RecyclerView comments;

    @Before
    public void setUp() throws Exception {
        SquareTestSupport.start();
        author = signIn();
        post = publish("a post with comments");
        new ReleaseMessageModelImpl().addComment(post, "first!").blockingFirst();
        signIn();
        SquareNewsBean bean = new SquareNewsBean();
        bean.setId(post);
        bean.setUid(author.id);
        bean.setName(author.nick);
        bean.setReleaseContent("a post with comments");
        bean.setMySelf(false);
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("com.syvovan.earphone.platform", SquareDetailsActivity.class.getName())
                .putExtra("releaseBean", bean);
        activity = Robolectric.buildActivity(SquareDetailsActivity.class, intent).setup().get();
        comments = activity.findViewById(R.id.rlv_comment_details);
        await(() -> comments().size() == 1);
    }

    @SuppressWarnings("unchecked")
    private List<SquareDetailsCommentBean> comments() {
        return (List<SquareDetailsCommentBean>) ((BaseQuickAdapter<?, ?>) comments.getAdapter()).getData();
    }

    private int serverComments() {
        return new ReleaseMessageModelImpl().commentList(post, 0, 100).blockingFirst().getData().size();
    }

    private void send(String text) {
        ((EditText) activity.findViewById(R.id.edt_square_details_comment)).setText(text);
        activity.findViewById(R.id.tv_square_details_comment_release).performClick();
    }

    @Test
    public void showsThePostAndAnAddedCommentUnderIt() throws Exception {
        assertEquals(author.nick, ((TextView) activity.findViewById(R.id.tv_title_bar_content)).getText().toString());
        assertEquals("first!", comments().get(0).getCommentContent());
        TextView name = (TextView) child(comments, 0, R.id.tv_item_comment_details_name);
        assertEquals(author.nick, name.getText().toString());

        send("nice post");
        await(() -> comments().size() == 2);
        assertEquals("nice post", comments().get(0).getCommentContent());
        assertEquals(activity.getString(R.string.comment_success), lastToast());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_title_all_comment_number)).getText().toString());
    }

    @Test
    public void emptyCommentIsRefusedAndViolationIsShown() throws Exception {
        send("   ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.comment_content_empty), lastToast());
        assertEquals(1, serverComments());

        send("来赌博吧");
        await(() -> activity.getString(R.string.release_failure_violation).equals(lastToast()));
        assertEquals(1, serverComments());
        assertEquals(1, comments().size());
    }

    @Test
    public void moreRepliesSheetShowsEachReplyWithItsAuthor() throws Exception {
        SquareDetailsCommentBean comment = new SquareDetailsCommentBean();
        comment.setCommentNickName("main");
        comment.setCommentContent("main comment");
        for (String who : new String[]{"amy", "bob"}) {
            SquareDetailsCommentChildBean reply = new SquareDetailsCommentChildBean();
            reply.setChildCommentNickName(who);
            reply.setChildCommentContent("reply by " + who);
            comment.getChildContents().add(reply);
        }
        MoreReplyBottomDialog sheet = new MoreReplyBottomDialog(comment);
        sheet.show(activity.getSupportFragmentManager(), "tag");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.all_reply, 2),
                ((TextView) sheet.getDialog().findViewById(R.id.tv_more_reply_title)).getText().toString());
        RecyclerView replies = sheet.getDialog().findViewById(R.id.rlv_more_rely_list);
        TextView nick = (TextView) child(replies, 1, R.id.tv_item_comment_details_name);
        assertEquals("bob", nick.getText().toString());
    }

    @Test
    public void openSheetsAreRebuiltWhenTheScreenIsRecreated() throws Exception {
        ActivityController<SquareDetailsActivity> screen = Robolectric.buildActivity(SquareDetailsActivity.class, activity.getIntent()).setup();
        SquareDetailsActivity details = screen.get();
        // the share sheet's report entry opens the report sheet; then the share sheet again and the more-replies sheet
        details.findViewById(R.id.iv_title_bar_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment share = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("tag");
        child((RecyclerView) share.getDialog().findViewById(R.id.rlv_square_menus), 1, 0).performClick();
        details.findViewById(R.id.iv_title_bar_share).performClick();
        new MoreReplyBottomDialog(comments().get(0)).show(details.getSupportFragmentManager(), "tag");
        shadowOf(Looper.getMainLooper()).idle();

        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        List<Class<?>> sheets = new java.util.ArrayList<>();
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            sheets.add(f.getClass());
        }
        assertTrue(sheets.containsAll(java.util.Arrays.asList(
                BtnBottomDialog.class, ReportBtnBottomDialog.class, MoreReplyBottomDialog.class)));
    }

    @Test
    public void tappingAPictureOpensItsPreview() throws Exception {
        SquareNewsBean bean = new SquareNewsBean();
        bean.setId(post);
        bean.setUid(author.id);
        bean.setFilePathList(java.util.Arrays.asList("https://api.platform.example/a.jpg", "https://api.platform.example/b.jpg"));
        Intent intent = new Intent().setClassName("com.syvovan.earphone.platform", SquareDetailsActivity.class.getName())
                .putExtra("releaseBean", bean);
        SquareDetailsActivity details = Robolectric.buildActivity(SquareDetailsActivity.class, intent).setup().get();

        details.findViewById(R.id.iv_combination_view_two_image_right).performClick();
        Intent preview = shadowOf(details).getNextStartedActivity();
        assertEquals(PreviewPictureActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("https://api.platform.example/b.jpg", preview.getStringExtra("imageUriOrUrl"));

        PreviewPictureActivity screen = Robolectric.buildActivity(PreviewPictureActivity.class, preview).setup().get();
        screen.findViewById(R.id.iv_custom_title_bar_cancel).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loadMoreAppendsTheNextPageOfComments() throws Exception {
        for (int i = 0; i < 30; i++) {
            new ReleaseMessageModelImpl().addComment(post, "comment " + i).blockingFirst();
        }
        SquareDetailsActivity details = Robolectric.buildActivity(SquareDetailsActivity.class, activity.getIntent()).setup().get();
        comments = details.findViewById(R.id.rlv_comment_details);
        await(() -> comments().size() == 30);
        assertEquals("comment 29", comments().get(0).getCommentContent());

        ((com.scwang.smart.refresh.layout.api.RefreshLayout) details.findViewById(R.id.refreshLayout)).autoLoadMore();
        await(() -> comments().size() == 31);
        assertEquals("first!", comments().get(30).getCommentContent());
    }
}
