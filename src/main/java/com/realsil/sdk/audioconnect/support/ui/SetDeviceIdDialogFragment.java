/*
 * Asks for a device ID of one exact length and passes the text to the listener on submit. The
 * required length comes from the arguments under EXTRA_KEY_MAX_LENGTH, defaults to 12, and is read
 * in onCreate before the dialog is built. A text watcher enables the submit button only at that
 * exact length. The click handler checks the length again and shows a toast if it does not match.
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

public class SetDeviceIdDialogFragment extends DialogFragment {
    public static final String TAG = "SetDeviceIdDialogFragment";

    public static final String EXTRA_KEY_MAX_LENGTH = "EXTRA_KEY_MAX_LENGTH";

    private static final int MAX_LENGTH_LIMIT = 12;

    private EditText etDeviceId;

    private Button btnSubmit;

    private OnDialogListener mListener;

    /**
     * Despite the name, this is the only accepted length, not an upper bound. With 12, an entry of
     * 11 or 13 characters cannot be submitted.
     */
    private int maxLength = MAX_LENGTH_LIMIT;

    private Toast mToast;

    public interface OnDialogListener {
        void onSubmit(String deviceId);
    }

    public static SetDeviceIdDialogFragment getInstance(Bundle args, OnDialogListener listener) {
        SetDeviceIdDialogFragment deviceIdDialogFragment = new SetDeviceIdDialogFragment();
        if (args != null) {
            deviceIdDialogFragment.setArguments(args);
        }
        deviceIdDialogFragment.mListener = listener;
        return deviceIdDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            maxLength = arguments.getInt(EXTRA_KEY_MAX_LENGTH, MAX_LENGTH_LIMIT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.rtk_audioconnect_dialogview_change_device_id, null);
        btnSubmit = v.findViewById(R.id.btnSubmit);
        etDeviceId = v.findViewById(R.id.etDeviceId);
        etDeviceId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit so the button state follows the current text length.
                onDatasetChanged();
            }
        });

        btnSubmit.setOnClickListener(v1 -> {
            String deviceId = etDeviceId.getText().toString();

            // Repeats the check behind the enabled state, so a click can never submit an ID of the
            // wrong length.
            if (deviceId.length() != maxLength) {
                showShortToast(getString(R.string.audioconnect_support_toast_device_id_length, maxLength));
                return;
            }
            // The dialog closes before the listener runs. The text is passed on as typed, without
            // trimming or any further check.
            dismiss();
            if (mListener != null) {
                mListener.onSubmit(deviceId);
            }
        });
        // Sets the starting button state, which is disabled for an empty field unless maxLength is
        // 0.
        onDatasetChanged();
        return builder.setView(v)
                .setTitle(R.string.audioconnect_support_title_change_device_id)
                .create();
    }

    private void onDatasetChanged() {
        int length = etDeviceId.getText().length();
        btnSubmit.setEnabled(length == maxLength);
    }

    public void showShortToast(String text) {
        // One Toast is created and reused, so a new message replaces the text of the last one
        // instead of adding another toast.
        if (mToast == null) {
            mToast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
        }
        mToast.setText(text);
        mToast.show();
    }
}
