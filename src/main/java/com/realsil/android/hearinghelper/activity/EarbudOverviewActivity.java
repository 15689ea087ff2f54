/*
 * Shows the status of a connected earbud pair and lets the user change its listening mode and
 * environment volume. On creation it fills in the device name from the launching intent and
 * subscribes to shared LiveData singletons for mode, EQ index, battery, program and environment
 * volume. If the device supports the hearing-aid feature, it also asks the presenter to load the
 * overview page. Incoming values move the two seek bars and refresh labels, while releasing a seek
 * bar sends the chosen value back through the presenter. Taps open the volume, multimedia sound,
 * command test and hearing test screens.
 */
package com.realsil.android.hearinghelper.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.realsil.android.hearinghelper.BeeProConnection;
import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.livedata.AudioEqIndexLiveData;
import com.realsil.android.hearinghelper.livedata.DeviceStatusInfoLiveData;
import com.realsil.android.hearinghelper.livedata.EnvironmentVolumeLiveData;
import com.realsil.android.hearinghelper.livedata.ListeningModeLiveData;
import com.realsil.android.hearinghelper.livedata.ProgramExtraInfoLiveData;
import com.realsil.android.hearinghelper.livedata.ProgramIndexLiveData;
import com.realsil.android.hearinghelper.mvp.BaseNotificationActivity;
import com.realsil.android.hearinghelper.widget.RangeSeekBar;
import com.realsil.android.module.hearingtest.activity.PrepareNoiseDetectionActivity;
import com.realsil.sdk.audioconnect.hearingaid.entity.ProgramExtraInfo;
import com.realsil.sdk.bbpro.model.DeviceStatusInfo;
import com.realsil.sdk.core.logger.ZLogger;

import app.callback2.JsCallback;

import app.seekbar.OnRangeChangedListener2;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Apart from its views, the activity keeps no mode or volume state of its own: both are read back
 * from the seek bars' current positions whenever they are needed.
 */
