// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.core.transportlayer;

/** An event from the device: opcode and parameters; the payload is opcode (little endian) then parameters. */
public class TransportLayerPacket {
    private final short opcode;
    private final byte[] parameters;

    public TransportLayerPacket(short opcode, byte[] parameters) {
        this.opcode = opcode;
        this.parameters = parameters != null ? parameters : new byte[0];
    }

    public short getOpcode() { return opcode; }
    public byte[] getParameters() { return parameters; }

    public byte[] getPayload() {
        byte[] p = new byte[parameters.length + 2];
        p[0] = (byte) opcode;
        p[1] = (byte) (opcode >> 8);
        System.arraycopy(parameters, 0, p, 2, parameters.length);
        return p;
    }
}
