/*
 * Builds the one-byte request that sets a device's ANC mode. The constructor or the nested Builder
 * stores the mode, and encode() wraps it with command id 0x1104, event id 0x2101 and write type 2
 * into a Command.
 */
package com.realsil.sdk.audioconnect.durian;

import com.realsil.sdk.bbpro.core.transportlayer.Command;
import com.realsil.sdk.bbpro.profile.AppReq;

public final class SetAncModeReq extends AppReq {

    /**
     * These are the mode values for the single payload byte, but the constructor accepts any byte
     * and sends it unchecked.
     */
    public final static byte AVP_ANC_NULL = 0;
    public final static byte AVP_ANC_CLOSE = 1;
    public final static byte AVP_ANC_OPEN = 2;
    public final static byte AVP_ANC_TRANSPARENCY = 3;

    public byte mode;

    public SetAncModeReq(byte mode) {
        this.mode = mode;
    }

    /**
     * The argument is ignored, so both encode overloads produce the same Command.
     */
    @Override
    public Command encode(int testMode) {
        return encode();
    }

    @Override
    public short getCommandId() {
        return 0x1104;
    }

    @Override
    public String toString() {
        return String.format("SetAncModeReq(0x%04X) {", getCommandId()) +
                String.format("\n\tmode=0x%02X", mode) +
                "\n}";
    }

    @Override
    public Command encode() {
        return new Command.Builder()
                .writeType(2)
                .packet(getCommandId(), new byte[]{
                        mode,
                })
                .eventId(getEventId())
                .build();
    }

    @Override
    public short getEventId() {
        return 0x2101;
    }

    public static class Builder {

        public byte mode;

        public Builder(byte mode) {
            this.mode = mode;
        }

        public SetAncModeReq build() {
            return new SetAncModeReq(mode);
        }
    }
}
