package com.syvovan.earphone.baseui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovan.earphone.baseui.R;

/**
 * A screen's title bar: back button, title and a text action on the right.
 */
public class NavBar extends RelativeLayout {
    private final TextView back;
    private final TextView tvTitle;
    private final TextView rightText;

    public NavBar(Context context) {
        this(context, null);
    }

    public NavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_nav_bar, this);
        back = findViewById(R.id.nav_back);
        tvTitle = findViewById(R.id.nav_title);
        rightText = findViewById(R.id.nav_right_text);
    }

    /**
     * Shows the back button, which finishes the hosting activity.
     */
    public void showBack() {
        back.setVisibility(VISIBLE);
        back.setOnClickListener(v -> {
            Context context = getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getRightText() {
        return rightText;
    }

    public void setImageBackground(int color) {
        setBackgroundColor(color);
    }
}
