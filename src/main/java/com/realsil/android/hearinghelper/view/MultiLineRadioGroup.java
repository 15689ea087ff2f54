package com.realsil.android.hearinghelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Radio group whose buttons may sit in nested rows. Only one button is checked; a tap on a button
 * tells the listener, setItemChecked from code only shows the choice.
 */
public class MultiLineRadioGroup extends LinearLayout {
    private EqModeCheckedListener listener;
    private int checkedId = View.NO_ID;

    public interface EqModeCheckedListener {
        void onCheckedChanged(MultiLineRadioGroup group, int checkedId);
    }

    public MultiLineRadioGroup(Context context) {
        super(context);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bind(this);
    }

    private void bind(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                child.setOnClickListener(v -> {
                    boolean changed = v.getId() != checkedId;
                    setItemChecked(v.getId(), true);
                    if (changed && listener != null) {
                        listener.onCheckedChanged(this, v.getId());
                    }
                });
            } else if (child instanceof ViewGroup) {
                bind((ViewGroup) child);
            }
        }
    }

    public void setOnCheckedChangeListener(EqModeCheckedListener listener) {
        this.listener = listener;
    }

    public void setItemChecked(int viewId, boolean checked) {
        if (checked) {
            checkedId = viewId;
        } else if (checkedId == viewId) {
            checkedId = View.NO_ID;
        }
        check(this);
    }

    public int getCheckedId() {
        return checkedId;
    }

    private void check(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setChecked(child.getId() == checkedId);
            } else if (child instanceof ViewGroup) {
                check((ViewGroup) child);
            }
        }
    }
}
