/*
 * Builds a reset message: a header with message ID 0x28, then one nReset byte the caller may
 * change, 13 bytes in all.
 */
package com.example.QWZNlibrary.msg;

public class MsgReset {
    public MsgHeader msgHeader;//14
    public byte[] nReset;//操作
    public MsgReset( ) {
        this.msgHeader =new MsgHeader();
        msgHeader.nMsgID=new byte[]{0, 0x28};
        this.nReset=new byte[]{0};
    }

    public byte[] getMsg() {
        return msgHeader.combineArrays(msgHeader.getMsgHeader(),nReset);
    }
}
