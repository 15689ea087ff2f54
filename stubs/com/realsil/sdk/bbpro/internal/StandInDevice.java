// Stand-in for the earbud behind the vendor SDK (rtk-bbpro), which no registry serves and which is
// not rebuilt here: a plain device model that keeps the state the requests set and answers them
// through the SDK's callbacks, so that a value set is the value read back.
package com.realsil.sdk.bbpro.internal;

import android.bluetooth.BluetoothDevice;
import android.util.SparseArray;

import com.realsil.sdk.audioconnect.hearingaid.HearingAidDeviceInfo;
import com.realsil.sdk.audioconnect.hearingaid.HearingAidModelCallback;
import com.realsil.sdk.audioconnect.hearingaid.HearingAidModelClient;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.BeamformingEffect;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.NoiseReductionEffect;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.OwnVoiceReduction;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.SoundEffect;
import com.realsil.sdk.audioconnect.hearingaid.entity.ProgramConfigInfo;
import com.realsil.sdk.bbpro.BeeProManager;
import com.realsil.sdk.bbpro.anc.ClearAncScenarioChooseResultReq;
import com.realsil.sdk.bbpro.anc.GetAncScenarioChooseInfoReq;
import com.realsil.sdk.bbpro.anc.SetAncScenarioChooseResultReq;
import com.realsil.sdk.bbpro.anc.SetAncScenarioChooseTryReq;
import com.realsil.sdk.bbpro.apt.GetAptNrOnOffReq;
import com.realsil.sdk.bbpro.apt.GetAptPowerOnDelayTimeReq;
import com.realsil.sdk.bbpro.apt.GetAptVolumeInfoReq;
import com.realsil.sdk.bbpro.apt.SetAptNrOnOffReq;
import com.realsil.sdk.bbpro.apt.SetAptPowerOnDelayTimeReq;
import com.realsil.sdk.bbpro.apt.SetAptVolumeReq;
import com.realsil.sdk.bbpro.core.BeeError;
import com.realsil.sdk.bbpro.core.transportlayer.Command;
import com.realsil.sdk.bbpro.equalizer.AudioEq;
import com.realsil.sdk.bbpro.equalizer.EqEntryIndex;
import com.realsil.sdk.bbpro.equalizer.EqIndex;
import com.realsil.sdk.bbpro.equalizer.EqInfo;
import com.realsil.sdk.bbpro.equalizer.EqModelCallback;
import com.realsil.sdk.bbpro.equalizer.EqModelClient;
import com.realsil.sdk.bbpro.equalizer.GetEqIndexParameterReq;
import com.realsil.sdk.bbpro.equalizer.ResetEqDataReq;
import com.realsil.sdk.bbpro.equalizer.SetEqEntryIndexReq;
import com.realsil.sdk.bbpro.equalizer.SetEqIndexParameterReq;
import com.realsil.sdk.bbpro.keymapping.ResetKeyMmiMapReq;
import com.realsil.sdk.bbpro.keymapping.ResetRwsKeyMmiMapReq;
import com.realsil.sdk.bbpro.llapt.ClearLlAptScenarioChooseResultReq;
import com.realsil.sdk.bbpro.llapt.GetLlAptBrightnessInfoReq;
import com.realsil.sdk.bbpro.llapt.GetLlAptScenarioChooseInfoReq;
import com.realsil.sdk.bbpro.llapt.LlAptBrightnessInfo;
import com.realsil.sdk.bbpro.llapt.SetLlAptBrightnessReq;
import com.realsil.sdk.bbpro.llapt.SetLlAptScenarioChooseResultReq;
import com.realsil.sdk.bbpro.llapt.SetLlAptScenarioChooseTryReq;
import com.realsil.sdk.bbpro.model.DeviceInfo;
import com.realsil.sdk.bbpro.model.KeyMmiSettings;
import com.realsil.sdk.bbpro.profile.AppReq;
import com.realsil.sdk.bbpro.profile.GetStatusReq;
import com.realsil.sdk.bbpro.profile.MmiReq;
import com.realsil.sdk.bbpro.vendor.VendorModelClient;
import com.realsil.sdk.bbpro.vp.GetVpToneVolumeLevelReq;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers, as the app's callers read them: vendor indicators (onDeviceInfoChanged) 16 ANC group,
 * 21 gaming mode, 22 latency, 32 APT NR, 33 APT volume, 34 power-on delay, 35/36/37 supported MMI /
 * click types / call status, 39 bud info, 40 listening mode info, 41 listening mode cycle, 48
 * listening mode, 49 LL-APT scenario, 51 LL-APT brightness, 53 LL-APT scenario choice, 55 ear
 * detection, 56 VP tone volume, 57 ANC scenario choice, 60 device ids; vendor operations
 * (onOperationComplete) 16-19 key map queries, 20/61 key map set, 26 config set, 29 APT volume,
 * 31 ANC scenario, 32 APT NR, 34 power-on delay, 38 listening mode, 39/40 APT volume get/set,
 * 42 cycle, 50/51 LL-APT scenario try/result, 53 LL-APT brightness, 54 bud info, 56/62 key map
 * reset, 58/59 ANC scenario try/result (a clear is answered as a result), 60 RWS key map query. Commands the SDK has no class for
 * (the Durian requests) are acked by opcode and answered with the matching status event.
 */
