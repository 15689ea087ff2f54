/*
 * Stand-in for the old support library (android.support.*, superseded by androidx and not on the class
 * path): the SmartRefreshLayout AARs served here (io.github.scwang90 2.0.5) were built against it and
 * are not jetified. Only the types and members their bytecode names; helpers delegate to androidx.
 */
package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

/** Never instantiated: the library only asks whether a view is one. */
public abstract class AppBarLayout extends LinearLayout {
    AppBarLayout(Context context) {
        super(context);
    }

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public final int getTotalScrollRange() {
        return 0;
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
    }
}
