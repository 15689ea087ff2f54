/*
 * Builds a log message: the default header, including its default message ID, followed by one
 * nType byte, 13 bytes in all.
 */
package com.example.QWZNlibrary.msg;

public class MsgLog {
    public MsgHeader msgHeader;//14
    public byte[] nType;//校准类型
    public MsgLog( ) {
        this.msgHeader =new MsgHeader();
        this.nType=new byte[]{0};
    }

    public byte[] getMsgLog() {
        return msgHeader.combineArrays(msgHeader.getMsgHeader(),nType);
    }
}
