/*
 * Builds a header-only test message with group 0x0B and message ID 0. The output is the 12 header
 * bytes.
 */
package com.example.QWZNlibrary.msg;

public class MsgTest {
    public MsgHeader msgHeader;//14
    public MsgTest( ) {
        msgHeader=new MsgHeader();
        msgHeader.nGroupID=new byte[]{0, 0xB};
        msgHeader.nMsgID=new byte[]{0, 0};
    }

    public byte[] getMsgData() {
        return msgHeader.combineArrays(msgHeader.getMsgHeader());
    }
}
