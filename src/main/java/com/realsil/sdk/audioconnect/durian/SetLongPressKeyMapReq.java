/*
 * Builds the request that maps long-press actions for the left and right sides under command id
 * 0x1102. The nested Builder takes sv first, and action() runs each raw action through
 * convertAction(sv, ...) before build(). encode() then packs the two resulting states into one
 * byte, and sv decides which translation convertAction uses.
 */
package com.realsil.sdk.audioconnect.durian;

import com.realsil.sdk.bbpro.core.transportlayer.Command;
import com.realsil.sdk.bbpro.profile.AppReq;

public final class SetLongPressKeyMapReq extends AppReq {
    public final static byte SISI = 0;
    public final static byte NOISE_CONTROL = 1;
    public int sv;

    public byte leftState;
    public byte rightState;



    /**
     * Values are stored exactly as given, and translation happens only through Builder.action().
     */
    public SetLongPressKeyMapReq(int sv, byte leftState, byte rightState) {
        this.sv = sv;
        this.leftState = leftState;
        this.rightState = rightState;
    }

    @Override
    public Command encode(int index) {
        return encode();
    }

    @Override
    public short getCommandId() {
        return 0x1102;
    }

    @Override
    public String toString() {
        return String.format("SetLongPressKeyMapReq(0x%04X) {", getCommandId()) +
                String.format("\n\tSV=0x%02X", sv) +
                String.format("\n\tlchState=0x%02X, rchState=0x%02X", leftState, rightState) +
                "\n}";
    }

    @Override
    public Command encode() {
        byte[] parameter;
        // Both branches build the same byte: bit 1 comes from leftState and bit 0 from rightState,
        // and all other bits are dropped. For example, left=1 and right=0 give 0x02 | 0x00 = 0x02.
        if (sv <= 0) {
            parameter = new byte[]{
                    (byte) ((leftState << 1 & 0x02) | (rightState & 0x01)),
            };
        } else {
            parameter = new byte[]{
                    (byte) ((leftState << 1 & 0x02) | (rightState & 0x01)),
            };
        }

        return new Command.Builder()
                .writeType(2)
                .packet(getCommandId(), parameter)
                .eventId(getEventId())
                .build();
    }

    // maps an action index to the device value; unmapped values are passed through
    public static byte convertAction(int sv, byte action) {
        // With sv zero or below, every action comes back unchanged, including 0 and 1.
        if (sv <= 0) {
            if (action == 0) {
                return 0;
            }
            if (action == 1) {
                return 1;
            }
            return action;
        }

        // For a positive sv, actions 2 to 5 shift down by two. For example, sv=1 and action=4
        // return 2, while any other value, such as 1, is returned as it is.
        switch (action) {
            case 2:
                return 0;
            case 3:
                return 1;
            case 4:
                return 2;
            case 5:
                return 3;
            default:
                return action;
        }
    }


    public static class Builder {
        public int sv;
        public byte leftState;
        public byte rightState;


        /**
         * If action() is never called, both states are still 0 when build() runs.
         */
        public Builder(int sv) {
            this.sv = sv;
        }


        //leftState rightState 都转换了
        public Builder action(byte leftState, byte rightState) {
            this.leftState = SetLongPressKeyMapReq.convertAction(sv, leftState);
            this.rightState = SetLongPressKeyMapReq.convertAction(sv, rightState);

            return this;
        }


        public SetLongPressKeyMapReq build() {
            return new SetLongPressKeyMapReq(sv, leftState, rightState);
        }
    }
}
