/*
 * Screen for the falling reminder: a switch and a contact phone number, both read from the current
 * connection's mDevInfo and written back together through one txCmdEBIC_Falling_Set command. The
 * whole page is disabled while mDevInfo reports spatial audio as started, and a toast says so on
 * each start. The fragment registers with the activity's shared MsgHandler in init, unregisters in
 * onDestroyView, and redraws on messages 13 and 15.
 */
package com.garlevel.ui.earphone;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.garlevel.MainActivity;
import com.garlevel.R;
import com.garlevel.databinding.FallingReminderBinding;
import com.garlevel.msg.MsgHandler;
import com.garlevel.msg.MsgIF;
import com.garlevel.ui.utils.Utils;

public class FallingReminder extends Fragment implements MsgIF {

    FallingReminderBinding binding;
    View root;

    MainActivity mContext;
    MsgHandler mHandler;

    Switch swh_FallingSensor;
    /**
     * lay_setEnable follows the switch state, while lay_all follows the spatial audio check.
     */
    LinearLayout lay_setEnable, lay_FallingSensor, lay_all;
    TextView edt_FallingContactPhoneNumber;
    /**
     * Phone number dialog, kept so onDestroyView can dismiss it while it is open.
     */
    AlertDialog mInputDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FallingReminderBinding.inflate(inflater, container, false);
        root = binding.getRoot();
        init();
        return root;
    }

    void init() {
        Context context = getContext();
        if (context instanceof MainActivity) {
            mContext = (MainActivity) context;
            mHandler = mContext.mHandler;    //必須在 mContext 取得後做
            mHandler.addHandler(this);
        }
        lay_setEnable = root.findViewById(R.id.lay_setEnable);
        swh_FallingSensor = root.findViewById(R.id.swh_FallingSensor);
        edt_FallingContactPhoneNumber = root.findViewById(R.id.edt_FallingContactPhoneNumber);

        lay_FallingSensor = root.findViewById(R.id.lay_FallingSensor);
        lay_all = root.findViewById(R.id.lay_all);

        swh_FallingSensor.setOnCheckedChangeListener(this::onSwh_FallingSensorClick);
        lay_FallingSensor.setOnClickListener(this::onLaySwitch);
        ((ImageView) root.findViewById(R.id.img_FallingContactPhoneNumber)).setOnClickListener(this::onImg_FallingContactPhoneNumberClick);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeHandler(this);
        if (mInputDialog != null && mInputDialog.isShowing()) {
            mInputDialog.dismiss();
        }
        mInputDialog = null;
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refresh runs first, so the spatial audio lock is already applied when the note appears.
        refresh_ui();

        showSpatialAudioStartNote();
    }

    /**
     * Syncs the switch with FallingEnable, where any nonzero value means on; with no connection
     * the switch keeps its current state, and lay_setEnable follows the switch either way.
     */
    void ui_switch() {
        boolean on = false;
        if (mContext.mLastDataConn != null) {
            on = mContext.mLastDataConn.mDataCmd.mDevInfo.FallingEnable != 0;
            // setChecked also fires the change listener, which onSwh_FallingSensorClick ignores
            // unless the switch is pressed.
            swh_FallingSensor.setChecked(on);
        }

        if (swh_FallingSensor.isChecked()) {
            Utils.setEnable(lay_setEnable, true);
        } else {
            Utils.setEnable(lay_setEnable, false);
        }

        checkSpatialAudioIsOpen();
    }

    /**
     * Any positive SpatialAudioIsStart disables the switch, its row and everything under lay_all;
     * with no connection the enabled states are left as they were.
     */
    void checkSpatialAudioIsOpen() {
        //若空間音效是開啟時，則此功能不能開啟
        boolean isEnabled = true;
        if (mContext.mLastDataConn != null) {
            isEnabled = mContext.mLastDataConn.mDataCmd.mDevInfo.SpatialAudioIsStart > 0 ? false : true;
            swh_FallingSensor.setEnabled(isEnabled);
            lay_FallingSensor.setEnabled(isEnabled);
            Utils.setEnable(lay_all,isEnabled);
        }
    }

    /**
     * With no connection the shown number is left unchanged.
     */
    void ui_phone_number() {
        if (mContext.mLastDataConn != null) {
            edt_FallingContactPhoneNumber.setText(mContext.mLastDataConn.mDataCmd.mDevInfo.FallingPhoneNumber);
        }
    }

    void refresh_ui() {
        ui_switch();
        ui_phone_number();
    }

    /**
     * Sends the enable flag and number together, so a toggle resends the current number and a new
     * number resends the current switch state; nothing is sent without a connection.
     */
    void onChange() {
        if (mContext.mLastDataConn != null) {
            int enable = swh_FallingSensor.isChecked() ? 1 : 0;
            mContext.mLastDataConn.mDataCmd
                    .txCmdEBIC_Falling_Set(enable, edt_FallingContactPhoneNumber.getText().toString());
        }
    }

    /**
     * Sends first, then ui_switch redraws from mDevInfo and reapplies the spatial audio lock.
     */
    void onSwh_Changed() {
        onChange();
        ui_switch();
    }

    void onSwh_FallingSensorClick(CompoundButton view, boolean isChecked) {
        // Programmatic changes such as setChecked in ui_switch or toggle in onLaySwitch also call
        // this listener; only a change while the switch is pressed goes on, so a redraw sends no
        // command.
        if (!view.isPressed()) return;
        onSwh_Changed();
    }

    void showInputDialog() {
        final EditText editText = new EditText(mContext);
        editText.setText(edt_FallingContactPhoneNumber.getText().toString());

        editText.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        AlertDialog.Builder inputDialog = new AlertDialog.Builder(mContext);
        inputDialog.setView(editText);

        inputDialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        inputDialog.setPositiveButton(R.string.btn_enter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The number text is updated before onChange, which reads the number from this
                // view.
                edt_FallingContactPhoneNumber.setText(editText.getText());
                onChange();
            }
        });
        mInputDialog = inputDialog.show();
        editText.setFocusable(true);
        editText.selectAll();
        editText.requestFocus();
    }

    /**
     * Tapping the row flips the switch and sends the change itself.
     */
    void onLaySwitch(View view) {
        swh_FallingSensor.toggle();
        onSwh_Changed();
    }

    void onImg_FallingContactPhoneNumberClick(View view) {
        showInputDialog();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Codes 13 and 15 redraw; all other codes are ignored.
            case 13:
            case 15:
                refresh_ui();
                break;
            default:
                break;
        }
    }

    void showSpatialAudioStartNote() {
        // The page is locked while spatial audio runs; the note says why.
        if (mContext.mLastDataConn != null && mContext.mLastDataConn.mDataCmd.mDevInfo.SpatialAudioIsStart > 0) {
            // Shown on each onStart while a connection exists and spatial audio is started.
            Toast.makeText(mContext, R.string.note_SpatialAudioStarted, Toast.LENGTH_SHORT).show();
        }
    }


}
