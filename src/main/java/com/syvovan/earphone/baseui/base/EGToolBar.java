/*
 * A Toolbar whose child views (left, middle and right title texts, a root container and a
 * right-button row) are looked up by id in onFinishInflate, so it works only when inflated from
 * XML that contains those ids. Most setters return this for chaining, and many also make the view
 * they change visible. Right buttons are added to and removed from the row by reference identity.
 */
package com.syvovan.earphone.baseui.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.syvovan.earphone.baseui.R;
import com.syvovan.saas.common.utils.ScreenUtils;

public class EGToolBar extends Toolbar {

    private TextView mTxtLeftTitle;
    private TextView mTxtRightTitle;
    private TextView mTxtMiddleTitle;
    private LinearLayout mRightButtonsContainer;//Container for right button.
    private ViewGroup rooView;

    /**
     * onFinishInflate is not called for an instance built in code, so every view field stays null.
     */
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
        mTxtLeftTitle = (TextView) findViewById(R.id.txt_left_title);
        mTxtMiddleTitle = (TextView) findViewById(R.id.txt_main_title);
        // Setting selected lets the middle title scroll as a marquee if its layout turns marquee
        // ellipsizing on.
        mTxtMiddleTitle.setSelected(true);
        mTxtRightTitle = (TextView) findViewById(R.id.txt_right_title);
        rooView = findViewById(R.id.tool_bar_root_view);
        mRightButtonsContainer = (LinearLayout) findViewById(R.id.rightButtonsContainer);
    }

    /**
     * 设置背景颜色
     *
     * @param resId
     * @return
     */
    public EGToolBar setBgColor(int resId) {
        // resId is a colour resource id, resolved here to a colour value.
        rooView.setBackgroundColor(getResources().getColor(resId));
        return this;
    }

    /**
     * 设置中间的title文字
     *
     * @param title
     * @return
     */
    public EGToolBar setTitle(String title) {
        // The middle title is made visible whenever a title is set, even an empty one.
        mTxtMiddleTitle.setVisibility(View.VISIBLE);
        mTxtMiddleTitle.setText(title);
        return this;
    }

    /**
     * 设置title 颜色
     *
     * @param colorId
     * @return
     */
    public EGToolBar setMainTitleColor(int colorId) {
        // colorId is a resource id, unlike setLeftTitleColor and setRightTitleColor, which take a
        // colour value directly.
        mTxtMiddleTitle.setTextColor(getResources().getColor(colorId));
        return this;
    }

    /**
     * Add right button into the container linea layout.
     */
    public void addRightButton(View rightButton) {
        // null is ignored; adding a view that already has a parent makes ViewGroup.addView throw.
        if (rightButton != null) {
            mRightButtonsContainer.addView(rightButton);
        }
    }

    /**
     * Judge whether right button is in the container linearlayout.
     */
    public boolean containRightButton(View rightButton) {
        int count = mRightButtonsContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            // Compares references, so an equal but different view does not count.
            if (mRightButtonsContainer.getChildAt(i) == rightButton) {
                return true;
            }
        }
        return false;
    }

    /**
     * Remove right button from compent.
     */
    public void removeRightButton(View rightButton) {
        // null is ignored, and a view not in the row leaves the row unchanged.
        if (rightButton == null) {
            return;
        }
        int count = mRightButtonsContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            if (mRightButtonsContainer.getChildAt(i) == rightButton) {
                // Returns right after removing, so the loop never continues over indices shifted
                // by the removal.
                mRightButtonsContainer.removeView(rightButton);
                return;
            }
        }
    }

    /**
     * Set left title text.
     */
    public EGToolBar setLeftTitleText(String title) {
        mTxtLeftTitle.setVisibility(View.VISIBLE);
        mTxtLeftTitle.setText(title);
        return this;
    }

    public EGToolBar setLeftTitleColor(int color) {
        mTxtLeftTitle.setTextColor(color);
        return this;
    }

    public EGToolBar setLeftTitleDrawable(int resId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        // setCompoundDrawables needs explicit bounds; they are taken from the drawable's minimum
        // width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Replaces all four compound drawables, so any right, top or bottom drawable on the left
        // title is cleared.
        mTxtLeftTitle.setCompoundDrawables(drawable, null, null, null);
        return this;
    }

    public EGToolBar setLeftTitleClickListener(View.OnClickListener listener) {
        // BaseUiActivity sets this listener to call onHeadLeftClicked.
        mTxtLeftTitle.setOnClickListener(listener);
        return this;
    }

    /**
     * Set right title text.
     */
    public EGToolBar setRightTitleText(String title) {
        mTxtRightTitle.setVisibility(View.VISIBLE);
        mTxtRightTitle.setText(title);
        return this;
    }

    public EGToolBar setRightTitleClickable(boolean flag) {
        // Setting a click listener afterwards makes the view clickable again.
        mTxtRightTitle.setClickable(flag);
        return this;
    }

    public EGToolBar setRightTitleTextSize(float textSize) {
        // Unlike setRightTitleColor, changing the size also forces the right title visible.
        mTxtRightTitle.setVisibility(VISIBLE);
        mTxtRightTitle.setTextSize(textSize);
        return this;
    }

    public EGToolBar setRightTitleColor(int color) {
        mTxtRightTitle.setTextColor(color);
        return this;
    }

    public EGToolBar setRightTitleVisibility(boolean visible) {
        if (visible) {
            mTxtRightTitle.setVisibility(VISIBLE);
        } else {
            mTxtRightTitle.setVisibility(GONE);
        }
        return this;
    }


    /**
     * Set the right title drawable.
     */
    public EGToolBar setRightTitleDrawable(int resId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The drawable goes to the right of the text and clears any left drawable set by
        // setRightTitleLeftDrawable.
        mTxtRightTitle.setCompoundDrawables(null, null, drawable, null);
        mTxtRightTitle.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置Drawable
     *
     * @param resId
     * @param width
     * @param height
     * @return
     */
    public EGToolBar setRightTitleDrawable(Drawable resId, int width, int height) {

        // The parameter named resId is a Drawable; width and height are given in dp and converted
        // with ScreenUtils.dpToPx before setting its bounds.
        resId.setBounds(0, 0, ScreenUtils.dpToPx(width), ScreenUtils.dpToPx(height));
        mTxtRightTitle.setCompoundDrawables(null, null, resId, null);
        mTxtRightTitle.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Set the right title drawable.
     */
    public EGToolBar setRightTitleLeftDrawable(int resId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Puts the drawable on the left and clears any right drawable set by
        // setRightTitleDrawable.
        mTxtRightTitle.setCompoundDrawables(drawable, null, null, null);
        mTxtRightTitle.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Set the background resource for right title.
     */

    public EGToolBar setRightTitleBg(int resId) {
        mTxtRightTitle.setBackgroundResource(resId);
        return this;
    }

    public EGToolBar setRightTitleEnable(boolean flag) {
        // A disabled right title no longer handles clicks.
        mTxtRightTitle.setEnabled(flag);
        return this;
    }

    /**
     * Set right title click listener.
     */
    public EGToolBar setRightTitleClickListener(View.OnClickListener listener) {
        mTxtRightTitle.setOnClickListener(listener);
        return this;
    }


}
