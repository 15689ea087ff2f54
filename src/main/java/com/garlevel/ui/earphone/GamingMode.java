/*
 * Shows one switch that turns the earphone's gaming mode on or off, and enables or disables a
 * dependent settings area to match it. onCreateView inflates the binding and calls init, which
 * subscribes to MainActivity's MsgHandler and wires up the switch and its row. onStart and message
 * 17 redraw the page from the device info cached on mContext.mLastDataConn. A user toggle goes
 * through onSwh_Changed, which sends the new value to the device before redrawing.
 */
package com.garlevel.ui.earphone;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.garlevel.MainActivity;
import com.garlevel.R;
import com.garlevel.databinding.GamingModeEnableBinding;
import com.garlevel.msg.MsgHandler;
import com.garlevel.msg.MsgIF;
import com.garlevel.ui.utils.Utils;

//遊戲模式
public class GamingMode extends Fragment implements MsgIF {
	/**
	 * Set only when the host is MainActivity; the later methods read connection state through it
	 * without a null check.
	 */
	MainActivity mContext;
	MsgHandler mHandler;

	/**
	 * Valid only between onCreateView and onDestroyView.
	 */
	GamingModeEnableBinding binding;

	//--------------------------------------------------------------
	LinearLayout lay_setEnable;
	/**
	 * Mirrors GamingModeEnable from device info, where any non-zero value means checked.
	 */
	Switch swh_GamingMode;
	LinearLayout lay_GamingMode;

	//------------------------------------------


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToParent is false because the fragment manager adds the returned root to the
		// container itself.
		binding = GamingModeEnableBinding.inflate(inflater, container, false);
		View root = binding.getRoot();

		// init looks up views through the binding root, so it must run after inflate.
		init();

		return root;
	}

	void init() {
		Context ctx = getContext();
		if (ctx instanceof MainActivity) {
			mContext = (MainActivity) ctx;
			mHandler = mContext.mHandler;//從 MainActivity 中取出 Handler 物件
			mHandler.addHandler(this);//向 Handler 訂閱(註冊) 訊息, 接收訊息時會通知 this.
		}

		lay_setEnable = binding.getRoot().findViewById(R.id.lay_setEnable);
		swh_GamingMode = binding.getRoot().findViewById(R.id.swh_GamingMode);

		lay_GamingMode = binding.getRoot().findViewById(R.id.lay_GamingMode);

		// The checked-change listener also fires for programmatic setChecked calls;
		// onSwh_GamingModeClick filters those out.
		swh_GamingMode.setOnCheckedChangeListener(this::onSwh_GamingModeClick);

		lay_GamingMode.setOnClickListener(this::onLaySwitch);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		//從 Handler 中移除本物件(使本物件不再訂閱訊息)
		mHandler.removeHandler(this);


		binding = null;//避免有人把它(根目錄)的子目錄暫存下來, 連帶讓 binding 物件不會被 GC 回收, 造成記憶體洩漏.
	}

	@Override
	public void onStart() {
		super.onStart();

		refresh_ui();
	}

	//--------------------------------------------------------------

	void ui_switch(){
		// With no connection the switch keeps its current state, and the dependent area below
		// still follows it.
		if(mContext.mLastDataConn != null) {
			boolean isGamingModeOn = mContext.mLastDataConn.mDataCmd.mDevInfo.GamingModeEnable != 0;

			swh_GamingMode.setChecked(isGamingModeOn);
		}
		// lay_setEnable is usable only while the switch is on.
		if(swh_GamingMode.isChecked() == true) {
			Utils.setEnable(lay_setEnable, true);
		}
		else {
			Utils.setEnable(lay_setEnable, false);
		}

	}

	void refresh_ui(){
		ui_switch();
	}

	//--------------------------------------------------------------


	//--------------------------------------------------------------

	void onChange() {
		if(mContext.mLastDataConn != null) {
			// The device command takes 1 for on and 0 for off.
			int _GamingMode =(swh_GamingMode.isChecked()?1:0);

			// Without a connection the change exists only in the UI and is not sent.
			mContext.mLastDataConn.mDataCmd.txCmdEBIC_GamingMode_Set(_GamingMode);
		}
	}

	void onSwh_Changed(){
		// Sends the new state first, then redraws the switch and the dependent area.
		onChange();
		ui_switch();
	}


	void onSwh_GamingModeClick(CompoundButton buttonView, boolean isChecked) {
		// isPressed is true only during a user touch, so setChecked calls from ui_switch return
		// here without sending a command.
		if (buttonView.isPressed()==false) {
			return;//避免非手動操作所觸發
		}

		onSwh_Changed();
	}

	void onLaySwitch(View v) {
		// toggle does not press the switch, so its listener returns early; onSwh_Changed is called
		// here instead so the value is sent exactly once.
		swh_GamingMode.toggle();

		onSwh_Changed();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// Message code 17 triggers a redraw; all other codes are ignored.
			case 17:

				refresh_ui();
				break;
		}
	}
}
