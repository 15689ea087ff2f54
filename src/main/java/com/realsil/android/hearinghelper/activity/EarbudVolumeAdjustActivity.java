/*
 * Shows and edits the live settings of a hearing-aid program. These include program tabs, per-ear
 * mute, noise reduction, own voice reduction, beamforming, FBC and de-howling, left/right balance,
 * a four-band EQ for each ear and environment volume. Device state arrives through singleton
 * LiveData objects observed in observeLiveData, and each update method copies it into the widgets.
 * User gestures go the other way: most listeners clone the current object from
 * HearingAidDeviceInfo's program config, change one field and pass the copy to the presenter. The
 * presenter is also the only path for plain values such as balance, volume, program id and EQ
 * arrays. init must fill the view fields before setupListeners or any observer callback runs,
 * because none of them check for null.
 */
package com.realsil.android.hearinghelper.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;
import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.entity.FixedBandEqInfo;
import com.realsil.android.hearinghelper.fragment.EditProgramNameFragment;
import com.realsil.android.hearinghelper.livedata.AptVolumeInfoLiveData;
import com.realsil.android.hearinghelper.livedata.BalanceLiveData;
import com.realsil.android.hearinghelper.livedata.BeamformingEffectLiveData;
import com.realsil.android.hearinghelper.livedata.EnvironmentVolumeLiveData;
import com.realsil.android.hearinghelper.livedata.FixedBandEqInfoLiveData;
import com.realsil.android.hearinghelper.livedata.NoiseReductionEffectLiveData;
import com.realsil.android.hearinghelper.livedata.OwnVoiceReductionLiveData;
import com.realsil.android.hearinghelper.livedata.ProgramExtraInfoLiveData;
import com.realsil.android.hearinghelper.livedata.ProgramIndexLiveData;
import com.realsil.android.hearinghelper.livedata.SoundEffectLiveData;
import com.realsil.android.hearinghelper.mvp.BaseNotificationActivity;
import com.realsil.android.hearinghelper.view.MJLoadingView;
import com.realsil.android.hearinghelper.view.NumberSeekBar;
import com.realsil.android.hearinghelper.view.PromptDialog;
import com.realsil.android.hearinghelper.view.SwitchView;
import com.realsil.android.hearinghelper.view.TextEqSeekBar;
import com.realsil.sdk.audioconnect.hearingaid.HearingAidDeviceInfo;
import com.realsil.sdk.audioconnect.hearingaid.HearingAidModelClient;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.BeamformingEffect;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.GraphicEqConfiguration;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.NoiseReductionEffect;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.OwnVoiceReduction;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.SoundEffect;
import com.realsil.sdk.audioconnect.hearingaid.entity.ProgramExtraInfo;
import com.realsil.sdk.bbpro.apt.AptVolumeInfo;
import com.realsil.sdk.core.logger.ZLogger;

import app.callback2.JsCallback;
import app.devicestate.DeviceState;
import app.hearingaid.HearingAidModelAdapter;
import app.util.LogUtil2;

import java.util.Locale;

/**
 * Activity for the volume and sound adjustment page. Its JsCallback side is only onComplete, which
 * shows a fixed message.
 */
public class EarbudVolumeAdjustActivity extends BaseNotificationActivity implements JsCallback {

    public TextView finishTextView;
    public TabLayout sceneTypeTabLayout;

    /**
     * Per-ear mute buttons. Their images come from updateAptVolume, and their clicks go to
     * toggleMute.
     */
    public ImageView leftEarVolumeStateView;
    public ImageView rightEarVolumeStateView;

    public ScrollView containerScrollView;

    // Noise Reduction
    public SwitchView noiseReductionSwitch;
    /**
     * Visible only while noise reduction is on. Both nrSwitchListener and updateNoiseReduction
     * switch it between VISIBLE and GONE.
     */
    public LinearLayout nrDetailSettingsLayout;
    /**
     * Tabs are turned into mode ids from their text through parseNrMode, not from their position.
     */
    public TabLayout nrModeTabLayout;
    public NumberSeekBar nrLevelSeekBar;

    // OVP
    public SwitchView ovpReductionSwitch;
    /**
     * Hidden while own voice reduction is off, by both the OVP switch listener and
     * updateOwnVoiceReduction.
     */
    public NumberSeekBar ovpLevelSeekBar;

    // BeamForming
    public SwitchView beamformingSwitch;

    // Other Settings (FBC, De-Howling)
    public LinearLayout beamformingSettingsLayout;
    public LinearLayout otherSettingsLayout;
    public SwitchView fbcSwitch;
    public SwitchView deHowlingSwitch;
    /**
     * Its value is sent only on release. Moving it also forces de-howling on in the outgoing
     * SoundEffect.
     */
    public NumberSeekBar deHowlingLevelSeekBar;

    // Balance
    public AppCompatSeekBar balanceSeekBar;

    // EQ bands
    public TextEqSeekBar bassLeftSeekBar;
    public TextEqSeekBar midLeftSeekBar;
    public TextEqSeekBar highLeftSeekBar;
    public TextEqSeekBar ultraLeftSeekBar;
    /**
     * Same band order as the left bars, mapped onto the right parameter array.
     */
    public TextEqSeekBar bassRightSeekBar;
    public TextEqSeekBar midRightSeekBar;
    public TextEqSeekBar highRightSeekBar;
    public TextEqSeekBar ultraRightSeekBar;

