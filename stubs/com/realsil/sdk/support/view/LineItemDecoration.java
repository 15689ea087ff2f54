// Stand-in for the vendor SDK (rtk-support), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.support.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Space between the rows (orientation 1 vertical) or columns of a RecyclerView, in dp. */
public class LineItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int spacing;

    public LineItemDecoration(Context context, int orientation, int spacingDp) {
        this.orientation = orientation;
        this.spacing = (int) (spacingDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 1) outRect.set(0, 0, 0, spacing);
        else outRect.set(0, 0, spacing, 0);
    }
}
