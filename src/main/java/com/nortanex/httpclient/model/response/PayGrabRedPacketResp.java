package com.nortanex.httpclient.model.response;

/**
 * Result of grabbing a red packet: its id and what this user got.
 */
public class PayGrabRedPacketResp {
    public String rid;
    public String amount;
}
