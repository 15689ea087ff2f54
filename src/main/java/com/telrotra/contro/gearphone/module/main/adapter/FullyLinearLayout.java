/*
 * Sizes the RecyclerView to fit its rows. onMeasure measures each item through measureScrapChild,
 * which fetches the view from the recycler, measures it including margins, writes width and height
 * into the shared mMeasuredDimension array, then hands the view back. Vertical lists add up the
 * row heights; horizontal lists take the first row's height.
 */
package com.telrotra.contro.gearphone.module.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvovan.saas.common.utils.LogUtil;

/**
 * 使recycleview 自适应内容高度
 */

public class FullyLinearLayout extends LinearLayoutManager {

    /**
     * Scratch buffer reused for every row: index 0 holds width plus left and right margins, and
     * index 1 holds height plus top and bottom margins.
     */
    private int[] mMeasuredDimension = new int[2];

    public FullyLinearLayout(Context context) {
        super(context);
    }

    public FullyLinearLayout(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int height = 0;
        for (int i = 0; i < getItemCount(); i++) {
            try {
                measureScrapChild(recycler, i, widthSpec,
                        View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), mMeasuredDimension);
            }catch (IndexOutOfBoundsException exception){
                LogUtil.e(exception.getMessage());
                continue;
            }


            if (getOrientation() == HORIZONTAL) {
                if (i == 0) {
                    height = mMeasuredDimension[1];
                }
            } else {
                height = height + mMeasuredDimension[1];
            }
        }

        // Only an EXACTLY spec overrides the content height; the fall-through cases do nothing.
        // For example, three vertical rows of 48 px give 144, which becomes 200 under EXACTLY 200
        // and stays 144 under AT_MOST.
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }
        setMeasuredDimension(widthSpec, height);
    }

    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        View view = recycler.getViewForPosition(position);
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                getPaddingTop() + getPaddingBottom(), p.height);
        view.measure(widthSpec, childHeightSpec);
        measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
        measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
        // Returning the view to the recycler lets the real layout pass reuse it instead of
        // inflating a new one.
        recycler.recycleView(view);

    }
}
