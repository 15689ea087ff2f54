/*
 * Holds one manual entry's number, title and content strings, and ManualListAdapter casts each
 * list element to this type. As a Parcelable it writes and reads the three strings in one fixed
 * order: number, title, content.
 */
package com.telrotra.contro.gearphone.module.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

/*
 *Description :说明书的bean
 */
public class ManualBean implements Parcelable {
    private String m_num;
    private String m_title;
    private String m_context;

    public String getM_num() {
        return m_num;
    }

    public void setM_num(String m_num) {
        this.m_num = m_num;
    }

    public String getM_title() {
        return m_title;
    }

    public void setM_title(String m_title) {
        this.m_title = m_title;
    }

    public String getM_context() {
        return m_context;
    }

    public void setM_context(String m_context) {
        this.m_context = m_context;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.m_num);
        dest.writeString(this.m_title);
        dest.writeString(this.m_context);
    }

    public ManualBean() {
    }

    /**
     * Stores the three strings as given, and any of them may be null. ManualListAdapter passes
     * title and content straight to TextView.setText.
     */
    public ManualBean(String m_num, String m_title, String m_context) {

        this.m_num = m_num;
        this.m_title = m_title;
        this.m_context = m_context;
    }

    /**
     * Reads in the order writeToParcel wrote them: m_num, m_title, m_context. Changing the order
     * on only one side would swap the title and content of a rebuilt entry.
     */
    protected ManualBean(Parcel in) {
        this.m_num = in.readString();
        this.m_title = in.readString();
        this.m_context = in.readString();
    }

    public static final Parcelable.Creator<ManualBean> CREATOR = new Parcelable.Creator<ManualBean>() {
        @Override
        public ManualBean createFromParcel(Parcel source) {
            return new ManualBean(source);
        }

        @Override
        public ManualBean[] newArray(int size) {
            return new ManualBean[size];
        }
    };
}
