package com.fenrovia.chat.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Search box: reports each change of its text.
 */
public class CustomSearchEditText extends AppCompatEditText {
    public interface OnSearchListener {
        void onSearch(String key);
    }

    public CustomSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
    }

    public void setOnSearchListener(OnSearchListener listener) {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.onSearch(s.toString().trim());
            }
        });
    }
}
