/*
 * Builds the request that turns ear detection on or off. The state byte is sent as a one-byte
 * payload under command id 0x1100, tagged with event id 0x2100 and write type 2.
 */
package com.realsil.sdk.audioconnect.durian;

import com.realsil.sdk.bbpro.core.transportlayer.Command;
import com.realsil.sdk.bbpro.profile.AppReq;

public final class SetEarDetectionReq extends AppReq {

    /**
     * These are the intended payload values, but state is not checked, so any other byte is sent
     * as it is.
     */
    public final static byte ENABLE = 0x01;
    public final static byte DISABLE = 0x00;

    public byte state;

    public SetEarDetectionReq(byte state) {
        this.state = state;
    }

    /**
     * testMode is unused, and the result equals encode().
     */
    @Override
    public Command encode(int testMode) {
        return encode();
    }

    @Override
    public short getCommandId() {
        return 0x1100;
    }

    @Override
    public String toString() {
        return String.format("SetEarDetectionReq(0x%04X) {", getCommandId()) +
                String.format("\n\tstate=0x%02X", state) +
                "\n}";
    }

    @Override
    public Command encode() {
        return new Command.Builder()
                .writeType(2)
                .packet(getCommandId(), new byte[]{
                        state,
                })
                .eventId(getEventId())
                .build();
    }

    @Override
    public short getEventId() {
        return 0x2100;
    }


    /**
     * build() only passes the stored state to the constructor.
     */
    public static class Builder {
        public byte state;

        public Builder(byte state) {
            this.state = state;
        }

        public SetEarDetectionReq build() {
            return new SetEarDetectionReq(state);
        }
    }
}
