/*
 * Builds a header-only message with message ID 0x30 and default values in every other header
 * field. The result is the 12 header bytes.
 */
package com.example.QWZNlibrary.msg;

public class MsgClean {

    public MsgHeader msgHeader;
    public MsgClean( ) {
        msgHeader =new MsgHeader();
        this.msgHeader.nMsgID=new byte[]{0, 0x30};
    }

    public byte[] getMsg() {
        return msgHeader.combineArrays(msgHeader.getMsgHeader());
    }

}
