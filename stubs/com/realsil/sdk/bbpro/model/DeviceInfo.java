// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.

package com.realsil.sdk.bbpro.model;

import java.util.ArrayList;
import java.util.List;
import com.realsil.sdk.bbpro.anc.AncScenarioGroupInfo;
import com.realsil.sdk.bbpro.apt.AptVolumeInfo;
import com.realsil.sdk.bbpro.llapt.LlAptBasicInfo;
import com.realsil.sdk.bbpro.llapt.LlAptBrightnessInfo;
import com.realsil.sdk.bbpro.llapt.LlAptScenarioGroupInfo;

public class DeviceInfo {
    public AncGroup ancGroup = new AncGroup();
    public AncScenarioGroupInfo ancScenarioChooseInfo = new AncScenarioGroupInfo();
    public int aptFeatureType;
    public int aptPowerOnDelayTime;
    public AptVolumeInfo aptVolumeInfo = new AptVolumeInfo();
    public int aptVolumeVersion;
    public int cmdSetVersion;
    public int currentLatencyLevel;
    public String deviceId = "";
    public String lchSingleDeviceId = "";
    public String rchSingleDeviceId = "";
    public List<KeyMmiSettings> keyMmiSettings = new ArrayList<>();
    public List<KeyMmiSettings> rwsKeyMmiSettings = new ArrayList<>();
    public int latencyValue;
    public byte listeningModeState;
    public int listeningModeCycle;
    public byte[] supportedListeningModes = new byte[0];
    public byte[] supportedListeningModeCycle = new byte[0];
    public LlAptBrightnessInfo llAptBrightnessInfo = null;
    public LlAptBasicInfo llaptBasicInfo = new LlAptBasicInfo();
    public LlAptScenarioGroupInfo llaptScenarioChooseInfo = new LlAptScenarioGroupInfo();
    public int maxLatencyLevel;
    public byte[] supportedCallStatus = new byte[0];
    public byte[] supportedClickType = new byte[0];
    public byte[] supportedMmi = new byte[0];
    public DeviceStatusInfo deviceStatusInfo = new DeviceStatusInfo();
    public DspCapability dspCapability = new DspCapability();
    public String brEdrName = "";
    public boolean isRws;
    public boolean isRwsEngaged;
    public boolean leftConnected;
    public boolean rightConnected;
    public byte leftActiveChannel;
    public byte rightActiveChannel;
    public int vpToneVolumeLevel;
    public boolean isEqEnabled;
    public boolean isAncEnabled;
    public boolean isAncSupported;
    public boolean isAncEqConfigureSupported;
    public boolean isAncScenarioGroupSettingsSupported;
    public boolean isAncScenarioSupported;
    public boolean isAptEnabled;
    public boolean isAptSupported;
    public boolean isAptEqSupported;
    public boolean isAptEqBudSettingsSupported;
    public boolean isAptNrEnabled;
    public boolean isAptNrSupported;
    public boolean isAptPowerOnDelayTimeSupported;
    public boolean isAptVolumeIndividualAdjustSupported;
    public boolean isAptVolumeRwsSyncToggleSupported;
    public boolean isDeviceIdSupported;
    public boolean isDurianSupported;
    public boolean isEarDetectionOn;
    public boolean isEarDetectionSupported;
    public boolean isEqPersistenceSupported;
    public boolean isGamingModeEnabled;
    public boolean isGamingModeEqSupported;
    public boolean isGamingModeSupported;
    public boolean isHASupported;
    public boolean isKeyMapSupported;
    public boolean isKeyMappingResetByBudSupported;
    public boolean isKeyMappingResetSupported;
    public boolean isListeningModeCycleSupported;
    public boolean isLlAptVolumeHeSupported;
    public boolean isLlaptScenarioGroupSettingsSupported;
    public boolean isMultiLinkSupported;
    public boolean isNormalModeEqAllowed;
    public boolean isRwsKeyMappingSupported;
    public boolean isVpRingtoneSupported;

