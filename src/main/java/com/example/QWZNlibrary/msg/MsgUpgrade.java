/*
 * Builds an upgrade request: a header with message ID 0x22, a 2-byte mode, a 4-byte file size and
 * a 1-byte tws flag, 19 bytes in all.
 */
package com.example.QWZNlibrary.msg;

public class MsgUpgrade {
    public MsgHeader msgHeader;//14
    public byte[] nMode;//升级方式
    public byte[] nSize;//升级文件大小
    public byte[] tws_flag;//耳机位置标记

    public MsgUpgrade( ) {
        this.msgHeader =new MsgHeader();
        msgHeader.nMsgID=new byte[]{0, 0x22};
        this.nMode=new byte[]{0,1};
        this.nSize=new byte[]{0,0,0,0};
        this.tws_flag=new byte[]{0};
    }

    public byte[] getMsgUpgrade() {
        return msgHeader.combineArrays(msgHeader.getMsgHeader(),nMode,nSize,tws_flag);
    }
}
