/*
 * Bridges the asynchronous hearing-aid model client to per-request callbacks. Each request method
 * appends its callback to a multimap under an integer key and then calls the client. The three SDK
 * callback objects registered in attach route each response to the oldest callback under the
 * matching key, so same-kind requests are answered first in, first out. Vendor operation codes and
 * device-info types are translated to keys before lookup, while model-layer operation codes serve
 * as keys directly. Reports with no waiting request go to the optional state listener. attach must
 * run before any request, because it creates the queue and sets the client; destroy undoes both.
 */
package app.hearingaid;

import android.util.SparseArray;

import com.google.common.collect.LinkedListMultimap;
import com.realsil.sdk.audioconnect.hearingaid.HearingAidModelCallback;
import com.realsil.sdk.audioconnect.hearingaid.HearingAidModelClient;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.BeamformingEffect;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.NoiseReductionEffect;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.OwnVoiceReduction;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.SoundEffect;
import com.realsil.sdk.audioconnect.hearingaid.entity.ProgramConfigInfo;
import com.realsil.sdk.bbpro.apt.AptVolumeInfo;
import com.realsil.sdk.bbpro.equalizer.EqEntryIndex;
import com.realsil.sdk.bbpro.equalizer.EqModelCallback;
import com.realsil.sdk.bbpro.model.DeviceInfo;
import com.realsil.sdk.bbpro.model.DeviceStatusInfo;
import com.realsil.sdk.bbpro.vendor.VendorModelCallback;
import com.realsil.sdk.core.logger.ZLogger;

import app.callback.BaseCallback;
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
import app.callback.VoidCallback;
import app.callback.VolumeInfoCallback;
import app.callback.WriteCallback;

import java.util.List;

/**
 * Queues request callbacks by function key and dispatches the model client's responses to them.
 * The keys are the same values the hearing-aid model reports as operation codes.
 */
public class HearingAidModelAdapter implements HearingAidCommands {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed adapter.
     */
    public static volatile HearingAidModelAdapter instance;

    /**
     * Null until attach and again after destroy; request methods dereference it without a check.
     */
    public HearingAidModelClient client;
    /**
     * Per key, values keep insertion order, so index 0 is the oldest outstanding request of that
     * kind. It is replaced on every attach.
     */
    public LinkedListMultimap<Integer, BaseCallback> pendingCallbacks;
    /**
     * Optional; it receives listening-mode, device-status and APT-volume reports only when no
     * request under the matching key is waiting. It receives program-id reports always.
     */
    public HearingAidStateListener listener;

