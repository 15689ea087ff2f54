// Stand-in for the vendor SDK (rtk-support), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.support.ui;

import android.content.Context;

import androidx.annotation.StringRes;

public class ChoiceEntity implements ChoiceItem {
    public int index;
    public byte value;
    public String name;
    @StringRes
    public int nameResId;

    public ChoiceEntity(byte value, @StringRes int nameResId) {
        this.value = value;
        this.nameResId = nameResId;
    }

    public ChoiceEntity(byte value, String name) {
        this.value = value;
        this.name = name;
    }

    public ChoiceEntity(int index, byte value, String name) {
        this.index = index;
        this.value = value;
        this.name = name;
    }

    public int getIndex() { return index; }
    public byte getValue() { return value; }
    public String getName() { return name; }

    @Override
    public String getName(Context context) {
        return name != null ? name : (nameResId != 0 && context != null ? context.getString(nameResId) : String.valueOf(value));
    }

    @Override
    public String toString() { return "ChoiceEntity{index=" + index + ", value=" + value + ", name=" + name + "}"; }
}
