package app.hearingaid;

import com.realsil.sdk.bbpro.apt.AptVolumeInfo;
import com.realsil.sdk.bbpro.model.DeviceStatusInfo;

/**
 * Receives hearing-aid state notifications that no pending request consumed.
 */
public interface HearingAidStateListener {
    /**
     * Except for onProgramIdChanged, calls arrive only for reports no waiting request took.
     */
    void onListeningModeChanged(byte state);

    void onDeviceStatusChanged(DeviceStatusInfo deviceStatusInfo);

    void onProgramIdChanged(byte programId);

    void onAptVolumeChanged(AptVolumeInfo aptVolumeInfo);
}
