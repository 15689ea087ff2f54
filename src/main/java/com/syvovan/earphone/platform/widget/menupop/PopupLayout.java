package com.syvovan.earphone.platform.widget.menupop;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The popup's frame: holds the content view and the side of the anchor the popup opens on.
 */
public class PopupLayout extends FrameLayout {

    public enum PopupLocation {
        Left, Top, Right, Bottom
    }

    private PopupLocation mLocation = PopupLocation.Bottom;

    public PopupLayout(Context context) {
        super(context);
    }

    public void setPopupLocation(PopupLocation location) {
        mLocation = location;
    }

    public PopupLocation getPopupLocation() {
        return mLocation;
    }
}
