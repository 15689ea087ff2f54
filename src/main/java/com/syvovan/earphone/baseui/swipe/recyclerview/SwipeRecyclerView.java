package com.syvovan.earphone.baseui.swipe.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's list view: Yanzhenjie's SwipeRecyclerView (load-more and swipe menus) under the
 * app's package.
 */
public class SwipeRecyclerView extends com.yanzhenjie.recyclerview.SwipeRecyclerView {
    public SwipeRecyclerView(Context context) {
        super(context);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
