/*
 * Byte and int codes for the earbud protocol handled by DurianModelClient: status indexes, version
 * numbers, bud states, ANC cycle modes, button actions and operation ids. The values are compared
 * with single bytes taken from packet payloads or passed to callbacks, so what goes over the link
 * is each constant's value, not its name.
 */
package com.realsil.sdk.audioconnect.durian;

public final class DurianConstants {
    public static final byte APP_MMI_MUTI_LINK = (byte) 0x96;

    /**
     * Bud location codes, kept in DurianDeviceInfo.rchEarStatus and lchEarStatus.
     */
    public static final byte BT_AVP_BUD_UNKNOWN = 0x00;
    public static final byte BT_AVP_BUD_IN_EAR = 0x01;
    public static final byte BT_AVP_BUD_OUT_OF_CASE = 0x02;
    public static final byte BT_AVP_BUD_IN_CASE = 0x03;

    /**
     * Ids given to notifyOperationComplete; DurianModelClient's ack handler reports
     * SET_EAR_DETECTION_STATE through SET_ANC_SETTINGS from command acks.
     */
    public interface Operation {
        int SET_EAR_DETECTION_STATE = 1;
        int SET_ANC_APT_CYCLE_MODE = 2;
        int SET_DURIAN_PRO_KEY_MAP = 3;
        int SET_DURIAN_2_KEY_MAP = 4;
        int SET_ANC_SETTINGS = 5;
        int SET_MULTI_LINK_STATE = 6;
        int GET_ON_OFF = 7;
        int GET_TOOL_EXTEND = 8;
        int GET_ANC_APT = 9;
    }

    /**
     * TWO and PRO share their values with DURIAN_2 and DURIAN_PRO, so either name matches the same
     * version byte.
     */
    public static final class DurianVersion {
        public static final byte DURIAN_2 = 2;
        public static final byte DURIAN_PRO = 3;
        public static final byte TWO = 2;
        public static final byte PRO = 3;
        public static final byte MAX = 4;
        public static final byte FOUR = 5;
        public static final byte BEATS = 6;
    }

    /**
     * Values above 0x7F need the byte cast and are held as negative bytes, e.g. 0xA4 as -92; they
     * still match because the switch compares them with payload bytes of the same type.
     */
    public static final class StatusIndex {
        public static final byte AVP_RWS_VER = (byte) 0xA4;
        public static final byte AVP_MULTI_LINK_STATE = (byte) 0xA5;
        public static final byte AVP_PROFILE_CONNECT = (byte) 0xA6;
        public static final byte AVP_CONTROL_SET = (byte) 0xA7;
        public static final byte AVP_CLICK_SET = (byte) 0xA8;
        public static final byte AVP_ANC_APT_CYCLE = (byte) 0xA9;
        public static final byte AVP_BUD_LOCAL = (byte) 0xAA;
        public static final byte ANC_MODE = (byte) 0xAB;
    }

    /**
     * Each mode is a distinct single bit.
     */
    public static final class AncCycleMode {
        public static final byte CLOSE = 0x01;
        public static final byte OPEN = 0x02;
        public static final byte TRANSPARENCY = 0x04;
    }

    /**
     * getSupportedLongPressActions chooses from these values according to the spec version.
     */
    public static final class LongPress {
        public static final byte SIRI = 0x00;
        public static final byte NOISE_CONTROL = 0x01;
        public static final byte VOICE_RECOGNITION = 0x02;
        public static final byte ANC = 0x03;
        public static final byte VOL_DOWN = 0x04;
        public static final byte VOL_UP = 0x05;
    }

    public static final class DoubleClick {
        public static final byte NONE = 0x00;
        public static final byte SIRI = 0x01;
        public static final byte PLAY_PAUSE = 0x02;
        public static final byte FORWARD = 0x03;
        public static final byte BACKWARD = 0x04;
    }
}
