package androidx.cardview;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.cardview.widget.CardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** androidx/cardview/R.java keeps the first commit's numbers; the resource table must agree with them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PinnedIdsTest {
    @Test
    public void cardViewReadsItsStyleThroughTheKeptIds() {
        Context c = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.garlevel.R.style.Theme_Garlevel);
        float twoDp = 2 * c.getResources().getDisplayMetrics().density;
        assertEquals(twoDp, c.getResources().getDimension(R.dimen.cardview_default_radius), 0.01f);
        assertEquals(0xffffffff, c.getResources().getColor(R.color.cardview_light_background, null));
        assertEquals(twoDp, new CardView(c).getRadius(), 0.01f);
    }
}
