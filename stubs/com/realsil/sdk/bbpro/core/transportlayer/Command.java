// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.core.transportlayer;

/** One request as written to the link: opcode, parameters, and the event that answers it. */
public class Command {
    private int writeType;
    private short opcode;
    private byte[] parameters = new byte[0];
    private short eventId;

    public int getWriteType() { return writeType; }
    public short getOpcode() { return opcode; }
    public byte[] getParameters() { return parameters; }
    public short getEventId() { return eventId; }

    public static class Builder {
        private final Command c = new Command();

        public Builder writeType(int t) { c.writeType = t; return this; }
        public Builder packet(short opcode, byte[] params) { c.opcode = opcode; c.parameters = params != null ? params : new byte[0]; return this; }
        public Builder eventId(short e) { c.eventId = e; return this; }
        public Command build() { return c; }
    }
}
