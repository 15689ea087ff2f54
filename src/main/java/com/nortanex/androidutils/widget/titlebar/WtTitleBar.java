package com.nortanex.androidutils.widget.titlebar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar: a back arrow that finishes the activity, and the title.
 */
public class WtTitleBar extends LinearLayout {
    private final TextView title;

    public WtTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(context);
        back.setText("<");
        back.setPadding(32, 16, 32, 16);
        back.setOnClickListener(v -> {
            if (getContext() instanceof Activity) ((Activity) getContext()).finish();
        });
        addView(back);
        title = new TextView(context);
        addView(title);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }
}
