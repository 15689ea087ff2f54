/*
 * Developer settings screen that edits hearing-aid tuning values in three ways. Five WDRC init
 * numbers and the graphic EQ limits are read from and written back to static state in
 * WdrcPayloadGeneratorProxy. The sound-effect, noise-reduction, own-voice and beamforming controls
 * clone the current program config from HearingAidDeviceInfo, change one field and hand the copy
 * to the presenter; the views are only redrawn when the matching LiveData singleton later emits.
 * The ambient and latency sliders write bytes straight into DeviceState and are re-read from it,
 * since nothing here observes DeviceState.
 */
package com.realsil.android.hearinghelper.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.Observer;

import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.livedata.BeamformingEffectLiveData;
import com.realsil.android.hearinghelper.livedata.EqGainModeLiveData;
import com.realsil.android.hearinghelper.livedata.NoiseReductionEffectLiveData;
import com.realsil.android.hearinghelper.livedata.OwnVoiceReductionLiveData;
import com.realsil.android.hearinghelper.livedata.SoundEffectLiveData;
import com.realsil.android.hearinghelper.mvp.BaseNotificationActivity;
import com.realsil.android.hearinghelper.view.NumberSeekBar;
import com.realsil.android.hearinghelper.view.SwitchView;
import com.realsil.sdk.audioconnect.hearingaid.HearingAidDeviceInfo;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.BeamformingEffect;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.GraphicEqConfiguration;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.NoiseReductionEffect;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.OwnVoiceReduction;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.SoundEffect;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.WdrcPayloadGeneratorProxy;

import app.callback2.JsCallback;
import app.devicestate.DeviceState;
import app.util.LogUtil2;

import java.util.Locale;

public class DevelopConfigFogRtgActivity extends BaseNotificationActivity implements JsCallback {
    // Sentinel returned when a field fails validation
    public static final double INVALID_VALUE = 99999999;
    /**
     * Shows the screen title set in onCreate, and a tap on it closes the activity.
     */
    public TextView finishText;
    /**
     * Each edit maps to one fixed slot of the init parameter array: fog 0, rtg 1, hfa 2, frequency
     * threshold 3, gain offset 4, both when loading and when saving.
     */
    public EditText fogEdit, rtgEdit, hfaEdit, frequencyThresholdEdit, gainOffsetEdit;

    /**
     * Taps send modes 0, 1 and 2 to the presenter; the radio icons change only when
     * EqGainModeLiveData reports the mode back.
     */
    public TextView gainNoneText, fullOnGainText, referenceTestGainText;
    /**
     * Only the TextView children of this container take part in the radio-style icon toggle.
     */
    public LinearLayout gainModeContainer;

    /**
     * Level sliders whose enabled state follows the matching switch in applySoundEffect.
     */
    public NumberSeekBar windNrSeekBar, impulseNrSeekBar, deHowlingSeekBar;
    /**
     * All four switches share one listener and tell themselves apart by view id; fbcSwitch has no
     * level slider.
     */
    public SwitchView windNrSwitch, impulseNrSwitch, deHowlingSwitch, fbcSwitch;
    public AppCompatButton saveButton;

    /**
     * Toggling this shows or hides nrDetailLayout before the change is sent.
     */
    public SwitchView nrSwitch;
    public LinearLayout nrDetailLayout;
    /**
     * The first two sliders change the noise-reduction effect; the ambient and latency sliders
     * write DeviceState instead.
     */
    public NumberSeekBar nrModeSeekBar, nrLevelSeekBar, ambientModeSeekBar, latencyModeSeekBar;
    public Button resetNrButton;
    public SwitchView ovpSwitch;
    public NumberSeekBar ovpLevelSeekBar;
    public LinearLayout ovpDetailLayout;
    public SwitchView beamformingSwitch;

    /**
     * Graphic EQ fields, filled by fillConfigFields and read back by saveUserParams.
     */
    public EditText volumeGainUbEdit, volumeGainLbEdit, balanceGainEdit, eqChannelNumEdit;
    /**
     * Child i of each of these layouts is an EditText bound to index i of the matching
     * configuration array.
     */
    public LinearLayout eqCenterFreqLayout, chGainUbLayout, chGainLbLayout;
    public Button saveUserParamButton, resetUserParamButton;

