/*
 * Describes one entry of the command list: a display name, the command id, the parameters and the
 * expected response event, each kept both as source text and as parsed values, plus the entry's
 * position in the list. Entries are built through setters by the JSON loader in
 * SelectCmdDialogFragment and can be passed on as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, because a Parcel is read back by position.
 */
package com.realsil.android.hearinghelper.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CmdTextInfo implements Parcelable {
    /**
     * Response event id used when an entry gives an empty response event text.
     */
    public static final int DEFAULT_RESPONSE_EVENT_ID = 0x0000;

    private int mIndex;
    private String mCmdName;
    private String mCommandIdStr;
    private String mParameterStr;
    private String mResponseEventStr;
    /**
     * Command and response ids are shorts; they travel through the Parcel as ints and are narrowed
     * back on reading, so an id stored as (short) 0xFFFF, i.e. -1, comes back as -1.
     */
    private short mCommandId;
    private byte[] mParameters;
    private short mResponseEventID;

    public CmdTextInfo() {

    }

    public String getCmdName() {
        return mCmdName;
    }

    public short getCommandId() {
        return mCommandId;
    }

    public String getCommandIdStr() {
        return mCommandIdStr;
    }

    public int getIndex() {
        return mIndex;
    }

    public String getParameterStr() {
        return mParameterStr;
    }

    public byte[] getParameters() {
        return mParameters;
    }

    public short getResponseEventID() {
        return mResponseEventID;
    }

    public String getResponseEventStr() {
        return mResponseEventStr;
    }

    public void setCmdName(String mCmdName) {
        this.mCmdName = mCmdName;
    }

    public void setCommandId(short mCommandId) {
        this.mCommandId = mCommandId;
    }

    public void setCommandIdStr(String mCommandIdStr) {
        this.mCommandIdStr = mCommandIdStr;
    }

    public void setIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    public void setParameterStr(String mParameterStr) {
        this.mParameterStr = mParameterStr;
    }

    public void setParameters(byte[] mParameters) {
        this.mParameters = mParameters;
    }

    public void setResponseEventID(short mResponseEventID) {
        this.mResponseEventID = mResponseEventID;
    }

    public void setResponseEventStr(String mResponseEventStr) {
        this.mResponseEventStr = mResponseEventStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mIndex);
        dest.writeString(mCmdName);
        dest.writeString(mCommandIdStr);
        dest.writeString(mParameterStr);
        dest.writeString(mResponseEventStr);
        dest.writeInt(mCommandId);
        dest.writeByteArray(mParameters);
        dest.writeInt(mResponseEventID);
    }

    public static final Creator<CmdTextInfo> CREATOR = new Creator<CmdTextInfo>() {
        @Override
        public CmdTextInfo createFromParcel(Parcel in) {
            return new CmdTextInfo(in);
        }

        @Override
        public CmdTextInfo[] newArray(int size) {
            return new CmdTextInfo[size];
        }
    };

    public CmdTextInfo(Parcel in) {
        mIndex = in.readInt();
        mCmdName = in.readString();
        mCommandIdStr = in.readString();
        mParameterStr = in.readString();
        mResponseEventStr = in.readString();
        mCommandId = (short) in.readInt();
        // createByteArray pairs with writeByteArray, which writes the array length before its
        // bytes.
        mParameters = in.createByteArray();
        mResponseEventID = (short) in.readInt();
    }

}
