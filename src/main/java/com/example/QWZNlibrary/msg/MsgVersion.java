/*
 * Builds a version query: the default header followed by a 2-byte nType, 14 bytes in all.
 */
package com.example.QWZNlibrary.msg;

public class MsgVersion{

    public MsgHeader msgHeader;
    public byte[] nType;//查询类型

    public MsgVersion( ) {
        this.msgHeader =new MsgHeader();
        this.nType=new byte[]{0, 1};
    }

    public byte[] getMsgVersion() {
        return msgHeader.combineArrays(msgHeader.getMsgHeader(),nType);
    }
}
