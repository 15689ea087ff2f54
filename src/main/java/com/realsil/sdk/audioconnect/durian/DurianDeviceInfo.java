/*
 * Holds the last known earbud state for DurianModelClient: version, listening mode, multi-link and
 * iOS link flags, per-bud location, button mappings and ANC cycle mode. The client's event handler
 * writes fields through the setters and then passes this same instance to listeners with one
 * INDICATOR code that names the part that changed. Capability checks read only durianVersion, and
 * the long-press action list reads only specVersion. Until a version arrives, the checks therefore
 * return false and the list holds the two-action set.
 */
package com.realsil.sdk.audioconnect.durian;

import java.util.Locale;

public final class DurianDeviceInfo {
    /**
     * Codes sent with onDeviceInfoChanged to say which field was updated; EAR_DETECTION_STATE is
     * sent from a command ack, the others from events.
     */
    public static final int INDICATOR_DURIAN_VERSION = 0x0001;
    public static final int INDICATOR_LISTENING_MODE = 0x0002;
    public static final int INDICATOR_MULTI_LINK_STATE = 0x0003;
    public static final int INDICATOR_BUD_LOCATION = 0x0004;
    public static final int INDICATOR_MULTI_LINK_IOS_CONNECTION_STATE = 0x0005;
    public static final int INDICATOR_DOUBLE_MMI = 0x0006;
    public static final int INDICATOR_LONG_PRESS_MMI = 0x0007;
    public static final int INDICATOR_LEGACY_NAME = 0x0008;
    public static final int INDICATOR_ANC_CYCLE_MODE = 0x0009;
    public static final int INDICATOR_EAR_DETECTION_STATE = 0x000A;

    public byte durianVersion;
    /**
     * Stays 0 until setDurianVersion runs; the ack handler for the ear-detection command also
     * checks whether it is below 1.
     */
    public int specVersion = 0;
    public byte listeningMode;
    public boolean multiLinkEnabled;
    public boolean iosConnected;
    /**
     * {@link DurianConstants#BT_AVP_BUD_IN_EAR}
     */
    public byte rchEarStatus;
    /**
     * {@link DurianConstants#BT_AVP_BUD_IN_EAR}
     */
    public byte lchEarStatus;
    public String legacyName = "";

    public byte lchDoubleClickMmi;
    public byte rchDoubleClickMmi;
    public byte lchLongPressMmi;
    public byte rchLongPressMmi;

    public byte ancCycleMode;

    public byte getDurianVersion() {
        return durianVersion;
    }

    public int getSpecVersion() {
        return specVersion;
    }

    /**
     * True for version bytes 2, 3, 5 and 6; MAX (4) and an unset version 0 give false.
     */
    public boolean isDeviceIdSupported() {
        return durianVersion == DurianConstants.DurianVersion.DURIAN_2
                || durianVersion == DurianConstants.DurianVersion.DURIAN_PRO
                || durianVersion == DurianConstants.DurianVersion.BEATS
                || durianVersion == DurianConstants.DurianVersion.FOUR;
    }

    public boolean isNoiseControlSupported() {
        return durianVersion == DurianConstants.DurianVersion.DURIAN_PRO
                || durianVersion == DurianConstants.DurianVersion.BEATS;
    }

    public boolean isLongPressSupported() {
        return durianVersion == DurianConstants.DurianVersion.DURIAN_PRO
                || durianVersion == DurianConstants.DurianVersion.BEATS;
    }

    /**
     * True only for DURIAN_2, while the long-press check covers Pro and Beats.
     */
    public boolean isDoubleClickSupported() {
        return durianVersion == DurianConstants.DurianVersion.DURIAN_2;
    }

