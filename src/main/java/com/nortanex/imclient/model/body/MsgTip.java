package com.nortanex.imclient.model.body;

/**
 * A tip the server shows the user.
 */
public class MsgTip {
    public String msg;
}