    /**
     * Capture bud and APT related notifications reported by the model layer.
     */
    public final VendorModelCallback vendorCallback = new VendorModelCallback() {
        @Override
        public void onDeviceInfoChanged(int type, DeviceInfo deviceInfo) {
            // Type 48 carries the listening-mode state for key 19. A pending requestListeningMode
            // consumes it first; otherwise the listener sees it as an unsolicited change.
            if (type == 48) {
                byte state = deviceInfo.getListeningModeState();
                StatusByteCallback callback = findCallback(19, StatusByteCallback.class);
                if (callback != null) {
                    callback.onStatusByte(state);
                } else if (listener != null) {
                    listener.onListeningModeChanged(state);
                }
            } else if (type == 39) {
                // Type 39 feeds key 24, the queue of requestDeviceStatus.
                DeviceStatusInfo deviceStatusInfo = deviceInfo.getDeviceStatusInfo();
                DeviceStatusCallback callback = findCallback(24, DeviceStatusCallback.class);
                if (callback != null) {
                    callback.onDeviceStatus(deviceStatusInfo);
                } else if (listener != null) {
                    listener.onDeviceStatusChanged(deviceStatusInfo);
                }
            } else if (type == 33) {
                // Type 33 feeds key 23, the queue of requestAptVolume. Every other device-info
                // type is ignored.
                AptVolumeInfo aptVolumeInfo = deviceInfo.getAptVolumeInfo();
                VolumeInfoCallback callback = findCallback(23, VolumeInfoCallback.class);
                if (callback != null) {
                    callback.onVolumeInfo(aptVolumeInfo);
                } else if (listener != null) {
                    listener.onAptVolumeChanged(aptVolumeInfo);
                }
            }
        }

        @Override
        public void onOperationComplete(int opCode, byte errorCode) {
            // Vendor operation codes differ from the adapter's keys, so they are translated here;
            // for example, code 40 completes the oldest setAptVolume callback at key 22.
            super.onOperationComplete(opCode, errorCode);
            // Vendor operation codes are mapped onto the adapter's function keys
            switch (opCode) {
                case 38:
                    dispatchOperation(18, errorCode);
                    break;
                case 39:
                    // A successful completion leaves the callback queued for the type-33 report
                    // unless it is a VoidCallback, ProgressCallback or CompleteCallback; a failure
                    // removes it with the error.
                    dispatchOperation(23, errorCode);
                    break;
                case 40:
                    dispatchOperation(22, errorCode);
                    break;
                case 54:
                    dispatchOperation(24, errorCode);
                    break;
                // Other vendor codes are dropped, so nothing here completes callbacks under any
                // other key.
                default:
                    break;
            }
        }
    };

    /**
     * Capture EQ index reports and responses from the model layer.
     */
    public final EqModelCallback eqCallback = new EqModelCallback() {
        @Override
        public void onAudioEqEntryIndexReport(byte errorCode, EqEntryIndex eqEntryIndex) {
            super.onAudioEqEntryIndexReport(errorCode, eqEntryIndex);
            // The oldest callback at key 20 is consumed on success and failure alike, and the
            // index is read only when errorCode is 0. A report with no waiting request is
            // discarded, because there is no listener hook for it.
            CountCallback callback = findCallback(20, CountCallback.class);
            if (callback != null) {
                if (errorCode == 0) {
                    callback.onCount(eqEntryIndex.getIndex());
                } else {
                    callback.onIntResult(errorCode);
                }
            }
        }

        @Override
        public void onSetAudioEqIndexResponse(byte errorCode, int index) {
            super.onSetAudioEqIndexResponse(errorCode, index);
            // Routed through dispatchOperation, so the result is delivered according to the
            // callback type at key 21.
            dispatchOperation(21, errorCode);
        }
    };

    /**
     * Capture program related responses and notifications from the model API.
     */
    public final HearingAidModelCallback modelCallback = new HearingAidModelCallback() {
        @Override
        public void onGetProgramConfigInfo(ProgramConfigInfo programConfigInfo) {
            super.onGetProgramConfigInfo(programConfigInfo);
            // Key 6. The report carries no program id, so with several outstanding
            // requestProgramConfig calls the first report goes to the earliest request. A report
            // with nothing waiting is dropped.
            ProgramConfigCallback callback = findCallback(6, ProgramConfigCallback.class);
            if (callback != null) {
                callback.onProgramConfig(programConfigInfo);
            }
        }

        @Override
        public void onGetCurrentProgramID(byte programID) {
            super.onGetCurrentProgramID(programID);
            // Key 7; a failure for this request arrives as operation code 7 through
            // onOperationComplete instead.
            ModeByteCallback callback = findCallback(7, ModeByteCallback.class);
            if (callback != null) {
                callback.onModeByte(programID);
            }
        }

        @Override
        public void onGetDeviceSupportProgramNum(byte programNum) {
            super.onGetDeviceSupportProgramNum(programNum);
            // Key 9, the queue of requestSupportedProgramNum.
            LevelByteCallback callback = findCallback(9, LevelByteCallback.class);
            if (callback != null) {
                callback.onLevelByte(programNum);
            }
        }

        @Override
        public void onGetAllProgramName(SparseArray<String> programNameList) {
            super.onGetAllProgramName(programNameList);
            // Key 10, the queue of requestAllProgramNames.
            SparseArrayCallback callback = findCallback(10, SparseArrayCallback.class);
            if (callback != null) {
                callback.onSparseResult(programNameList);
            }
        }

        @Override
        public void onOperationComplete(int opCode, byte errorCode) {
            super.onOperationComplete(opCode, errorCode);
            // Model operation codes equal the adapter's keys, so no translation is needed; for
            // example, op code 11 completes the oldest setProgramName callback.
            dispatchOperation(opCode, errorCode);
        }

        @Override
        public void onProgramIdChangedReport(byte programID) {
            super.onProgramIdChangedReport(programID);
            // Program-id reports never touch the queue; setCurrentProgramId's callback at key 8 is
            // completed only by operation code 8.
            if (listener != null) {
                listener.onProgramIdChanged(programID);
            }
        }
    };

