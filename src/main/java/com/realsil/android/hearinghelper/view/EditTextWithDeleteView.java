/*
 * Adds a clear icon and a shake animation to the app-compat text field. The clear icon sits in the
 * right compound-drawable slot only while the field has focus and holds text. Focus and text
 * callbacks both call setClearIconVisible, which swaps only the right slot and keeps the other
 * three drawables. A touch released inside the icon's horizontal band empties the text, which in
 * turn runs onTextChanged and hides the icon again.
 */
package com.realsil.android.hearinghelper.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;

import com.realsil.android.hearinghelper.R;

public class EditTextWithDeleteView extends AppCompatEditText {
    public static final int MODE_NONE = 0;
    public static final int MODE_CLEAR = 1;
    public static final int MODE_SHOW = 2;
    public static final int MODE_HIDE = 3;

    /**
     * Loaded once per instance by every constructor; setClearIconVisible installs this same
     * drawable each time instead of loading it again.
     */
    public Drawable mClearIcon;

    public EditTextWithDeleteView(Context context) {
        super(context);
        loadClearIcon();
    }

    public EditTextWithDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadClearIcon();
    }

    public EditTextWithDeleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadClearIcon();
    }

    public final void loadClearIcon() {
        mClearIcon = ResourcesCompat.getDrawable(
                getResources(),
                R.drawable.app_clear_btn_bg_selector,
                null);
    }

    /**
     * EditText抖动动画
     */
    public void startShakeAnimation() {
        // Five sine cycles over 500 ms, each swinging up to 10 px to the right and left of the
        // resting position.
        Animation shakeAnimation = createShakeAnimation(5);
        startAnimation(shakeAnimation);
    }

    /**
     * EditText获取焦点时，判断是否显示清除图标
     *
     * @param focused 焦点状态
     */
    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // The icon appears only when focus arrives while there is text; losing focus always
        // removes it.
        setClearIconVisible(focused && length() > 0);
    }

    /**
     * EditText输入变化时，判断是否显示清除图标
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // hasFocus() is used because this callback has no focus argument; clearing the text to
        // empty hides the icon.
        setClearIconVisible(hasFocus() && length() > 0);
    }

    /**
     * 主要作用于点击清除按钮时，清除输入内容
     *
     * @param event 点击事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is checked, so a press that starts elsewhere but lifts on the icon
        // still clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 of the left, top, right, bottom array is the right slot where
            // setClearIconVisible places the icon.
            Drawable drawable = getCompoundDrawables()[2];
            if (drawable != null) {
                // The hit band runs from the right padding edge leftward by the icon's bounds
                // width. For example, width 400, padding 20 and icon 48 give x from 332 to 380.
                // Only x is tested, so any height in that band counts.
                if (event.getX() <= (getWidth() - getPaddingRight())
                        && event.getX() >= (getWidth() - getPaddingRight() - drawable.getBounds().width())) {
                    setText("");
                }
            }
        }
        // The event still goes to the superclass, so normal cursor and selection handling also
        // runs after a clear.
        return super.onTouchEvent(event);
    }

    /**
     * 设置清除图标显示与隐藏
     */
    public void setClearIconVisible(boolean b) {
        Drawable rightDrawable;
        if (b) {
            rightDrawable = mClearIcon;
        } else {
            rightDrawable = null;
        }

        // Reading slots 0, 1 and 3 back keeps any left, top and bottom drawables. Intrinsic bounds
        // give the icon the width that the touch test relies on.
        setCompoundDrawablesWithIntrinsicBounds(
                getCompoundDrawables()[0], getCompoundDrawables()[1], rightDrawable,
                getCompoundDrawables()[3]);
    }

    /**
     * 根据偏移量和动画时间创建平移动画
     *
     * @param counts 动画执行的次数
     */
    public static Animation createShakeAnimation(int counts) {
        // 定义一个位移动画
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        // CycleInterpolator：一个动画效果，该效果按照指定循环数变化。
        // 动画效果是利用正弦函数。
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(500);
        return translateAnimation;
    }
}