public class StandInDevice {
    public static final int GET_EAR_DETECTION = 1, TOGGLE_EAR_DETECTION = 2, GET_GAMING_MODE = 3,
            TOGGLE_GAMING_MODE = 4, GET_KEY_MMI_MAP = 5, GET_RWS_KEY_MMI_MAP = 6,
            GET_SUPPORTED_CALL_STATUS = 7, GET_SUPPORTED_CLICK_TYPE = 8, GET_SUPPORTED_MMI = 9,
            SET_KEY_MMI_MAP = 10, GET_LISTENING_MODE_CYCLE = 11, SET_LISTENING_MODE_CYCLE = 12,
            QUERY_LISTENING_MODE_INFO = 13, SET_LISTENING_MODE = 14, GET_LISTENING_MODE = 15,
            APT_VOLUME_UP = 16, APT_VOLUME_DOWN = 17, ENABLE_ANC_SCENARIO = 18, ENABLE_APT_SCENARIO = 19,
            EQ_QUERY_BASIC_INFO = 20, EQ_GET_SETTING_INDEX = 21, EQ_GET_DSP_AUDIO_EQ = 22,
            EQ_SET_STATE = 23, SET_LATENCY_LEVEL = 24, GET_BUD_INFO = 25,
            HA_VENDOR_DATA = 30, HA_DSP_DEBUG = 31, HA_DEBUG_COMMAND = 32, HA_SET_EFFECT = 33,
            HA_GET_AUDIO_EQ_INDEX = 34, HA_SET_AUDIO_EQ_INDEX = 35, HA_GET_PROGRAM_ID = 36,
            HA_GET_PROGRAM_CONFIG = 37, HA_SET_PROGRAM_ID = 38, HA_GET_PROGRAM_NUM = 39,
            HA_GET_PROGRAM_NAMES = 40, HA_SET_PROGRAM_NAME = 41, HA_SET_ENV_VOLUME = 42,
            HA_SET_GAIN_MODE = 43, HA_SET_APT_VOLUME = 44, HA_GET_APT_VOLUME = 45,
            HA_SET_GRAPHIC_EQ = 46, HA_SET_BALANCE = 47, HA_SET_EQ_VOLUME_BALANCE = 48;

    private static final byte OK = 0;
    private final BeeProManager manager;

    /** Which generation of EQ commands the device speaks (0, 1 or 2). */
    public int eqMechanism = 2;
    /** Sample rate codes the device accepts EQ data for, as a bit mask. */
    public int supportedSampleRate = 0x03;
    public boolean eqEnabled = true;
    /** EQ data per "type/mode/index/bud" and the active index per "type/mode". */
    private final Map<String, byte[]> eqData = new HashMap<>();
    private final Map<String, Integer> activeEqIndex = new HashMap<>();
    /** The flat curve, built on first use: the manager is still being built when this device is. */
    private byte[] defaultEq;

    // Durian (AVP) state
    private byte durianVersion = 3, multiLink, doubleClickL = 2, doubleClickR = 2, longPress = 0x03,
            ancCycle = 0x07, durianAncMode = 1, earDetection = 1;
    private byte lastTryLch = -1;

    // hearing aid
    private final List<ProgramConfigInfo> programs = new ArrayList<>();
    private final SparseArray<String> programNames = new SparseArray<>();
    private byte programId;
    private int audioEqIndex = 5;
    private int envVolume = 50;

    public StandInDevice(BeeProManager manager) {
        this.manager = manager;
    }

    private DeviceInfo info() {
        return manager.getVendorClient().getDeviceInfo();
    }

