/*
 * Describes one option in a single-choice list: its display name, an integer value and whether it
 * is selected. OneSelectAdapter reads the flag in its constructor to find the initial choice, and
 * rewrites the flag on every tap. When parceled, the flag is written and read along with the other
 * two fields.
 */
package com.telrotra.contro.gearphone.module.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

/*
 *Description :一次性选择效果
 */
public class OneSelectBean implements Parcelable {
    private String effectName;
    private int effectValue;
    private boolean isSelect;

    public String getEffectName() {
        return effectName;
    }

    public void setEffectName(String effectName) {
        this.effectName = effectName;
    }

    public int getEffectValue() {
        return effectValue;
    }

    public void setEffectValue(int effectValue) {
        this.effectValue = effectValue;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.effectName);
        dest.writeInt(this.effectValue);
        // Parcel.writeBoolean and readBoolean exist only from Android API level 29, so parceling
        // this bean needs that level at run time.
        dest.writeBoolean(this.isSelect);
    }

    public OneSelectBean() {
    }

    public OneSelectBean(String effectName, int effectValue, boolean isSelect) {
        this.effectName = effectName;
        this.effectValue = effectValue;
        this.isSelect = isSelect;
    }

    /**
     * Reads fields in the order writeToParcel wrote them: name, value, flag.
     */
    protected OneSelectBean(Parcel in) {
        this.effectName = in.readString();
        this.effectValue = in.readInt();
        this.isSelect = in.readBoolean();
    }

    public static final Creator<OneSelectBean> CREATOR = new Creator<OneSelectBean>() {
        @Override
        public OneSelectBean createFromParcel(Parcel source) {
            return new OneSelectBean(source);
        }

        @Override
        public OneSelectBean[] newArray(int size) {
            return new OneSelectBean[size];
        }
    };
}
