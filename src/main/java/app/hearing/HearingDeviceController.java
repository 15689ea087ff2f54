/*
 * Drives a hearing-aid device through the HearingAidModelAdapter singleton and publishes what it
 * reads into LiveData singletons for the screens. Each fetch or set method sends one request with
 * an anonymous callback: on success the callback posts the value to the matching LiveData, on
 * failure it calls showError, and in both cases it calls notifyAllWaiters. TaskRunner is a thread
 * that runs a queue of named tasks one after another. For each task it clears the shared answered
 * flag, sends the request, then waits on lock until notifyAllWaiters sets the flag or 5000 ms
 * pass. Device-side changes arrive through the HearingAidStateListener methods, which post
 * straight to LiveData; a program change also starts a config refresh.
 */
package app.hearing;

import android.text.TextUtils;
import android.util.SparseArray;

import com.realsil.android.hearinghelper.entity.FixedBandEqInfo;
import com.realsil.android.hearinghelper.livedata.AptVolumeInfoLiveData;
import com.realsil.android.hearinghelper.livedata.AudioEqIndexLiveData;
import com.realsil.android.hearinghelper.livedata.BalanceLiveData;
import com.realsil.android.hearinghelper.livedata.BeamformingEffectLiveData;
import com.realsil.android.hearinghelper.livedata.DeviceStatusInfoLiveData;
import com.realsil.android.hearinghelper.livedata.EnvironmentVolumeLiveData;
import com.realsil.android.hearinghelper.livedata.EqGainModeLiveData;
import com.realsil.android.hearinghelper.livedata.FixedBandEqInfoLiveData;
import com.realsil.android.hearinghelper.livedata.ListeningModeLiveData;
import com.realsil.android.hearinghelper.livedata.NoiseReductionEffectLiveData;
import com.realsil.android.hearinghelper.livedata.OwnVoiceReductionLiveData;
import com.realsil.android.hearinghelper.livedata.ProgramExtraInfoLiveData;
import com.realsil.android.hearinghelper.livedata.ProgramIndexLiveData;
import com.realsil.android.hearinghelper.livedata.SoundEffectLiveData;
import com.realsil.sdk.audioconnect.hearingaid.HearingAidDeviceInfo;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.BeamformingEffect;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.NoiseReductionEffect;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.OwnVoiceReduction;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.SoundEffect;
import com.realsil.sdk.audioconnect.hearingaid.entity.ProgramConfigInfo;
import com.realsil.sdk.bbpro.apt.AptVolumeInfo;
import com.realsil.sdk.bbpro.model.DeviceStatusInfo;
import com.realsil.sdk.core.logger.ZLogger;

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
import app.devicestate.DeviceState;
import app.hearingaid.HearingAidModelAdapter;
import app.hearingaid.HearingAidStateListener;
import app.log.LogFormatter;

import java.util.LinkedList;

/**
 * Acts both as the request side, through its fetch and set methods, and as the listener that
 * receives unsolicited device notifications; one instance owns the lock and flags that all its
 * TaskRunner threads wait on.
 */