    /**
     * Opens the reset confirmation through onClick and showResetDialog.
     */
    public Button resetButton;

    // WDRC Volume
    public NumberSeekBar wdrcVolumeSeekBar;

    /**
     * These three boxes act as a mode choice in updateEqType: left only, right only, or sync,
     * which checks all three. When sync is checked, an edit to a band on one ear is copied to the
     * same band on the other.
     */
    public CheckBox eqTypeLeftCheckBox;
    public CheckBox eqTypeSyncCheckBox;
    public CheckBox eqTypeRightCheckBox;

    /**
     * Compared with the main channel level from AptVolumeInfo. Any level other than VOLUME_MUTED
     * is shown as the "on" image.
     */
    public static final int VOLUME_MUTED = 0x0000;
    public static final int VOLUME_UNMUTED = 0x0001;

    // loading
    public MJLoadingView loadingView;

    /**
     * Binds every widget field from the layout that setupViews inflated. Calling findViewById
     * before setContentView would leave these fields null.
     */
    @Override
    public void init() {
        finishTextView = findViewById(R.id.tv_finish);
        sceneTypeTabLayout = findViewById(R.id.tl_scenes_type);
        leftEarVolumeStateView = findViewById(R.id.iv_left_ear_volume_state);
        rightEarVolumeStateView = findViewById(R.id.iv_right_ear_volume_state);
        containerScrollView = findViewById(R.id.sv_container);

        // Noise Reduction
        noiseReductionSwitch = findViewById(R.id.sv_noise_reduction);
        nrDetailSettingsLayout = findViewById(R.id.ll_nr_detail_settings);
        nrModeTabLayout = findViewById(R.id.tl_nr_mode);
        nrLevelSeekBar = findViewById(R.id.sb_nr_level);

        // OVP
        ovpReductionSwitch = findViewById(R.id.sv_ovp_reduction);
        ovpLevelSeekBar = findViewById(R.id.sb_ovp_level);

        // BeamForming
        beamformingSwitch = findViewById(R.id.sv_beamforming);
        beamformingSettingsLayout = findViewById(R.id.ll_beamforming_settings);

        // Other Settings (FBC, De-Howling)
        otherSettingsLayout = findViewById(R.id.ll_other_settings);
        fbcSwitch = findViewById(R.id.sv_fbc);
        deHowlingSwitch = findViewById(R.id.sv_de_howling);
        deHowlingLevelSeekBar = findViewById(R.id.sb_de_howling_level);

        // Balance
        balanceSeekBar = findViewById(R.id.sb_balance_settings);

        // loading
        loadingView = findViewById(R.id.lv_adjust_eq_loading);
        // Sets the spinner size before the view is ever shown. The spinner is shown when an EQ bar
        // is released and hidden when updateEqBands receives new values.
        loadingView.setSize(20);

        // eq seekbar
        bassLeftSeekBar = findViewById(R.id.sb_bass_left);
        midLeftSeekBar = findViewById(R.id.sb_mid_left);
        highLeftSeekBar = findViewById(R.id.sb_high_left);
        ultraLeftSeekBar = findViewById(R.id.sb_ultra_left);

        bassRightSeekBar = findViewById(R.id.sb_bass_right);
        midRightSeekBar = findViewById(R.id.sb_mid_right);
        highRightSeekBar = findViewById(R.id.sb_high_right);
        ultraRightSeekBar = findViewById(R.id.sb_ultra_right);

        resetButton = findViewById(R.id.btn_reset);

        // WDRC Volume
        wdrcVolumeSeekBar = findViewById(R.id.sb_wdrc_volume);

        eqTypeLeftCheckBox = findViewById(R.id.cb_eq_type_left);
        eqTypeSyncCheckBox = findViewById(R.id.cb_eq_type_sync);
        eqTypeRightCheckBox = findViewById(R.id.cb_eq_type_right);
    }

    /**
     * Routes clicks from the finish text, both mute images, the reset button and the three EQ-type
     * boxes. super.onClick runs first, so the base class handles the click before any branch here.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);

        int id = view.getId();
        if (id == R.id.tv_finish) {
            finish();
        } else if (id == R.id.iv_left_ear_volume_state) {
            toggleMute(R.id.iv_left_ear_volume_state);
        } else if (id == R.id.iv_right_ear_volume_state) {
            toggleMute(R.id.iv_right_ear_volume_state);
        } else if (id == R.id.btn_reset) {
            showResetDialog();
        } else if (id == R.id.cb_eq_type_left) {
            updateEqType(R.id.cb_eq_type_left);
        } else if (id == R.id.cb_eq_type_sync) {
            updateEqType(R.id.cb_eq_type_sync);
        } else if (id == R.id.cb_eq_type_right) {
            updateEqType(R.id.cb_eq_type_right);
        }
    }

    /**
     * Calls super.onCreate first. Then it attaches the adapter to the client singleton, registers
     * the observers and asks for the EQ configuration and page load. applyGraphicEqConfiguration
     * uses the presenter right away, so the presenter must already exist when super.onCreate
     * returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HearingAidModelAdapter.getInstance().attach(HearingAidModelClient.getInstance());

        observeLiveData();
        applyGraphicEqConfiguration();
    }

    /**
     * Inflates the layout that every findViewById in init depends on.
     */
    @Override
    public void setupViews() {
        setContentView(R.layout.activity_earbud_volume_adjust);
    }