public class EarbudOverviewActivity extends BaseNotificationActivity
        implements JsCallback {

    /**
     * The mode bar has three stops, compared by exact float equality in both directions: 0 pairs
     * with mode byte 0x02 (anc), 50 with 0x00 (preset) and 100 with 0x01 (apt).
     */
    public static final float PROGRESS_MIN = 0f;

    public static final float PROGRESS_MID = 50f;

    public static final float PROGRESS_MAX = 100f;

    /**
     * Intent extra key read by showConnectedDeviceName; a launcher that omits it or passes an
     * empty string leaves the layout's default name text in place.
     */
    public static final String EXTRA_DEVICE_NAME = "extra_connected_device_name";

    public TextView mDeviceNameTv;

    public LinearLayout mHearingAssistLl;

    public TextView mMultimediaTypeTv;

    public TextView mHearingTestTv;

    public RangeSeekBar mAncAptSb;

    public RangeSeekBar mEnvironmentVolumeSb;

    public LinearLayout mAptDetailLl;

    public LinearLayout mCommandTestLl;

    public TextView mCommandTestTv;

    public TextView mEarbudLeftTv;

    public TextView mEarbudRightTv;

    public ImageView mEarbudLeftIv;

    public ImageView mEarbudRightIv;

    public TextView mProgramNameTv;

    @Override
    public void init() {
        mDeviceNameTv = findViewById(R.id.tv_device_name);
        mHearingAssistLl = findViewById(R.id.ll_hearing_assist);
        mMultimediaTypeTv = findViewById(R.id.tv_multimedia_type);
        mHearingTestTv = findViewById(R.id.tv_hearing_test);
        mAncAptSb = findViewById(R.id.sb_anc_apt);
        // Step icons are given in the order anc, preset, apt, the same order in which
        // PROGRESS_MIN, PROGRESS_MID and PROGRESS_MAX map to those modes.
        ArrayList<Integer> list = new ArrayList<>();
        list.add(R.drawable.ic_mode_anc_normal);
        list.add(R.drawable.ic_mode_preset_normal);
        list.add(R.drawable.ic_mode_apt_normal);
        mAncAptSb.setStepsDrawable(list);
        mEnvironmentVolumeSb = findViewById(R.id.sb_environment_volume);
        // The pattern "0" makes the indicator text show whole numbers without decimals.
        mEnvironmentVolumeSb.setIndicatorTextDecimalFormat("0");
        mAptDetailLl = findViewById(R.id.ll_apt_detail_settings);
        mCommandTestLl = findViewById(R.id.ll_command_test);
        mEarbudLeftTv = findViewById(R.id.tv_earbud_left_battery);
        mEarbudRightTv = findViewById(R.id.tv_earbud_right_battery);
        mEarbudLeftIv = findViewById(R.id.iv_earbud_left_icon);
        mEarbudRightIv = findViewById(R.id.iv_earbud_right_icon);
        mProgramNameTv = findViewById(R.id.tv_program_name);
        mCommandTestTv = findViewById(R.id.tv_command_test);
    }

    @Override
    public void setupViews() {
        setContentView(R.layout.activity_earbud_overview);
    }

    @Override
    public void setupListeners() {
        mHearingAssistLl.setOnClickListener(this);
        mMultimediaTypeTv.setOnClickListener(this);
        mHearingTestTv.setOnClickListener(this);
        mCommandTestTv.setOnClickListener(this);

        // Both listeners act only on touch release, so a drag sends one command rather than one
        // per intermediate value.
        mAncAptSb.setOnRangeChangedListener(mOnHeadsetModeChange);
        mEnvironmentVolumeSb.setOnRangeChangedListener(mOnEnvironmentVolumeChange);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_hearing_assist) {
            Intent intent = new Intent(getApplicationContext(), EarbudVolumeAdjustActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_multimedia_type) {
            Intent intent = new Intent(getApplicationContext(), EarbudMultimediaSoundActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_command_test) {
            Intent intent = new Intent(getApplicationContext(), AlangoDemoActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_hearing_test) {
            //开始新的测听
            Intent intent = new Intent(getApplicationContext(), PrepareNoiseDetectionActivity.class);
            startActivity(intent);
        }
    }

    public final OnRangeChangedListener2 mOnEnvironmentVolumeChange = new OnRangeChangedListener2() {
        @Override
        public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

        }

        @Override
        public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            // Reads the thumb position at release and rounds it to the nearest int before sending
            // it, e.g. 37.6 becomes 38 and 37.4 becomes 37.
            float progress = view.getLeftSeekBar().getProgress();
            int volume = Math.round(progress);

            Log.i(LOG_TAG, "[mOnEnvironmentVolumeChange] onStopTrackingTouch: progress: " + progress
                    + ", volume: "
                    + volume);
            presenter.setEnvironmentVolume(volume);
        }

        @Override
        public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {

        }
    };

    public final OnRangeChangedListener2 mOnHeadsetModeChange = new OnRangeChangedListener2() {
        @Override
        public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

        }

        @Override
        public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            float progress = view.getLeftSeekBar().getProgress();
            Log.w(LOG_TAG, "[mOnHeadsetModeChange] onStopTrackingTouch: isLeft: " + isLeft
                    + ", progress: " + progress);

            // Only the three exact stop values send a mode. A release anywhere else sends nothing,
            // and the call below then hides the apt details and keeps the previous thumb icon.
            if (progress == PROGRESS_MIN) {
                //anc mode, hearing_mode = 0x02
                presenter.setListeningMode((byte) 0x02);
            } else if (progress == PROGRESS_MID) {
                //preset mode, hearing_mode = 0x00
                presenter.setListeningMode((byte) 0x00);
            } else if (progress == PROGRESS_MAX) {
                //apt mode, hearing_mode = 0x01
                presenter.setListeningMode((byte) 0x01);
            }

            // Refreshes the detail panel and thumb icon from the bar right away, without waiting
            // for the device to echo the new mode through ListeningModeLiveData.
            updateAptDetailVisibility();
        }

        @Override
        public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These calls use view fields, so init must already have looked the views up by the time
        // super.onCreate returns.
        showConnectedDeviceName();
        showCommandTest();
        observeLiveData();
        checkHearingAidSupport();
    }

    /**
     * Each observer is bound to this activity's lifecycle, so it fires only while the activity is
     * started and is removed on destroy. Because the LiveData objects are shared singletons, an
     * already-set value is delivered as soon as the activity becomes active, filling the page
     * before any fresh reply arrives.
     */
    public final void observeLiveData() {
        //current listening mode
        ListeningModeLiveData.getInstance().observe(this, new Observer<Byte>() {
            @Override
            public void onChanged(Byte modeData) {
                applyHeadsetMode(modeData);
            }
        });
        //current audio eq index
        AudioEqIndexLiveData.getInstance().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                showMultimediaType(integer);
            }
        });
        //current battery status
        DeviceStatusInfoLiveData.getInstance().observe(this, new Observer<DeviceStatusInfo>() {
            @Override
            public void onChanged(DeviceStatusInfo statusInfo) {
                showBatteryStatus(statusInfo);
            }
        });

        //current program index, and current program name.
        ProgramIndexLiveData.getInstance().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                updateProgramName();
            }
        });

        ProgramExtraInfoLiveData.getInstance().observe(this, new Observer<ProgramExtraInfo>() {
            @Override
            public void onChanged(ProgramExtraInfo programExtraInfo) {
                updateProgramName();
            }
        });

        EnvironmentVolumeLiveData.getInstance().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                syncEnvironmentVolume(integer);
            }
        });
    }

    public final void showCommandTest() {
        mCommandTestLl.setVisibility(View.VISIBLE);
    }

    /**
     * Called on create and again from onDeviceLost. When the feature is supported, the presenter
     * reads the overview from the device; otherwise a disconnect dialog with the not-supported
     * message is shown and nothing is loaded.
     */
    public final void checkHearingAidSupport() {
        if (BeeProConnection.getInstance().isHearingAidSupported()) {
            //read overview info from remote device
            presenter.loadOverviewPage();
        } else {
            ZLogger.e("current device not support HA feature");
            showDisconnectDialog(getString(R.string.activity_device_not_support_this_feature));
        }
    }

    /**
     * Derives everything from the mode bar's current position: the apt detail panel is visible
     * only at 100, and the thumb gets the selected icon for the matching stop. Any other position
     * hides the panel and keeps the previous thumb icon.
     */
    public final void updateAptDetailVisibility() {
        float progress = mAncAptSb.getLeftSeekBar().getProgress();
        //only show for apt mode
        if (progress == PROGRESS_MAX) {
            mAptDetailLl.setVisibility(View.VISIBLE);
        } else {
            mAptDetailLl.setVisibility(View.GONE);
        }

        if (progress == PROGRESS_MIN) {
            mAncAptSb.getLeftSeekBar().setThumbDrawableId(R.drawable.ic_mode_anc_selected);
        } else if (progress == PROGRESS_MID) {
            mAncAptSb.getLeftSeekBar().setThumbDrawableId(R.drawable.ic_mode_preset_selected);
        } else if (progress == PROGRESS_MAX) {
            mAncAptSb.getLeftSeekBar().setThumbDrawableId(R.drawable.ic_mode_apt_selected);
        }
    }

    public final void showConnectedDeviceName() {
        Intent intent = getIntent();
        String name = intent.getStringExtra(EXTRA_DEVICE_NAME);
        if (!TextUtils.isEmpty(name)) {
            mDeviceNameTv.setText(name);
        }
    }

    public final void updateProgramName() {
        String name = presenter.getCurrentProgramName2();
        mProgramNameTv.setText(name);
    }

    /**
     * Maps EQ index 0 to 5 onto the bass, vocal, loudness, classical, pop and default labels; any
     * other index, including negative ones, leaves the previous text in place.
     */
    public final void showMultimediaType(int audioEqIndex) {
        switch (audioEqIndex) {
            case 0:
                mMultimediaTypeTv.setText(getString(R.string.activity_multimedia_sound_bass));
                break;
            case 1:
                mMultimediaTypeTv.setText(getString(R.string.activity_multimedia_sound_vocal));
                break;
            case 2:
                mMultimediaTypeTv.setText(getString(R.string.activity_multimedia_sound_loudness));
                break;
            case 3:
                mMultimediaTypeTv.setText(getString(R.string.activity_multimedia_sound_classical));
                break;
            case 4:
                mMultimediaTypeTv.setText(getString(R.string.activity_multimedia_sound_pop));
                break;
            case 5:
                mMultimediaTypeTv.setText(getString(R.string.activity_multimedia_sound_default));
                break;
            default:
                break;
        }
    }

    /**
     * Compares as floats. A bar at 38.0 receiving 38 is left alone, while a bar left at 37.6 by a
     * drag receiving 38 is moved to 38.
     */
    public final void syncEnvironmentVolume(int newVolume) {
        //only update the seek bar when the volume differs
        float volume = mEnvironmentVolumeSb.getLeftSeekBar().getProgress();
        float volumeNew = newVolume;
        if (volume != volumeNew) {
            mEnvironmentVolumeSb.setProgress(volumeNew);
        }
    }

    @Override
    public void onDeviceLost(BluetoothDevice device) {
        super.onDeviceLost(device);
        //need reinitialize
        Log.w(LOG_TAG, "device reconnect success, reinitializing... ");
        // Repeats the same support check and overview load that onCreate performs.
        checkHearingAidSupport();
    }

    /**
     * Inverse of the release mapping in mOnHeadsetModeChange: a mode byte from the device moves
     * the bar to its stop. An unknown byte leaves the bar where it is, and the panel and icon are
     * then refreshed from that position.
     */
    public final void applyHeadsetMode(byte modeData) {
        if (modeData == 0x02) {//Anc
            mAncAptSb.setProgress(PROGRESS_MIN);
        } else if (modeData == 0x00) {//preset
            mAncAptSb.setProgress(PROGRESS_MID);
        } else if (modeData == 0x01) {//apt
            mAncAptSb.setProgress(PROGRESS_MAX);
        }

        updateAptDetailVisibility();
    }

    /**
     * A battery value of 0 is treated as an earbud with no reading: it gets the disabled image,
     * the placeholder text and the empty battery icon. Any other value is shown as a percentage,
     * e.g. 73 gives "73%" with the 50 icon.
     */
    public final void showBatteryStatus(DeviceStatusInfo statusInfo) {
        int lValue = statusInfo.getLchBatteryValue();
        int rValue = statusInfo.getRchBatteryValue();

        if (lValue != 0) {
            mEarbudLeftIv.setImageResource(R.drawable.ic_airpods_left);
            mEarbudLeftTv.setText(String.format(Locale.getDefault(), "%d%s", lValue, "%"));
            showBatteryIcon(mEarbudLeftTv, lValue);
        } else {
            mEarbudLeftIv.setImageResource(R.drawable.ic_airpods_left_disable);
            mEarbudLeftTv.setText(R.string.app_default_value_1);
            showBatteryIcon(mEarbudLeftTv, 0);
        }

        if (rValue != 0) {
            mEarbudRightIv.setImageResource(R.drawable.ic_airpods_right);
            mEarbudRightTv.setText(String.format(Locale.getDefault(), "%d%s", rValue, "%"));
            showBatteryIcon(mEarbudRightTv, rValue);
        } else {
            mEarbudRightIv.setImageResource(R.drawable.ic_airpods_right_disable);
            mEarbudRightTv.setText(R.string.app_default_value_1);
            showBatteryIcon(mEarbudRightTv, 0);
        }
    }

    /**
     * Thresholds are checked from the top: 80 and above gives the 100 icon, 50 to 79 the 50 icon,
     * 5 to 49 the 20 icon, and anything lower, including 0 and negatives, the 0 icon. For example,
     * 49 gives the 20 icon.
     */
    public final void showBatteryIcon(TextView textView, int batteryLevel) {
        if (batteryLevel >= 80) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_battery_percent_100, 0, 0);
        } else if (batteryLevel >= 50) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_battery_percent_50, 0, 0);
        } else if (batteryLevel >= 5) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_battery_percent_20, 0, 0);
        } else {
            //battery below 5
            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_battery_percent_0, 0, 0);
        }
    }
}