    /** The state the device has when the link comes up. */
    public void connect(BluetoothDevice device) {
        DeviceInfo i = info();
        i.brEdrName = device.getName() != null ? device.getName() : "Earbuds";
        i.cmdSetVersion = 0x0106;
        i.isRws = true;
        i.isRwsEngaged = true;
        i.leftConnected = true;
        i.rightConnected = true;
        i.leftActiveChannel = 1;
        i.rightActiveChannel = 2;
        i.deviceStatusInfo.lchBatteryValue = 80;
        i.deviceStatusInfo.rchBatteryValue = 60;
        i.dspCapability.isHASupported = true;
        i.isHASupported = true;
        i.isAncSupported = true;
        i.isAptSupported = true;
        i.isAncScenarioSupported = true;
        i.isAncScenarioGroupSettingsSupported = true;
        i.isLlaptScenarioGroupSettingsSupported = true;
        i.isAptNrSupported = true;
        i.isAptPowerOnDelayTimeSupported = true;
        i.isAptEqSupported = true;
        i.isAptEqBudSettingsSupported = true;
        i.isAptVolumeIndividualAdjustSupported = true;
        i.isAptVolumeRwsSyncToggleSupported = true;
        i.isLlAptVolumeHeSupported = true;
        i.isListeningModeCycleSupported = true;
        i.isKeyMapSupported = true;
        i.isRwsKeyMappingSupported = true;
        i.isKeyMappingResetSupported = true;
        i.isKeyMappingResetByBudSupported = true;
        i.isGamingModeSupported = true;
        i.isGamingModeEqSupported = true;
        i.isEarDetectionSupported = true;
        i.isEarDetectionOn = true;
        i.isEqPersistenceSupported = true;
        i.isNormalModeEqAllowed = true;
        i.isVpRingtoneSupported = true;
        i.isDeviceIdSupported = true;
        i.isMultiLinkSupported = true;
        i.isDurianSupported = true;
        i.aptFeatureType = 2;
        i.aptVolumeVersion = 2;
        i.supportedListeningModes = new byte[]{0, 1, 2, 4};
        i.supportedListeningModeCycle = new byte[]{0, 1, 2, 3};
        i.listeningModeCycle = 1;
        i.ancGroup.groupScenario = new byte[]{0x01, 0x02, 0x03};
        i.ancGroup.activeGroupIndex = 0;
        i.ancScenarioChooseInfo.groupNum = 3;
        i.ancScenarioChooseInfo.groupScenario = new byte[]{0x01, 0x02, 0x03};
        i.llaptBasicInfo.groupScenario = new byte[]{0x01, 0x02};
        i.llaptScenarioChooseInfo.groupNum = 2;
        i.llaptScenarioChooseInfo.groupSenario = new byte[]{0x01, 0x02};
        i.aptVolumeInfo.mainMaxVolumeLevel = 15;
        i.aptVolumeInfo.mainVolumeLevel = 8;
        i.aptVolumeInfo.mainLchVolumeLevel = 8;
        i.aptVolumeInfo.mainRchVolumeLevel = 8;
        i.aptVolumeInfo.subMaxVolumeLevel = 15;
        i.aptVolumeInfo.subLchVolumeLevel = 8;
        i.aptVolumeInfo.subRchVolumeLevel = 8;
        i.aptVolumeInfo.isRwsSyncEnabled = true;
        i.aptPowerOnDelayTime = 1;
        LlAptBrightnessInfo b = new LlAptBrightnessInfo();
        b.isRwsSyncSupported = true;
        b.isRwsSyncEnabled = true;
        b.mainMaxLevel = 10;
        b.mainLchLevel = 5;
        b.mainRchLevel = 5;
        b.subMaxLevel = 10;
        b.subLchLevel = 5;
        b.subRchLevel = 5;
        i.llAptBrightnessInfo = b;
        i.maxLatencyLevel = 3;
        i.latencyValue = 120;
        i.deviceId = "0001";
        i.lchSingleDeviceId = "L001";
        i.rchSingleDeviceId = "R001";
        i.vpToneVolumeLevel = 8;
        i.supportedMmi = new byte[]{0x00, 0x02, 0x04, 0x05, 0x06, 0x07};
        i.supportedClickType = new byte[]{0x00, 0x01, 0x02};
        i.supportedCallStatus = new byte[]{0x00, 0x01};
        if (i.keyMmiSettings.isEmpty()) resetKeyMap(i.keyMmiSettings, (byte) 0);
        if (i.rwsKeyMmiSettings.isEmpty()) resetKeyMap(i.rwsKeyMmiSettings, (byte) 0);
        if (programs.isEmpty()) {
            String[] names = {"Normal", "Noisy", "Music", "Outdoor"};
            for (int p = 0; p < names.length; p++) {
                programs.add(new ProgramConfigInfo());
                programNames.put(p, names[p]);
            }
        }
        HearingAidDeviceInfo.getInstance().getProgramExtraInfo().setSupportProgramNum(programs.size());
    }

    /** Default key map: every bud, call status and click type starts on the first MMI of the list. */
    private void resetKeyMap(List<KeyMmiSettings> list, byte bud) {
        DeviceInfo i = info();
        list.removeIf(k -> bud == 0 || k.bud == bud);
        for (byte b = 1; b <= 2; b++) {
            if (bud != 0 && b != bud) continue;
            for (byte s : i.supportedCallStatus) {
                for (byte c : i.supportedClickType) {
                    list.add(new KeyMmiSettings(b, s, c, i.supportedMmi[(c + 1) % i.supportedMmi.length]));
                }
            }
        }
    }

    private void indicator(int indicator) { manager.dispatchDeviceInfo(indicator); }

    private void op(int op) { manager.dispatchVendorOperation(op, OK); }

    private List<EqModelCallback> eqCallbacks() { return EqModelClient.getInstance().getCallbacks(); }

    private List<HearingAidModelCallback> haCallbacks() {
        HearingAidModelClient c = HearingAidModelClient.getInstance();
        return c != null ? c.getCallbacks() : new ArrayList<>();
    }

    private void haOp(int op) {
        for (HearingAidModelCallback c : haCallbacks()) c.onOperationComplete(op, OK);
    }

    private static String eqKey(int type, int mode, int index, int bud) {
        return type + "/" + mode + "/" + index + "/" + bud;
    }

    private byte[] eqDataOf(int type, int mode, int index, int bud) {
        byte[] d = eqData.get(eqKey(type, mode, index, bud));
        if (d == null && defaultEq == null) defaultEq = EqModelClient.getInstance().calculateEqWrapper(new AudioEq()).get(0).getEqData();
        return d != null ? d : defaultEq;
    }

    private int activeIndex(int type, int mode) {
        Integer i = activeEqIndex.get(type + "/" + mode);
        return i != null ? i : 0;
    }

    private EqInfo eqInfo() {
        EqInfo e = new EqInfo();
        e.supportedSampleRate = supportedSampleRate;
        e.spkEqSaveNum = 3;
        e.normalModeEntryNumber = 5;
        e.spkNormalIndexMap = 0x1F;
        e.normalModeActiveIndex = activeIndex(0, 0);
        e.gamingModeEntryNumber = 2;
        e.spkGamingIndexMap = 0x03;
        e.gamingModeActiveIndex = activeIndex(0, 1);
        e.spkAncEqEntryNumber = 0;
        e.micEqSaveNum = 2;
        e.micAptEqEntryNumber = 3;
        e.micAptIndexMap = 0x07;
        e.micAptEqActiveIndex = activeIndex(1, 0);
        return e;
    }

