/*
 * Collects a left-channel and a right-channel device id in a dialog and hands both to a listener.
 * Both text fields feed one routine that enables the submit button only while each field holds
 * exactly twelve characters. The click handler repeats that length check before it closes the
 * dialog and calls the listener, which getInstance stores in a field rather than in the argument
 * bundle.
 */
package com.realsil.sdk.audioconnect.support.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.realsil.sdk.audioconnect.support.R;
import com.realsil.sdk.core.logger.ZLogger;

public class SetSingleDeviceIdDialogFragment extends DialogFragment {

    public static final String TAG = "SetSingleDeviceIdDialogFragment";

    private EditText etLchDeviceId;
    private EditText etRchDeviceId;
    private Button btnSubmit;

    private OnDialogListener mListener;
    private Toast mToast;

    /**
     * Required exact length of each id, counted in characters of the field text. Both the button
     * state and the submit check compare against it with !=.
     */
    private static final int MAX_LENGTH_LIMIT = 12;

    /**
     * A fragment that the framework recreates later, for example after a configuration change,
     * comes back through the no-argument constructor with mListener null, so a submit then only
     * dismisses.
     */
    public static SetSingleDeviceIdDialogFragment getInstance(Bundle args, OnDialogListener listener) {
        SetSingleDeviceIdDialogFragment sfragment = new SetSingleDeviceIdDialogFragment();
        if (args != null) {
            sfragment.setArguments(args);
        }
        sfragment.mListener = listener;
        return sfragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ZLogger.v("onCreateDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Pass null as the parent view because its going in the dialog layout
        View contentView = inflater.inflate(R.layout.rtk_audioconnect_dialogview_change_single_device_id, null);
        btnSubmit = contentView.findViewById(R.id.btnSubmit);
        etLchDeviceId = contentView.findViewById(R.id.etLchDeviceId);
        etRchDeviceId = contentView.findViewById(R.id.etRchDeviceId);

        // Only afterTextChanged does work, so onDatasetChanged reads lengths that already include
        // the edit.
        etLchDeviceId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onDatasetChanged();
            }
        });
        etRchDeviceId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onDatasetChanged();
            }
        });
        // The handler checks again even though the button state already enforces the lengths. The
        // left field is tested first, so its toast wins when both fail.
        btnSubmit.setOnClickListener((v) -> {
            String newNamelch = etLchDeviceId.getText().toString();
            if (newNamelch.length() != MAX_LENGTH_LIMIT) {
                showShortToast(R.string.audioconnect_support_toast_single_device_id_length);
                return;
            }

            String newNameRch = etRchDeviceId.getText().toString();
            if (newNameRch.length() != MAX_LENGTH_LIMIT) {
                showShortToast(R.string.audioconnect_support_toast_single_device_id_length);
                return;
            }

            // The listener gets the strings exactly as typed, untrimmed, after the dialog is
            // dismissed.
            dismiss();
            if (mListener != null) {
                mListener.onSubmit(newNamelch, newNameRch);
            }
        });
        // Sets the starting button state once the views exist; with both fields empty it starts
        // disabled.
        onDatasetChanged();
        builder.setView(contentView)
                .setTitle(R.string.audioconnect_support_title_change_device_id);
        return builder.create();
    }

    /**
     * For example, 12 characters on the left and 11 on the right keeps submit disabled until one
     * more character is typed on the right.
     */
    private void onDatasetChanged() {
        if (etLchDeviceId.getText().length() != MAX_LENGTH_LIMIT
                || etRchDeviceId.getText().length() != MAX_LENGTH_LIMIT) {
            btnSubmit.setEnabled(false);
        } else {
            btnSubmit.setEnabled(true);
        }
    }

    /**
     * Reuses one Toast so repeated messages replace its text instead of stacking new toasts.
     */
    public void showShortToast(int id) {
        if (mToast == null) {
            mToast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
        }
        mToast.setText(id);
        mToast.show();
    }

    public interface OnDialogListener {
        void onSubmit(String lchDeviceId, String rchDeviceId);
    }
}
