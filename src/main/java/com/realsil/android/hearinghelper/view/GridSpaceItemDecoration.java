/*
 * Sets item offsets for a grid list. Every item gets horizontalSpacing on its left. Every item
 * past the first spanCount positions also gets verticalSpacing on top, so the first row sits flush
 * with the top.
 */
package com.realsil.android.hearinghelper.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 行（或列）数
     */
    public int spanCount;
    /**
     * 竖直方向间隔
     */
    public int verticalSpacing;
    /**
     * 水平方向间隔
     */
    public int horizontalSpacing;

    public GridSpaceItemDecoration(int spanCount, int verticalSpacing, int horizontalSpacing) {
        this.spanCount = spanCount;
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // position 从0开始
        int viewAdapterPosition = parent.getChildAdapterPosition(view);
        int column = viewAdapterPosition % spanCount;
        // 设置itemView的左侧间隔
        outRect.left = horizontalSpacing;
        // 第一行Item不设置top间隔
        if (viewAdapterPosition >= spanCount) {
            outRect.top = verticalSpacing;
        }
    }
}
