/*
 * Adds a 1-pixel gap below every item of the RecyclerView it decorates, with no offset on the
 * left, top or right.
 */
package com.telrotra.contro.gearphone.module.main.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/*
 *Description :自定义条目间隔
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //设置view的四边的间距
        outRect.set(0, 0, 0, 1);
    }
}