    public static HearingAidModelAdapter getInstance() {
        // The first check skips locking once the instance exists. The second, inside the lock,
        // stops two threads that both saw null from creating two adapters.
        if (instance == null) {
            synchronized (HearingAidModelAdapter.class) {
                if (instance == null) {
                    instance = new HearingAidModelAdapter();
                }
            }
        }
        return instance;
    }

    /**
     * Bind model callbacks and reset the pending callback queue.
     *
     * @param hearingAidModeClient the hearing-aid model client
     */
    public void attach(HearingAidModelClient hearingAidModeClient) {
        // On re-attach, the three callbacks are removed from the old client first, so it can no
        // longer feed results into the new queue.
        if (client != null) {
            client.unregisterCallback(modelCallback);
            client.getVendorClient().getVendorClient().unregisterCallback(vendorCallback);
            client.getVendorClient().getEqModelClient().unregisterCallback(eqCallback);
        }
        this.client = hearingAidModeClient;
        // Callbacks still pending from the previous client are discarded without being invoked.
        pendingCallbacks = LinkedListMultimap.create();
        // The client is assigned before registering, because registration goes through the new
        // client and its vendor and EQ sub-clients.
        client.registerCallback(modelCallback);
        client.getVendorClient().getVendorClient().registerCallback(vendorCallback);
        client.getVendorClient().getEqModelClient().registerCallback(eqCallback);
    }

    public void setListener(HearingAidStateListener listener) {
        this.listener = listener;
    }

    public HearingAidModelClient getClient() {
        return client;
    }

    /**
     * Remove the model callbacks and drop all pending callbacks.
     */
    public void destroy() {
        ZLogger.w("destroy model adapter");
        // Requires a prior attach, since client is dereferenced without a null check; a second
        // destroy would hit a null client.
        client.unregisterCallback(modelCallback);
        client.getVendorClient().getVendorClient().unregisterCallback(vendorCallback);
        client.getVendorClient().getEqModelClient().unregisterCallback(eqCallback);
        client = null;
        // Dropped callbacks are never invoked, so their callers get no result or error.
        pendingCallbacks.clear();
        listener = null;
    }

    @Override
    public void sendVendorData(UpdateCallback callback, byte[] data, boolean needRsp) {
        // The callback is queued before the client call, so a response delivered during that call
        // still finds it. This request is answered only through model operation code 2.
        pendingCallbacks.put(2, callback);
        client.sendCustomVendorData(data, needRsp);
    }

    @Override
    public void setDspDebugSignalParams(SyncCallback callback, int src, int commandId, int dataLen, int timeStamp) {
        // Key 12 is completed only when the model layer reports operation code 12.
        pendingCallbacks.put(12, callback);
        client.sendDspDebugSignalParams(src, commandId, dataLen, timeStamp);
    }

