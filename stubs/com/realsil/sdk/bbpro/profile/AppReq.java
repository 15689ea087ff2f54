// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.profile;

import com.realsil.sdk.bbpro.core.transportlayer.Command;

/** A request to the device. Subclasses give the command id and parameters; encode() packs them. */
public abstract class AppReq {
    public abstract short getCommandId();

    public short getEventId() { return 0; }

    /** Parameters written after the opcode. */
    public byte[] getParameters() { return new byte[0]; }

    public Command encode() {
        return new Command.Builder().writeType(2).packet(getCommandId(), getParameters()).eventId(getEventId()).build();
    }

    public Command encode(int testMode) { return encode(); }
}
