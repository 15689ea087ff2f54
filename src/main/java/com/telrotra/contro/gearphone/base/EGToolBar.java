/*
 * A Toolbar whose visible parts are child views from its own layout: left, middle and right text
 * views and a container for extra right-side buttons. onFinishInflate finds them by id, so the
 * toolbar must be inflated from XML that holds those ids. Built in code, its fields stay null.
 * Every setter except the button helpers returns this for chaining. Setting the right title's
 * text, size or drawable also makes it visible.
 */
package com.telrotra.contro.gearphone.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.telrotra.contro.gearphone.R;
import com.syvovan.saas.common.utils.ScreenUtils;

public class EGToolBar extends Toolbar {
    private TextView mTxtLeftTitle;
    private TextView mTxtRightTitle;
    private TextView mTxtMiddleTitle;
    private LinearLayout mRightButtonsContainer;

    /**
     * The layout root that setBgColor recolors.
     */
    private ViewGroup rooView;

    public EGToolBar(Context context) {
        super(context);
    }

    public EGToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EGToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTxtLeftTitle = findViewById(R.id.txt_left_title);
        mTxtMiddleTitle = findViewById(R.id.txt_main_title);
        // The selected state lets a marquee ellipsize scroll the title, if the layout sets one.
        mTxtMiddleTitle.setSelected(true);
        mTxtRightTitle = findViewById(R.id.txt_right_title);
        rooView = findViewById(R.id.tool_bar_root_view);
        mRightButtonsContainer = findViewById(R.id.rightButtonsContainer);
    }

    /**
     * bg is a color resource id resolved through getResources. setLeftTitleColor and
     * setRightTitleColor take a color value instead.
     */
    public EGToolBar setBgColor(int bg) {
        rooView.setBackgroundColor(getResources().getColor(bg));
        return this;
    }


    /**
     * A String overload separate from Toolbar.setTitle(CharSequence). It writes the middle text
     * view, not the Toolbar's own title.
     */
    public EGToolBar setTitle(String title) {
        mTxtMiddleTitle.setVisibility(View.VISIBLE);
        mTxtMiddleTitle.setText(title);
        return this;
    }

    public EGToolBar setMainTitleColor(int color) {
        mTxtMiddleTitle.setTextColor(getResources().getColor(color));
        return this;
    }


    /**
     * Null is ignored. New views go after the existing ones.
     */
    public void addRightButton(View view) {
        if (view != null) {
            mRightButtonsContainer.addView(view);
        }
    }

    /**
     * Compares by identity and checks only direct children of the container.
     */
    public boolean containRightButton(View view) {
        for (int i = 0, n = mRightButtonsContainer.getChildCount(); i < n; i++) {
            if (mRightButtonsContainer.getChildAt(i) == view) {
                return true;
            }
        }
        return false;
    }

    public void removeRightButton(View view) {
        if (view == null) {
            return;
        }
        // Stops after the first match because removing a child shifts the indices. A view not in
        // the container is left alone.
        for (int i = 0, n = mRightButtonsContainer.getChildCount(); i < n; i++) {
            if (mRightButtonsContainer.getChildAt(i) == view) {
                mRightButtonsContainer.removeView(view);
                break;
            }
        }
    }

    public EGToolBar setLeftTitleText(String title) {
        mTxtLeftTitle.setVisibility(View.VISIBLE);
        mTxtLeftTitle.setText(title);
        return this;
    }

    public EGToolBar setLeftTitleColor(int color) {
        mTxtLeftTitle.setTextColor(color);
        return this;
    }

    /**
     * Does not change visibility, so on a hidden left title the icon appears only after
     * setLeftTitleText.
     */
    public EGToolBar setLeftTitleDrawable(int res) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), res);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // setCompoundDrawables replaces all four slots, so this clears any other drawable on the
        // left title.
        mTxtLeftTitle.setCompoundDrawables(drawable, null, null, null);
        return this;
    }

    public EGToolBar setLeftTitleClickListener(OnClickListener onClickListener) {
        mTxtLeftTitle.setOnClickListener(onClickListener);
        return this;
    }

    public EGToolBar setRightTitleText(String title) {
        mTxtRightTitle.setVisibility(View.VISIBLE);
        mTxtRightTitle.setText(title);
        return this;
    }

    public EGToolBar setRightTitleClickable(boolean clickable) {
        mTxtRightTitle.setClickable(clickable);
        return this;
    }

    /**
     * setTextSize(float) reads the size in sp.
     */
    public EGToolBar setRightTitleTextSize(float size) {
        mTxtRightTitle.setVisibility(View.VISIBLE);
        mTxtRightTitle.setTextSize(size);
        return this;
    }

    public EGToolBar setRightTitleColor(int color) {
        mTxtRightTitle.setTextColor(color);
        return this;
    }

    public EGToolBar setRightTitleVisibility(boolean visible) {
        if (visible) {
            mTxtRightTitle.setVisibility(View.VISIBLE);
        } else {
            mTxtRightTitle.setVisibility(GONE);
        }
        return this;
    }

    public EGToolBar setRightTitleDrawable(int res) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), res);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Replaces all four compound drawables, so a left icon from setRightTitleLeftDrawable is
        // cleared, and that method clears this one in turn.
        mTxtRightTitle.setCompoundDrawables(null, null, drawable, null);
        mTxtRightTitle.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * width and height are in dp and go through ScreenUtils.dpToPx, so the drawable's own size is
     * ignored.
     */
    public EGToolBar setRightTitleDrawable(Drawable drawable,int width,int height) {
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, ScreenUtils.dpToPx(width), ScreenUtils.dpToPx(height));
        mTxtRightTitle.setCompoundDrawables(null, null, drawable, null);
        mTxtRightTitle.setVisibility(View.VISIBLE);
        return this;
    }


    public EGToolBar setRightTitleLeftDrawable(int res) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), res);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTxtRightTitle.setCompoundDrawables(drawable, null, null, null);
        mTxtRightTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public EGToolBar setRightTitleBg(int res) {
        mTxtRightTitle.setBackgroundResource(res);
        return this;
    }

    public EGToolBar setRightTitleEnable(boolean enable) {
        mTxtRightTitle.setEnabled(enable);
        return this;
    }

    public EGToolBar setRightTitleClickListener(OnClickListener onClickListener) {
        mTxtRightTitle.setOnClickListener(onClickListener);
        return this;
    }


}
