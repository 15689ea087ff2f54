/*
 * Shows a step count and an on/off switch for the device's step counter, and a button that clears
 * the count. Values are read from the device info of the activity's latest data connection.
 * Changes go out through txCmdEBIC_StepCounter_Set: 1 or 0 from the switch, 0x02 from the clear
 * button. The fragment registers with the activity's shared MsgHandler and repaints in onStart and
 * on messages 10 and 15. While SpatialAudioIsStart is above zero, the switch, its row and the
 * clear button are disabled, and onStart shows a short toast.
 */
package com.garlevel.ui.earphone;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.garlevel.MainActivity;
import com.garlevel.R;
import com.garlevel.databinding.StepCountingBinding;
import com.garlevel.msg.MsgHandler;
import com.garlevel.msg.MsgIF;
import com.garlevel.ui.utils.Utils;

import java.util.Locale;

public class StepCounting extends Fragment implements MsgIF {//计步器

    MainActivity mContext;

    StepCountingBinding binding;
    MsgHandler mHandler;

    TextView text_stepCounter;//计步显示
    Button btn_clearStep;//计步器清零按钮
    Switch swh_StepSensor;//开关
    LinearLayout lay_setEnable;
    LinearLayout lay_all;//整体
    LinearLayout lay_StepSensor;//开关

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = StepCountingBinding.inflate(inflater, container, false);
        LinearLayout root = binding.getRoot();
        init();
        return root;
    }

    void init() {
        Context cn = getContext();
        if (cn instanceof MainActivity) {
            mContext = (MainActivity) getContext();
            mHandler = mContext.mHandler;
            mHandler.addHandler(this);
        }
        lay_setEnable = binding.getRoot().findViewById(R.id.lay_setEnable);
        text_stepCounter = binding.getRoot().findViewById(R.id.text_stepCounter);
        btn_clearStep = binding.getRoot().findViewById(R.id.btn_clearStep);
        swh_StepSensor = binding.getRoot().findViewById(R.id.swh_StepSensor);
        lay_StepSensor = binding.getRoot().findViewById(R.id.lay_StepSensor);
        lay_all = binding.getRoot().findViewById(R.id.lay_all);

        btn_clearStep.setOnClickListener(this::onBtn_clearStepClick);
        swh_StepSensor.setOnCheckedChangeListener(this::onSwh_StepSensorClick);
        lay_StepSensor.setOnClickListener(this::onLaySwitch);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeHandler(this);
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        refresh_ui();
        showSpatialAudioStartNote();
    }

    void ui_switch() {
        if (mContext.mLastDataConn != null) {
            // Any nonzero StepCounterEnable counts as on, e.g. 2 as well as 1.
            boolean isOn = mContext.mLastDataConn.mDataCmd.mDevInfo.StepCounterEnable != 0;
            swh_StepSensor.setChecked(isOn);
        }

        // This branch reads the switch, not the device value, so with no connection the switch's
        // current state still decides lay_setEnable.
        if(swh_StepSensor.isChecked()){

            Utils.setEnable(lay_setEnable,true);
        }
        else{
            Utils.setEnable(lay_setEnable,false);
        }
        // It runs last, so while spatial audio is started the disabled switch, row and clear
        // button win over what the switch state just set.
        checkSpatialAudioIsOpen();
    }

    void ui_steps() {
        if (mContext.mLastDataConn != null) {
            // Locale.US formats Steps with ASCII digits whatever the device locale is.
            text_stepCounter.setText(String.format(Locale.US, "%d", mContext.mLastDataConn.mDataCmd.mDevInfo.Steps));
        }
    }

    void checkSpatialAudioIsOpen(){
        if(mContext.mLastDataConn!=null) {
            // Any SpatialAudioIsStart above zero locks the page; zero or below unlocks it. With no
            // connection nothing changes and the previous enabled state stays.
            boolean isCanSet = (mContext.mLastDataConn.mDataCmd.mDevInfo.SpatialAudioIsStart > 0) ? false : true;
            btn_clearStep.setEnabled(isCanSet);
            swh_StepSensor.setEnabled(isCanSet);
            lay_StepSensor.setEnabled(isCanSet);
            Utils.setEnable(lay_all,isCanSet);
        }
    }
    void refresh_ui() {
        ui_switch();
        ui_steps();
    }

    void onBtn_clearStepClick(View v) {
        if (mContext.mLastDataConn == null) return;
        // After 0x02 is sent, the display shows 0 at once; the next refresh repaints it from
        // Steps.
        mContext.mLastDataConn.mDataCmd.txCmdEBIC_StepCounter_Set(0x02);
        text_stepCounter.setText("0");
    }

    void onSwh_Changed() {
        if (mContext.mLastDataConn != null) {
            // When this runs the switch already holds its new state, whether the user flipped it
            // or onLaySwitch toggled it, so isChecked gives the value to send.
            int set = swh_StepSensor.isChecked() ? 1 : 0;
            mContext.mLastDataConn.mDataCmd.txCmdEBIC_StepCounter_Set(set);
        }
        ui_switch();
    }
    void onSwh_StepSensorClick(CompoundButton buttonView, boolean isChecked){
        // The isPressed check drops the setChecked calls made by ui_switch, so a refresh does not
        // send the device's own state back to it.
        if(!buttonView.isPressed()) return;
        onSwh_Changed();
    }
    void onLaySwitch(View v){
        // The switch is not pressed during this toggle, so its listener ignores the change and the
        // command is sent only here, once.
        swh_StepSensor.toggle();
        onSwh_Changed();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Messages 10 and 15 both cause a full repaint of the switch, the lock and the count.
            case 10:
            case 15: {
                refresh_ui();
            }
            break;
        }
    }

    void showSpatialAudioStartNote() {
        // The page is locked while spatial audio runs; the note says why.
        if (mContext.mLastDataConn != null && mContext.mLastDataConn.mDataCmd.mDevInfo.SpatialAudioIsStart > 0) {
            // The toast appears only on start, not on the later repaints triggered by messages.
            Toast.makeText(mContext, R.string.note_SpatialAudioStarted, Toast.LENGTH_SHORT).show();
        }
    }
}
