/*
 * Shows a dialog for renaming one program, whose zero-based index and current name arrive in the
 * fragment arguments. onCreateView inflates the layout and binds the views, then onViewCreated
 * fills the input from the arguments and records programId. A text watcher checks the encoded
 * length on every edit and shows an error on the input layout. Confirm rejects an empty or too
 * long name with a shake; otherwise it passes programId and the name to the host activity's
 * presenter and closes. A link resets the text to the default "P" plus the one-based number.
 */
package com.realsil.android.hearinghelper.fragment;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.util.LogUtil2;

import com.google.android.material.textfield.TextInputLayout;
import com.realsil.android.hearinghelper.R;
import com.realsil.android.hearinghelper.activity.EarbudVolumeAdjustActivity;
import com.realsil.android.hearinghelper.view.EditTextWithDeleteView;
import com.realsil.sdk.audioconnect.hearingaid.HearingAidConstants;

import java.util.Locale;

public class EditProgramNameFragment extends DialogFragment {
    public static final String LOG_TAG = "j.doe";

    public EditTextWithDeleteView nameInput;
    public TextInputLayout nameLayout;
    public TextView resetNameView;

    public static final String ARG_INDEX = "index";
    public static final String ARG_NAME = "name";

    public byte programId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_program_name, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the watcher so the input no longer calls validateName after the view is torn down.
        nameInput.removeTextChangedListener(textWatcher);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // The transparent background leaves only the inflated layout visible instead of the
            // default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(android.R.style.Animation_Dialog);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initNameFromArguments();
    }

    public final void bindViews(View view) {
        nameInput = view.findViewById(R.id.et_scenario_name);
        // The watcher is attached before nameLayout is bound; this works because the first text
        // change comes later, from initNameFromArguments in onViewCreated.
        nameInput.addTextChangedListener(textWatcher);
        nameLayout = view.findViewById(R.id.til_program_name);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nameStr = nameInput.getText().toString();
                if (TextUtils.isEmpty(nameStr)) {
                    nameInput.startShakeAnimation();
                    return;
                }

                if (!validateName(nameStr)) {
                    nameInput.startShakeAnimation();
                    return;
                }

                LogUtil2.warn(LOG_TAG, "update program name, id: " + programId + ", name: " + nameStr);

                // The host must be an EarbudVolumeAdjustActivity, or the cast fails with a
                // ClassCastException; with no activity the name is dropped but the dialog still
                // closes.
                if (getActivity() != null) {
                    ((EarbudVolumeAdjustActivity) getActivity())
                            .getPresenter().setProgramName(programId,
                            nameStr);
                }

                dismiss();
            }
        });

        resetNameView = view.findViewById(R.id.tv_reset_default_name);
        resetNameView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        resetNameView.getPaint().setAntiAlias(true);

        resetNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the default name from the one-based number, e.g. programId 0 gives "P1",
                // then moves the cursor to the end.
                nameInput.setText(String.format(Locale.getDefault(), "P%d", programId + 1));
                nameInput.setSelection(nameInput.getText().toString().length());
            }
        });
    }


    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            validateName(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Counts bytes, not characters, in the program-name charset, and accepts at most 10. A name
     * encoding to 10 bytes passes and clears the error; 11 bytes fails and sets it. Used both as
     * the watcher's live check and as the confirm check.
     */
    public final boolean validateName(CharSequence s) { // only for default input character set
        int length = s.toString().getBytes(HearingAidConstants.PROGRAM_NAME_DEFAULT_CHARSET).length;
        if (length - 10 > 0) {
            nameLayout.setError(getText(R.string.activity_volume_adjustment_length_exceeds_limit));
            return false;
        } else {
            nameLayout.setError(null);
            return true;
        }
    }

    public final void initNameFromArguments() {
        Bundle arguments = getArguments();
        // When there are no arguments nothing is filled, programId stays 0 and the reset label
        // keeps its layout text.
        if (arguments != null) {
            // getByte returns 0 when the key is absent, so a missing index behaves as the first
            // program.
            programId = arguments.getByte(ARG_INDEX);
            String name = arguments.getString(ARG_NAME);
            String defaultName = "P" + (programId + 1); // index is zero-based
            if (TextUtils.isEmpty(name)) {
                nameInput.setText(defaultName);
            } else {
                nameInput.setText(name);
            }
            // Selecting the whole text means the first keystroke replaces the prefilled name.
            nameInput.selectAll();

            String text = String.format(Locale.getDefault(),
                    "%s: %s", getString(R.string.activity_volume_adjustment_reset_default_name),
                    defaultName);
            resetNameView.setText(text);
        }
    }
}
