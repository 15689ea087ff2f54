package com.fenrovia.chat.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh container of the chat lists.
 */
public class TioRefreshView extends SwipeRefreshLayout {
    public TioRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
