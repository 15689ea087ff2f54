/*
 * Builds the request that assigns double-click actions to the left and right sides as a two-byte
 * payload under command id 0x1103. getEventId() is not overridden here, so the Command carries
 * whatever value AppReq supplies.
 */
package com.realsil.sdk.audioconnect.durian;

import com.realsil.sdk.bbpro.core.transportlayer.Command;
import com.realsil.sdk.bbpro.profile.AppReq;

public final class SetDoubleClickKeyMapReq extends AppReq {

    public byte leftAction;
    public byte rightAction;

    public SetDoubleClickKeyMapReq(byte leftAction, byte rightAction) {
        this.leftAction = leftAction;
        this.rightAction = rightAction;
    }

    /**
     * testMode is ignored, and the result is the same as encode().
     */
    @Override
    public Command encode(int testMode) {
        return encode();
    }

    @Override
    public short getCommandId() {
        return 0x1103;
    }

    @Override
    public String toString() {
        return String.format("SetDoubleClickKeyMapReq(0x%04X) {", getCommandId()) +
                String.format("\n\tL=0x%02X, R=0x%02X", leftAction, rightAction) +
                "\n}";
    }

    /**
     * The payload order is fixed: byte 0 is leftAction and byte 1 is rightAction. For example,
     * L=0x01 and R=0x03 encode as {0x01, 0x03}.
     */
    @Override
    public Command encode() {
        return new Command.Builder()
                .writeType(2)
                .packet(getCommandId(), new byte[]{
                        leftAction,
                        rightAction,
                })
                .eventId(getEventId())
                .build();
    }

    /**
     * Plain holder whose build() is the same as calling the constructor with the same two bytes.
     */
    public static class Builder {
        public byte leftAction;
        public byte rightAction;

        public Builder(byte leftAction, byte rightAction) {
            this.leftAction = leftAction;
            this.rightAction = rightAction;
        }

        public SetDoubleClickKeyMapReq build() {
            return new SetDoubleClickKeyMapReq(leftAction, rightAction);
        }
    }
}