    /**
     * Static bridge that the EqGainModeLiveData observer calls so the update reaches this
     * instance.
     */
    public static void onGainModeChanged(DevelopConfigFogRtgActivity activity, int mode) {
        activity.selectGainMode(mode);
    }

    @Override
    public void setupViews() {
        setContentView(R.layout.activity_develop_config_fog_rtg);
    }

    @Override
    public void init() {
        finishText = findViewById(R.id.tv_finish);
        fogEdit = findViewById(R.id.et_fog);
        hfaEdit = findViewById(R.id.et_hfa);
        rtgEdit = findViewById(R.id.et_rtg);
        frequencyThresholdEdit = findViewById(R.id.et_frequency_threshold);
        gainOffsetEdit = findViewById(R.id.et_gain_offset);
        gainNoneText = findViewById(R.id.tv_gain_none);
        fullOnGainText = findViewById(R.id.tv_full_on_gain);
        referenceTestGainText = findViewById(R.id.tv_reference_test_gain);
        gainModeContainer = findViewById(R.id.ll_gain_mode_container);
        windNrSeekBar = findViewById(R.id.sb_wnr_settings);
        impulseNrSeekBar = findViewById(R.id.sb_inr_settings);
        deHowlingSeekBar = findViewById(R.id.sb_de_howling_settings);
        windNrSwitch = findViewById(R.id.sbtn_wnr);
        impulseNrSwitch = findViewById(R.id.sbtn_inr);
        deHowlingSwitch = findViewById(R.id.sbtn_howling);
        fbcSwitch = findViewById(R.id.sbtn_fbc);
        saveButton = findViewById(R.id.btn_save);

        nrSwitch = findViewById(R.id.sv_noise_reduction);
        nrDetailLayout = findViewById(R.id.ll_nr_detail_settings);
        nrModeSeekBar = findViewById(R.id.sb_nr_mode);
        nrLevelSeekBar = findViewById(R.id.sb_nr_level);
        ambientModeSeekBar = findViewById(R.id.sb_ambient_mode_value);
        latencyModeSeekBar = findViewById(R.id.sb_high_latency_value);
        resetNrButton = findViewById(R.id.btn_reset_default_nr);
        ovpSwitch = findViewById(R.id.sv_ovp_reduction);
        ovpLevelSeekBar = findViewById(R.id.sb_ovp_level);
        ovpDetailLayout = findViewById(R.id.ll_ovp_detail_settings);
        beamformingSwitch = findViewById(R.id.sv_beamforming);

        volumeGainUbEdit = findViewById(R.id.et_volume_gain_ub);
        volumeGainLbEdit = findViewById(R.id.et_volume_gain_lb);
        balanceGainEdit = findViewById(R.id.et_balance_gain_lb);
        eqChannelNumEdit = findViewById(R.id.et_eq_ch_num);
        eqCenterFreqLayout = findViewById(R.id.ll_eq_center_freq);
        chGainUbLayout = findViewById(R.id.ll_ch_gain_ub);
        chGainLbLayout = findViewById(R.id.ll_ch_gain_lb);
        saveUserParamButton = findViewById(R.id.btn_save_user_param);
        resetUserParamButton = findViewById(R.id.btn_reset_user_param);
    }

