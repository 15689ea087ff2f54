/*
 * Describes one entry in a message log: who it belongs to, its text, whether it was sent, received
 * or a system notice, and its delivery state. It is a plain holder with getters and setters and no
 * checks.
 */
package com.realsil.android.hearinghelper.entity;

import androidx.annotation.IntDef;

public class MessageInfo {
    public static final int MSG_TYPE_SEND_MESSAGE = 0;
    public static final int MSG_TYPE_RECEIVED_MESSAGE = 1;
    public static final int MSG_TYPE_SYSTEM_MESSAGE = 2;


    public static final int MSG_STATE_SENT_SUCCESS = 0;
    public static final int MSG_STATE_SENT_FAILED = 1;
    public static final int MSG_STATE_RESPONSE_TIMEOUT = 2;

    /**
     * Lets annotated int parameters be checked against the three state constants; setMsgState
     * itself takes any int.
     */
    @IntDef({MSG_STATE_SENT_SUCCESS, MSG_STATE_SENT_FAILED, MSG_STATE_RESPONSE_TIMEOUT})
    public @interface MSG_STATE {
    }

    /**
     * Starts empty rather than null.
     */
    private String mMsgOwner = "";
    private String mMsgContent;
    private int mMsgType;
    private int mMsgState;

    public String getMsgContent() {
        return mMsgContent;
    }

    public String getMsgOwner() {
        return mMsgOwner;
    }

    public int getMsgState() {
        return mMsgState;
    }

    public int getMsgType() {
        return mMsgType;
    }

    public void setMsgContent(String mMsgContent) {
        this.mMsgContent = mMsgContent;
    }

    public void setMsgOwner(String mMsgOwner) {
        this.mMsgOwner = mMsgOwner;
    }

    public void setMsgState(int mMsgState) {
        this.mMsgState = mMsgState;
    }

    public void setMsgType(int mMsgType) {
        this.mMsgType = mMsgType;
    }
}
