/*
 * Concatenates the byte forms of a list of EQ bands and appends sysdb. No message header is added.
 */
package com.example.QWZNlibrary.msg;

import com.example.QWZNlibrary.tool.HexUtils;

import java.util.ArrayList;

public class MsgEQFormulaParameters {
    public MsgHeader msgHeader= new MsgHeader();
    public ArrayList<EQFormulaParameters> eq=new ArrayList<>();
    private byte[] data={0x00};
    public byte[] sysdb={0x0000};

    public MsgEQFormulaParameters( ) {
    }

    public byte[] getMsgMsgEQFormulaParameters() {
        if(eq!=null){
            this.data=new byte[]{0x00};
            for (EQFormulaParameters iirFcParameters :eq) {
                // A one-byte buffer means nothing has been appended yet, so the first band
                // replaces the placeholder instead of following it.
                if (data.length<2){
                    data= iirFcParameters.getMsg();

                }else {
                    data= HexUtils.mergeBytes(data, iirFcParameters.getMsg());
                }
            }
        }
        // With an empty list the placeholder byte stays and sysdb follows it.
        return msgHeader.combineArrays(data,sysdb);
    }
}
