package com.syvovan.earphone.platform.widget.menupop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup window next to an anchor view: the content sits in a PopupLayout and opens on the side of
 * the anchor its PopupLocation names. Touching outside closes it.
 */
public abstract class AbsPopupView {
    private final PopupLayout mPopupLayout;
    private final PopupWindow mPopupWindow;

    public AbsPopupView(Context context) {
        mPopupLayout = new PopupLayout(context);
        mPopupWindow = new PopupWindow(mPopupLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setContentView(View view) {
        mPopupLayout.removeAllViews();
        mPopupLayout.addView(view);
    }

    public void setPopupLocation(PopupLayout.PopupLocation location) {
        mPopupLayout.setPopupLocation(location);
    }

    /** Measures the content so show() can place the popup by its size. */
    public void measureContentView() {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mPopupLayout.measure(spec, spec);
    }

    public void show(View anchor) {
        int w = mPopupLayout.getMeasuredWidth();
        int h = mPopupLayout.getMeasuredHeight();
        switch (mPopupLayout.getPopupLocation()) {
            case Top:
                mPopupWindow.showAsDropDown(anchor, 0, -anchor.getHeight() - h);
                break;
            case Left:
                mPopupWindow.showAsDropDown(anchor, -w, -anchor.getHeight());
                break;
            case Right:
                mPopupWindow.showAsDropDown(anchor, anchor.getWidth(), -anchor.getHeight());
                break;
            default:
                mPopupWindow.showAsDropDown(anchor, anchor.getWidth() - w, 0);
        }
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }
}