    /**
     * Wires listeners onto the fields that init filled, so init must have run first.
     */
    @Override
    public void setupListeners() {
        finishTextView.setOnClickListener(this);
        leftEarVolumeStateView.setOnClickListener(this);
        rightEarVolumeStateView.setOnClickListener(this);

        // Noise Reduction
        noiseReductionSwitch.setOnSwitchStateChangeListener(nrSwitchListener);
        nrLevelSeekBar.setOnSeekBarChangeListener(nrLevelSeekListener);
        // Only tabs present in nrModeTabLayout at this moment get a listener. Each tab view stores
        // its position as a plain tag, and nrModeClickListener reads that tag back to find the tab
        // text.
        for (int i = 0; i < nrModeTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = nrModeTabLayout.getTabAt(i);
            if (tab != null) {
                tab.view.setTag(i);
                tab.view.setOnClickListener(nrModeClickListener);
            }
        }

        // OVP
        ovpReductionSwitch.setOnSwitchStateChangeListener(ovpSwitchListener);
        ovpLevelSeekBar.setOnSeekBarChangeListener(ovpLevelSeekListener);

        // BeamForming
        beamformingSwitch.setOnSwitchStateChangeListener(beamformingSwitchListener);

        // Other Settings (FBC, De-Howling)
        fbcSwitch.setOnSwitchStateChangeListener(fbcSwitchListener);
        deHowlingSwitch.setOnSwitchStateChangeListener(deHowlingSwitchListener);
        deHowlingLevelSeekBar.setOnSeekBarChangeListener(deHowlingLevelSeekListener);

        // Balance
        balanceSeekBar.setOnSeekBarChangeListener(balanceSeekListener);

        // All eight EQ bars share one listener, which tells them apart by view id.
        bassLeftSeekBar.setOnSeekBarChangeListener(eqBandSeekListener);
        midLeftSeekBar.setOnSeekBarChangeListener(eqBandSeekListener);
        highLeftSeekBar.setOnSeekBarChangeListener(eqBandSeekListener);
        ultraLeftSeekBar.setOnSeekBarChangeListener(eqBandSeekListener);

        bassRightSeekBar.setOnSeekBarChangeListener(eqBandSeekListener);
        midRightSeekBar.setOnSeekBarChangeListener(eqBandSeekListener);
        highRightSeekBar.setOnSeekBarChangeListener(eqBandSeekListener);
        ultraRightSeekBar.setOnSeekBarChangeListener(eqBandSeekListener);

        resetButton.setOnClickListener(this);

        // WDRC Volume
        wdrcVolumeSeekBar.setOnSeekBarChangeListener(volumeSeekListener);

        // All three boxes get a click listener, which feeds updateEqType. Only the left and right
        // boxes get a checked-change listener, which enables or disables their column of bars.
        eqTypeLeftCheckBox.setOnClickListener(this);
        eqTypeSyncCheckBox.setOnClickListener(this);
        eqTypeRightCheckBox.setOnClickListener(this);

        eqTypeLeftCheckBox.setOnCheckedChangeListener(eqTypeCheckedListener);
        eqTypeRightCheckBox.setOnCheckedChangeListener(eqTypeCheckedListener);
    }

    /**
     * Each observer is tied to this activity's lifecycle. Updates therefore arrive on the main
     * thread and stop when the activity is destroyed.
     */
    public final void observeLiveData() {
        // A new ProgramExtraInfo can rebuild every program tab, which also resets their click and
        // long-click listeners.
        ProgramExtraInfoLiveData.getInstance().observe(this, this::updateProgramTabs);
        ProgramIndexLiveData.getInstance().observe(this, this::selectTab);
        EnvironmentVolumeLiveData.getInstance().observe(this, this::setVolumeProgress);
        BalanceLiveData.getInstance().observe(this, this::setBalanceProgress);
        FixedBandEqInfoLiveData.getInstance().observe(this, this::updateEqBands);
        NoiseReductionEffectLiveData.getInstance().observe(this, this::updateNoiseReduction);
        OwnVoiceReductionLiveData.getInstance().observe(this, this::updateOwnVoiceReduction);
        BeamformingEffectLiveData.getInstance().observe(this, this::updateBeamforming);
        AptVolumeInfoLiveData.getInstance().observe(this, this::updateAptVolume);
        SoundEffectLiveData.getInstance().observe(this, this::updateSoundEffect);
    }

    /**
     * Builds a GraphicEqConfiguration with only the builder defaults, sets it on the client
     * singleton, then asks the presenter to load the enhancement page.
     */
    public final void applyGraphicEqConfiguration() {
        GraphicEqConfiguration configuration = new GraphicEqConfiguration.Builder().build();
        HearingAidModelClient.getInstance().setGraphicEqConfiguration(configuration);
        presenter.loadEnhancementPage();
    }

    /**
     * The dialog can be closed with the back key but not by touching outside it. Its message and
     * button text are set after show().
     */
    public final void showResetDialog() {
        PromptDialog dialog = new PromptDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.confirmListener = new PromptDialog.OnConfirmListener() {
            @Override
            public void onAction() {
                // Asks the presenter to reset the program configuration, then closes the dialog.
                // New values return through the LiveData observers.
                presenter.resetProgramConfig(true);
                dialog.dismiss();
            }
        };
        dialog.show();
        dialog.confirmButton.setText(R.string.app_confirm);
        dialog.setMessage(R.string.activity_volume_adjustment_reset_tips);
    }

