package com.fenrovia.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A-Z index bar beside the contacts; tapping a letter reports it.
 */
public class ContactsCatalogView extends LinearLayout {
    public static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    public interface OnLetterListener {
        void onLetter(String letter);
    }

    private OnLetterListener listener;

    public ContactsCatalogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < LETTERS.length(); i++) {
            final String letter = LETTERS.substring(i, i + 1);
            TextView tv = new TextView(context);
            tv.setText(letter);
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(v -> {
                if (listener != null) listener.onLetter(letter);
            });
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        }
    }

    public void setOnLetterListener(OnLetterListener listener) {
        this.listener = listener;
    }
}
