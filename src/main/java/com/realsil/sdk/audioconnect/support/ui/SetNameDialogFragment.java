/*
 * Collects a new name and a link type, BR/EDR or BLE, and passes both to the listener as an int
 * and a string. The arguments supply the previous BLE and BR/EDR names, which serve as the input
 * hint for whichever box is checked. They also supply a config type that decides whether the user
 * may choose the link type. The two check boxes work as a pair, so checking one unchecks the
 * other. onDatasetChanged recomputes the submit state and the hint after every text or box change.
 * Submitting checks the link type, that text is present and a byte limit before it closes the
 * dialog and notifies the listener.
 */
package com.realsil.sdk.audioconnect.support.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.realsil.sdk.audioconnect.support.R;

public class SetNameDialogFragment extends DialogFragment {
    public static final String TAG = "SetNameDialogFragment";

    /* Parameter context of fragment */
    public static final String EXTRA_KEY_PREVIOUS_BRDER_NAME = "previousBrEdrName";
    public static final String EXTRA_KEY_PREVIOUS_LE_NAME = "previousLeName";
    public static final String EXTRA_KEY_PREF_CONFIG_TYPE = "prefConfigType";

    /**
     * The limit counts bytes of the encoded name, not characters.
     */
    private static final int MAX_LENGTH_LIMIT = 40;

    private EditText etName;

    private Button btnSubmit;

    private LinearLayout llCheckGroup;

    /* Ble Check Box */
    private CheckBox mcbBle;
    /* BR/EDR Check Box */
    private CheckBox mcbBrEdr;

    private String previousBrEdrName;
    private String previousLeName;


    private OnDialogListener mListener;

    /**
     * Only the value 1 gets special handling below; 6 and every other value show both check boxes.
     */
    private int prefConfigType = 6;

    private Toast mToast;

    public interface OnDialogListener {
        void onSubmit(int type, String name);
    }

    public static SetNameDialogFragment getInstance(Bundle args, OnDialogListener listener) {
        SetNameDialogFragment nameDialogFragment = new SetNameDialogFragment();
        if (args != null) {
            nameDialogFragment.setArguments(args);
        }
        nameDialogFragment.mListener = listener;
        return nameDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            previousLeName = arguments.getString(EXTRA_KEY_PREVIOUS_LE_NAME);
            previousBrEdrName = arguments.getString(EXTRA_KEY_PREVIOUS_BRDER_NAME);
            // If the key is missing, the value stays 6, which shows both boxes.
            prefConfigType = arguments.getInt(EXTRA_KEY_PREF_CONFIG_TYPE,
                    6);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.rtk_audioconnect_dialogview_change_name, null);

        llCheckGroup = v.findViewById(R.id.llCheckGroup);

        btnSubmit = v.findViewById(R.id.bt_change_name);

        mcbBrEdr = v.findViewById(R.id.cb_changename_bredr);
        mcbBle = v.findViewById(R.id.cb_changename_ble);
        etName = v.findViewById(R.id.et_change_name);

        etName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onDatasetChanged();
            }
        });

        btnSubmit.setOnClickListener(v1 -> {
            int linkType;
            String name;

            // 1 = BR/EDR, 0 = BLE
            if (mcbBrEdr.isChecked()) {
                linkType = 1;
            } else if (mcbBle.isChecked()) {
                linkType = 0;
            } else {
                showShortToast(R.string.toast_choose_type);
                return;
            }

            name = etName.getText().toString();
            if (name.length() <= 0) {
                showShortToast(R.string.toast_enter_name);
                return;
            }
            // getBytes uses the platform default charset, which is UTF-8 on Android. A name of 14
            // three-byte characters is therefore 42 bytes and is rejected, though it is only 14
            // characters long.
            if (name.getBytes().length > MAX_LENGTH_LIMIT) {
                showShortToast(R.string.toast_name_bytes_limit);
                return;
            }
            dismiss();
            if (mListener != null) {
                mListener.onSubmit(linkType, name);
            }
        });


        // The listeners are attached before the preset below, so setChecked(true) there already
        // runs CheckBoxListener. That clears the BLE box and refreshes the state.
        mcbBrEdr.setOnCheckedChangeListener(new CheckBoxListener());
        mcbBle.setOnCheckedChangeListener(new CheckBoxListener());

        // Type 1 preselects BR/EDR and hides the boxes, so only a BR/EDR name can be sent. Any
        // other type also preselects BR/EDR but lets the user switch to BLE.
        switch (this.prefConfigType) {
            case 1:
                mcbBrEdr.setChecked(true);
                llCheckGroup.setVisibility(View.GONE);
                break;
            default:
                mcbBrEdr.setChecked(true);
                llCheckGroup.setVisibility(View.VISIBLE);
                break;
        }
        onDatasetChanged();
        return builder.setView(v)
                .setTitle(R.string.title_change_name)
                .create();
    }

    private void onDatasetChanged() {
        int textLength = etName.length();
        // The button is enabled only when a box is checked and the field has text. Comparing the
        // result with View.VISIBLE turns it back into that true-or-false answer.
        int enable = (mcbBle.isChecked() || mcbBrEdr.isChecked()) && textLength > 0 ? View.VISIBLE : View.GONE;
        btnSubmit.setEnabled(enable == View.VISIBLE);
        // The hint shows the previous name for the selected link. When no box is checked, it falls
        // back to the BR/EDR name.
        if (mcbBle.isChecked()) {
            etName.setHint(previousLeName);
        } else {
            etName.setHint(previousBrEdrName);
        }
    }

    /**
     * One Toast is reused, so a new message replaces the last one instead of queuing behind it.
     */
    public void showShortToast(int resId) {
        if (mToast == null) {
            mToast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
        }
        mToast.setText(resId);
        mToast.show();
    }

    /**
     * Serves both boxes and picks the branch by view id.
     */
    private class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {

        public CheckBoxListener() {
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            if (id == R.id.cb_changename_bredr) {
                // Unchecking the other box runs this listener again for that box with isChecked
                // false, which only refreshes the state, so the chain stops after one round.
                // Unchecking the only checked box leaves neither box checked, and submit becomes
                // disabled.
                if (isChecked) {
                    mcbBle.setChecked(false);
                }
                onDatasetChanged();
            } else if (id == R.id.cb_changename_ble) {
                if (isChecked) {
                    mcbBrEdr.setChecked(false);
                }
                onDatasetChanged();
            }
        }

    }
}