    /** The earbuds answer on their own thread, as the link delivers them, in the order asked. */
    private final ExecutorService link = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "StandInDevice");
        t.setDaemon(true);
        return t;
    });

    /** Waits until the answers to the requests made so far have been given (for tests that step the app). */
    public void settle() {
        try {
            while (busy()) link.submit(() -> { }).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private final java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
    private final java.util.concurrent.atomic.AtomicInteger answered = new java.util.concurrent.atomic.AtomicInteger();

    /** Whether some request has not been answered yet. */
    public boolean busy() {
        return asked.get() != answered.get();
    }

    private void ask(Runnable answer) {
        asked.incrementAndGet();
        link.execute(() -> {
            try {
                answer.run();
            } finally {
                answered.incrementAndGet();
            }
        });
    }

    /** A request made by a model client method; the answer comes through the callbacks. */
    public BeeError call(int request, Object... a) {
        ask(() -> answer(request, a));
        return new BeeError(0);
    }

    private synchronized BeeError answer(int request, Object... a) {
        DeviceInfo i = info();
        switch (request) {
            case GET_EAR_DETECTION:
                indicator(55);
                break;
            case TOGGLE_EAR_DETECTION:
                i.isEarDetectionOn = !i.isEarDetectionOn;
                indicator(55);
                break;
            case GET_GAMING_MODE:
                indicator(21);
                for (EqModelCallback c : eqCallbacks()) c.onGamingModeStatusChanged(i.isGamingModeEnabled);
                break;
            case TOGGLE_GAMING_MODE:
                i.isGamingModeEnabled = !i.isGamingModeEnabled;
                indicator(21);
                for (EqModelCallback c : eqCallbacks()) c.onGamingModeStatusChanged(i.isGamingModeEnabled);
                break;
            case SET_LATENCY_LEVEL: {
                int level = (Integer) a[0];
                if (level < 0 || level >= i.maxLatencyLevel) return new BeeError(BeeError.INVALID_PARAMETERS, "latency level out of range");
                i.currentLatencyLevel = level;
                i.latencyValue = 60 + 60 * level;
                indicator(22);
                break;
            }
            case GET_SUPPORTED_MMI:
                manager.dispatchVendorOperation(16, OK);
                indicator(35);
                break;
            case GET_SUPPORTED_CLICK_TYPE:
                manager.dispatchVendorOperation(17, OK);
                indicator(36);
                break;
            case GET_SUPPORTED_CALL_STATUS:
                manager.dispatchVendorOperation(18, OK);
                indicator(37);
                break;
            case GET_KEY_MMI_MAP:
                op(19);
                reportKeyMap(false);
                break;
            case GET_RWS_KEY_MMI_MAP:
                op(60);
                reportKeyMap(true);
                break;
            case SET_KEY_MMI_MAP: {
                boolean rws = (Boolean) a[0];
                byte[] k = (byte[]) a[1];
                if (!contains(i.supportedMmi, k[3]) || !contains(i.supportedClickType, k[2]) || !contains(i.supportedCallStatus, k[1])) {
                    manager.dispatchVendorOperation(rws ? 61 : 20, (byte) 2);
                    break;
                }
                List<KeyMmiSettings> list = rws ? i.rwsKeyMmiSettings : i.keyMmiSettings;
                list.removeIf(s -> s.bud == k[0] && s.scenario == k[1] && s.clickType == k[2]);
                list.add(new KeyMmiSettings(k[0], k[1], k[2], k[3]));
                op(rws ? 61 : 20);
                reportKeyMap(rws);
                break;
            }
            case GET_LISTENING_MODE_CYCLE:
                indicator(41);
                break;
            case SET_LISTENING_MODE_CYCLE:
                i.listeningModeCycle = (Byte) a[0] & 0xFF;
                op(42);
                indicator(41);
                break;
            case QUERY_LISTENING_MODE_INFO:
                indicator(40);
                break;
            case SET_LISTENING_MODE: {
                byte mode = (Byte) a[0];
                i.listeningModeState = mode;
                i.isAncEnabled = mode == 2 || mode == 4;
                i.isAptEnabled = mode == 1 || mode == 3 || mode == 4;
                op(38);
                indicator(48);
                break;
            }
            case GET_LISTENING_MODE:
                indicator(48);
                break;
            case APT_VOLUME_UP:
            case APT_VOLUME_DOWN: {
                int step = request == APT_VOLUME_UP ? 1 : -1;
                int v = Math.max(0, Math.min(i.aptVolumeInfo.mainMaxVolumeLevel, i.aptVolumeInfo.mainVolumeLevel + step));
                i.aptVolumeInfo.mainVolumeLevel = v;
                i.aptVolumeInfo.mainLchVolumeLevel = v;
                i.aptVolumeInfo.mainRchVolumeLevel = v;
                op(29);
                indicator(33);
                break;
            }
            case ENABLE_ANC_SCENARIO: {
                int index = (Integer) a[0];
                if (index < 0 || index >= i.ancGroup.groupScenario.length) return new BeeError(BeeError.INVALID_PARAMETERS, "no such ANC scenario");
                i.ancGroup.activeGroupIndex = index;
                op(31);
                indicator(16);
                break;
            }
            case ENABLE_APT_SCENARIO: {
                int index = (Integer) a[0];
                if (index < 0 || index >= i.llaptBasicInfo.groupScenario.length) return new BeeError(BeeError.INVALID_PARAMETERS, "no such APT scenario");
                i.llaptBasicInfo.activeGroupIndex = index;
                op(53);
                indicator(49);
                break;
            }
            case GET_BUD_INFO:
                op(54);
                indicator(39);
                break;
            case EQ_QUERY_BASIC_INFO: {
                int type = (Integer) a[0];
                EqInfo e = eqInfo();
                for (EqModelCallback c : eqCallbacks()) {
                    if (type == 1) c.onMicAudioEqBasicInfoReport(OK, 0, e);
                    else c.onAudioEqBasicInfoReport(OK, i.isGamingModeEnabled ? 1 : 0, e);
                }
                break;
            }
            case EQ_GET_SETTING_INDEX:
                // the five built-in entries and, from index 5 on, the user's three (spkEqSaveNum)
                for (EqModelCallback c : eqCallbacks()) c.onAudioEqIndexReport(OK, activeIndex(0, 0), 0xFF);
                break;
            case EQ_GET_DSP_AUDIO_EQ:
                for (EqModelCallback c : eqCallbacks()) c.onDspAudioEqReport(OK, (byte) 1, eqDataOf(0, 0, activeIndex(0, 0), 0));
                break;
            case EQ_SET_STATE:
                eqEnabled = (Boolean) a[0];
                for (EqModelCallback c : eqCallbacks()) c.onAudioEqStateReport(OK, (byte) (eqEnabled ? 1 : 0));
                break;
            case HA_VENDOR_DATA:
                manager.dispatchEvent((short) 0x0F00, (byte[]) a[0]);
                haOp(2);
                break;
            case HA_DSP_DEBUG:
                haOp(12);
                break;
            case HA_DEBUG_COMMAND: {
                short src = (Short) a[0];
                manager.dispatchEvent(src, (byte[]) a[2]);
                haOp(17);
                break;
            }
            case HA_SET_EFFECT: {
                int op = (Integer) a[0];
                ProgramConfigInfo p = programs.get(programId);
                if (a[1] instanceof SoundEffect) p.setSoundEffect((SoundEffect) ((SoundEffect) a[1]).clone());
                else if (a[1] instanceof NoiseReductionEffect) p.setNrEffect((NoiseReductionEffect) ((NoiseReductionEffect) a[1]).clone());
                else if (a[1] instanceof OwnVoiceReduction) p.setOvp((OwnVoiceReduction) ((OwnVoiceReduction) a[1]).clone());
                else if (a[1] instanceof BeamformingEffect) p.setBfEffect((BeamformingEffect) ((BeamformingEffect) a[1]).clone());
                else return new BeeError(BeeError.INVALID_PARAMETERS, "no effect");
                HearingAidDeviceInfo.getInstance().setProgramConfigInfo(p.copy());
                haOp(op);
                break;
            }
            case HA_GET_AUDIO_EQ_INDEX:
                for (EqModelCallback c : eqCallbacks()) c.onAudioEqEntryIndexReport(OK, new EqEntryIndex(0, 0, audioEqIndex));
                break;
            case HA_SET_AUDIO_EQ_INDEX: {
                int index = (Integer) a[0];
                if (index < 0 || index > 5) {
                    for (EqModelCallback c : eqCallbacks()) c.onSetAudioEqIndexResponse((byte) 2, index);
                    break;
                }
                audioEqIndex = index;
                for (EqModelCallback c : eqCallbacks()) c.onSetAudioEqIndexResponse(OK, index);
                break;
            }
            case HA_GET_PROGRAM_ID:
                HearingAidDeviceInfo.getInstance().setCurrentProgramID(programId);
                for (HearingAidModelCallback c : haCallbacks()) c.onGetCurrentProgramID(programId);
                break;
            case HA_GET_PROGRAM_CONFIG: {
                byte id = (Byte) a[0];
                if (id < 0 || id >= programs.size()) return new BeeError(BeeError.INVALID_PARAMETERS, "no such program");
                ProgramConfigInfo p = programs.get(id).copy();
                if (id == programId) HearingAidDeviceInfo.getInstance().setProgramConfigInfo(p);
                for (HearingAidModelCallback c : haCallbacks()) c.onGetProgramConfigInfo(p);
                break;
            }
            case HA_SET_PROGRAM_ID: {
                byte id = (Byte) a[0];
                if (id < 0 || id >= programs.size()) return new BeeError(BeeError.INVALID_PARAMETERS, "no such program");
                programId = id;
                HearingAidDeviceInfo.getInstance().setCurrentProgramID(id);
                HearingAidDeviceInfo.getInstance().setProgramConfigInfo(programs.get(id).copy());
                haOp(8);
                for (HearingAidModelCallback c : haCallbacks()) c.onProgramIdChangedReport(id);
                break;
            }
            case HA_GET_PROGRAM_NUM:
                HearingAidDeviceInfo.getInstance().getProgramExtraInfo().setSupportProgramNum(programs.size());
                for (HearingAidModelCallback c : haCallbacks()) c.onGetDeviceSupportProgramNum((byte) programs.size());
                break;
            case HA_GET_PROGRAM_NAMES: {
                SparseArray<String> names = programNames.clone();
                HearingAidDeviceInfo.getInstance().getProgramExtraInfo().setAllProgramName(names);
                for (HearingAidModelCallback c : haCallbacks()) c.onGetAllProgramName(names.clone());
                break;
            }
            case HA_SET_PROGRAM_NAME: {
                byte id = (Byte) a[0];
                String name = (String) a[1];
                if (id < 0 || id >= programs.size() || name == null || name.getBytes(StandardCharsets.UTF_8).length > 10) {
                    for (HearingAidModelCallback c : haCallbacks()) c.onOperationComplete(11, (byte) 2);
                    break;
                }
                programNames.put(id, name);
                HearingAidDeviceInfo.getInstance().getProgramExtraInfo().setAllProgramName(programNames.clone());
                haOp(11);
                break;
            }
            case HA_SET_ENV_VOLUME:
                envVolume = (Integer) a[0];
                programs.get(programId).setLeftVolume(envVolume);
                programs.get(programId).setRightVolume(envVolume);
                HearingAidDeviceInfo.getInstance().setProgramConfigInfo(programs.get(programId).copy());
                haOp(25);
                break;
            case HA_SET_GAIN_MODE:
                programs.get(programId).setGainMode((Integer) a[0]);
                HearingAidDeviceInfo.getInstance().setProgramConfigInfo(programs.get(programId).copy());
                haOp(27);
                break;
            case HA_SET_APT_VOLUME:
                i.aptVolumeInfo.mainLchVolumeLevel = (Byte) a[0];
                i.aptVolumeInfo.mainRchVolumeLevel = (Byte) a[1];
                op(40);
                indicator(33);
                break;
            case HA_GET_APT_VOLUME:
                indicator(33);
                break;
            case HA_SET_GRAPHIC_EQ:
                programs.get(programId).setLeftParam(((int[]) a[0]).clone());
                programs.get(programId).setRightParam(((int[]) a[1]).clone());
                HearingAidDeviceInfo.getInstance().setProgramConfigInfo(programs.get(programId).copy());
                haOp(3);
                break;
            case HA_SET_BALANCE:
                programs.get(programId).setBalance((Integer) a[0]);
                HearingAidDeviceInfo.getInstance().setProgramConfigInfo(programs.get(programId).copy());
                haOp(26);
                break;
            case HA_SET_EQ_VOLUME_BALANCE: {
                ProgramConfigInfo p = programs.get(programId);
                p.setLeftParam(((int[]) a[0]).clone());
                p.setRightParam(((int[]) a[1]).clone());
                p.setLeftVolume((Integer) a[2]);
                p.setRightVolume((Integer) a[3]);
                p.setBalance((Integer) a[4]);
                HearingAidDeviceInfo.getInstance().setProgramConfigInfo(p.copy());
                haOp(28);
                break;
            }
            default:
                return new BeeError(BeeError.NOT_SUPPORTED, "request not supported");
        }
        return new BeeError(0);
    }

    private static boolean contains(byte[] a, byte v) {
        for (byte b : a) if (b == v) return true;
        return false;
    }

    private void reportKeyMap(boolean rws) {
        List<KeyMmiSettings> list = new ArrayList<>(rws ? info().rwsKeyMmiSettings : info().keyMmiSettings);
        VendorModelClient v = manager.getVendorClient();
        for (com.realsil.sdk.bbpro.vendor.VendorModelCallback c : v.getCallbacks()) {
            if (rws) c.onRwsKeyMapSettingsReported(list);
            else c.onKeyMapSettingsReported(list);
        }
    }

    /** A request sent as an AppReq; the answer comes through the callbacks. */
    public BeeError handle(AppReq req) {
        ask(() -> answer(req));
        return new BeeError(0);
    }

    private synchronized BeeError answer(AppReq req) {
        DeviceInfo i = info();
        if (req instanceof SetEqEntryIndexReq) {
            SetEqEntryIndexReq r = (SetEqEntryIndexReq) req;
            // the entry index is reported when it changes; selecting the active entry is only acknowledged
            int was = activeIndex(r.eqType, r.eqMode);
            activeEqIndex.put(r.eqType + "/" + r.eqMode, r.index);
            EqEntryIndex e = new EqEntryIndex(r.eqType, r.eqMode, r.index);
            for (EqModelCallback c : eqCallbacks()) {
                c.onSetAudioEqIndexResponse(OK, r.eqType);
                if (was != r.index) c.onAudioEqEntryIndexReport(OK, e);
            }
        } else if (req instanceof SetEqIndexParameterReq) {
            SetEqIndexParameterReq r = (SetEqIndexParameterReq) req;
            if (((supportedSampleRate >> r.sampleRate) & 1) == 0 || EqModelClient.getInstance().decodeAudioEq(r.sampleRate, r.eqData) == null) {
                for (EqModelCallback c : eqCallbacks()) c.onSetAudioEqIndexParamsResponse((byte) 3, r.eqType, r.eqMode, r.index);
                return new BeeError(0);
            }
            int[] buds = r.eqBud == 2 ? new int[]{0, 1} : new int[]{r.eqBud};
            for (int b : buds) eqData.put(eqKey(r.eqType, r.eqMode, r.index, b), r.eqData.clone());
            // a speaker curve set makes its entry the active one
            if (r.eqType == 0) activeEqIndex.put(r.eqType + "/" + r.eqMode, r.index);
            for (EqModelCallback c : eqCallbacks()) c.onSetAudioEqIndexParamsResponse(OK, r.eqType, r.eqMode, r.index);
        } else if (req instanceof GetEqIndexParameterReq) {
            GetEqIndexParameterReq r = (GetEqIndexParameterReq) req;
            reportEqIndex(r.eqType, r.eqMode, r.index, r.eqBud);
        } else if (req instanceof ResetEqDataReq) {
            ResetEqDataReq r = (ResetEqDataReq) req;
            int[] buds = r.eqBud == 2 ? new int[]{0, 1} : new int[]{r.eqBud};
            for (int b : buds) eqData.remove(eqKey(r.eqType, r.eqMode, r.index, b));
            for (EqModelCallback c : eqCallbacks()) c.onSetAudioEqIndexParamsResponse(OK, r.eqType, r.eqMode, r.index);
            reportEqIndex(r.eqType, r.eqMode, r.index, buds[0]);
        } else if (req instanceof GetAncScenarioChooseInfoReq) {
            indicator(57);
        } else if (req instanceof SetAncScenarioChooseTryReq) {
            op(58);
        } else if (req instanceof ClearAncScenarioChooseResultReq) {
            op(59); // the try is dropped, the saved groups stay; answered as a result, which closes the screen
        } else if (req instanceof SetAncScenarioChooseResultReq) {
            SetAncScenarioChooseResultReq r = (SetAncScenarioChooseResultReq) req;
            i.ancGroup.groupScenario = chosen(i.ancScenarioChooseInfo.groupScenario, r.lchIndicator);
            i.ancGroup.activeGroupIndex = 0;
            op(59);
            indicator(16);
        } else if (req instanceof GetLlAptScenarioChooseInfoReq) {
            indicator(53);
        } else if (req instanceof SetLlAptScenarioChooseTryReq) {
            op(50);
        } else if (req instanceof ClearLlAptScenarioChooseResultReq) {
            op(51); // as for ANC: the try is dropped and answered as a result
        } else if (req instanceof SetLlAptScenarioChooseResultReq) {
            SetLlAptScenarioChooseResultReq r = (SetLlAptScenarioChooseResultReq) req;
            i.llaptBasicInfo.groupScenario = chosen(i.llaptScenarioChooseInfo.groupSenario, r.lchIndicator);
            i.llaptBasicInfo.activeGroupIndex = 0;
            op(51);
            indicator(49);
        } else if (req instanceof GetAptVolumeInfoReq) {
            op(39);
            indicator(33);
        } else if (req instanceof SetAptVolumeReq) {
            SetAptVolumeReq r = (SetAptVolumeReq) req;
            if (r.type == SetAptVolumeReq.TYPE_SUB) {
                i.aptVolumeInfo.subLchVolumeLevel = clamp(r.lchLevel, i.aptVolumeInfo.subMaxVolumeLevel);
                i.aptVolumeInfo.subRchVolumeLevel = clamp(r.rchLevel, i.aptVolumeInfo.subMaxVolumeLevel);
            } else {
                i.aptVolumeInfo.mainVolumeLevel = clamp(r.lchLevel, i.aptVolumeInfo.mainMaxVolumeLevel);
                i.aptVolumeInfo.mainLchVolumeLevel = clamp(r.lchLevel, i.aptVolumeInfo.mainMaxVolumeLevel);
                i.aptVolumeInfo.mainRchVolumeLevel = clamp(r.rchLevel, i.aptVolumeInfo.mainMaxVolumeLevel);
            }
            op(29);
            indicator(33);
        } else if (req instanceof GetAptNrOnOffReq) {
            indicator(32);
        } else if (req instanceof SetAptNrOnOffReq) {
            i.isAptNrEnabled = ((SetAptNrOnOffReq) req).state == 1;
            op(32);
            indicator(32);
        } else if (req instanceof GetAptPowerOnDelayTimeReq) {
            indicator(34);
        } else if (req instanceof SetAptPowerOnDelayTimeReq) {
            i.aptPowerOnDelayTime = ((SetAptPowerOnDelayTimeReq) req).time;
            op(34);
            indicator(34);
        } else if (req instanceof GetLlAptBrightnessInfoReq) {
            indicator(51);
        } else if (req instanceof SetLlAptBrightnessReq) {
            SetLlAptBrightnessReq r = (SetLlAptBrightnessReq) req;
            LlAptBrightnessInfo b = i.llAptBrightnessInfo;
            if (r.type == 1) {
                b.subLchLevel = clamp(r.lchLevel, b.subMaxLevel);
                b.subRchLevel = clamp(r.rchLevel, b.subMaxLevel);
            } else {
                b.mainLchLevel = clamp(r.lchLevel, b.mainMaxLevel);
                b.mainRchLevel = clamp(r.rchLevel, b.mainMaxLevel);
            }
            b.isRwsSyncEnabled = r.rwsSync;
            op(53);
            indicator(51);
        } else if (req instanceof ResetKeyMmiMapReq) {
            resetKeyMap(i.keyMmiSettings, bud(((ResetKeyMmiMapReq) req).budType));
            op(56);
            reportKeyMap(false);
        } else if (req instanceof ResetRwsKeyMmiMapReq) {
            resetKeyMap(i.rwsKeyMmiSettings, bud(((ResetRwsKeyMmiMapReq) req).budType));
            op(62);
            reportKeyMap(true);
        } else if (req instanceof GetVpToneVolumeLevelReq) {
            indicator(56);
        } else if (req instanceof GetStatusReq) {
            status(((GetStatusReq) req).statusIndex);
        } else if (req instanceof MmiReq) {
            byte mmi = ((MmiReq) req).mmi;
            if (mmi == (byte) 0x96) {
                multiLink = (byte) (multiLink == 0 ? 1 : 0);
                status((byte) 0xA5);
            } else if (mmi == (byte) 0x95) {
                i.aptVolumeInfo.isRwsSyncEnabled = !i.aptVolumeInfo.isRwsSyncEnabled;
                indicator(33);
            }
        } else {
            return answer(req.encode());
        }
        return new BeeError(0);
    }

    private static int clamp(int v, int max) { return Math.max(0, Math.min(max, v)); }

    /** Reset bud types: 1 left, 2 right, anything else both. */
    private static byte bud(byte budType) { return budType == 1 || budType == 2 ? budType : 0; }

    /** The scenarios whose bit is set in the indicator, in order. */
    private static byte[] chosen(byte[] all, int indicator) {
        byte[] out = new byte[Integer.bitCount(indicator & ((1 << all.length) - 1))];
        int n = 0;
        for (int k = 0; k < all.length; k++) if (((indicator >> k) & 1) == 1) out[n++] = all[k];
        return out;
    }

    private void reportEqIndex(int type, int mode, int index, int bud) {
        EqIndex e = new EqIndex(type, mode, index);
        e.eqBud = bud;
        // reported at the first sample rate the device supports
        e.sampleRate = (byte) Integer.numberOfTrailingZeros(supportedSampleRate);
        e.eqData = eqDataOf(type, mode, index, bud).clone();
        e.audioEq = EqModelClient.getInstance().decodeAudioEq(e.sampleRate, e.eqData);
        for (EqModelCallback c : eqCallbacks()) c.onAudioEqIndexParamsReport(OK, e);
    }

    /** A status report, as event 0x0019 with the status index first. */
    private void status(byte index) {
        byte[] p;
        switch (index) {
            case (byte) 0xA4: p = new byte[]{index, durianVersion, 1}; break;
            case (byte) 0xA5: p = new byte[]{index, multiLink}; break;
            case (byte) 0xA6: p = new byte[]{index, 0}; break;
            case (byte) 0xA7: p = new byte[]{index, doubleClickR, doubleClickL}; break;
            case (byte) 0xA8: p = new byte[]{index, longPress}; break;
            case (byte) 0xA9: p = new byte[]{index, ancCycle}; break;
            case (byte) 0xAA: p = new byte[]{index, 1, 1}; break;
            case (byte) 0xAB: p = new byte[]{index, durianAncMode}; break;
            case 14:
                indicator(33);
                return;
            default:
                p = new byte[]{index, 0};
        }
        manager.dispatchEvent((short) 0x0019, p);
    }

    /** A command given as bytes (the Durian settings, the config settings); answered on the link thread. */
    public BeeError handleCommand(Command command) {
        ask(() -> answer(command));
        return new BeeError(0);
    }

    private synchronized BeeError answer(Command command) {
        short opcode = command.getOpcode();
        byte[] p = command.getParameters();
        DeviceInfo i = info();
        switch (opcode) {
            case 0x1100:
                earDetection = p.length > 0 ? p[0] : 0;
                i.isEarDetectionOn = earDetection != 0;
                manager.dispatchAck(opcode, OK);
                indicator(55);
                break;
            case 0x1101:
                if (p.length < 1) return ack(opcode, (byte) 3);
                ancCycle = p[0];
                manager.dispatchAck(opcode, OK);
                manager.dispatchEvent((short) 0x2106, new byte[]{ancCycle});
                break;
            case 0x1102:
                if (p.length < 1) return ack(opcode, (byte) 3);
                longPress = p[0];
                manager.dispatchAck(opcode, OK);
                manager.dispatchEvent((short) 0x2105, new byte[]{longPress});
                break;
            case 0x1103:
                if (p.length < 2) return ack(opcode, (byte) 3);
                doubleClickL = p[0];
                doubleClickR = p[1];
                manager.dispatchAck(opcode, OK);
                manager.dispatchEvent((short) 0x2104, new byte[]{doubleClickR, doubleClickL});
                break;
            case 0x1104:
                if (p.length < 1) return ack(opcode, (byte) 3);
                durianAncMode = p[0];
                manager.dispatchAck(opcode, OK);
                manager.dispatchEvent((short) 0x2101, new byte[]{durianAncMode});
                break;
            case 0x0A10:
                // config type 4 device id, 5 / 6 left / right single device id
                indicator(p.length > 0 && p[0] == 5 ? 61 : p.length > 0 && p[0] == 6 ? 62 : 60);
                break;
            case 0x0A11: {
                if (p.length < 1) {
                    op26((byte) 3);
                    break;
                }
                byte[] d = Arrays.copyOfRange(p, 1, p.length);
                if (p[0] == 4) {
                    i.deviceId = new String(d, StandardCharsets.UTF_8);
                } else if (d.length > 0 && d[0] + 1 < d.length) {
                    int l = d[0];
                    i.lchSingleDeviceId = new String(d, 1, l, StandardCharsets.UTF_8);
                    i.rchSingleDeviceId = new String(d, l + 2, Math.min(d[l + 1], d.length - l - 2), StandardCharsets.UTF_8);
                } else {
                    op26((byte) 3);
                    break;
                }
                op26(OK);
                indicator(60);
                break;
            }
            default:
                return ack(opcode, (byte) 2);
        }
        return new BeeError(0);
    }

    private void op26(byte status) { manager.dispatchVendorOperation(26, status); }

    private BeeError ack(short opcode, byte status) {
        manager.dispatchAck(opcode, status);
        return new BeeError(0);
    }
}