    /**
     * Builds a new array on each call. Any specVersion above 0 gives the voice recognition, ANC
     * and two volume actions; 0 or a negative value gives SIRI and NOISE_CONTROL.
     */
    public byte[] getSupportedLongPressActions() {
        if (specVersion > 0) {
            return new byte[]{
                    DurianConstants.LongPress.VOICE_RECOGNITION,
                    DurianConstants.LongPress.ANC,
                    DurianConstants.LongPress.VOL_DOWN,
                    DurianConstants.LongPress.VOL_UP};
        } else {
            return new byte[]{
                    DurianConstants.LongPress.SIRI,
                    DurianConstants.LongPress.NOISE_CONTROL};
        }
    }

    public byte getListeningMode() {
        return listeningMode;
    }

    public void setListeningMode(byte listeningMode) {
        this.listeningMode = listeningMode;
    }

    public boolean isMultiLindEnabled() {
        return multiLinkEnabled;
    }

    public boolean isIosConnected() {
        return iosConnected;
    }

    public byte getRchEarStatus() {
        return rchEarStatus;
    }

    public byte getLchEarStatus() {
        return lchEarStatus;
    }

    public String getLegacyName() {
        return legacyName;
    }

    public byte getLchDoubleClickMmi() {
        return lchDoubleClickMmi;
    }

    public byte getRchDoubleClickMmi() {
        return rchDoubleClickMmi;
    }

    public byte getLchLongPressMmi() {
        return lchLongPressMmi;
    }

    public byte getRchLongPressMmi() {
        return rchLongPressMmi;
    }

    public byte getAncCycleMode() {
        return ancCycleMode;
    }

    public void setDurianVersion(byte version, int specVersion) {
        this.durianVersion = version;
        this.specVersion = specVersion;
    }

    public void setMultiLinkState(byte state) {
        // Only a byte of exactly 1 enables multi-link; 0, 2 or any other value disables it.
        multiLinkEnabled = state == 1;
    }

    public void setIosConnected(boolean iosConnected) {
        this.iosConnected = iosConnected;
    }

    /**
     * The right bud comes first, matching the order in which DurianModelClient passes payload
     * bytes.
     */
    public void setBudLocation(byte rchEarStatus, byte lchEarStatus) {
        this.rchEarStatus = rchEarStatus;
        this.lchEarStatus = lchEarStatus;
    }

    /**
     * Right bud first, as in setBudLocation.
     */
    public void setDoubleClickMmi(byte rchDoubleClickMmi, byte lchDoubleClickMmi) {
        this.rchDoubleClickMmi = rchDoubleClickMmi;
        this.lchDoubleClickMmi = lchDoubleClickMmi;
    }

    public void setLongPressMmi(byte rchLongPressMmi, byte lchLongPressMmi) {
        this.rchLongPressMmi = rchLongPressMmi;
        this.lchLongPressMmi = lchLongPressMmi;
    }

    public void setAncCycleMode(byte ancCycleMode) {
        this.ancCycleMode = ancCycleMode;
    }

    public void setLegacyName(String legacyName) {
        this.legacyName = legacyName;
    }

    @Override
    public String toString() {
        // Byte fields print as two unsigned hex digits, e.g. a version byte of 3 shows as DV0x03
        // and a 0xA4 byte as A4; legacyName and ancCycleMode are not part of the output.
        return "DurianDeviceInfo{" +
                String.format(Locale.US, "\n\tDV0x%02X-SP%04X, listeningMode=0x%02X, multiLindEnabled=%b, iosConnected=%b, " +
                                "rchEarStatus=%02X, lchEarStatus=%02X",
                        durianVersion, specVersion, listeningMode, multiLinkEnabled, iosConnected, rchEarStatus, lchEarStatus) +
                String.format(Locale.US, "\n\tlchDoubleClickMmi=%02X, rchDoubleClickMmi=%02X, lchLongPressMmi=%02X, rchLongPressMmi=%02X",
                        lchDoubleClickMmi, rchDoubleClickMmi, lchLongPressMmi, rchLongPressMmi) +
                "\n}";
    }
}