    @Override
    public void setupListeners() {
        finishText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        gainNoneText.setOnClickListener(this);
        fullOnGainText.setOnClickListener(this);
        referenceTestGainText.setOnClickListener(this);

        windNrSeekBar.setOnSeekBarChangeListener(soundEffectSeekListener);
        impulseNrSeekBar.setOnSeekBarChangeListener(soundEffectSeekListener);
        deHowlingSeekBar.setOnSeekBarChangeListener(soundEffectSeekListener);
        windNrSwitch.setOnSwitchStateChangeListener(soundEffectSwitchListener);
        impulseNrSwitch.setOnSwitchStateChangeListener(soundEffectSwitchListener);
        deHowlingSwitch.setOnSwitchStateChangeListener(soundEffectSwitchListener);
        fbcSwitch.setOnSwitchStateChangeListener(soundEffectSwitchListener);

        nrSwitch.setOnSwitchStateChangeListener(nrSwitchListener);
        nrModeSeekBar.setOnSeekBarChangeListener(nrSeekListener);
        nrLevelSeekBar.setOnSeekBarChangeListener(nrSeekListener);
        ambientModeSeekBar.setOnSeekBarChangeListener(ambientSeekListener);
        latencyModeSeekBar.setOnSeekBarChangeListener(ambientSeekListener);
        resetNrButton.setOnClickListener(this);
        ovpSwitch.setOnSwitchStateChangeListener(ovpSwitchListener);
        ovpLevelSeekBar.setOnSeekBarChangeListener(ovpSeekListener);
        beamformingSwitch.setOnSwitchStateChangeListener(beamformingSwitchListener);
        saveUserParamButton.setOnClickListener(this);
        resetUserParamButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Base class handling runs first, then the view id picks the action; unknown ids fall
        // through doing nothing.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_finish) {
            finish();
        } else if (id == R.id.btn_save) {
            saveFogParams();
        } else if (id == R.id.tv_gain_none) {
            // The numbers 0, 1 and 2 are the same mode values that selectGainMode turns back into
            // a checked icon.
            presenter.setGainMode(0);
        } else if (id == R.id.tv_full_on_gain) {
            presenter.setGainMode(1);
        } else if (id == R.id.tv_reference_test_gain) {
            presenter.setGainMode(2);
        } else if (id == R.id.btn_save_user_param) {
            saveUserParams();
        } else if (id == R.id.btn_reset_user_param) {
            resetUserParams();
        } else if (id == R.id.btn_reset_default_nr) {
            resetNoiseDefaults();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The body uses finishText right away, so the views have to be bound once super.onCreate
        // returns.
        super.onCreate(savedInstanceState);
        String[] titles = getResources().getStringArray(R.array.developer_options);
        // The title comes from the third entry of the developer options array.
        finishText.setText(titles[2]);

        // Fields are filled from local state before the observers are registered and before the
        // program config is requested, so replies to that request land in live observers.
        loadInitParameters();
        fillConfigFields();
        refreshNrSliders();
        observeLiveData();
        presenter.fetchProgramConfig(HearingAidDeviceInfo.getInstance().getCurrentProgramID());
    }

    /**
     * Reads the first five entries of the proxy's init parameter array and shows them with
     * String.valueOf, so a value such as 2.0 appears as "2.0".
     */
    public final void loadInitParameters() {
        double[] params = WdrcPayloadGeneratorProxy.getInitParameters();
        fogEdit.setText(String.valueOf(params[0]));
        rtgEdit.setText(String.valueOf(params[1]));
        hfaEdit.setText(String.valueOf(params[2]));
        frequencyThresholdEdit.setText(String.valueOf(params[3]));
        gainOffsetEdit.setText(String.valueOf(params[4]));
    }

