package com.syvovan.earphone.platform.square;

import static com.syvovan.earphone.platform.square.SquareFeedTest.child;
import static com.syvovan.earphone.platform.square.SquareTestSupport.await;
import static com.syvovan.earphone.platform.square.SquareTestSupport.lastToast;
import static com.syvovan.earphone.platform.square.SquareTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.syvovan.earphone.platform.R;
import com.syvovan.earphone.platform.model.ReleaseMessageModelImpl;
import com.syvovan.earphone.platform.module.main.bean.PublishMessageBean;
import com.syvovan.earphone.platform.module.main.bean.ReleaseNewAddPictureBean;
import com.syvovan.earphone.platform.module.main.fragment.v.SquareFragment;
import com.syvovan.earphone.platform.module.main.v.ReleaseNewsActivity;
import com.syvovan.earphone.platform.module.main.v.ReleaseVisibleRangeActivity;
import com.syvovan.standin.SquareRoutes;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Publishing a post with a picture picked from the album and a visible range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReleaseNewsTest {
    @After
    public void tearDown() {
        SquareTestSupport.stop();
    }

    private ReleaseNewsActivity activity;

    @Before
    public void setUp() throws Exception {
        SquareTestSupport.start();
    }

    /** Signs in and opens the screen from the square tab's publish icon. */
    private void signInAndOpen() {
        signIn();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        SquareFragment square = new SquareFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, square).commitNow();
        TextView publish = square.requireView().findViewById(R.id.iv_fragment_square_release);
        assertEquals("发布", publish.getText().toString());
        publish.performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ReleaseNewsActivity.class.getName(), open.getComponent().getClassName());
        activity = Robolectric.buildActivity(ReleaseNewsActivity.class, open).setup().get();
    }

    private PublishMessageBean mine(String content) {
        for (PublishMessageBean b : new ReleaseMessageModelImpl().getPublishMessageList(0, 1000).blockingFirst().getData()) {
            if (content.equals(b.getContent())) return b;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private List<ReleaseNewAddPictureBean> tiles() {
        RecyclerView list = activity.findViewById(R.id.rlv_release_news_add_picture);
        return (List<ReleaseNewAddPictureBean>) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    @Test
    public void publishesTextPictureAndVisibleRange() throws Exception {
        signInAndOpen();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowContentResolver.registerProviderInternal("media", new ListProvider(
                new String[]{"_id", "_display_name", "_data", "mime_type"},
                new Object[]{7L, "beach.png", picture.getAbsolutePath(), "image/png"}));

        // the add tile opens the album; one picture is picked there
        RecyclerView tilesList = activity.findViewById(R.id.rlv_release_news_add_picture);
        child(tilesList, 0, 0).performClick();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, album.requestCode);
        Activity picker = Robolectric.buildActivity(EasyPhotosActivity.class, album.intent).setup().get();
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView photos = (ListView) root.getChildAt(1);
        photos.performItemClick(photos, 0, 0);
        ((Button) root.getChildAt(0)).performClick();
        shadowOf(activity).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        await(() -> tiles().size() == 2);
        assertEquals(picture.getAbsolutePath(), tiles().get(0).getFilePath());
        assertEquals(0, tiles().get(1).getPictureType());

        // visible range: only myself
        activity.findViewById(R.id.tv_release_news_show_see_select).performClick();
        ShadowActivity.IntentForResult range = shadowOf(activity).getNextStartedActivityForResult();
        ReleaseVisibleRangeActivity rangeScreen = Robolectric.buildActivity(ReleaseVisibleRangeActivity.class, range.intent).setup().get();
        child(rangeScreen.findViewById(R.id.rlv_visible_range), 1, 0).performClick();
        rangeScreen.findViewById(R.id.tv_title_bar_right).performClick();
        shadowOf(activity).receiveResult(range.intent, shadowOf(rangeScreen).getResultCode(), shadowOf(rangeScreen).getResultIntent());
        assertEquals(activity.getString(R.string.txt_can_watch_only_myself),
                ((TextView) activity.findViewById(R.id.tv_release_news_show_see_select)).getText().toString());

        ((EditText) activity.findViewById(R.id.edt_release_news_input)).setText("  hello square  ");
        activity.findViewById(R.id.tv_release_news_title_bar_release).performClick();
        await(() -> activity.isFinishing());

        PublishMessageBean post = mine("hello square");
        assertNotNull(post);
        assertEquals(1, (int) post.getMessageType());
        assertEquals(1, SquareRoutes.pictures(post.getId()).size());
        assertTrue(SquareRoutes.pictures(post.getId()).get(0).length > 0);
        signIn();
        assertNull(mine("hello square"));
    }

    @Test
    public void contentViolationIsShownAndNothingIsPublished() throws Exception {
        signInAndOpen();
        ((EditText) activity.findViewById(R.id.edt_release_news_input)).setText("一起赌博");
        activity.findViewById(R.id.tv_release_news_title_bar_release).performClick();
        await(() -> activity.getString(R.string.release_failure_violation).equals(lastToast()));
        assertFalse(activity.isFinishing());
        assertNull(mine("一起赌博"));
    }
}
