/*
 * Shows a vertical seek bar in a transparent dialog for adjusting an integer within a range the
 * caller supplies. Changes reach the listener in two ways. Each press of the up or down button
 * moves the bar by one step and reports at once. A drag reports only when the finger lifts. The
 * dialog never closes itself, and every reported value is read back from the bar's progress.
 */
package com.realsil.sdk.audioconnect.support.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.realsil.sdk.audioconnect.support.R;
import com.realsil.sdk.support.view.AdvVeriticalSeekBar;

public class SeekbarDialogFragment extends DialogFragment {
    public static final String TAG = "SeekbarDialogFragment";
    private AdvVeriticalSeekBar mSeekBar;
    private ImageButton btnUp, btnDown;

    private OnDialogListener mOnDialogListener;

    private int curValue;
    private int minValue;
    private int maxValue;
    /**
     * The amount the up and down buttons move the progress by; getInstance makes it at least 1.
     */
    private int step;
    private String mTitle;


    public interface OnDialogListener {
        void onValueChanged(int value);
    }

    public static SeekbarDialogFragment getInstance(Bundle arguments, int curValue, int minValue,
                                                    int maxValue, int step,
                                                    String title, OnDialogListener listener) {
        SeekbarDialogFragment mDialogFragment = new SeekbarDialogFragment();
        if (arguments != null) {
            mDialogFragment.setArguments(arguments);
        }
        mDialogFragment.mTitle = title;
        mDialogFragment.curValue = curValue;
        mDialogFragment.minValue = minValue;
        mDialogFragment.maxValue = maxValue;
        // A step of zero or less becomes 1 so the buttons always move the bar. For example, step 0
        // becomes 1 and step 5 stays 5.
        mDialogFragment.step = Math.max(step, 1);
        mDialogFragment.mOnDialogListener = listener;
        return mDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View layoutView = inflater.inflate(R.layout.rtk_audioconnect_dialogview_seek_bar, null);
        btnUp = layoutView.findViewById(R.id.btnUp);
        btnDown = layoutView.findViewById(R.id.btnDown);
        mSeekBar = layoutView.findViewById(R.id.seekVolume);
        btnUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value reported is read back from the bar after it is set, so it is whatever
                // progress the bar holds and not the raw sum. With progress 10 and step 5, the bar
                // is set to 15.
                mSeekBar.setProgress(mSeekBar.getProgress() + step);
                if (mOnDialogListener != null) {
                    mOnDialogListener.onValueChanged(mSeekBar.getProgress());
                }
            }
        });
        btnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSeekBar.setProgress(mSeekBar.getProgress() - step);
                if (mOnDialogListener != null) {
                    mOnDialogListener.onValueChanged(mSeekBar.getProgress());
                }
            }
        });
        // The range is set before the progress so the starting value is applied against the
        // caller's min and max. The top and bottom labels show max and min as plain numbers.
        mSeekBar.setMin(minValue);
        mSeekBar.setMax(maxValue);
        mSeekBar.setProgress(curValue);
        mSeekBar.setTopText(String.valueOf(maxValue));
        mSeekBar.setBottomText(String.valueOf(minValue));
        mSeekBar.setAdvVeriticalSeekBarListener(mSeekBarListener);

        return new AlertDialog.Builder(getActivity(), R.style.TransprentDialogTheme)
                .setView(layoutView)
                .create();
    }

    private AdvVeriticalSeekBar.AdvVeriticalSeekBarListener mSeekBarListener = new AdvVeriticalSeekBar.AdvVeriticalSeekBarListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mOnDialogListener != null) {
                mOnDialogListener.onValueChanged(mSeekBar.getProgress());
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress) {
        }
    };
}
