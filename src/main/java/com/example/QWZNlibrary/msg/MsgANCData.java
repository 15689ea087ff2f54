/*
 * Builds one ANC data packet: the shared header with message ID 0x24, then a two-byte serial, a
 * two-byte size and a 512-byte payload the caller fills.
 */
package com.example.QWZNlibrary.msg;

public class MsgANCData {
    public byte[]  cdata=new byte[512];
    public MsgHeader msgHeader;
    public byte[] nSerial;//包序号
    public byte[] nSize;//512
    public MsgANCData() {
        msgHeader= new MsgHeader();
        this.nSerial=new byte[]{0,0};//包序号 2 uint16_t
        this.nSize=new byte[]{0,0};//512 2 uint16_t
        msgHeader.nMsgID=new byte[]{0,0x24};

    }
    public byte[] getMsgData() {
        // With the default arrays the result is 12 + 2 + 2 + 512 = 528 bytes.
        return msgHeader.combineArrays(msgHeader.getMsgHeader(),nSerial,nSize,cdata);
    }
}
