// Stand-in for the vendor SDK (rtk-bbpro), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.sdk.bbpro.equalizer;

import android.content.Context;

import com.realsil.sdk.bbpro.BeeProManager;
import com.realsil.sdk.bbpro.core.BeeError;
import com.realsil.sdk.bbpro.core.transportlayer.AckPacket;
import com.realsil.sdk.bbpro.core.transportlayer.TransportLayerPacket;
import com.realsil.sdk.bbpro.internal.ModelClient;
import com.realsil.sdk.bbpro.internal.StandInDevice;
import com.realsil.sdk.core.RtkCore;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * EQ requests, and the EQ data format: [stage count][global gain x100, int16 LE] then per stage
 * [frequency Hz, uint16 LE][gain x100, int16 LE][Q x1000, int16 LE][biquad type].
 */
public class EqModelClient extends ModelClient<EqModelCallback> {
    /** Sample rate codes, lowest first; a curve is calculated for those the device supports. */
    public static final byte[] SAMPLE_RATES = {0, 1, 2, 3, 4};
    private static EqModelClient instance;

    private EqModelClient(Context context) {
        super(context);
    }

    public static synchronized EqModelClient getInstance() {
        if (instance == null) instance = new EqModelClient(RtkCore.getContext());
        return instance;
    }

    private BeeError call(int request, Object... args) {
        return BeeProManager.getInstance(mContext).call(request, args);
    }

    /** 0, 1 or 2: which generation of EQ commands the device speaks. */
    public int getEqMechanism() { return BeeProManager.getInstance(mContext).getStandInDevice().eqMechanism; }

    public BeeError queryBasicInfo(int eqType) { return call(StandInDevice.EQ_QUERY_BASIC_INFO, eqType); }
    public BeeError getAudioEqSettingIndex() { return call(StandInDevice.EQ_GET_SETTING_INDEX); }
    public BeeError getDspAudioEQ() { return call(StandInDevice.EQ_GET_DSP_AUDIO_EQ); }
    public BeeError getGamingModeState() { return call(StandInDevice.GET_GAMING_MODE); }
    public BeeError toggleGamingMode() { return call(StandInDevice.TOGGLE_GAMING_MODE); }
    public BeeError enableEq() { return call(StandInDevice.EQ_SET_STATE, true); }
    public BeeError disableEq() { return call(StandInDevice.EQ_SET_STATE, false); }
    public BeeError setLowLatencyLevel(int level) { return call(StandInDevice.SET_LATENCY_LEVEL, level); }
    public BeeError setEqEntryIndex(SetEqEntryIndexReq req) { return sendAppReq(req); }
    public BeeError setEqIndexParameter(SetEqIndexParameterReq req) { return sendAppReq(req); }
    public BeeError getEqIndexParameter(GetEqIndexParameterReq req) { return sendAppReq(req); }

    public BeeError setEqIndexParameter(int mode, int index, byte sampleRate, byte[] data) {
        return sendAppReq(new SetEqIndexParameterReq.Builder(0, index, sampleRate).mode(mode).eqData(data).build());
    }

    public BeeError getEqIndexParameter(byte index) {
        return sendAppReq(new GetEqIndexParameterReq.Builder(0, 0, index).build());
    }

    public AudioEq decodeAudioEq(byte sampleRate, byte[] data) {
        if (data == null || data.length < 3) return null;
        int n = data[0] & 0xFF;
        if (data.length != 3 + n * 7) return null;
        double[] f = new double[n], g = new double[n], q = new double[n];
        int[] t = new int[n];
        for (int i = 0; i < n; i++) {
            int o = 3 + i * 7;
            f[i] = u16(data, o);
            g[i] = (short) u16(data, o + 2) / 100.0;
            q[i] = (short) u16(data, o + 4) / 1000.0;
            t[i] = data[o + 6];
        }
        return new AudioEq((short) u16(data, 1) / 100.0, n, f, g, q, t);
    }

    public List<EqWrapper> calculateEqWrapper(AudioEq eq) {
        if (eq == null) return null;
        return calculateEqWrapper(eq.globalGain, eq.stageNum, eq.gains, eq.freq, eq.q, eq.biquadType);
    }

    public List<EqWrapper> calculateEqWrapper(double globalGain, int stageNum, double[] gains, double[] freq, double[] q, int[] biquadType) {
        if (stageNum < 0 || gains == null || freq == null || q == null || gains.length < stageNum
                || freq.length < stageNum || q.length < stageNum) return null;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(stageNum);
        w16(b, (int) Math.round(globalGain * 100));
        for (int i = 0; i < stageNum; i++) {
            w16(b, (int) Math.round(freq[i]));
            w16(b, (int) Math.round(gains[i] * 100));
            w16(b, (int) Math.round(q[i] * 1000));
            b.write(biquadType != null && biquadType.length > i ? biquadType[i] : 0);
        }
        byte[] data = b.toByteArray();
        List<EqWrapper> list = new ArrayList<>();
        int supported = BeeProManager.getInstance(mContext).getStandInDevice().supportedSampleRate;
        for (byte rate : SAMPLE_RATES) if (((supported >> rate) & 1) == 1) list.add(new EqWrapper(rate, data.clone()));
        return list;
    }

    private static int u16(byte[] d, int o) { return (d[o] & 0xFF) | ((d[o + 1] & 0xFF) << 8); }

    private static void w16(ByteArrayOutputStream b, int v) { b.write(v & 0xFF); b.write((v >> 8) & 0xFF); }

    @Override
    public int getVendorCmd() { return 0; }

    @Override
    public int getVendorEvent() { return 0; }

    @Override
    public boolean processEventPacket(TransportLayerPacket packet) { return false; }

    @Override
    public boolean processAckPacket(AckPacket packet) { return false; }
}
