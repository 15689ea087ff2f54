/*
 * Shows a dialog with three number fields for a vibration pattern (an on period, an off period and
 * a repeat count) and passes the parsed values to a listener on submit. Nothing is parsed until
 * the button is clicked, and a field that fails to parse keeps the dialog open.
 */
package com.realsil.sdk.audioconnect.support.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.realsil.sdk.audioconnect.support.R;

public class SetVibratorModeFragment extends DialogFragment {

    public static final String TAG = "SetVibratorModeFragment";

    private EditText etOnPeriodTime;
    private EditText etOffPeriodTime;
    private EditText etVibratorCount;
    private Button btnSubmit;

    private SetVibratorModeFragment.OnDialogListener mListener;
    private Toast mToast;

    private static final int MAX_LENGTH_LIMIT = 40;

    /**
     * Receives the values in the order on period, off period, count, as parsed from the fields.
     */
    public interface OnDialogListener {
        void onSubmit(int onPeriodTime, int offPeriodTime, int vibratorcount);
    }

    /**
     * The listener lives only in a field, so a fragment the framework recreates from its
     * no-argument constructor submits to no one.
     */
    public static SetVibratorModeFragment getInstance(Bundle args, OnDialogListener listener) {
        SetVibratorModeFragment sfragment = new SetVibratorModeFragment();
        if (args != null) {
            sfragment.setArguments(args);
        }
        sfragment.mListener = listener;
        return sfragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Pass null as the parent view because its going in the dialog layout
        View contentView = inflater.inflate(R.layout.rtk_audioconnect_dialogview_set_vibrator_mode, null);
        btnSubmit = (Button) contentView.findViewById(R.id.bt_change_name);
        etOnPeriodTime = (EditText) contentView.findViewById(R.id.et_on_period_time);
        etOffPeriodTime = (EditText) contentView.findViewById(R.id.et_off_period_time);
        etVibratorCount = (EditText) contentView.findViewById(R.id.et_vibrator_count);
        // An empty field is sent as 0. Text that is not a valid int, such as a value above
        // 2147483647, leaves the dialog open and nothing is sent.
        btnSubmit.setOnClickListener((v) -> {
            // These defaults are what the listener receives for any field left empty.
            int onPeriodTime = 0;
            int offPeriodTime = 0;
            int vibratorCount = 0;
            // All three parses share one try block, so the first failure skips the rest. With 100,
            // abc and 3 typed, the count field is never read and nothing is sent.
            try {
            if (etOnPeriodTime.getText().length() > 0) {
                onPeriodTime = Integer.parseInt(etOnPeriodTime.getText().toString());
            }
            if (etOffPeriodTime.getText().length() > 0) {
                offPeriodTime = Integer.parseInt(etOffPeriodTime.getText().toString());
            }
           if (etVibratorCount.getText().length() > 0) {
               vibratorCount = Integer.parseInt(etVibratorCount.getText().toString());
           }
            } catch (NumberFormatException e) {
                return;
            }
            // Reached only when every non-empty field parsed. The dialog closes before the
            // listener gets the values.
            dismiss();
            if (mListener != null) {
                mListener.onSubmit(onPeriodTime, offPeriodTime, vibratorCount);
            }
        });

        builder.setView(contentView)
                .setTitle(R.string.text_vibrator_mode);
        return builder.create();
    }

    /**
     * Keeps one Toast instance and replaces its text on each call.
     */
    public void showShortToast(int id) {
        if (mToast == null) {
            mToast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
        }
        mToast.setText(id);
        mToast.show();
    }
}
