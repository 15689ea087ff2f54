// Stand-in for the vendor SDK (rtk-audioconnect-hearingaid), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.audioconnect.hearingaid;

import android.content.Context;

import com.realsil.sdk.audioconnect.hearingaid.algorithm.BeamformingEffect;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.GraphicEqConfiguration;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.NoiseReductionEffect;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.OwnVoiceReduction;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.SoundEffect;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.WdrcPayloadGeneratorProxy;
import com.realsil.sdk.bbpro.BeeProManager;
import com.realsil.sdk.bbpro.core.BeeError;
import com.realsil.sdk.bbpro.core.transportlayer.AckPacket;
import com.realsil.sdk.bbpro.core.transportlayer.TransportLayerPacket;
import com.realsil.sdk.bbpro.internal.ModelClient;
import com.realsil.sdk.bbpro.internal.StandInDevice;
import com.realsil.sdk.bbpro.model.DeviceInfo;

/**
 * Hearing-aid requests. Each is answered by the stand-in device: data reports through the
 * HearingAidModelCallback methods, and onOperationComplete(op, status) with op =
 * 2 vendor data, 3 graphic EQ, 8 program id, 11 program name, 12 DSP debug signal, 13 sound
 * effect, 14 noise reduction, 15 own voice, 16 beamforming, 17 debug command, 25 environment
 * volume, 26 balance, 27 EQ gain mode, 28 EQ/volume/balance.
 */
public class HearingAidModelClient extends ModelClient<HearingAidModelCallback> {
    private static HearingAidModelClient instance;

    private HearingAidModelClient(Context context) {
        super(context);
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) instance = new HearingAidModelClient(context.getApplicationContext());
    }

    public static HearingAidModelClient getInstance() { return instance; }

    public DeviceInfo getVendorDeviceInfo() { return getVendorClient().getDeviceInfo(); }

    private BeeError call(int request, Object... args) {
        return BeeProManager.getInstance(mContext).call(request, args);
    }

    public void setGraphicEqConfiguration(GraphicEqConfiguration configuration) {
        WdrcPayloadGeneratorProxy.setGraphicEqConfiguration(configuration);
    }

    public BeeError sendCustomVendorData(byte[] data, boolean needRsp) { return call(StandInDevice.HA_VENDOR_DATA, data, needRsp); }
    public BeeError sendDspDebugSignalParams(int src, int commandId, int dataLen, int timeStamp) { return call(StandInDevice.HA_DSP_DEBUG, src, commandId, dataLen, timeStamp); }
    public BeeError sendDebugCommand(short srcAddr, short dstAddr, byte[] data) { return call(StandInDevice.HA_DEBUG_COMMAND, srcAddr, dstAddr, data); }
    public BeeError setListeningMode(byte mode) { return call(StandInDevice.SET_LISTENING_MODE, mode); }
    public BeeError getListeningMode() { return call(StandInDevice.GET_LISTENING_MODE); }
    public BeeError setSoundEffectParam(SoundEffect effect) { return call(StandInDevice.HA_SET_EFFECT, 13, effect); }
    public BeeError setNoiseReductionParam(NoiseReductionEffect effect) { return call(StandInDevice.HA_SET_EFFECT, 14, effect); }
    public BeeError setOwnVoiceProcessingParam(OwnVoiceReduction effect) { return call(StandInDevice.HA_SET_EFFECT, 15, effect); }
    public BeeError setBeamformingEffectParam(BeamformingEffect effect) { return call(StandInDevice.HA_SET_EFFECT, 16, effect); }
    public BeeError getAudioEqIndex() { return call(StandInDevice.HA_GET_AUDIO_EQ_INDEX); }
    public BeeError setAudioEqIndex(int index) { return call(StandInDevice.HA_SET_AUDIO_EQ_INDEX, index); }
    public BeeError getBudInfo() { return call(StandInDevice.GET_BUD_INFO); }
    public BeeError getCurrentProgramId() { return call(StandInDevice.HA_GET_PROGRAM_ID); }
    public BeeError getProgramConfigInfo(byte programId) { return call(StandInDevice.HA_GET_PROGRAM_CONFIG, programId); }
    public BeeError setCurrentProgramId(byte programId) { return call(StandInDevice.HA_SET_PROGRAM_ID, programId); }
    public BeeError getDeviceSupportedProgramNum() { return call(StandInDevice.HA_GET_PROGRAM_NUM); }
    public BeeError getAllProgramName() { return call(StandInDevice.HA_GET_PROGRAM_NAMES); }
    public BeeError setProgramName(byte programId, String name) { return call(StandInDevice.HA_SET_PROGRAM_NAME, programId, name); }
    public BeeError setEnvironmentVolumeParam(int volume, int channel) { return call(StandInDevice.HA_SET_ENV_VOLUME, volume, channel); }
    public BeeError setGraphicEqGainMode(int mode) { return call(StandInDevice.HA_SET_GAIN_MODE, mode); }
    public BeeError setAptVolumeInfo(byte left, byte right) { return call(StandInDevice.HA_SET_APT_VOLUME, left, right); }
    public BeeError getAptVolumeInfo() { return call(StandInDevice.HA_GET_APT_VOLUME); }
    public BeeError setGraphicEqParam(int[] left, int[] right) { return call(StandInDevice.HA_SET_GRAPHIC_EQ, left, right); }
    public BeeError setBalanceParam(int balance) { return call(StandInDevice.HA_SET_BALANCE, balance); }

    public BeeError setEqVolumeBalanceParam(int[] left, int[] right, int leftVolume, int rightVolume, int balance) {
        return call(StandInDevice.HA_SET_EQ_VOLUME_BALANCE, left, right, leftVolume, rightVolume, balance);
    }

    @Override
    public int getVendorCmd() { return 0; }

    @Override
    public int getVendorEvent() { return 0; }

    @Override
    public boolean processEventPacket(TransportLayerPacket packet) { return false; }

    @Override
    public boolean processAckPacket(AckPacket packet) { return false; }
}
