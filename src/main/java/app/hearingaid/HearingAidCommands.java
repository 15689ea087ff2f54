/*
 * Declares the asynchronous requests an app can send to a hearing aid. Each method starts one
 * operation and returns nothing: the result or an error code reaches the callback object passed
 * in. HearingAidModelAdapter implements this by queuing each callback under an integer key and
 * matching device responses to the oldest callback under that key, so requests of one kind are
 * answered in the order they were issued. The callback type paired with a method decides how a
 * success is delivered.
 */
package app.hearingaid;

import com.realsil.sdk.audioconnect.hearingaid.algorithm.BeamformingEffect;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.NoiseReductionEffect;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.OwnVoiceReduction;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.SoundEffect;

import app.callback.CompleteCallback;
import app.callback.CountCallback;
import app.callback.DeviceStatusCallback;
import app.callback.DisconnectCallback;
import app.callback.LevelByteCallback;
import app.callback.ModeByteCallback;
import app.callback.PauseCallback;
import app.callback.ProgramConfigCallback;
import app.callback.ProgressCallback;
import app.callback.ReadCallback;
import app.callback.ResetCallback;
import app.callback.ResumeCallback;
import app.callback.SparseArrayCallback;
import app.callback.StartCallback;
import app.callback.StatusByteCallback;
import app.callback.StopCallback;
import app.callback.SyncCallback;
import app.callback.UpdateCallback;
import app.callback.VolumeInfoCallback;
import app.callback.WriteCallback;

/**
 * Requests sent to the hearing-aid model client, each answered through its callback.
 */
public interface HearingAidCommands {
    void sendVendorData(UpdateCallback callback, byte[] data, boolean needRsp);

    void setDspDebugSignalParams(SyncCallback callback, int src, int commandId, int dataLen, int timeStamp);

    void sendDebugCommand(CompleteCallback callback, short srcAddr, short dstAddr, byte[] data);

    /**
     * In HearingAidModelAdapter the ProgressCallback ends when the vendor layer reports operation
     * code 38: onProgress on error code 0, onIntResult with the code otherwise.
     */
    void setListeningMode(ProgressCallback callback, byte mode);

    void setSoundEffect(DisconnectCallback callback, SoundEffect soundEffect);

    void setNoiseReduction(StartCallback callback, NoiseReductionEffect noiseReductionEffect);

    void setOwnVoiceReduction(StopCallback callback, OwnVoiceReduction ownVoiceReduction);

    void setBeamforming(PauseCallback callback, BeamformingEffect beamformingEffect);

    /**
     * The mode arrives in a type-48 device-info report, which goes to the oldest waiting
     * StatusByteCallback. A report that no request is waiting for goes to the state listener
     * instead.
     */
    void requestListeningMode(StatusByteCallback callback);

    void requestAudioEqIndex(CountCallback callback);

    void setAudioEqIndex(ResetCallback callback, int index);

    void requestDeviceStatus(DeviceStatusCallback callback);

    void requestCurrentProgramId(ModeByteCallback callback);

    void requestProgramConfig(ProgramConfigCallback callback, byte programId);

    void setCurrentProgramId(ReadCallback callback, byte programId);

    void requestSupportedProgramNum(LevelByteCallback callback);

    void requestAllProgramNames(SparseArrayCallback callback);

    void setProgramName(WriteCallback callback, byte programId, String programName);

    void setEnvironmentVolume(UpdateCallback callback, int volume);

    void setGraphicEqGainMode(UpdateCallback callback, int gainModel);

    void setAptVolume(ResumeCallback callback, byte leftVolume, byte rightVolume);

    void requestAptVolume(VolumeInfoCallback callback);

    void setGraphicEq(UpdateCallback callback, int[] gain, int[] cutoff);

    void setBalance(UpdateCallback callback, int balance);

    void setEqVolumeBalance(UpdateCallback callback, int[] gain, int[] cutoff, int volume, int balance);
}