    @Override
    public void sendDebugCommand(CompleteCallback callback, short srcAddr, short dstAddr, byte[] data) {
        // A CompleteCallback is removed on completion and gets onComplete or onIntResult.
        pendingCallbacks.put(17, callback);
        client.sendDebugCommand(srcAddr, dstAddr, data);
    }

    @Override
    public void setListeningMode(ProgressCallback callback, byte mode) {
        // Completed by vendor operation code 38, which is mapped to key 18.
        pendingCallbacks.put(18, callback);
        client.setListeningMode(mode);
    }

    @Override
    public void setSoundEffect(DisconnectCallback callback, SoundEffect soundEffect) {
        pendingCallbacks.put(13, callback);
        client.setSoundEffectParam(soundEffect);
    }

    @Override
    public void setNoiseReduction(StartCallback callback, NoiseReductionEffect noiseReductionEffect) {
        pendingCallbacks.put(14, callback);
        client.setNoiseReductionParam(noiseReductionEffect);
    }

    @Override
    public void setOwnVoiceReduction(StopCallback callback, OwnVoiceReduction ownVoiceReduction) {
        pendingCallbacks.put(15, callback);
        client.setOwnVoiceProcessingParam(ownVoiceReduction);
    }

    @Override
    public void setBeamforming(PauseCallback callback, BeamformingEffect beamformingEffect) {
        pendingCallbacks.put(16, callback);
        client.setBeamformingEffectParam(beamformingEffect);
    }

    @Override
    public void requestListeningMode(StatusByteCallback callback) {
        // The data answer is a type-48 device-info report.
        pendingCallbacks.put(19, callback);
        client.getListeningMode();
    }

    @Override
    public void requestAudioEqIndex(CountCallback callback) {
        // Answered by onAudioEqEntryIndexReport, which consumes the callback even on error.
        pendingCallbacks.put(20, callback);
        client.getAudioEqIndex();
    }

    @Override
    public void setAudioEqIndex(ResetCallback callback, int index) {
        // Answered by onSetAudioEqIndexResponse with its error code.
        pendingCallbacks.put(21, callback);
        client.setAudioEqIndex(index);
    }

    @Override
    public void requestDeviceStatus(DeviceStatusCallback callback) {
        // The status comes from a type-39 device-info report; vendor operation code 54 reports the
        // outcome of the request for key 24.
        pendingCallbacks.put(24, callback);
        client.getBudInfo();
    }

    @Override
    public void requestCurrentProgramId(ModeByteCallback callback) {
        pendingCallbacks.put(7, callback);
        client.getCurrentProgramId();
    }

    @Override
    public void requestProgramConfig(ProgramConfigCallback callback, byte programId) {
        pendingCallbacks.put(6, callback);
        client.getProgramConfigInfo(programId);
    }

    @Override
    public void setCurrentProgramId(ReadCallback callback, byte programId) {
        // Key 8, completed through model operation code 8.
        pendingCallbacks.put(8, callback);
        client.setCurrentProgramId(programId);
    }

    @Override
    public void requestSupportedProgramNum(LevelByteCallback callback) {
        pendingCallbacks.put(9, callback);
        client.getDeviceSupportedProgramNum();
    }

    @Override
    public void requestAllProgramNames(SparseArrayCallback callback) {
        pendingCallbacks.put(10, callback);
        client.getAllProgramName();
    }

    @Override
    public void setProgramName(WriteCallback callback, byte programId, String name) {
        pendingCallbacks.put(11, callback);
        // Key 11; the name is passed to the client without checks here.
        client.setProgramName(programId, name);
    }

    @Override
    public void setEnvironmentVolume(UpdateCallback callback, int volume) {
        pendingCallbacks.put(25, callback);
        client.setEnvironmentVolumeParam(volume, 2);
    }

    @Override
    public void setGraphicEqGainMode(UpdateCallback callback, int mode) {
        pendingCallbacks.put(27, callback);
        client.setGraphicEqGainMode(mode);
    }

