package com.nortanex.imclient.model.body.wx.msg;

/**
 * Content of a red-packet message: its title, id and pay status (SEND, SUCCESS, TIMEOUT).
 */
public class InnerMsgRed {
    public String text;
    public String rid;
    public String status;

    public String getStatus_newPay2payEase() {
        return status;
    }
}
