/*
 * Request that sends one ANC cycle mode byte as command 0x1101; DurianModelClient.processAckPacket
 * matches the ack for that id and completes SET_ANC_APT_CYCLE_MODE.
 */
package com.realsil.sdk.audioconnect.durian;

import com.realsil.sdk.bbpro.core.transportlayer.Command;
import com.realsil.sdk.bbpro.profile.AppReq;

public final class SetAncCycleModeReq extends AppReq {
    public byte mode;

    public SetAncCycleModeReq(byte mode) {
        this.mode = mode;
    }

    @Override
    public short getCommandId() {
        // CMD_AVP_ANC_CYCLE_SET
        return 0x1101;
    }

    /**
     * The operation id is ignored, so both encode overloads build the same command.
     */
    @Override
    public Command encode(int operationId) {
        return encode();
    }

    @Override
    public String toString() {
        return String.format("SetAncCycleModeReq(0x%04X) {", getCommandId())
                + String.format("\n\tmode=0x%02X", mode)
                + "\n}";
    }

    @Override
    public Command encode() {
        // The packet body is just the mode byte, e.g. AncCycleMode.TRANSPARENCY sends the one-byte
        // body 0x04.
        Command command = new Command.Builder()
                .writeType(2)
                .packet(getCommandId(), new byte[]{mode})
                .eventId(getEventId())
                .build();
        return command;
    }

    public static class Builder {

        public byte mode;

        public Builder(byte mode) {
            this.mode = mode;
        }

        public SetAncCycleModeReq build() {
            return new SetAncCycleModeReq(this.mode);
        }
    }
}
