package com.nortanex.imclient.packet;

import com.nortanex.imclient.codec.JsonBody;

/**
 * One frame: command, gzip flag, body length as sent, the body's JSON and its decoded object.
 */
public class TioPacket implements JsonBody {
    private short command;
    private byte gzip;
    private short bodyLength;
    private String bodyJson;
    private Object body;

    public TioPacket() {
    }

    public TioPacket(short command, Object body) {
        this.command = command;
        this.body = body;
    }

    public short getCommand() {
        return command;
    }

    public void setCommand(short command) {
        this.command = command;
    }

    public byte getGzip() {
        return gzip;
    }

    public void setGzip(byte gzip) {
        this.gzip = gzip;
    }

    public short getBodyLength() {
        return bodyLength;
    }

    public void setBodyLength(short bodyLength) {
        this.bodyLength = bodyLength;
    }

    public void setBodyJson(String bodyJson) {
        this.bodyJson = bodyJson;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    @Override
    public String getJson() {
        return bodyJson;
    }
}
