/*
 * Holds the shared header fields as public byte arrays, which each message class overwrites before
 * building its bytes.
 */
package com.example.QWZNlibrary.msg;

public class MsgHeader {
    public byte[] syncWord = {0x4E, 0x5A, 0x57,0x51};
    public byte[] nSize ={0, 0};//大小,从操作域开始到数据块的大小 2 uint16_t
    public byte[] operations={0,1};//操作 2 uint16_t
    public byte[] nGroupID={0,10};//群组 2 uint16_t
    public byte[] nMsgID={00, 0x20};
    /**
     * With default lengths the header is 4 + 2 + 2 + 2 + 2 = 12 bytes.
     */
    public byte[] getMsgHeader() {
        return combineArrays(syncWord,nSize,operations,nGroupID,nMsgID);
    }
    /**
     * Copies each array, in argument order, into one new array sized to their total length. A null
     * argument throws.
     */
    public  byte[] combineArrays(byte[]... arrays) {
        int totalLength = 0;
        for (byte[] array : arrays) {
            totalLength += array.length;
        }
        byte[] combinedArray = new byte[totalLength];
        int pos  = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, combinedArray, pos + 0, array.length);
            pos += array.length;
        }
        return combinedArray;
    }
}
