/*
 * Builds an upgrade-result message with message ID 0x26: the header, a 16-byte digest, then a
 * 2-byte result, 30 bytes in all.
 */
package com.example.QWZNlibrary.msg;

public class MsgResult{

    public MsgHeader msgHeader;
    public byte[] nResult;//升级结果
    public byte[] digest;//升级文件md5校验

    public MsgResult( ) {
        this.msgHeader =new MsgHeader();
        msgHeader.nMsgID=new byte[]{0, 0x26};
        digest=new byte[]{0, 0,0, 0,0, 0,0, 0,0, 0,0, 0, 0, 0, 0, 0};
        nResult=new byte[]{0,0};
    }

    public byte[] getMsgResult() {
        // The digest goes before nResult, the reverse of the field order.
        return msgHeader.combineArrays(msgHeader.getMsgHeader(),digest,nResult);
    }
}
