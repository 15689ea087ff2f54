package com.garlevel.data;

// Magic bytes 0xFF 0xB2
//     magic    len    SeqNo	OPCMD     Data      CRC32
//    2 bytes  2 bytes   1  2             n      4 byte
// Little-Endian

public class DataFrame {
    /**
     * FrameLen counts the whole frame, magic and CRC included.
     */
    public short Magic;
    public short FrameLen;
    public byte SeqNo;
    public short OpCmd;
    public byte[] Data;
    public int crc32;
    /**
     * When true, txPost() sends the frame at once, bypassing the queue and timer.
     */
    public boolean toResponse = false;
}