    public AncGroup getAncGroup() { return ancGroup; }
    public void setAncGroup(AncGroup v) { ancGroup = v; }
    public AncScenarioGroupInfo getAncScenarioChooseInfo() { return ancScenarioChooseInfo; }
    public void setAncScenarioChooseInfo(AncScenarioGroupInfo v) { ancScenarioChooseInfo = v; }
    public int getAptFeatureType() { return aptFeatureType; }
    public void setAptFeatureType(int v) { aptFeatureType = v; }
    public int getAptPowerOnDelayTime() { return aptPowerOnDelayTime; }
    public void setAptPowerOnDelayTime(int v) { aptPowerOnDelayTime = v; }
    public AptVolumeInfo getAptVolumeInfo() { return aptVolumeInfo; }
    public void setAptVolumeInfo(AptVolumeInfo v) { aptVolumeInfo = v; }
    public int getAptVolumeVersion() { return aptVolumeVersion; }
    public void setAptVolumeVersion(int v) { aptVolumeVersion = v; }
    public int getCmdSetVersion() { return cmdSetVersion; }
    public void setCmdSetVersion(int v) { cmdSetVersion = v; }
    public int getCurrentLatencyLevel() { return currentLatencyLevel; }
    public void setCurrentLatencyLevel(int v) { currentLatencyLevel = v; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String v) { deviceId = v; }
    public String getLchSingleDeviceId() { return lchSingleDeviceId; }
    public void setLchSingleDeviceId(String v) { lchSingleDeviceId = v; }
    public String getRchSingleDeviceId() { return rchSingleDeviceId; }
    public void setRchSingleDeviceId(String v) { rchSingleDeviceId = v; }
    public List<KeyMmiSettings> getKeyMmiSettings() { return keyMmiSettings; }
    public void setKeyMmiSettings(List<KeyMmiSettings> v) { keyMmiSettings = v; }
    public List<KeyMmiSettings> getRwsKeyMmiSettings() { return rwsKeyMmiSettings; }
    public void setRwsKeyMmiSettings(List<KeyMmiSettings> v) { rwsKeyMmiSettings = v; }
    public int getLatencyValue() { return latencyValue; }
    public void setLatencyValue(int v) { latencyValue = v; }
    public byte getListeningModeState() { return listeningModeState; }
    public void setListeningModeState(byte v) { listeningModeState = v; }
    public int getListeningModeCycle() { return listeningModeCycle; }
    public void setListeningModeCycle(int v) { listeningModeCycle = v; }
    public byte[] getSupportedListeningModes() { return supportedListeningModes; }
    public void setSupportedListeningModes(byte[] v) { supportedListeningModes = v; }
    public byte[] getSupportedListeningModeCycle() { return supportedListeningModeCycle; }
    public void setSupportedListeningModeCycle(byte[] v) { supportedListeningModeCycle = v; }
    public LlAptBrightnessInfo getLlAptBrightnessInfo() { return llAptBrightnessInfo; }
    public void setLlAptBrightnessInfo(LlAptBrightnessInfo v) { llAptBrightnessInfo = v; }
    public LlAptBasicInfo getLlaptBasicInfo() { return llaptBasicInfo; }
    public void setLlaptBasicInfo(LlAptBasicInfo v) { llaptBasicInfo = v; }
    public LlAptScenarioGroupInfo getLlaptScenarioChooseInfo() { return llaptScenarioChooseInfo; }
    public void setLlaptScenarioChooseInfo(LlAptScenarioGroupInfo v) { llaptScenarioChooseInfo = v; }
    public int getMaxLatencyLevel() { return maxLatencyLevel; }
    public void setMaxLatencyLevel(int v) { maxLatencyLevel = v; }
    public byte[] getSupportedCallStatus() { return supportedCallStatus; }
    public void setSupportedCallStatus(byte[] v) { supportedCallStatus = v; }
    public byte[] getSupportedClickType() { return supportedClickType; }
    public void setSupportedClickType(byte[] v) { supportedClickType = v; }
    public byte[] getSupportedMmi() { return supportedMmi; }
    public void setSupportedMmi(byte[] v) { supportedMmi = v; }
    public DeviceStatusInfo getDeviceStatusInfo() { return deviceStatusInfo; }
    public void setDeviceStatusInfo(DeviceStatusInfo v) { deviceStatusInfo = v; }
    public DspCapability getDspCapability() { return dspCapability; }
    public void setDspCapability(DspCapability v) { dspCapability = v; }
    public String getBrEdrName() { return brEdrName; }
    public void setBrEdrName(String v) { brEdrName = v; }
    public boolean isRws() { return isRws; }
    public void setRws(boolean v) { isRws = v; }
    public boolean isRwsEngaged() { return isRwsEngaged; }
    public void setRwsEngaged(boolean v) { isRwsEngaged = v; }
    public boolean isLeftConnected() { return leftConnected; }
    public boolean getLeftConnected() { return leftConnected; }
    public void setLeftConnected(boolean v) { leftConnected = v; }
    public boolean isRightConnected() { return rightConnected; }
    public boolean getRightConnected() { return rightConnected; }
    public void setRightConnected(boolean v) { rightConnected = v; }
    public byte getLeftActiveChannel() { return leftActiveChannel; }
    public void setLeftActiveChannel(byte v) { leftActiveChannel = v; }
    public byte getRightActiveChannel() { return rightActiveChannel; }
    public void setRightActiveChannel(byte v) { rightActiveChannel = v; }
    public int getVpToneVolumeLevel() { return vpToneVolumeLevel; }
    public void setVpToneVolumeLevel(int v) { vpToneVolumeLevel = v; }
    public boolean isEqEnabled() { return isEqEnabled; }
    public void setEqEnabled(boolean v) { isEqEnabled = v; }
    public boolean isAncEnabled() { return isAncEnabled; }
    public void setAncEnabled(boolean v) { isAncEnabled = v; }
    public boolean isAncSupported() { return isAncSupported; }
    public void setAncSupported(boolean v) { isAncSupported = v; }
    public boolean isAncEqConfigureSupported() { return isAncEqConfigureSupported; }
    public void setAncEqConfigureSupported(boolean v) { isAncEqConfigureSupported = v; }
    public boolean isAncScenarioGroupSettingsSupported() { return isAncScenarioGroupSettingsSupported; }
    public void setAncScenarioGroupSettingsSupported(boolean v) { isAncScenarioGroupSettingsSupported = v; }
    public boolean isAncScenarioSupported() { return isAncScenarioSupported; }
    public void setAncScenarioSupported(boolean v) { isAncScenarioSupported = v; }
    public boolean isAptEnabled() { return isAptEnabled; }
    public void setAptEnabled(boolean v) { isAptEnabled = v; }
    public boolean isAptSupported() { return isAptSupported; }
    public void setAptSupported(boolean v) { isAptSupported = v; }
    public boolean isAptEqSupported() { return isAptEqSupported; }
    public void setAptEqSupported(boolean v) { isAptEqSupported = v; }
    public boolean isAptEqBudSettingsSupported() { return isAptEqBudSettingsSupported; }
    public void setAptEqBudSettingsSupported(boolean v) { isAptEqBudSettingsSupported = v; }
    public boolean isAptNrEnabled() { return isAptNrEnabled; }
    public void setAptNrEnabled(boolean v) { isAptNrEnabled = v; }
    public boolean isAptNrSupported() { return isAptNrSupported; }
    public void setAptNrSupported(boolean v) { isAptNrSupported = v; }
    public boolean isAptPowerOnDelayTimeSupported() { return isAptPowerOnDelayTimeSupported; }
    public void setAptPowerOnDelayTimeSupported(boolean v) { isAptPowerOnDelayTimeSupported = v; }
    public boolean isAptVolumeIndividualAdjustSupported() { return isAptVolumeIndividualAdjustSupported; }
    public void setAptVolumeIndividualAdjustSupported(boolean v) { isAptVolumeIndividualAdjustSupported = v; }
    public boolean isAptVolumeRwsSyncToggleSupported() { return isAptVolumeRwsSyncToggleSupported; }
    public void setAptVolumeRwsSyncToggleSupported(boolean v) { isAptVolumeRwsSyncToggleSupported = v; }
    public boolean isDeviceIdSupported() { return isDeviceIdSupported; }
    public void setDeviceIdSupported(boolean v) { isDeviceIdSupported = v; }
    public boolean isDurianSupported() { return isDurianSupported; }
    public void setDurianSupported(boolean v) { isDurianSupported = v; }
    public boolean isEarDetectionOn() { return isEarDetectionOn; }
    public void setEarDetectionOn(boolean v) { isEarDetectionOn = v; }
    public boolean isEarDetectionSupported() { return isEarDetectionSupported; }
    public void setEarDetectionSupported(boolean v) { isEarDetectionSupported = v; }
    public boolean isEqPersistenceSupported() { return isEqPersistenceSupported; }
    public void setEqPersistenceSupported(boolean v) { isEqPersistenceSupported = v; }
    public boolean isGamingModeEnabled() { return isGamingModeEnabled; }
    public void setGamingModeEnabled(boolean v) { isGamingModeEnabled = v; }
    public boolean isGamingModeEqSupported() { return isGamingModeEqSupported; }
    public void setGamingModeEqSupported(boolean v) { isGamingModeEqSupported = v; }
    public boolean isGamingModeSupported() { return isGamingModeSupported; }
    public void setGamingModeSupported(boolean v) { isGamingModeSupported = v; }
    public boolean isHASupported() { return isHASupported; }
    public void setHASupported(boolean v) { isHASupported = v; }
    public boolean isKeyMapSupported() { return isKeyMapSupported; }
    public void setKeyMapSupported(boolean v) { isKeyMapSupported = v; }
    public boolean isKeyMappingResetByBudSupported() { return isKeyMappingResetByBudSupported; }
    public void setKeyMappingResetByBudSupported(boolean v) { isKeyMappingResetByBudSupported = v; }
    public boolean isKeyMappingResetSupported() { return isKeyMappingResetSupported; }
    public void setKeyMappingResetSupported(boolean v) { isKeyMappingResetSupported = v; }
    public boolean isListeningModeCycleSupported() { return isListeningModeCycleSupported; }
    public void setListeningModeCycleSupported(boolean v) { isListeningModeCycleSupported = v; }
    public boolean isLlAptVolumeHeSupported() { return isLlAptVolumeHeSupported; }
    public void setLlAptVolumeHeSupported(boolean v) { isLlAptVolumeHeSupported = v; }
    public boolean isLlaptScenarioGroupSettingsSupported() { return isLlaptScenarioGroupSettingsSupported; }
    public void setLlaptScenarioGroupSettingsSupported(boolean v) { isLlaptScenarioGroupSettingsSupported = v; }
    public boolean isMultiLinkSupported() { return isMultiLinkSupported; }
    public void setMultiLinkSupported(boolean v) { isMultiLinkSupported = v; }
    public boolean isNormalModeEqAllowed() { return isNormalModeEqAllowed; }
    public void setNormalModeEqAllowed(boolean v) { isNormalModeEqAllowed = v; }
    public boolean isRwsKeyMappingSupported() { return isRwsKeyMappingSupported; }
    public void setRwsKeyMappingSupported(boolean v) { isRwsKeyMappingSupported = v; }
    public boolean isVpRingtoneSupported() { return isVpRingtoneSupported; }
    public void setVpRingtoneSupported(boolean v) { isVpRingtoneSupported = v; }

    /** The RWS (true wireless pair) state of the buds as one object. */
    public RwsInfo wrapperRwsInfo() {
        RwsInfo r = new RwsInfo();
        r.isRws = isRws;
        r.isRwsEngaged = isRwsEngaged;
        r.leftConnected = leftConnected;
        r.rightConnected = rightConnected;
        r.leftActiveChannel = leftActiveChannel;
        r.rightActiveChannel = rightActiveChannel;
        return r;
    }

}
