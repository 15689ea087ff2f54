/*
 * Builds a vertical settings row from the item_setting layout: a label from the settingText XML
 * attribute, a value text set at runtime, and a right-side icon. The constructor calls initValue,
 * initView and initData in that order. Attributes must be read before the icon's visibility is
 * chosen, and the views must be found before the label is set.
 */
package com.syvovan.earphone.baseui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovan.earphone.baseui.R;

public class SettingItemView extends LinearLayout {
    private String settingText;
    private boolean isIconToRightVisibility;
    private TextView tvSettingText;
    private TextView tvSettingValueText;

    public SettingItemView(Context context) {
        // Chains to the three-argument constructor, so every path runs the same setup.
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initValue(context, attrs);
        initView(context);
        initData();
    }

    /**
     * 获取xml属性传过来的值
     *
     * @param context
     * @param attrs
     */
    private void initValue(Context context, AttributeSet attrs) {
        //得到这个view的属性集合
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        settingText = typedArray.getString(R.styleable.SettingItemView_settingText);
        // Defaults to true, so the icon shows unless the attribute is set to false.
        isIconToRightVisibility = typedArray.getBoolean(R.styleable.SettingItemView_isIconToRightVisibility, true);

        // Recycled once both values are copied into fields; the array must not be read after this.
        typedArray.recycle();
    }

    /**
     * 初始化控件
     *
     * @param context
     */
    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.item_setting, this);
        tvSettingText = findViewById(R.id.tv_setting_text);
        tvSettingValueText = findViewById(R.id.tv_setting_value_text);
        ImageView imgToTheRight = findViewById(R.id.img_to_the_right);

        if (isIconToRightVisibility) {
            imgToTheRight.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden icon takes no space in the row.
            imgToTheRight.setVisibility(GONE);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Without a settingText attribute this is null, which leaves the label empty.
        tvSettingText.setText(settingText);
    }

    /**
     * 设置右侧设置的值
     *
     * @param value
     */
    public void setTvSettingValueText(String value) {
        tvSettingValueText.setText(value);
    }
}