    /**
     * Enables or disables the four bars of one ear. Only the left and right boxes are registered
     * with this listener, so updateEqType's setChecked calls are what reach it.
     */
    public final CompoundButton.OnCheckedChangeListener eqTypeCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            int id = compoundButton.getId();
            if (id == R.id.cb_eq_type_left) {
                Log.i(LOG_TAG, "cb_eq_type_left, isChecked: " + b);
                bassLeftSeekBar.setViewEnable(b);
                midLeftSeekBar.setViewEnable(b);
                highLeftSeekBar.setViewEnable(b);
                ultraLeftSeekBar.setViewEnable(b);
            } else if (id == R.id.cb_eq_type_sync) {
                Log.i(LOG_TAG, "cb_eq_type_sync, isChecked: " + b);
            } else if (id == R.id.cb_eq_type_right) {
                Log.i(LOG_TAG, "cb_eq_type_right, isChecked: " + b);
                bassRightSeekBar.setViewEnable(b);
                midRightSeekBar.setViewEnable(b);
                highRightSeekBar.setViewEnable(b);
                ultraRightSeekBar.setViewEnable(b);
            }
        }
    };

    // Balance
    public final SeekBar.OnSeekBarChangeListener balanceSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            // Scales progress by 5 to get the balance sent to the device. For example, progress 4
            // becomes balance 20. setBalanceProgress divides by 5 on the way back, so a device
            // balance of 22 is shown as 4.
            int balance = progress * 5;
            Log.i(LOG_TAG, "set progress >>>  " + progress + ", balance: " + balance);

            presenter.setBalance(balance);
        }
    };

    /**
     * Keeps the two ears' EQ bars and arrays in step. While the user drags, it mirrors the bar
     * onto the other ear if sync is checked. On release, it sends both full four-band arrays to
     * the presenter.
     */
    public final TextEqSeekBar.OnSeekBarChangeListener eqBandSeekListener = new TextEqSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTracking(TextEqSeekBar seekBar, int progress) {
        }

        @Override
        public void onStopTracking(TextEqSeekBar seekBar, int progress) {

            // Shows the spinner until updateEqBands receives the device's new values and hides it
            // again.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingView.setVisibility(View.VISIBLE);
                }
            });

            LogUtil2.warn(LOG_TAG, "onStopTrackingTouch: progress: " + progress);

            // Copies both stored arrays, so the edits below leave HearingAidDeviceInfo's arrays
            // unchanged. Every array must have at least four entries, because indexes 0 to 3 are
            // written without a length check.
            int leftEqArray[] = HearingAidDeviceInfo.getInstance().getProgramConfigInfo().getLeftParam().clone();
            int rightEqArray[] = HearingAidDeviceInfo.getInstance().getProgramConfigInfo().getRightParam().clone();

            int viewId = seekBar.getId();

            // For example, releasing the left mid bar at 7 with sync checked sets left[1] and
            // right[1] to 7. Without sync, only left[1] changes and right[1] keeps its stored
            // value.
            if (viewId == R.id.sb_bass_left) {
                leftEqArray[0] = progress;
                if (eqTypeSyncCheckBox.isChecked()) {
                    rightEqArray[0] = progress;
                }
            } else if (viewId == R.id.sb_mid_left) {
                leftEqArray[1] = progress;
                if (eqTypeSyncCheckBox.isChecked()) {
                    rightEqArray[1] = progress;
                }
            } else if (viewId == R.id.sb_high_left) {
                leftEqArray[2] = progress;
                if (eqTypeSyncCheckBox.isChecked()) {
                    rightEqArray[2] = progress;
                }
            } else if (viewId == R.id.sb_ultra_left) {
                leftEqArray[3] = progress;
                if (eqTypeSyncCheckBox.isChecked()) {
                    rightEqArray[3] = progress;
                }
            } else if (viewId == R.id.sb_bass_right) {
                rightEqArray[0] = progress;
                if (eqTypeSyncCheckBox.isChecked()) {
                    leftEqArray[0] = progress;
                }
            } else if (viewId == R.id.sb_mid_right) {
                rightEqArray[1] = progress;
                if (eqTypeSyncCheckBox.isChecked()) {
                    leftEqArray[1] = progress;
                }
            } else if (viewId == R.id.sb_high_right) {
                rightEqArray[2] = progress;
                if (eqTypeSyncCheckBox.isChecked()) {
                    leftEqArray[2] = progress;
                }
            } else if (viewId == R.id.sb_ultra_right) {
                rightEqArray[3] = progress;
                if (eqTypeSyncCheckBox.isChecked()) {
                    leftEqArray[3] = progress;
                }
            }

            // Both arrays are always sent, even when only one ear changed.
            presenter.setEqParameters(leftEqArray, rightEqArray);
        }

        @Override
        public void onProgressChanged(TextEqSeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags are mirrored. The setProgress calls below then update the other
            // ear's bar.
            if (!fromUser) {
                return;
            }

            int viewId = seekBar.getId();
            if (viewId == R.id.sb_bass_left) {
                if (eqTypeSyncCheckBox.isChecked()) {
                    bassRightSeekBar.setProgress(progress);
                }
            } else if (viewId == R.id.sb_mid_left) {
                if (eqTypeSyncCheckBox.isChecked()) {
                    midRightSeekBar.setProgress(progress);
                }
            } else if (viewId == R.id.sb_high_left) {
                if (eqTypeSyncCheckBox.isChecked()) {
                    highRightSeekBar.setProgress(progress);
                }
            } else if (viewId == R.id.sb_ultra_left) {
                if (eqTypeSyncCheckBox.isChecked()) {
                    ultraRightSeekBar.setProgress(progress);
                }
            } else if (viewId == R.id.sb_bass_right) {
                if (eqTypeSyncCheckBox.isChecked()) {
                    bassLeftSeekBar.setProgress(progress);
                }
            } else if (viewId == R.id.sb_mid_right) {
                if (eqTypeSyncCheckBox.isChecked()) {
                    midLeftSeekBar.setProgress(progress);
                }
            } else if (viewId == R.id.sb_high_right) {
                if (eqTypeSyncCheckBox.isChecked()) {
                    highLeftSeekBar.setProgress(progress);
                }
            } else if (viewId == R.id.sb_ultra_right) {
                if (eqTypeSyncCheckBox.isChecked()) {
                    ultraLeftSeekBar.setProgress(progress);
                }
            }
        }
    };

    /**
     * Sends the raw progress as the environment volume when the thumb is released. No scaling is
     * applied, unlike the balance bar.
     */
    public final SeekBar.OnSeekBarChangeListener volumeSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            Log.i(LOG_TAG, "[volume] onStopTrackingTouch: progress: " + progress);
            presenter.setEnvironmentVolume(progress);
        }
    };

    /**
     * Reads the zero-based program index that updateProgramTabs stored on the tab view. It is cast
     * to a byte before it goes to the presenter.
     */
    public final View.OnClickListener programClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = (int) view.getTag(R.id.program_index);
            ZLogger.w("----------------- click program [" + index + "] -----------------");

            presenter.setProgramId((byte) index);
        }
    };

    /**
     * Opens the rename dialog with the index and current name stored on the tab. Returning true
     * consumes the long press, so the program is not also selected.
     */
    public final View.OnLongClickListener programLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            int index = (int) view.getTag(R.id.program_index);
            String name = (String) view.getTag(R.id.program_name);

            showProgramNameDialog(index, name);
            return true;
        }
    };

    /**
     * Passes the program as a byte under "index" and its current name under "name" to
     * EditProgramNameFragment. The fragment is shown through the support fragment manager under a
     * fixed tag.
     */
    public final void showProgramNameDialog(int index, String name) {
        DialogFragment nameFragment = new EditProgramNameFragment();
        if (getFragmentManager() != null) {
            Bundle bundle = new Bundle();
            bundle.putByte("index", (byte) index);
            bundle.putString("name", name);
            nameFragment.setArguments(bundle);
            nameFragment.show(getSupportFragmentManager(), "CustomProgramNameFragment");
        }
    }

    /**
     * Gets the tab position from the view tag set in setupListeners, reads that tab's text and
     * turns the text into a mode id before sending it to the presenter.
     */
    public final View.OnClickListener nrModeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int position = (int) view.getTag();
            String tabName = nrModeTabLayout.getTabAt(position).getText().toString();

            byte modeId = parseNrMode(getApplicationContext(), tabName);

            Log.w(LOG_TAG, "nr mode changed to >>> " + tabName + ", nrMode: " + modeId +
                    ", position: " + position);

            presenter.setNoiseReductionMode(modeId);
        }
    };

    /**
     * Matches the tab text against localized string resources, so it depends on the tabs using
     * exactly those strings. Empty text and unmatched text both return 0. The first two names
     * return bytes read from DeviceState at call time, and the rest return fixed ids 2 to 5. For
     * example, the NN NR tab gives 2.
     */
    public byte parseNrMode(Context context, String tabName) {

        if (TextUtils.isEmpty(tabName)) {
            return 0;
        }

        if (TextUtils.equals(context.getString(R.string.activity_volume_adjustment_ambient_nr), tabName)) {
            return DeviceState.getInstance().getState();
        }

        if (TextUtils.equals(context.getString(R.string.activity_volume_adjustment_ambient_comfort_mode), tabName)) {
            return DeviceState.getInstance().getMode();
        }

        if (TextUtils.equals(context.getString(R.string.activity_volume_adjustment_nn_nr), tabName)) {
            return 2;
        }

        if (TextUtils.equals(context.getString(R.string.activity_volume_adjustment_mode3), tabName)) {
            return 3;
        }

        if (TextUtils.equals(context.getString(R.string.activity_volume_adjustment_mode4), tabName)) {
            return 4;
        }

        if (TextUtils.equals(context.getString(R.string.activity_volume_adjustment_mode5), tabName)) {
            return 5;
        }

        return 0;
    }

    /**
     * Shows or hides the detail settings at once, then sends only the on/off flag. Mode and level
     * stay as they were on the device.
     */
    public final SwitchView.SwitchStateListener nrSwitchListener = new SwitchView.SwitchStateListener() {
        @Override
        public void onSwitchStateChanged(SwitchView switchView, boolean onOff) {
            if (onOff) {
                nrDetailSettingsLayout.setVisibility(View.VISIBLE);
            } else {
                nrDetailSettingsLayout.setVisibility(View.GONE);
            }

            presenter.setNoiseReductionOn(onOff);
        }
    };

    public final SeekBar.OnSeekBarChangeListener nrLevelSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        // Sends the raw bar progress as the noise reduction level when the thumb is released.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            LogUtil2.info(LOG_TAG, "tab level change: level: " + progress);

            presenter.setNoiseReductionLevel(progress);
        }
    };

    /**
     * Hides the level bar when the switch is off. It then sends a copy of the current OVP settings
     * with only the on flag changed, so the stored level is kept.
     */
    public final SwitchView.SwitchStateListener ovpSwitchListener = new SwitchView.SwitchStateListener() {
        @Override
        public void onSwitchStateChanged(SwitchView switchView, boolean onOff) {
            // level seekbar show/hide
            if (onOff) {
                ovpLevelSeekBar.setVisibility(View.VISIBLE);
            } else {
                ovpLevelSeekBar.setVisibility(View.GONE);
            }

            OwnVoiceReduction reduction = (OwnVoiceReduction) HearingAidDeviceInfo.getInstance()
                    .getProgramConfigInfo().getOvp().clone();

            reduction.setOn(onOff);

            presenter.setOwnVoiceReduction(reduction);
        }
    };

    public final SeekBar.OnSeekBarChangeListener ovpLevelSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();

            OwnVoiceReduction reduction = (OwnVoiceReduction) HearingAidDeviceInfo.getInstance()
                    .getProgramConfigInfo().getOvp().clone();

            // Moving the level also forces OVP on in the object sent, whatever the switch shows.
            reduction.setOn(true);
            reduction.setLevel(progress);

            presenter.setOwnVoiceReduction(reduction);
        }
    };

    /**
     * Sends a copy of the current beamforming effect with only its on flag changed.
     */
    public final SwitchView.SwitchStateListener beamformingSwitchListener = new SwitchView.SwitchStateListener() {
        @Override
        public void onSwitchStateChanged(SwitchView switchView, boolean onOff) {

            BeamformingEffect beamformingEffect = (BeamformingEffect) HearingAidDeviceInfo.getInstance()
                    .getProgramConfigInfo().getBfEffect().clone();

            beamformingEffect.setOn(onOff);

            presenter.setBeamforming(beamformingEffect);
        }
    };

    /**
     * Changes only the FBC flag on a copy of the current SoundEffect. The de-howling settings are
     * sent back unchanged.
     */
    public final SwitchView.SwitchStateListener fbcSwitchListener = new SwitchView.SwitchStateListener() {
        @Override
        public void onSwitchStateChanged(SwitchView switchView, boolean onOff) {

            SoundEffect soundEffect = (SoundEffect) HearingAidDeviceInfo.getInstance()
                    .getProgramConfigInfo().getSoundEffect().clone();

            soundEffect.setFbcOnOff(onOff);

            presenter.setSoundEffect(soundEffect);
        }
    };

    /**
     * Changes only the de-howling flag on a copy of the current SoundEffect. The FBC flag and
     * de-howling level are kept.
     */
    public final SwitchView.SwitchStateListener deHowlingSwitchListener = new SwitchView.SwitchStateListener() {
        @Override
        public void onSwitchStateChanged(SwitchView switchView, boolean onOff) {

            SoundEffect soundEffect = (SoundEffect) HearingAidDeviceInfo.getInstance()
                    .getProgramConfigInfo().getSoundEffect().clone();

            soundEffect.setDeHowlingOnOff(onOff);

            presenter.setSoundEffect(soundEffect);
        }
    };

    public final SeekBar.OnSeekBarChangeListener deHowlingLevelSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();

            SoundEffect soundEffect = (SoundEffect) HearingAidDeviceInfo.getInstance()
                    .getProgramConfigInfo().getSoundEffect().clone();

            // Moving the level also forces de-howling on in the object sent.
            soundEffect.setDeHowlingOnOff(true);
            soundEffect.setDeHowlingLevel(progress);

            presenter.setSoundEffect(soundEffect);
        }
    };

    /**
     * Integer division drops any remainder. A balance of 22 gives progress 4, and a negative
     * balance rounds toward zero.
     */
    public final void setBalanceProgress(int balance) {
        int progress = balance / 5;
        balanceSeekBar.setProgress(progress);
    }

    /**
     * An index with no tab gives null and is ignored. select() is called only when the tab is not
     * already selected.
     */
    public final void selectTab(int index) {
        TabLayout.Tab tab = sceneTypeTabLayout.getTabAt(index);
        if (tab != null) {
            if (!tab.isSelected()) {
                tab.select();
            }
        }
    }

    public final void setVolumeProgress(int wdrcVolume) {
        wdrcVolumeSeekBar.setProgress(wdrcVolume);
    }

    /**
     * The level used when unmuting an ear. An ear is unmuted to this value, not to its level
     * before muting.
     */
    static final int VOLUME_UNMUTED_MAX = 15;
    /**
     * Flips only the clicked ear, using the current levels from the presenter: 0 becomes 15, and
     * any nonzero level becomes 0. The other ear is sent back at its current level. For example,
     * with left 8 and right 0, clicking left sends (0, 0) and clicking right sends (8, 15).
     */
    public final void toggleMute(int viewId) {

        // If viewId matches neither mute button, both targets stay at 15 and both ears are set to
        // that level.
        byte targetLeftVolumeState = VOLUME_UNMUTED_MAX;
        byte targetRightVolumeState = VOLUME_UNMUTED_MAX;
        byte originLeftState = 0x00;
        byte originRightState = 0x00;
        if (viewId == R.id.iv_left_ear_volume_state) {
            // left
            originLeftState = presenter.getMainLchVolume();
            originRightState = presenter.getMainRchVolume();
            if (originLeftState == 0x00) {
                targetLeftVolumeState = VOLUME_UNMUTED_MAX;
            } else {
                targetLeftVolumeState = 0x00;
            }

            targetRightVolumeState = originRightState;
            Log.w(LOG_TAG, "click[Left] mute/unMute btn, origin state: " + originLeftState +
                    ", new state: " + targetLeftVolumeState + ", right state: " + originRightState);
        } else if (viewId == R.id.iv_right_ear_volume_state) {
            // right
            originRightState = presenter.getMainRchVolume();
            originLeftState = presenter.getMainLchVolume();
            if (originRightState == 0x00) {
                targetRightVolumeState = VOLUME_UNMUTED_MAX;
            } else {
                targetRightVolumeState = 0x00;
            }

            targetLeftVolumeState = originLeftState;
            Log.w(LOG_TAG, "click[right] mute/unmute btn, origin state: " + originRightState +
                    ", new state: " + targetRightVolumeState + ", right state: " + originLeftState);
        }

        presenter.setMuteState(targetLeftVolumeState, targetRightVolumeState);
    }

    /**
     * By the time this runs, the click has already toggled the box. This code then overrides it,
     * so clicking a checked box leaves it checked. Choosing left or right unchecks the other ear's
     * box, and its checked-change listener disables that ear's bars. Sync checks all three boxes,
     * so both columns become enabled.
     */
    public final void updateEqType(int viewId) {

        if (viewId == R.id.cb_eq_type_left) {
            eqTypeLeftCheckBox.setChecked(true);
            eqTypeSyncCheckBox.setChecked(false);
            eqTypeRightCheckBox.setChecked(false);
        } else if (viewId == R.id.cb_eq_type_right) {
            eqTypeLeftCheckBox.setChecked(false);
            eqTypeSyncCheckBox.setChecked(false);
            eqTypeRightCheckBox.setChecked(true);
        } else if (viewId == R.id.cb_eq_type_sync) {
            eqTypeLeftCheckBox.setChecked(true);
            eqTypeSyncCheckBox.setChecked(true);
            eqTypeRightCheckBox.setChecked(true);
        }
    }

    /**
     * Hides the spinner shown on EQ release, then fills each ear's four bars from its array. A
     * side whose array is null or shorter than four is left as it was, and the other side is still
     * updated.
     */
    public final void updateEqBands(FixedBandEqInfo fixedBandEqInfo) {

        loadingView.setVisibility(View.GONE);

        int[] leftArray = fixedBandEqInfo.getLeftParam();
        int[] rightArray = fixedBandEqInfo.getRightParam();

        if (leftArray != null && leftArray.length >= 4) {
            int bass = leftArray[0];
            int mid = leftArray[1];
            int high = leftArray[2];
            int ultra = leftArray[3];

            bassLeftSeekBar.setProgress(bass);
            midLeftSeekBar.setProgress(mid);
            highLeftSeekBar.setProgress(high);
            ultraLeftSeekBar.setProgress(ultra);
        }

        if (rightArray != null && rightArray.length >= 4) {
            int bass = rightArray[0];
            int mid = rightArray[1];
            int high = rightArray[2];
            int ultra = rightArray[3];

            bassRightSeekBar.setProgress(bass);
            midRightSeekBar.setProgress(mid);
            highRightSeekBar.setProgress(high);
            ultraRightSeekBar.setProgress(ultra);
        }
    }

    /**
     * A null update is ignored. Each ear's image shows "off" only when its main channel level
     * equals VOLUME_MUTED.
     */
    public final void updateAptVolume(AptVolumeInfo programInfo) {

        if (programInfo == null) {
            return;
        }

        int mainLchVolumeLevel = programInfo.getMainLchVolumeLevel();
        int mainRchVolumeLevel = programInfo.getMainRchVolumeLevel();

        if (mainLchVolumeLevel == VOLUME_MUTED) {
            leftEarVolumeStateView.setImageResource(R.drawable.ic_ear_volume_left_off);
        } else {
            leftEarVolumeStateView.setImageResource(R.drawable.ic_ear_volume_left_on);
        }

        if (mainRchVolumeLevel == VOLUME_MUTED) {
            rightEarVolumeStateView.setImageResource(R.drawable.ic_ear_volume_right_off);
        } else {
            rightEarVolumeStateView.setImageResource(R.drawable.ic_ear_volume_right_on);
        }
    }

    /**
     * Copies the on flag, detail visibility, level and mode tab from the device effect.
     */
    public final void updateNoiseReduction(NoiseReductionEffect noiseReductionEffect) {

        boolean isOn = noiseReductionEffect.isOn();

        noiseReductionSwitch.setOn(isOn);

        if (isOn) {
            nrDetailSettingsLayout.setVisibility(View.VISIBLE);
        } else {
            nrDetailSettingsLayout.setVisibility(View.GONE);
        }

        // A level above the bar's maximum is shown as the maximum. For example, level 10 on a bar
        // with maximum 5 shows 5.
        if (noiseReductionEffect.getLevel() > nrLevelSeekBar.getMax()) {
            nrLevelSeekBar.setProgress(nrLevelSeekBar.getMax());
        } else {
            nrLevelSeekBar.setProgress(noiseReductionEffect.getLevel());
        }

        int nrMode = noiseReductionEffect.getMode();

        byte ambientNr = DeviceState.getInstance().getState();
        byte ambientComfortMode = DeviceState.getInstance().getMode();

        Log.w(LOG_TAG, "read nr mode: " + nrMode + ", custom_ambient: " + ambientNr +
                ", custom_high_latency: " + ambientComfortMode);

        // The mode is compared with the two values DeviceState returns now. A match with the first
        // selects tab 0, a match with the second selects tab 1, and any other mode selects tab 0.
        // The first comparison wins if both values are equal.
        if (nrMode == ambientNr) {
            // ambient nr
            if (!nrModeTabLayout.getTabAt(0).isSelected()) {
                nrModeTabLayout.getTabAt(0).select();
            }
        } else if (nrMode == ambientComfortMode) {
            // ambient comfort mode
            if (!nrModeTabLayout.getTabAt(1).isSelected()) {
                nrModeTabLayout.getTabAt(1).select();
            }
        } else {
            // any other mode falls back to the first tab
            if (!nrModeTabLayout.getTabAt(0).isSelected()) {
                nrModeTabLayout.getTabAt(0).select();
            }
        }
    }

    /**
     * Copies the on flag and level, showing the level bar only while OVP is on. A level above the
     * bar's maximum is shown as the maximum.
     */
    public final void updateOwnVoiceReduction(OwnVoiceReduction ownVoiceReduction) {

        boolean isOn = ownVoiceReduction.isOn();
        ovpReductionSwitch.setOn(isOn);

        if (isOn) {
            ovpLevelSeekBar.setVisibility(View.VISIBLE);
        } else {
            ovpLevelSeekBar.setVisibility(View.GONE);
        }

        if (ownVoiceReduction.getLevel() > ovpLevelSeekBar.getMax()) {
            ovpLevelSeekBar.setProgress(ovpLevelSeekBar.getMax());
        } else {
            ovpLevelSeekBar.setProgress(ownVoiceReduction.getLevel());

        }
    }

    /**
     * Copies both switch states and the de-howling level. The level bar is not hidden when
     * de-howling is off.
     */
    public final void updateSoundEffect(SoundEffect soundEffect) {

        boolean isFbcOn = soundEffect.isFbcOnOff();
        fbcSwitch.setOn(isFbcOn);

        boolean isDeHowlingOn = soundEffect.isDeHowlingOnOff();
        int deHowlingLevel = soundEffect.getDeHowlingLevel();

        deHowlingSwitch.setOn(isDeHowlingOn);
        deHowlingLevelSeekBar.setProgress(deHowlingLevel);
    }

    /**
     * Only the on flag is shown. No other beamforming field is displayed here.
     */
    public final void updateBeamforming(BeamformingEffect beamformingEffect) {

        boolean isOn = beamformingEffect.isOn();
        beamformingSwitch.setOn(isOn);
    }

    /**
     * Rebuilds all tabs when there are none or when their count differs from the supported program
     * count. Each new tab gets a default name and its index. Names from the device are then
     * applied to keys 0 up to size minus 1 of the SparseArray, and empty names keep the default.
     * For example, 3 programs with names {0: "Home"} give the tabs Home, P2 and P3.
     */
    public final void updateProgramTabs(ProgramExtraInfo info) {

        int currentTabCount = sceneTypeTabLayout.getTabCount();
        int supportedProgramNum = info.getSupportProgramNum();

        TabLayout.Tab tab;
        if (currentTabCount == 0 || currentTabCount != supportedProgramNum) {
            // init
            sceneTypeTabLayout.removeAllTabs();

            for (int i = 0; i < supportedProgramNum; i++) {
                tab = sceneTypeTabLayout.newTab();
                // Default names are "P" plus the one-based index, formatted with the default
                // locale, so index 0 becomes P1.
                String tabName = String.format(Locale.getDefault(), "P%d", i + 1);
                tab.setText(tabName);
                tab.setIcon(R.drawable.ic_scene_mode_favorites_normal);
                // Both tags are read back by programClickListener and programLongClickListener.
                // The name tag is updated below whenever a device name replaces the default.
                tab.view.setTag(R.id.program_index, i);
                tab.view.setTag(R.id.program_name, tabName);
                tab.view.setOnClickListener(programClickListener);
                tab.view.setOnLongClickListener(programLongClickListener);
                sceneTypeTabLayout.addTab(tab);
            }
        }

        // A null or empty name list leaves the current tab texts unchanged.
        SparseArray<String> names = info.getAllProgramName();
        if (names != null && names.size() != 0) {
            String name;
            for (int i = 0; i < names.size(); i++) {
                name = names.get(i);
                tab = sceneTypeTabLayout.getTabAt(i);
                if (tab != null) {
                    if (!TextUtils.isEmpty(name)) {
                        tab.setText(name);
                        tab.view.setTag(R.id.program_name, name);
                    }
                }
            }
        }
    }


    /**
     * Shows a fixed message string whenever the JsCallback reports completion.
     */
    @Override
    public void onComplete() {
        showMessage("onSetDspDebugSignalParamsSuccess");
    }
}
