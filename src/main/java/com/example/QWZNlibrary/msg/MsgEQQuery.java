/*
 * Builds an EQ query: a header with group 5, message ID 0x10 and operation 2, then a 4-byte type
 * id and a 4-byte genre id, 20 bytes in all.
 */
package com.example.QWZNlibrary.msg;

public class MsgEQQuery {
    public MsgHeader msgHeader;
    public byte[] type_id;//配置ID
    public byte[] genre_id;//风格ID
    public MsgEQQuery( ) {
        msgHeader =new MsgHeader();
        msgHeader.nGroupID=new byte[]{00, 05};
        msgHeader.nMsgID=new byte[]{00, 0x10};
        msgHeader.operations=new byte[]{00, 02};//查询
        this.type_id=new byte[]{0,0,0,0};//配置ID
        this.genre_id=new byte[]{0,01,0,0};//风格ID
    }

    public byte[] getMsgEQ() {
        return msgHeader.combineArrays(msgHeader.getMsgHeader(),type_id,genre_id);
    }
}
