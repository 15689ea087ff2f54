/*
 * Shows a vertical volume slider with up and down buttons in a transparent dialog. onCreate reads
 * the current volume and the gain range from the argument bundle, and onCreateDialog applies them
 * to the slider. The buttons step the slider by one and report onVolUp or onVolDown. Dragging
 * shows each value in a toast and reports onVolChanged with the final position when the touch
 * ends.
 */
package com.realsil.sdk.audioconnect.support.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.realsil.sdk.audioconnect.support.R;
import com.realsil.sdk.support.view.AdvVeriticalSeekBar;

public class VolumeDialogFragment extends DialogFragment {
    public static final String TAG = "AptVolumeDialogFragment";

    /**
     * Bundle keys for the starting values. Bundle.getInt returns 0 for any key that is absent.
     */
    public static final String ARGUMENT_CURRENT_VOLUME = "curVolume";
    public static final String ARGUMENT_MAX_GAIN = "maxGain";
    public static final String ARGUMENT_MIN_GAIN = "mixGain";

    private OnDialogListener mOnDialogListener;

    private int curVolume;
    private int maxGain;
    private int minGain;

    private ImageButton btnUp;
    private ImageButton btnDown;
    private AdvVeriticalSeekBar mSeekBar;

    private Toast mToast;

    public static VolumeDialogFragment getInstance(Bundle args, OnDialogListener listener) {
        VolumeDialogFragment fragment = new VolumeDialogFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        fragment.mOnDialogListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three values stay 0, giving a slider range of 0 to 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            curVolume = bundle.getInt(ARGUMENT_CURRENT_VOLUME);
            maxGain = bundle.getInt(ARGUMENT_MAX_GAIN);
            minGain = bundle.getInt(ARGUMENT_MIN_GAIN);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater.inflate(R.layout.rtk_audioconnect_dialogview_volume, null);
        btnUp = (ImageButton) contentView.findViewById(R.id.btnUp);
        btnDown = (ImageButton) contentView.findViewById(R.id.btnDown);
        mSeekBar = contentView.findViewById(R.id.seekVolume);

        // The listener is told of the press itself, not of the new slider value. Tracking the
        // device-side volume is left to it.
        btnUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSeekBar.setProgress(mSeekBar.getProgress() + 1);
                if (mOnDialogListener != null) {
                    mOnDialogListener.onVolUp();
                }
            }
        });

        btnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSeekBar.setProgress(mSeekBar.getProgress() - 1);
                if (mOnDialogListener != null) {
                    mOnDialogListener.onVolDown();
                }
            }
        });

        // Example: minGain 0, maxGain 15 and curVolume 6 give a top label of 15, a bottom label of
        // 6 and a thumb starting at 6. The bottom label is set only here, so it keeps the starting
        // volume while the toast shows later values.
        mSeekBar.setMin(minGain);
        mSeekBar.setMax(maxGain);
        mSeekBar.setTopText(String.valueOf(maxGain));
        mSeekBar.setBottomText(String.valueOf(curVolume));
        mSeekBar.setProgress(curVolume);
        mSeekBar.setSeekBarListener(mSeekBarListener);

        return new AlertDialog.Builder(getActivity(), R.style.TransprentDialogTheme)
                .setView(contentView)
                .create();
    }

    /**
     * Splits feedback. Every progress change only updates the toast, while the listener hears once
     * per drag, on release.
     */
    private AdvVeriticalSeekBar.AdvVeriticalSeekBarListener mSeekBarListener
            = new AdvVeriticalSeekBar.AdvVeriticalSeekBarListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress) {
            updateTipValue(progress);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mOnDialogListener != null) {
                mOnDialogListener.onVolChanged(mSeekBar.getProgress());
            }
        }
    };

    /**
     * Keeps one Toast and swaps its text, so fast slider movement updates a single toast rather
     * than queuing one per step.
     */
    private void updateTipValue(int progress) {
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), String.valueOf(progress), Toast.LENGTH_SHORT);

        } else {
            mToast.setText(String.valueOf(progress));
        }
        mToast.show();
    }

    public interface OnDialogListener {
        void onVolUp();

        void onVolDown();

        void onVolChanged(int progress);
    }
}
