/*
 * Holds one EQ band as six raw byte arrays. getMsg joins them in a fixed order with no header in
 * front.
 */
package com.example.QWZNlibrary.msg;

public class EQFormulaParameters {
    public MsgHeader msgHeader= new MsgHeader();
    byte[] type,serial,freq,boost, gain,slope;
    public  EQFormulaParameters(byte[] type,
                                byte[] serial,
                                byte[] freq,
                                byte[] boost,
                                byte[] gain,
                                byte[] slope
    ){
        this.type=type;//音效类型
        this.serial=serial;//序列号
        this.freq=freq;//音频
        this.boost=boost;//冲击峰
        this.gain=gain;
        this.slope=slope;
    }

    /**
     * The order is type, serial, freq, boost, gain, slope, and each array's own length sets the
     * layout. A null field throws when its length is read.
     */
    public byte[] getMsg() {
        return msgHeader.combineArrays(type,
                serial,
                freq,
                boost,gain,slope
        );
    }
}
