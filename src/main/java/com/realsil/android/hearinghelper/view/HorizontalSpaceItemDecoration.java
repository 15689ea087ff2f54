/*
 * Draws a 1 dp gray line under each list item. getItemOffsets reserves dividerHeight pixels below
 * every child, and onDraw fills that gap for each attached child across the list's full width.
 */
package com.realsil.android.hearinghelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.realsil.android.hearinghelper.R;

public class HorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration {
    public int dividerHeight;
    public Paint dividerPaint;

    public HorizontalSpaceItemDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // 1 dp converted to px and truncated: density 2.75 gives 2 px.
        dividerHeight = (int) (1.0F * density);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.gray_E3E3E3));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            // Starts at each child's bottom edge, so the line fills the space reserved by
            // getItemOffsets; only attached children are drawn.
            c.drawRect(0, childView.getBottom(), parent.getWidth(),
                    childView.getBottom() + dividerHeight, dividerPaint);
        }
    }
}
