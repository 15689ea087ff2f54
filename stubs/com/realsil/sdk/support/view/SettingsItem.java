// Stand-in for the vendor SDK (rtk-support), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A settings row: title (android:title) over a sub title (android:summary). */
public class SettingsItem extends LinearLayout {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final TextView titleView;
    private final TextView subTitleView;

    public SettingsItem(Context context) {
        this(context, null);
    }

    public SettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        setClickable(true);
        titleView = new TextView(context);
        titleView.setTextSize(16);
        subTitleView = new TextView(context);
        subTitleView.setTextSize(13);
        addView(titleView);
        addView(subTitleView);
        if (attrs != null) {
            titleView.setText(text(context, attrs, "title"));
            subTitleView.setText(text(context, attrs, "summary"));
        }
    }

    private static CharSequence text(Context context, AttributeSet attrs, String name) {
        int res = attrs.getAttributeResourceValue(ANDROID, name, 0);
        return res != 0 ? context.getText(res) : attrs.getAttributeValue(ANDROID, name);
    }

    public void setTitle(CharSequence title) { titleView.setText(title); }
    public CharSequence getSubTitle() { return subTitleView.getText(); }
    public void setSubTitle(String subTitle) { subTitleView.setText(subTitle); }
    public void setSubTextColor(int color) { subTitleView.setTextColor(color); }
}
