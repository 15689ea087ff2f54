/*
 * Builds a handshake message: the default header with message ID 0x01, followed by one tws_flag
 * byte, 13 bytes in all.
 */
package com.example.QWZNlibrary.msg;

public class MsgHandShake{
    public MsgHeader msgHeader;//14
    public byte[]  tws_flag;
    public MsgHandShake( ) {
        msgHeader =new MsgHeader();
        msgHeader.nMsgID=new byte[]{0, 0x01};
        this.tws_flag=new byte[]{0};
    }

    public byte[] getMsgUpgrade() {
        return msgHeader.combineArrays(msgHeader.getMsgHeader(),tws_flag);
    }
}
