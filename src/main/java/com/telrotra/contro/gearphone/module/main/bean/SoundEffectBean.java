/*
 * Describes one sound effect choice: its display name, an integer value and a selection flag.
 * SoundEffectListAdapter sets the flag on tap and checks it together with its stored index.
 * Parceling writes name, value and flag, and the Parcel constructor reads them back in that order.
 */
package com.telrotra.contro.gearphone.module.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

/*
 *Description :音效的bean
 */
public class SoundEffectBean implements Parcelable {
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

    public SoundEffectBean() {
    }

    /**
     * Stores the values as given. Passing true for several beans is allowed, because the adapter's
     * index check decides which single row shows select_p.
     */
    public SoundEffectBean(String effectName, int effectValue, boolean isSelect) {
        this.effectName = effectName;
        this.effectValue = effectValue;
        this.isSelect = isSelect;
    }

    protected SoundEffectBean(Parcel in) {
        this.effectName = in.readString();
        this.effectValue = in.readInt();
        this.isSelect = in.readBoolean();
    }

    public static final Creator<SoundEffectBean> CREATOR = new Creator<SoundEffectBean>() {
        @Override
        public SoundEffectBean createFromParcel(Parcel source) {
            return new SoundEffectBean(source);
        }

        @Override
        public SoundEffectBean[] newArray(int size) {
            return new SoundEffectBean[size];
        }
    };
}