    /**
     * Parses the five fields in order and stops at the first one that fails, marking only that
     * field; nothing is stored unless all five parse. There is no range check here.
     */
    public final void saveFogParams() {
        double fog, rtg, hfa, frequencyThreshold, gainOffset;
        String valueString;

        valueString = fogEdit.getText().toString();
        try {
            // Double.parseDouble throws NumberFormatException on an empty field as well as on text
            // such as "abc", so a blank field blocks the save.
            fog = Double.parseDouble(valueString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            fogEdit.setError("Invalid Value");
            return;
        }

        valueString = rtgEdit.getText().toString();
        try {
            rtg = Double.parseDouble(valueString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            rtgEdit.setError("Invalid Value");
            return;
        }

        valueString = hfaEdit.getText().toString();
        try {
            hfa = Double.parseDouble(valueString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            hfaEdit.setError("Invalid Value");
            return;
        }

        valueString = frequencyThresholdEdit.getText().toString();
        try {
            frequencyThreshold = Double.parseDouble(valueString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            frequencyThresholdEdit.setError("Invalid Value");
            return;
        }

        valueString = gainOffsetEdit.getText().toString();
        try {
            gainOffset = Double.parseDouble(valueString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            gainOffsetEdit.setError("Invalid Value");
            return;
        }

        // The array is built in the same slot order that loadInitParameters reads.
        WdrcPayloadGeneratorProxy.setInitParameters(new double[]{fog, rtg, hfa, frequencyThreshold, gainOffset});
        showWarning("Save Completed");
    }

    /**
     * Maps mode 0, 1 or 2 to its option view; any other value leaves the icons as they are.
     */
    public final void selectGainMode(int mode) {
        if (mode == 0) {
            updateGainModeIcons(R.id.tv_gain_none);
        } else if (mode == 1) {
            updateGainModeIcons(R.id.tv_full_on_gain);
        } else if (mode == 2) {
            updateGainModeIcons(R.id.tv_reference_test_gain);
        }
    }

    /**
     * Walks the container's children and gives the checked drawable only to the TextView whose id
     * matches; other TextViews get the unchecked one, and non-TextView children are skipped.
     */
    public final void updateGainModeIcons(int selectId) {
        for (int i = 0; i < gainModeContainer.getChildCount(); i++) {
            View view = gainModeContainer.getChildAt(i);
            if (view instanceof TextView) {
                if (view.getId() == selectId) {
                    ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_checked_bg, 0, 0, 0);
                } else {
                    ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_unchecked_bg, 0, 0, 0);
                }
            }
        }
    }

    /**
     * Only onStopTrackingTouch does any work, so a drag sends a single update with the final
     * progress.
     */
    public final SeekBar.OnSeekBarChangeListener soundEffectSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int id = seekBar.getId();
            int progress = seekBar.getProgress();
            // A clone is edited so the shared program config keeps its current values until the
            // device confirms the change through SoundEffectLiveData.
            SoundEffect effect = (SoundEffect) HearingAidDeviceInfo.getInstance().getProgramConfigInfo().getSoundEffect().clone();
            if (id == R.id.sb_wnr_settings) {
                effect.setWindNrLevel(progress);
            } else if (id == R.id.sb_inr_settings) {
                effect.setImpulseNrLevel(progress);
            } else if (id == R.id.sb_de_howling_settings) {
                effect.setDeHowlingLevel(progress);
            }
            // The whole effect is sent with one field changed; the switches and sliders are
            // redrawn only when SoundEffectLiveData emits.
            presenter.setSoundEffect(effect);
        }
    };

    public final SwitchView.OnSwitchStateChangeListener soundEffectSwitchListener = new SwitchView.OnSwitchStateChangeListener() {
        @Override
        public void onSwitchStateChanged(SwitchView switchView, boolean isOn) {
            // Same clone-and-send pattern as the slider listener: the switch id picks which on/off
            // flag of the copy is changed.
            SoundEffect effect = (SoundEffect) HearingAidDeviceInfo.getInstance().getProgramConfigInfo()
                    .getSoundEffect().clone();

            int id = switchView.getId();
            if (id == R.id.sbtn_wnr) {
                Log.i(LOG_TAG, "isOn: " + isOn);
                effect.setWindNrOnOff(isOn);
            } else if (id == R.id.sbtn_inr) {
                effect.setImpulseNrOnOff(isOn);
            } else if (id == R.id.sbtn_howling) {
                effect.setDeHowlingOnOff(isOn);
            } else if (id == R.id.sbtn_fbc) {
                effect.setFbcOnOff(isOn);
            }
            Log.i(LOG_TAG, "=======================================");
            presenter.setSoundEffect(effect);
        }
    };

    /**
     * The detail panel is shown or hidden at once, ahead of the device reply, and the cloned
     * effect carries the new on flag.
     */
    public final SwitchView.OnSwitchStateChangeListener nrSwitchListener = new SwitchView.OnSwitchStateChangeListener() {
        @Override
        public void onSwitchStateChanged(SwitchView view, boolean isOn) {
            if (isOn) {
                nrDetailLayout.setVisibility(View.VISIBLE);
            } else {
                nrDetailLayout.setVisibility(View.GONE);
            }

            NoiseReductionEffect effect = (NoiseReductionEffect) HearingAidDeviceInfo
                    .getInstance().getProgramConfigInfo().getNrEffect().clone();
            effect.setOn(isOn);
            presenter.setNoiseReduction(effect);
        }
    };

    /**
     * Sends one noise-reduction update per slider release, with the level or mode taken from the
     * released slider.
     */
    public final SeekBar.OnSeekBarChangeListener nrSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int id = seekBar.getId();
            int progress = seekBar.getProgress();

            NoiseReductionEffect effect = (NoiseReductionEffect) HearingAidDeviceInfo
                    .getInstance().getProgramConfigInfo().getNrEffect().clone();
            // Moving either slider also turns noise reduction on in the copy, even when the switch
            // was off.
            effect.setOn(true);
            if (id == R.id.sb_nr_level) {
                LogUtil2.d(LOG_TAG, "adjust nr level: " + progress);
                effect.setLevel(progress);
            } else if (id == R.id.sb_nr_mode) {
                LogUtil2.d(LOG_TAG, "adjust nr mode: " + progress);
                effect.setMode(progress);
            }

            presenter.setNoiseReduction(effect);
        }
    };

    /**
     * Redraws the sound-effect controls from a device-confirmed effect; each level slider is
     * disabled while its switch is off, so a level can only be dragged when that feature is on.
     */
    public final void applySoundEffect(SoundEffect effect) {
        windNrSwitch.setOn(effect.isWindNrOnOff());
        windNrSeekBar.setProgress(effect.getWindNrLevel());
        windNrSeekBar.setEnabled(effect.isWindNrOnOff());
        impulseNrSwitch.setOn(effect.isImpulseNrOnOff());
        impulseNrSeekBar.setProgress(effect.getImpulseNrLevel());
        impulseNrSeekBar.setEnabled(effect.isImpulseNrOnOff());
        deHowlingSwitch.setOn(effect.isDeHowlingOnOff());
        deHowlingSeekBar.setProgress(effect.getDeHowlingLevel());
        deHowlingSeekBar.setEnabled(effect.isDeHowlingOnOff());
        fbcSwitch.setOn(effect.isFbcOnOff());
    }

    /**
     * Static bridge used by the SoundEffectLiveData observer.
     */
    public static void onSoundEffectChanged(DevelopConfigFogRtgActivity activity, SoundEffect effect) {
        activity.applySoundEffect(effect);
    }

    /**
     * Static bridge used by the NoiseReductionEffectLiveData observer.
     */
    public static void onNoiseReductionChanged(DevelopConfigFogRtgActivity activity, NoiseReductionEffect effect) {
        activity.applyNoiseReduction(effect);
    }

    /**
     * Static bridge used by the OwnVoiceReductionLiveData observer.
     */
    public static void onOwnVoiceChanged(DevelopConfigFogRtgActivity activity, OwnVoiceReduction reduction) {
        activity.applyOwnVoiceReduction(reduction);
    }

    /**
     * Static bridge used by the BeamformingEffectLiveData observer.
     */
    public static void onBeamformingChanged(DevelopConfigFogRtgActivity activity, BeamformingEffect effect) {
        activity.applyBeamforming(effect);
    }

    /**
     * Registers one observer on each of five LiveData singletons, tied to this activity's
     * lifecycle, so updates reach the views only while the screen is active and each observer
     * forwards to its apply method.
     */
    public final void observeLiveData() {
        EqGainModeLiveData.getInstance().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer mode) {
                DevelopConfigFogRtgActivity.onGainModeChanged(DevelopConfigFogRtgActivity.this, mode);
            }
        });
        SoundEffectLiveData.getInstance().observe(this, new Observer<SoundEffect>() {
            @Override
            public void onChanged(SoundEffect soundEffect) {
                DevelopConfigFogRtgActivity.onSoundEffectChanged(DevelopConfigFogRtgActivity.this, soundEffect);
            }
        });

        NoiseReductionEffectLiveData.getInstance().observe(this, new Observer<NoiseReductionEffect>() {
            @Override
            public void onChanged(NoiseReductionEffect nrEffect) {
                DevelopConfigFogRtgActivity.onNoiseReductionChanged(DevelopConfigFogRtgActivity.this, nrEffect);
            }
        });

        OwnVoiceReductionLiveData.getInstance().observe(this, new Observer<OwnVoiceReduction>() {
            @Override
            public void onChanged(OwnVoiceReduction ovpEffect) {
                DevelopConfigFogRtgActivity.onOwnVoiceChanged(DevelopConfigFogRtgActivity.this, ovpEffect);
            }
        });

        BeamformingEffectLiveData.getInstance().observe(this, new Observer<BeamformingEffect>() {
            @Override
            public void onChanged(BeamformingEffect bfEffect) {
                DevelopConfigFogRtgActivity.onBeamformingChanged(DevelopConfigFogRtgActivity.this, bfEffect);
            }
        });
    }

    /**
     * Unlike the other sliders, these write straight into DeviceState without the presenter, and
     * the progress is narrowed to a byte.
     */
    public final SeekBar.OnSeekBarChangeListener ambientSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int id = seekBar.getId();
            int progress = seekBar.getProgress();

            if (id == R.id.sb_ambient_mode_value) {
                Log.w(LOG_TAG, "ambient_mode has been modify to >>> " + progress);
                // Ambient mode is stored as the DeviceState state, which refreshNrSliders reads
                // back into this slider.
                DeviceState.getInstance().setState((byte) progress);
            } else if (id == R.id.sb_high_latency_value) {
                Log.w(LOG_TAG, "high_latency_mode has been modify to >>> " + progress);
                // High-latency mode is stored as the DeviceState mode, read back into
                // latencyModeSeekBar by refreshNrSliders.
                DeviceState.getInstance().setMode((byte) progress);
            }
        }
    };

    /**
     * Shows or hides the own-voice detail panel right away, then sends a copy of the current
     * own-voice setting with the new on flag.
     */
    public final SwitchView.OnSwitchStateChangeListener ovpSwitchListener = new SwitchView.OnSwitchStateChangeListener() {
        @Override
        public void onSwitchStateChanged(SwitchView view, boolean isOn) {
            if (isOn) {
                ovpDetailLayout.setVisibility(View.VISIBLE);
            } else {
                ovpDetailLayout.setVisibility(View.GONE);
            }

            OwnVoiceReduction technology = (OwnVoiceReduction) HearingAidDeviceInfo.getInstance()
                    .getProgramConfigInfo().getOvp().clone();
            technology.setOn(isOn);
            presenter.setOwnVoiceReduction(technology);
        }
    };

    /**
     * On release sends the own-voice setting switched on with the slider's level, so dragging also
     * enables it.
     */
    public final SeekBar.OnSeekBarChangeListener ovpSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();

            OwnVoiceReduction technology = (OwnVoiceReduction) HearingAidDeviceInfo.getInstance()
                    .getProgramConfigInfo().getOvp().clone();
            technology.setOn(true);
            technology.setLevel(progress);
            presenter.setOwnVoiceReduction(technology);
        }
    };

    /**
     * Clones the current beamforming effect and sends it with only the on flag changed; there are
     * no other beamforming controls.
     */
    public final SwitchView.OnSwitchStateChangeListener beamformingSwitchListener = new SwitchView.OnSwitchStateChangeListener() {
        @Override
        public void onSwitchStateChanged(SwitchView view, boolean isOn) {
            BeamformingEffect technology = (BeamformingEffect) HearingAidDeviceInfo.getInstance()
                    .getProgramConfigInfo().getBfEffect().clone();
            technology.setOn(isOn);
            presenter.setBeamforming(technology);
        }
    };

    /**
     * Brings the switch, panel visibility and both sliders in line with the device-confirmed
     * effect, the same visibility rule that nrSwitchListener applies.
     */
    public final void applyNoiseReduction(NoiseReductionEffect effect) {
        nrSwitch.setOn(effect.isOn());
        if (effect.isOn()) {
            nrDetailLayout.setVisibility(View.VISIBLE);
        } else {
            nrDetailLayout.setVisibility(View.GONE);
        }
        nrLevelSeekBar.setProgress(effect.getLevel());
        nrModeSeekBar.setProgress(effect.getMode());
    }

    /**
     * Syncs the own-voice controls, with a level above the slider's maximum shown at the maximum:
     * if the max were 10, a level of 15 would show as 10.
     */
    public final void applyOwnVoiceReduction(OwnVoiceReduction effect) {
        ovpSwitch.setOn(effect.isOn());
        if (effect.isOn()) {
            ovpDetailLayout.setVisibility(View.VISIBLE);
        } else {
            ovpDetailLayout.setVisibility(View.GONE);
        }
        if (effect.getLevel() > ovpLevelSeekBar.getMax()) {
            ovpLevelSeekBar.setProgress(ovpLevelSeekBar.getMax());
        } else {
            ovpLevelSeekBar.setProgress(effect.getLevel());
        }
    }

    public final void applyBeamforming(BeamformingEffect effect) {
        beamformingSwitch.setOn(effect.isOn());
    }

    /**
     * Clears old error marks, sets range hints and shows the proxy's current EQ configuration;
     * every child of the three layouts is cast to EditText and indexes its array by position.
     */
    public final void fillConfigFields() {
        volumeGainUbEdit.setError(null);
        volumeGainUbEdit.setHint(String.format(Locale.getDefault(), "Range:%.1f~%.1f", -20.0, 40.0));
        volumeGainUbEdit.setText(String.valueOf(WdrcPayloadGeneratorProxy.sConfiguration.getMaxVolumeGain()));
        volumeGainLbEdit.setError(null);
        volumeGainLbEdit.setHint(String.format(Locale.getDefault(), "Range:%.1f~%.1f", -20.0, 40.0));
        volumeGainLbEdit.setText(String.valueOf(WdrcPayloadGeneratorProxy.sConfiguration.getMinVolumeGain()));
        balanceGainEdit.setError(null);
        balanceGainEdit.setHint(String.format(Locale.getDefault(), "Range:%.1f~%.1f", 0.0, 40.0));
        balanceGainEdit.setText(String.valueOf(WdrcPayloadGeneratorProxy.sConfiguration.getBalanceGain()));
        eqChannelNumEdit.setText(String.valueOf(WdrcPayloadGeneratorProxy.sConfiguration.getEqChannelNumber()));

        for (int i = 0; i < eqCenterFreqLayout.getChildCount(); i++) {
            EditText child = (EditText) eqCenterFreqLayout.getChildAt(i);
            child.setError(null);
            // The hint shows the same bounds that saveUserParams enforces for this field, here 0
            // to 12000.
            child.setHint(String.format(Locale.getDefault(), "Range:%.1f~%.1f", 0.0, 12000.0));
            child.setText(String.valueOf(WdrcPayloadGeneratorProxy.sConfiguration.getEqChannelCenterFrequency()[i]));
        }

        for (int i = 0; i < chGainUbLayout.getChildCount(); i++) {
            EditText child = (EditText) chGainUbLayout.getChildAt(i);
            child.setError(null);
            child.setHint(String.format(Locale.getDefault(), "Range:%.1f~%.1f", -20.0, 40.0));
            child.setText(String.valueOf(WdrcPayloadGeneratorProxy.sConfiguration.getMaxEqLevelGain()[i]));
        }

        for (int i = 0; i < chGainLbLayout.getChildCount(); i++) {
            EditText child = (EditText) chGainLbLayout.getChildAt(i);
            child.setError(null);
            child.setHint(String.format(Locale.getDefault(), "Range:%.1f~%.1f", -20.0, 40.0));
            child.setText(String.valueOf(WdrcPayloadGeneratorProxy.sConfiguration.getMinEqLevelGain()[i]));
        }
    }

    /**
     * Bounds are inclusive; parse errors and out-of-range values both land in the catch, which
     * selects the text, focuses the field and marks it. Example with bounds -20 to 40: "45" is
     * thrown out and INVALID_VALUE is returned, and "40" comes back as 40.0.
     */
    public final double parseRangedValue(EditText editText,
                                         double min, double max,
                                         String tag) {
        String value = editText.getText().toString();
        double v;
        try {
            v = Double.parseDouble(value);
            if (v < min || v > max) {
                throw new IllegalArgumentException(tag + " param error: " + v);
            }
            return v;
        } catch (Exception e) {
            e.printStackTrace();
            editText.selectAll();
            editText.requestFocus();
            editText.setError("Invalid Value");
        }
        return INVALID_VALUE;
    }

    /**
     * Checks the fields top to bottom and returns at the first invalid one, leaving focus there;
     * the configuration is built and stored only when every field passes.
     */
    public final void saveUserParams() {
        double volumeGainUbDb, volumeGainLbDb, balanceGainLbDb;
        int eqChNum;
        // Each array has four slots, filled by position from the children of its layout.
        double[] eqChCenterFreqHz = new double[4];
        double[] chGainUb = new double[4];
        double[] chGainLb = new double[4];

        volumeGainUbDb = parseRangedValue(volumeGainUbEdit, -20f, 40f, "[volumeGainUbDb]");
        if (volumeGainUbDb == INVALID_VALUE) {
            return;
        }
        volumeGainLbDb = parseRangedValue(volumeGainLbEdit, -20f, 40f, "[volumeGainLbDb]");
        if (volumeGainLbDb == INVALID_VALUE) {
            return;
        }
        balanceGainLbDb = parseRangedValue(balanceGainEdit, 0f, 40f, "[balanceGainLbDb]");
        if (balanceGainLbDb == INVALID_VALUE) {
            return;
        }
        // The parsed double is truncated to an int, so "8.7" becomes 8; the failure check still
        // works because INVALID_VALUE fits in an int unchanged.
        eqChNum = (int) parseRangedValue(eqChannelNumEdit, 1f, 32f, "[numberOfEqCh]");
        if (eqChNum == INVALID_VALUE) {
            return;
        }

        for (int i = 0; i < eqCenterFreqLayout.getChildCount(); i++) {
            EditText child = (EditText) eqCenterFreqLayout.getChildAt(i);
            eqChCenterFreqHz[i] = parseRangedValue(child, 0f, 12000f,
                    "eqChCenterFreqHz[" + i + "]");
            if (eqChCenterFreqHz[i] == INVALID_VALUE) {
                return;
            }
        }

        for (int i = 0; i < chGainUbLayout.getChildCount(); i++) {
            EditText child = (EditText) chGainUbLayout.getChildAt(i);
            chGainUb[i] = parseRangedValue(child, -20f, 40f, "ch_gain_ub[" + i + "]");
            if (chGainUb[i] == INVALID_VALUE) {
                return;
            }
        }

        for (int i = 0; i < chGainLbLayout.getChildCount(); i++) {
            EditText child = (EditText) chGainLbLayout.getChildAt(i);
            chGainLb[i] = parseRangedValue(child, -20f, 40f, "ch_gain_lb[" + i + "]");
            if (chGainLb[i] == INVALID_VALUE) {
                return;
            }
        }

        // All checked values go into one new configuration that replaces the proxy's whole
        // configuration.
        GraphicEqConfiguration configuration = new GraphicEqConfiguration.Builder()
                .setMaxVolumeGain(volumeGainUbDb)
                .setMinVolumeGain(volumeGainLbDb)
                .setBalanceGain(balanceGainLbDb)
                .setEqChannelNumber(eqChNum)
                .setEqChannelCenterFrequency(eqChCenterFreqHz)
                .setMaxEqLevelGain(chGainUb)
                .setMinEqLevelGain(chGainLb)
                .build();
        WdrcPayloadGeneratorProxy.setGraphicEqConfiguration(configuration);
        showWarning("Save Completed");
    }

    public final void resetUserParams() {
        // A Builder with no setters called, so every field takes whatever the Builder holds by
        // default.
        GraphicEqConfiguration configuration = new GraphicEqConfiguration.Builder()
                .build();
        WdrcPayloadGeneratorProxy.setGraphicEqConfiguration(configuration);
        // Refilled from the proxy so the edits show the values now stored.
        fillConfigFields();
        showWarning("Reset Completed");
    }

    /**
     * Reads the DeviceState state and mode back into the ambient and latency sliders.
     */
    public final void refreshNrSliders() {
        ambientModeSeekBar.setProgress(DeviceState.getInstance().getState());
        latencyModeSeekBar.setProgress(DeviceState.getInstance().getMode());
    }

    /**
     * Writes state 0 and mode 3, then redraws the sliders from DeviceState, since no observer
     * updates them.
     */
    public final void resetNoiseDefaults() {
        DeviceState.getInstance().setState((byte) 0);
        DeviceState.getInstance().setMode((byte) 3);
        refreshNrSliders();
        showWarning("Reset Success");
    }
}