    @Override
    public void setAptVolume(ResumeCallback callback, byte left, byte right) {
        // Key 22, completed by vendor operation code 40.
        pendingCallbacks.put(22, callback);
        client.setAptVolumeInfo(left, right);
    }

    @Override
    public void requestAptVolume(VolumeInfoCallback callback) {
        pendingCallbacks.put(23, callback);
        // Key 23: vendor operation code 39 reports failure, and a type-33 report delivers the
        // volume.
        client.getAptVolumeInfo();
    }

    @Override
    public void setGraphicEq(UpdateCallback callback, int[] gain, int[] cutoff) {
        // Keys 2, 3, 25, 26, 27 and 28 all hold UpdateCallback but remain separate queues, so
        // concurrent EQ and volume requests never consume each other's callbacks.
        pendingCallbacks.put(3, callback);
        client.setGraphicEqParam(gain, cutoff);
    }

    @Override
    public void setBalance(UpdateCallback callback, int balance) {
        pendingCallbacks.put(26, callback);
        client.setBalanceParam(balance);
    }

    @Override
    public void setEqVolumeBalance(UpdateCallback callback, int[] gain, int[] cutoff, int volume, int balance) {
        pendingCallbacks.put(28, callback);
        // The single volume argument is passed to two client parameters.
        client.setEqVolumeBalanceParam(gain, cutoff, volume, volume, balance);
    }

    @SuppressWarnings("unchecked")
    public final <T extends BaseCallback> T findCallback(int functionType, Class<T> callbackType) {
        // LinkedListMultimap.get returns a live view that is empty, not null, for an unknown key,
        // so removing index 0 also removes the entry from the multimap. For example, two
        // requestCurrentProgramId calls queue A then B; the first report goes to A and the second
        // to B.
        List<BaseCallback> callbacks = pendingCallbacks.get(functionType);
        if (callbacks.size() > 0) {
            // The cast is unchecked. If the oldest entry under the key has another type, the
            // ClassCastException is raised at the caller's assignment, and the entry is already
            // removed.
            T callback = (T) callbacks.get(0);
            callbacks.remove(0);
            return callback;
        }
        return null;
    }

    /**
     * Completes the oldest pending callback for the key; callbacks that expect a data report
     * stay queued on success.
     */
    public final void dispatchOperation(int functionType, int errorCode) {
        // Nothing happens when no callback is waiting. Error codes arrive as sign-extended bytes,
        // so 0xFF is -1 here and still counts as a failure.
        List<BaseCallback> callbacks = pendingCallbacks.get(functionType);
        if (callbacks.size() > 0) {
            BaseCallback baseCallback = callbacks.get(0);
            // A VoidCallback, ProgressCallback or CompleteCallback finishes here on either outcome.
            // Other callbacks are removed here only on failure. On success they wait for their data report, so if none comes they
            // stay queued and later requests with the same key wait behind them.
            if (baseCallback instanceof VoidCallback) {
                VoidCallback voidCallback = (VoidCallback) baseCallback;
                callbacks.remove(0);
                // Error code 0 calls onEvent; any other value, for example 5, goes to
                // onIntResult(5).
                if (errorCode == 0) {
                    voidCallback.onEvent();
                } else {
                    voidCallback.onIntResult(errorCode);
                }
            } else if (baseCallback instanceof ProgressCallback || baseCallback instanceof CompleteCallback) {
                // These requests have no data report either: their success ends here too.
                callbacks.remove(0);
                if (errorCode != 0) {
                    baseCallback.onIntResult(errorCode);
                } else if (baseCallback instanceof ProgressCallback) {
                    ((ProgressCallback) baseCallback).onProgress();
                } else {
                    ((CompleteCallback) baseCallback).onComplete();
                }
            } else if (errorCode != 0) {
                callbacks.remove(0);
                baseCallback.onIntResult(errorCode);
            }
        }
    }
}
