// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.core.transportlayer;

/** The device's acknowledgement of one command: the acked opcode and a status (0 complete). */
public class AckPacket {
    private final short toAckId;
    private final byte status;

    public AckPacket(short toAckId, byte status) {
        this.toAckId = toAckId;
        this.status = status;
    }

    public short getToAckId() { return toAckId; }
    public byte getStatus() { return status; }
}
