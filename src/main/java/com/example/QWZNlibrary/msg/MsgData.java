/*
 * Builds a data packet: default header with message ID 0x24, then a two-byte serial, a two-byte
 * size and a 512-byte cdata payload.
 */
package com.example.QWZNlibrary.msg;

public class MsgData{
    public byte[]  cdata=new byte[512];
    public MsgHeader msgHeader;
    public byte[] nSerial;//包序号2 uint16_t
    public byte[] nSize;//512  2 uint16_t
    public MsgData() {
        msgHeader= new MsgHeader();
        this.nSerial=new byte[]{0,0};//包序号 2 uint16_t
        this.nSize=new byte[]{0,0};//512 2 uint16_t
        msgHeader.nMsgID=new byte[]{0,0x24};
    }
    /**
     * The caller sets nSerial, nSize and cdata before this call; with the defaults the output is
     * 528 bytes.
     */
    public byte[] getMsgData() {
        return msgHeader.combineArrays(msgHeader.getMsgHeader(),nSerial,nSize,cdata);
    }
}
