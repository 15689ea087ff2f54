/*
 * Builds an EQ set message: a header with group 5 and message ID 0x10, a 4-byte type id, a 4-byte
 * genre id, a 5-byte field, then cData.
 */
package com.example.QWZNlibrary.msg;

public class MsgEQ {
    /**
     * The constructor leaves this null, so it must be set before getMsgEQ or the join throws.
     */
    public byte[]  cData;
    public MsgHeader msgHeader;
    public byte[] type_id;//配置ID
    public byte[] genre_id;//风格ID
    public byte[] nPowerTwoBit;
    public MsgEQ( ) {
        msgHeader =new MsgHeader();
        msgHeader.nGroupID=new byte[]{00, 05};//群组 2 uint16_t
        msgHeader.nMsgID=new byte[]{00, 0x10};
        this.type_id=new byte[]{0,0,0,0};//配置ID
        this.genre_id=new byte[]{0,07,0,0};//风格ID
        this.nPowerTwoBit=new byte[]{0,04,0,0,0};
    }
    public byte[] getMsgEQ() {
        return msgHeader.combineArrays(msgHeader.getMsgHeader(),type_id,genre_id,nPowerTwoBit,cData);
    }
}