public class HearingDeviceController extends ActivityPresenter
        implements HearingAidStateListener {

    /**
     * Monitor shared by notifyAllWaiters, on whatever thread the adapter calls back on, and by
     * every TaskRunner of this controller; both sides touch answered only while holding it.
     */
    public final Object lock = new Object();

    /**
     * Registers this instance with the adapter, so the onXxxChanged methods below receive device
     * notifications from construction onward.
     */
    public HearingDeviceController() {
        HearingAidModelAdapter.getInstance().setListener(this);
    }

    /**
     * Queues the reads the enhancement page needs and runs them on a new background thread, one
     * request at a time; the order matters because later tasks read values cached by earlier
     * answers.
     */
    public void loadEnhancementPage() {
        TaskRunner task = new TaskRunner(this);
        task.setTaskName("initHearingEnhancementPage");
        task.addTask(TaskRunner.SUPPORT_PROGRAM_NUM_TASK);// program num
        task.addTask(TaskRunner.ALL_PROGRAM_NAME_TASK);// program name
        task.addTask(TaskRunner.APT_VOLUME_TASK);//mute info
        task.addTask(TaskRunner.CURRENT_PROGRAM_ID_TASK);//current program id

        // CHECK_CONFIG_TASK must come after PROGRAM_CONFIG_TASK: it looks at configLoaded and the
        // config the fetch stored, and may append the four reset tasks to this same runner.
        task.addTask(TaskRunner.PROGRAM_CONFIG_TASK);
        task.addTask(TaskRunner.CHECK_CONFIG_TASK);
        task.start();
    }

    /**
     * Same sequential pattern as the enhancement page, but without CHECK_CONFIG_TASK, so loading
     * this page never resets device parameters.
     */
    public void loadOverviewPage() {
        TaskRunner task = new TaskRunner(this);
        task.setTaskName("initOverviewPage");
        task.addTask(TaskRunner.LISTENING_MODE_TASK);
        task.addTask(TaskRunner.AUDIO_EQ_INDEX_TASK);
        task.addTask(TaskRunner.BUD_INFO_TASK);
        task.addTask(TaskRunner.CURRENT_PROGRAM_ID_TASK);
        task.addTask(TaskRunner.ALL_PROGRAM_NAME_TASK);
        task.addTask(TaskRunner.PROGRAM_CONFIG_TASK);
        task.start();
    }

    /**
     * Refetches the current program's config and re-runs the check; no task name is set, so the
     * runner prints no banner.
     */
    public void refreshProgramConfig() {
        TaskRunner task = new TaskRunner(this);
        task.addTask(TaskRunner.PROGRAM_CONFIG_TASK);
        task.addTask(TaskRunner.CHECK_CONFIG_TASK);
        task.start();
    }

    /**
     * Every request method follows this shape: the callback releases a waiting TaskRunner on
     * success and on failure alike, so a runner waits the full timeout only when the device never
     * answers.
     */
    public void fetchListeningMode() {
        HearingAidModelAdapter.getInstance().requestListeningMode(new StatusByteCallback() {
            @Override
            public void onStatusByte(byte listeningModeType) {
                ListeningModeLiveData.getInstance().postValue(listeningModeType);
                notifyAllWaiters();
            }

            @Override
            public void onIntResult(int code) {
                showError("get listening mode failed");
                notifyAllWaiters();
            }
        });
    }

    public void fetchAptVolumeInfo() {
        HearingAidModelAdapter.getInstance().requestAptVolume(new VolumeInfoCallback() {
            @Override
            public void onVolumeInfo(AptVolumeInfo info) {
                AptVolumeInfoLiveData.getInstance().postValue(info);
                notifyAllWaiters();
            }

            @Override
            public void onIntResult(int code) {
                showError("get mute state failed");
                notifyAllWaiters();
            }
        });
    }

    /**
     * The returned count is only logged; what the screens receive is the program extra info read
     * back from HearingAidDeviceInfo after the answer arrives.
     */
    public void fetchProgramNum() {
        HearingAidModelAdapter.getInstance().requestSupportedProgramNum(new LevelByteCallback() {
            @Override
            public void onLevelByte(byte levelByte) {
                ZLogger.w("current device supported program num: " + levelByte);
                ProgramExtraInfoLiveData.getInstance().postValue(HearingAidDeviceInfo.getInstance().getProgramExtraInfo());
                notifyAllWaiters();
            }

            @Override
            public void onIntResult(int code) {
                showError("get program num failed: " + code);
                notifyAllWaiters();
            }
        });
    }

    /**
     * The value delivered through onCount is treated as the audio EQ index, not as a count of
     * items.
     */
    public void fetchAudioEqIndex() {
        HearingAidModelAdapter.getInstance().requestAudioEqIndex(new CountCallback() {
            @Override
            public void onIntResult(int code) {
                showError("get audio eq index failed");
                notifyAllWaiters();
            }

            @Override
            public void onCount(int count) {
                AudioEqIndexLiveData.getInstance().postValue(count);
                notifyAllWaiters();
            }
        });
    }

    public void fetchBudInfo() {
        HearingAidModelAdapter.getInstance().requestDeviceStatus(new DeviceStatusCallback() {
            @Override
            public void onDeviceStatus(DeviceStatusInfo status) {
                DeviceStatusInfoLiveData.getInstance().postValue(status);
                notifyAllWaiters();
            }

            @Override
            public void onIntResult(int ret) {
                showError("get bud info value failed");
                notifyAllWaiters();
            }
        });
    }

    /**
     * Publishes the device's current program id; the cast widens the signed byte, so an id of 0x81
     * would reach observers as -127.
     */
    public void fetchProgramId() {
        HearingAidModelAdapter.getInstance().requestCurrentProgramId(new ModeByteCallback() {
            @Override
            public void onModeByte(byte modeByte) {
                ZLogger.w("current program id: " + modeByte);
                ProgramIndexLiveData.getInstance().postValue((int) modeByte);
                notifyAllWaiters();
            }

            @Override
            public void onIntResult(int code) {
                showError("get program id failed: " + code);
                notifyAllWaiters();
            }
        });
    }

    /**
     * The names in the callback are logged, while observers get the program extra info object from
     * HearingAidDeviceInfo rather than the SparseArray itself.
     */
    public void fetchAllProgramNames() {
        HearingAidModelAdapter.getInstance().requestAllProgramNames(new SparseArrayCallback() {
            @Override
            public void onSparseResult(SparseArray<String> result) {
                ProgramExtraInfoLiveData.getInstance().postValue(HearingAidDeviceInfo.getInstance().getProgramExtraInfo());
                ZLogger.w("all program name: " + result.toString());
                notifyAllWaiters();
            }

            @Override
            public void onIntResult(int code) {
                showError("get all program name failed: " + code);
                notifyAllWaiters();
            }
        });
    }

    /**
     * Splits one program config answer across several LiveData holders, so each screen section
     * observes only its own part; programId is passed as the last argument to the adapter.
     */
    public void fetchProgramConfig(byte programId) {
        HearingAidModelAdapter.getInstance().requestProgramConfig(new ProgramConfigCallback() {
            @Override
            public void onProgramConfig(ProgramConfigInfo info) {
                EqGainModeLiveData.getInstance().postValue(info.getGainMode());
                // Environment volume is taken from the left-channel volume of the config; the
                // right-channel volume is not published here.
                EnvironmentVolumeLiveData.getInstance().postValue(info.getLeftVolume());
                BalanceLiveData.getInstance().postValue(info.getBalance());

                FixedBandEqInfo fixedBandEqInfo = new FixedBandEqInfo(info.getLeftParam(), info.getRightParam());
                FixedBandEqInfoLiveData.getInstance().postValue(fixedBandEqInfo);

                NoiseReductionEffectLiveData.getInstance().postValue(info.getNrEffect());
                OwnVoiceReductionLiveData.getInstance().postValue(info.getOvp());
                BeamformingEffectLiveData.getInstance().postValue(info.getBfEffect());

                SoundEffectLiveData.getInstance().postValue(info.getSoundEffect());

                // Set only on a successful answer and before waking the runner, so a following
                // CHECK_CONFIG_TASK can tell a received config from a failed or timed-out fetch.
                configLoaded = true;
                notifyAllWaiters();
            }

            @Override
            public void onIntResult(int code) {
                // On failure configLoaded stays false, which makes a later CHECK_CONFIG_TASK skip
                // instead of resetting parameters.
                showError("get tool extend info failed");
                notifyAllWaiters();
            }
        }, programId);
    }

    /**
     * Posts the requested gain mode only after the device confirms the write, so observers never
     * show a value the device rejected.
     */
    public void setGainMode(int gainMode) {
        HearingAidModelAdapter.getInstance().setGraphicEqGainMode(new UpdateCallback() {
            @Override
            public void onEvent() {
                EqGainModeLiveData.getInstance().postValue(gainMode);
                notifyAllWaiters();
            }

            @Override
            public void onIntResult(int code) {
                showError("set gain mode failed");
                notifyAllWaiters();
            }
        }, gainMode);
    }

    /**
     * On success it republishes the program extra info from HearingAidDeviceInfo rather than the
     * programName argument, so observers see whatever that cache holds after the write.
     */
    public void setProgramName(byte programId, String programName) {
        HearingAidModelAdapter.getInstance().setProgramName(new WriteCallback() {
            @Override
            public void onEvent() {
                ZLogger.w("jfdfjdfdfdjfdfjdfjdfkdkfdkfjkdjfkdjfkdjkfdkfd" + HearingAidDeviceInfo.getInstance().getProgramExtraInfo().getAllProgramName());
                ProgramExtraInfoLiveData.getInstance().postValue(HearingAidDeviceInfo.getInstance().getProgramExtraInfo());
                notifyAllWaiters();
            }

            @Override
            public void onIntResult(int code) {
                showError("set program name failed: " + code);
                notifyAllWaiters();
            }
        }, programId, programName);
    }

    /**
     * The mode is published from onProgress, the callback this adapter call reports success
     * through.
     */
    public void setListeningMode(byte modeType) {
        HearingAidModelAdapter.getInstance().setListeningMode(new ProgressCallback() {
            @Override
            public void onProgress() {
                ListeningModeLiveData.getInstance().postValue(modeType);
                notifyAllWaiters();
            }

            @Override
            public void onIntResult(int resultCode) {
                showError("set listening mode failed");
                notifyAllWaiters();
            }
        }, modeType);
    }

    /**
     * Success only releases a waiter; no LiveData is updated by this method.
     */
    public void setProgramId(byte programId) {
        HearingAidModelAdapter.getInstance().setCurrentProgramId(new ReadCallback() {
            @Override
            public void onEvent() {
                notifyAllWaiters();
            }

            @Override
            public void onIntResult(int code) {
                showError("set program id failed");
                notifyAllWaiters();
            }
        }, programId);
    }

    /**
     * Publishes the new index only after the device accepts it.
     */
    public void setAudioEqIndex(int index) {
        HearingAidModelAdapter.getInstance().setAudioEqIndex(new ResetCallback() {
            @Override
            public void onEvent() {
                AudioEqIndexLiveData.getInstance().postValue(index);
                notifyAllWaiters();
            }

            @Override
            public void onIntResult(int code) {
                showError("set audio eq index failed");
                notifyAllWaiters();
            }
        }, index);
    }

    /**
     * Same confirm-then-publish pattern; the value goes to the same LiveData that
     * fetchProgramConfig fills from the left volume.
     */
    public void setEnvironmentVolume(int volume) {
        HearingAidModelAdapter.getInstance().setEnvironmentVolume(new UpdateCallback() {
            @Override
            public void onEvent() {
                EnvironmentVolumeLiveData.getInstance().postValue(volume);
                notifyAllWaiters();
            }

            @Override
            public void onIntResult(int ret) {
                showError("set environment volume failed");
                notifyAllWaiters();
            }
        }, volume);

    }

    /**
     * Confirm-then-publish for the left/right balance value.
     */
    public void setBalance(int balance) {
        HearingAidModelAdapter.getInstance().setBalance(new UpdateCallback() {
            @Override
            public void onEvent() {
                BalanceLiveData.getInstance().postValue(balance);
                notifyAllWaiters();
            }

            @Override
            public void onIntResult(int code) {
                showError("set balance failed");
                notifyAllWaiters();
            }
        }, balance);

    }

    /**
     * Reads the program name from HearingAidDeviceInfo without sending a request.
     */
    public String getCurrentProgramName2() {
        return HearingAidDeviceInfo.getInstance().getCurrentProgramName();
    }

    /**
     * Reads the cached APT volume from the vendor device info, without a request; the cast keeps
     * only the low 8 bits, so a level of 200 would come back as -56.
     */
    public byte getMainLchVolume() {
        return (byte) HearingAidModelAdapter.getInstance().getClient().getVendorDeviceInfo().getAptVolumeInfo().getMainLchVolumeLevel();
    }

    public byte getMainRchVolume() {
        return (byte) HearingAidModelAdapter.getInstance().getClient().getVendorDeviceInfo().getAptVolumeInfo().getMainRchVolumeLevel();
    }

    /**
     * Writes both main channel levels in one request; success only releases a waiter and posts no
     * LiveData.
     */
    public void setMuteState(byte mainLchLevel, byte mainRchLevel) {

        HearingAidModelAdapter.getInstance().setAptVolume(new ResumeCallback() {
            @Override
            public void onEvent() {
                notifyAllWaiters();
            }

            @Override
            public void onIntResult(int code) {
                showError("set mute state failed");
                notifyAllWaiters();
            }
        }, mainLchLevel, mainRchLevel);

    }

    /**
     * Confirm-then-publish for the sound effect object passed in.
     */
    public void setSoundEffect(SoundEffect effect) {
        HearingAidModelAdapter.getInstance().setSoundEffect(new DisconnectCallback() {
            @Override
            public void onEvent() {
                SoundEffectLiveData.getInstance().postValue(effect);
                notifyAllWaiters();
            }

            @Override
            public void onIntResult(int code) {
                showError("set type3 payload failed");
                notifyAllWaiters();
            }
        }, effect);
    }

    /**
     * Shared sender used by the three single-field setters and by the reset below; the effect
     * object is what gets published on success.
     */
    public void setNoiseReduction(NoiseReductionEffect effect) {
        HearingAidModelAdapter.getInstance().setNoiseReduction(new StartCallback() {
            @Override
            public void onEvent() {
                NoiseReductionEffectLiveData.getInstance().postValue(effect);
                notifyAllWaiters();
            }

            @Override
            public void onIntResult(int code) {
                showError("reset nr failed");
                notifyAllWaiters();
            }
        }, effect);
    }

    /**
     * Copies the current program's noise-reduction effect and changes one field, so the object
     * held by HearingAidDeviceInfo is not modified by this setter itself.
     */
    public void setNoiseReductionMode(int mode) {
        NoiseReductionEffect newNrEffect = (NoiseReductionEffect)
                HearingAidDeviceInfo.getInstance().getProgramConfigInfo().getNrEffect().clone();
        newNrEffect.setMode(mode);
        setNoiseReduction(newNrEffect);
    }

    /**
     * Same copy-and-change pattern as setNoiseReductionMode, for the level only.
     */
    public void setNoiseReductionLevel(int level) {
        NoiseReductionEffect newNrEffect = (NoiseReductionEffect)
                HearingAidDeviceInfo.getInstance().getProgramConfigInfo().getNrEffect().clone();
        newNrEffect.setLevel(level);
        setNoiseReduction(newNrEffect);
    }

    /**
     * Same copy-and-change pattern, for the on/off switch only.
     */
    public void setNoiseReductionOn(boolean isOn) {
        NoiseReductionEffect newNrEffect = (NoiseReductionEffect)
                HearingAidDeviceInfo.getInstance().getProgramConfigInfo().getNrEffect().clone();
        newNrEffect.setOn(isOn);
        setNoiseReduction(newNrEffect);
    }

    /**
     * Builds a fresh effect rather than copying the current one: switched on, mode taken from the
     * DeviceState singleton's state, level 4.
     */
    public void resetNoiseReduction() {
        NoiseReductionEffect newNrEffect = new NoiseReductionEffect();
        newNrEffect.setOn(true);
        newNrEffect.setOn(true);
        newNrEffect.setMode(DeviceState.getInstance().getState());
        newNrEffect.setLevel(4);
        setNoiseReduction(newNrEffect);
    }

    public void setOwnVoiceReduction(OwnVoiceReduction ovp) {
        HearingAidModelAdapter.getInstance().setOwnVoiceReduction(new StopCallback() {
            @Override
            public void onEvent() {
                OwnVoiceReductionLiveData.getInstance().postValue(ovp);
                notifyAllWaiters();
            }

            @Override
            public void onIntResult(int code) {
                showError("set ovp failed");
                notifyAllWaiters();
            }
        }, ovp);
    }

    /**
     * Default own-voice reduction sent by RESET_OVP_TASK: on, level 1.
     */
    public void resetOwnVoiceReduction() {
        OwnVoiceReduction beamforming = new OwnVoiceReduction();
        beamforming.setOn(true);
        beamforming.setLevel(1);
        setOwnVoiceReduction(beamforming);
    }

    public void setBeamforming(BeamformingEffect effect) {
        HearingAidModelAdapter.getInstance().setBeamforming(new PauseCallback() {
            @Override
            public void onEvent() {
                BeamformingEffectLiveData.getInstance().postValue(effect);
                notifyAllWaiters();
            }

            @Override
            public void onIntResult(int code) {
                showError("set beamforming failed");
                notifyAllWaiters();
            }
        }, effect);
    }

    /**
     * Default beamforming sent by RESET_BEAMFORMING_TASK: on, with every other field as the
     * BeamformingEffect constructor leaves it.
     */
    public void resetBeamforming() {
        BeamformingEffect beamforming = new BeamformingEffect();
        beamforming.setOn(true);
        setBeamforming(beamforming);
    }

    /**
     * Publishes the same left and right arrays that were sent, wrapped in a new FixedBandEqInfo,
     * once the device confirms.
     */
    public void setEqParameters(int[] leftParam, int[] rightParam) {
        HearingAidModelAdapter.getInstance().setGraphicEq(new UpdateCallback() {
            @Override
            public void onEvent() {
                FixedBandEqInfo fixedBandEqInfo = new FixedBandEqInfo(leftParam, rightParam);
                FixedBandEqInfoLiveData.getInstance().postValue(fixedBandEqInfo);
                notifyAllWaiters();
            }

            @Override
            public void onIntResult(int code) {
                showError("set parameter failed");
                notifyAllWaiters();
            }
        }, leftParam, rightParam);
    }

    /**
     * Resets EQ, volume and balance in one request: four band values of 50 used for both ears,
     * environment volume 50 and balance 50; the same array instance serves as left and right.
     */
    public void resetEqVolumeBalance() {
        int[] eqValues = new int[]{50, 50, 50, 50};
        HearingAidModelAdapter.getInstance().setEqVolumeBalance(new UpdateCallback() {
            @Override
            public void onEvent() {
                FixedBandEqInfo fixedBandEqInfo = new FixedBandEqInfo(eqValues, eqValues);
                FixedBandEqInfoLiveData.getInstance().postValue(fixedBandEqInfo);

                EnvironmentVolumeLiveData.getInstance().postValue(50);
                BalanceLiveData.getInstance().postValue(50);
                notifyAllWaiters();
            }

            @Override
            public void onIntResult(int code) {
                showError("resetEqVolumeBalance failed");
                notifyAllWaiters();
            }
        }, eqValues, eqValues, 50, 50);
    }

    /**
     * Sends raw vendor bytes; waitResponse is passed through to the adapter, and either outcome
     * releases a waiting runner.
     */
    public void sendTestCommand(byte[] cmd, boolean waitResponse) {
        HearingAidModelAdapter.getInstance().sendVendorData(new UpdateCallback() {
            @Override
            public void onEvent() {
                notifyAllWaiters();
            }

            @Override
            public void onIntResult(int code) {
                showError("send test cmd failed");
                notifyAllWaiters();
            }
        }, cmd, waitResponse);
    }

    public void setDspDebugSignal(int signal1, int signal2, int signal3, int signal4) {
        // Neither callback calls notifyAllWaiters, so this request does not release a waiting
        // TaskRunner. Success reaches the screen through JsCallback.onComplete.
        HearingAidModelAdapter.getInstance().setDspDebugSignalParams(new SyncCallback() {
            @Override
            public void onEvent() {
                if (getActivity() != null) {
                    getActivity().onComplete();
                }
            }

            @Override
            public void onIntResult(int code) {
                showError("set dsp debug signal failed");
            }
        }, signal1, signal2, signal3, signal4);
    }

    /**
     * Sets answered before notifyAll inside the same lock, so a runner that checks the flag after
     * this call skips waiting, and one already waiting wakes up.
     */
    public final void notifyAllWaiters() {
        synchronized (lock) {
            answered = true;
            lock.notifyAll();
        }
    }

    /**
     * Set by notifyAllWaiters, cleared by a TaskRunner before it sends a request, so an answer
     * that arrives before the runner starts waiting is not missed.
     */
    public boolean answered;

    /**
     * Set when a program config arrives, cleared when a TaskRunner requests one.
     */
    private volatile boolean configLoaded;

    /**
     * Runs the four resets unconditionally on a background thread; the success message appears
     * after the last reset task has answered or timed out, whether or not each reset succeeded.
     */
    public void resetProgramConfig(boolean showSuccessInfo) {
        TaskRunner task = new TaskRunner(this);
        task.addTask(TaskRunner.RESET_CONFIG_TASK);
        if (showSuccessInfo) {
            task.setFinishedListener(new TaskRunner.FinishedListener() {
                @Override
                public void onFinished() {
                    showMessage("Reset completed");
                }
            });
        }
        task.start();
    }

    /**
     * Unsolicited device notification; posts straight to LiveData and does not touch answered, so
     * it never releases a waiting runner.
     */
    @Override
    public void onListeningModeChanged(byte status) {
        ZLogger.w("receive new notification: [ListeningMode CHANGED]");
        ListeningModeLiveData.getInstance().postValue(status);
    }

    /**
     * Posts the new bud status as received; like the other notifications it is independent of any
     * TaskRunner.
     */
    @Override
    public void onDeviceStatusChanged(DeviceStatusInfo statusInfo) {
        ZLogger.w("receive new notification: [DeviceStatusInfo CHANGED]");
        DeviceStatusInfoLiveData.getInstance().postValue(statusInfo);
    }

    /**
     * Publishes the new index, then starts a refresh runner so the config shown matches the
     * program now active on the device.
     */
    @Override
    public void onProgramIdChanged(byte programId) {
        ZLogger.w("receive new notification: [PROGRAM CHANGED]");
        ProgramIndexLiveData.getInstance().postValue((int) programId);
        refreshProgramConfig();
    }

    /**
     * Posts the new APT volume info as received.
     */
    @Override
    public void onAptVolumeChanged(AptVolumeInfo info) {
        ZLogger.w("receive new notification: [AptVolumeInfo CHANGED]");
        AptVolumeInfoLiveData.getInstance().postValue(info);
    }


    /**
     * One-shot worker thread: tasks are queued with addTask, then start runs them strictly in
     * order, waiting for each answer before sending the next request.
     */
    public static class TaskRunner extends Thread {
        public static final String LISTENING_MODE_TASK = "GET_LISTENING_MODE";
        public static final String AUDIO_EQ_INDEX_TASK = "GET_AUDIO_EQ_INDEX";
        public static final String BUD_INFO_TASK = "GET_BUD_INFO";
        public static final String CURRENT_PROGRAM_ID_TASK = "GET_CURRENT_PROGRAM_ID";
        public static final String ALL_PROGRAM_NAME_TASK = "GET_ALL_PROGRAM_NAME";
        public static final String PROGRAM_CONFIG_TASK = "GET_PROGRAM_CONFIG_INFO";
        public static final String APT_VOLUME_TASK = "GET_APT_VOLUME_INFO";
        public static final String SUPPORT_PROGRAM_NUM_TASK = "GET_DEVICE_SUPPORT_PROGRAM_NUM";
        public static final String CHECK_CONFIG_TASK = "CHECK_PROGRAM_CONFIG_INFO";
        public static final String RESET_CONFIG_TASK = "RESET_PROGRAM_CONFIG_INFO";
        public static final String RESET_EQ_TASK = "RESET_EQ_VOLUME_BALANCE";
        public static final String RESET_NR_TASK = "RESET_NR";
        public static final String RESET_OVP_TASK = "RESET_OVP";
        public static final String RESET_BEAMFORMING_TASK = "RESET_BEAMFORMING";

        /**
         * Outcome of prepareTask: RESULT_NONE means send the task's request, RESULT_RESET means
         * follow-up tasks were queued, RESULT_SKIP means stop the whole run.
         */
        public static final int RESULT_NONE = 0;
        public static final int RESULT_RESET = 1;
        public static final int RESULT_SKIP = 2;

        /**
         * Upper bound on the wait for one request; a device that never answers delays each
         * remaining task by up to 5000 ms.
         */
        public static final int WAIT_TIMEOUT_MS = 5000;
        /**
         * Filled by addTask before start and extended by prepareTask on the runner thread; a
         * LinkedList is not synchronized, so tasks should not be added after start.
         */
        public final LinkedList<String> pendingTasks;
        public final HearingDeviceController owner;
        /**
         * Only printed as a banner when the run begins; it does not change which tasks execute.
         */
        public String taskName;

        public FinishedListener finishedListener;

        public TaskRunner(HearingDeviceController owner) {
            this.owner = owner;
            this.pendingTasks = new LinkedList<>();
        }

        /**
         * Appends to the end of the queue; call before start so the runner thread sees every task.
         */
        public void addTask(String task) {
            pendingTasks.add(task);
        }

        /**
         * check current program config, and decide to add new tasks
         */
        public final int prepareTask(String taskName) {
            // CHECK_CONFIG_TASK reads the config stored by an earlier PROGRAM_CONFIG_TASK, so it
            // is queued after that task. If that fetch has answered and the config is null, or its
            // band count differs from the device's graphic EQ band count, it queues the four resets
            // instead of sending anything.
            if (taskName.equals(CHECK_CONFIG_TASK)) {
                // A false flag means the PROGRAM_CONFIG_TASK before it failed or timed out;
                // skipping avoids resetting parameters based on a config that was never received.
                if (!owner.configLoaded) {
                    ZLogger.w("program config not received, skip check");
                    return RESULT_SKIP;
                }
                ProgramConfigInfo config =
                        HearingAidDeviceInfo.getInstance().getProgramConfigInfo();

                // For example, a stored config with 6 bands on a device reporting 8 graphic EQ
                // bands fails this test and triggers the four resets.
                if (config == null || config.getBandNum() != HearingAidDeviceInfo.getInstance().getGraphicEqBandNum()) {
                    ZLogger.w("current program params has not been initialized, init default param...");
                    pendingTasks.add(RESET_EQ_TASK);
                    pendingTasks.add(RESET_NR_TASK);
                    pendingTasks.add(RESET_OVP_TASK);
                    pendingTasks.add(RESET_BEAMFORMING_TASK);
                    return RESULT_RESET;
                } else {
                    ZLogger.w("No need to reset param");
                    return RESULT_SKIP;
                }
            } else if (taskName.equals(RESET_CONFIG_TASK)) {
                pendingTasks.add(RESET_EQ_TASK);
                pendingTasks.add(RESET_NR_TASK);
                pendingTasks.add(RESET_OVP_TASK);
                pendingTasks.add(RESET_BEAMFORMING_TASK);
                return RESULT_RESET;
            }
            // Every other task name sends a request and is waited for.
            return RESULT_NONE;
        }

        /**
         * Sends the request for one task; the two control tasks never reach here, and an unknown
         * name sends nothing, which leaves answered false so the runner waits the full timeout.
         */
        public final void executeTask(String taskName) {
            ZLogger.w("current task name: [" + taskName + "]");
            switch (taskName) {
                case LISTENING_MODE_TASK:
                    owner.fetchListeningMode();
                    break;
                case AUDIO_EQ_INDEX_TASK:
                    owner.fetchAudioEqIndex();
                    break;
                case BUD_INFO_TASK:
                    owner.fetchBudInfo();
                    break;
                case CURRENT_PROGRAM_ID_TASK: {
                    owner.fetchProgramId();
                    break;
                }
                case ALL_PROGRAM_NAME_TASK: {
                    owner.fetchAllProgramNames();
                    break;
                }
                case SUPPORT_PROGRAM_NUM_TASK: {
                    owner.fetchProgramNum();
                    break;
                }
                // Uses whatever program id HearingAidDeviceInfo holds when this task runs, which
                // is why the page loaders queue CURRENT_PROGRAM_ID_TASK ahead of it.
                case PROGRAM_CONFIG_TASK:
                    byte currentProgramId = HearingAidDeviceInfo.getInstance().getCurrentProgramID();
                    // Cleared just before the request so that only an answer to this fetch can set
                    // it again for the following check.
                    owner.configLoaded = false;
                    owner.fetchProgramConfig(currentProgramId);
                    break;
                case RESET_OVP_TASK:
                    owner.resetOwnVoiceReduction();
                    break;
                case RESET_NR_TASK:
                    owner.resetNoiseReduction();
                    break;
                case RESET_BEAMFORMING_TASK:
                    owner.resetBeamforming();
                    break;
                case RESET_EQ_TASK:
                    owner.resetEqVolumeBalance();
                    break;
                case APT_VOLUME_TASK:
                    owner.fetchAptVolumeInfo();
                    break;
                default:
                    break;
            }
        }

        public void setTaskName(String name) {
            taskName = name;
        }

        @Override
        public void run() {
            super.run();

            // An empty queue does nothing at all, and the finished listener is not called.
            if (pendingTasks.size() > 0) {
                if (!TextUtils.isEmpty(taskName)) {
                    ZLogger.w(LogFormatter
                            .newBuilder("-------------------------------- ")
                            .append(taskName)
                            .append("--------------------------------")
                            .toString());
                }
                // Labelled so that RESULT_SKIP can leave the loop from inside the switch.
                taskLoop:
                while (true) {
                    String task = pendingTasks.poll();
                    if (task == null) {
                        break;
                    }

                    try {
                        int ret = prepareTask(task);
                        switch (ret) {
                            // Nothing was sent, so the wait is skipped and the newly queued reset
                            // tasks run next.
                            case RESULT_RESET:
                                continue;
                            case RESULT_SKIP:
                                // Drops anything still queued and ends the run; the loaders put
                                // CHECK_CONFIG_TASK last, so a skip there normally has nothing
                                // left to drop.
                                pendingTasks.clear();
                                break taskLoop;
                            case RESULT_NONE:
                            default:
                                // Cleared before sending, under the lock, so an answer that
                                // arrives before the wait below is still seen through the flag.
                                synchronized (owner.lock) {
                                    owner.answered = false;
                                }
                                executeTask(task);
                                break;
                        }
                        // wait until the callback of the task notifies, or time out
                        synchronized (owner.lock) {
                            // Waits only if no answer has come yet; a late answer to a task that
                            // timed out can set the flag and let the next task's wait end early.
                            if (!owner.answered) {
                                owner.lock.wait(WAIT_TIMEOUT_MS);
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Called after the queue drains or a skip, on the runner thread, regardless of how
                // many tasks failed or timed out.
                if (finishedListener != null) {
                    finishedListener.onFinished();
                }
            }
        }

        public void setFinishedListener(FinishedListener finishedListener) {
            this.finishedListener = finishedListener;
        }

        /**
         * Completion hook set by resetProgramConfig; it runs on the worker thread, not the
         * caller's thread.
         */
        public interface FinishedListener {
            void onFinished();
        }
    }

}
