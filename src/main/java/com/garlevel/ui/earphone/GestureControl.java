/*
 * Two switches enable gesture control, one for calls and one for music. Each switch enables its
 * own settings area and head-gesture image, and a shared gesture area stays enabled while either
 * switch is on. While the device reports spatial audio as started, checkSpatialAudioIsOpen
 * disables both switches, their rows and lay_all, and onStart shows a toast explaining why. A user
 * change sends both flags together in one command and then redraws. Messages 11 and 15 redraw the
 * page from the cached device info.
 */
package com.garlevel.ui.earphone;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.garlevel.MainActivity;
import com.garlevel.R;
import com.garlevel.databinding.GestureControlBinding;
import com.garlevel.msg.MsgHandler;
import com.garlevel.msg.MsgIF;
import com.garlevel.ui.utils.Utils;

//手勢控制
public class GestureControl extends Fragment implements MsgIF {
	MainActivity mContext;
	MsgHandler mHandler;

	/**
	 * Valid only between onCreateView and onDestroyView.
	 */
	GestureControlBinding binding;

	//--------------------------------------------------------------
	LinearLayout lay_setEnableCallControl;
	LinearLayout lay_setEnableGesture;
	LinearLayout lay_setEnableMusicControl;
	Switch swh_GestureSensorCallControl;
	Switch swh_GestureSensorMusicControl;
    /**
     * Full alpha while the call switch is on, 0.5 alpha while it is off.
     */
    ImageView img_GestureNodHead;
    /**
     * Full alpha while the music switch is on, 0.5 alpha while it is off.
     */
    ImageView img_GestureShakeHead;
	LinearLayout lay_GestureSensorCallControl;
	LinearLayout lay_GestureSensorMusicControl;
	/**
	 * Wraps the whole page; it is disabled as a unit while spatial audio is started.
	 */
	LinearLayout lay_all;

	//------------------------------------------


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = GestureControlBinding.inflate(inflater, container, false);
		View root = binding.getRoot();

		// init reads every view through the binding root, so it must run after inflate.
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

		lay_setEnableCallControl = binding.getRoot().findViewById(R.id.lay_setEnableCallControl);
		lay_setEnableGesture = binding.getRoot().findViewById(R.id.lay_setEnableGesture);
		lay_setEnableMusicControl = binding.getRoot().findViewById(R.id.lay_setEnableMusicControl);
		swh_GestureSensorCallControl = binding.getRoot().findViewById(R.id.swh_GestureSensorCallControl);
		swh_GestureSensorMusicControl = binding.getRoot().findViewById(R.id.swh_GestureSensorMusicControl);
		img_GestureNodHead = binding.getRoot().findViewById(R.id.img_GestureNodHead);
		img_GestureShakeHead = binding.getRoot().findViewById(R.id.img_GestureShakeHead);
		lay_GestureSensorCallControl = binding.getRoot().findViewById(R.id.lay_GestureSensorCallControl);
		lay_GestureSensorMusicControl = binding.getRoot().findViewById(R.id.lay_GestureSensorMusicControl);

		lay_all = binding.getRoot().findViewById(R.id.lay_all);


		// Both listeners ignore programmatic changes, so the setChecked calls in ui_switch send
		// nothing.
		swh_GestureSensorCallControl.setOnCheckedChangeListener(this::onSwh_GestureSensorCallControlClick);
		swh_GestureSensorMusicControl.setOnCheckedChangeListener(this::onSwh_GestureSensorMusicControlClick);

		// Both rows share one click handler, which picks the switch to toggle by view id.
		lay_GestureSensorCallControl.setOnClickListener(this::onLaySwitch);
		lay_GestureSensorMusicControl.setOnClickListener(this::onLaySwitch);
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

		// The lock itself is applied inside refresh_ui by checkSpatialAudioIsOpen; the toast only
		// explains it and appears on every start while the flag is set.
		refresh_ui();

        showSpatialAudioStartNote();
	}

	//--------------------------------------------------------------

	void ui_switch(){
		if(mContext.mLastDataConn != null) {
			// Each flag is read on its own, and any non-zero value counts as on.
			boolean isGestureCallControlOn = mContext.mLastDataConn.mDataCmd.mDevInfo.GestureCallControlEnable != 0;
			boolean isGestureMusicControlOn = mContext.mLastDataConn.mDataCmd.mDevInfo.GestureMusicControlEnable != 0;

			swh_GestureSensorCallControl.setChecked(isGestureCallControlOn);
			swh_GestureSensorMusicControl.setChecked(isGestureMusicControlOn);
		}
		if(swh_GestureSensorCallControl.isChecked() == true) {
			Utils.setEnable(lay_setEnableCallControl, true);
			// Utils.setEnable with an alpha value changes both the enabled state and the opacity
			// of the image.
			Utils.setEnable(img_GestureNodHead, true, 1.0f);
		}
		else {
			Utils.setEnable(lay_setEnableCallControl, false);
			Utils.setEnable(img_GestureNodHead, false, 0.5f);
		}
		if(swh_GestureSensorMusicControl.isChecked() == true) {
			Utils.setEnable(lay_setEnableMusicControl, true);
			Utils.setEnable(img_GestureShakeHead, true, 1.0f);
		}
		else {
			Utils.setEnable(lay_setEnableMusicControl, false);
			Utils.setEnable(img_GestureShakeHead, false, 0.5f);
		}

		// The shared area needs at least one gesture switch on; for example, call off and music on
		// still enables it.
		if(swh_GestureSensorCallControl.isChecked() == true ||
		   swh_GestureSensorMusicControl.isChecked() == true) {
			Utils.setEnable(lay_setEnableGesture, true, 1.0f);
		}
		else {
			Utils.setEnable(lay_setEnableGesture, false, 0.5f);
		}

		// Runs after the per-switch settings, so while spatial audio is started its disabling is
		// the last state applied to the switches, rows and lay_all.
		checkSpatialAudioIsOpen();
	}

	void refresh_ui(){
		ui_switch();
	}

	//--------------------------------------------------------------

	void onSwh_Changed(){
		// Sends both flags first, then redraws.
		gesture_set();
	    ui_switch();
    }

    /**
     * Checks the same flag as checkSpatialAudioIsOpen, and shows nothing when there is no
     * connection.
     */
    void showSpatialAudioStartNote() {
        // The page is locked while spatial audio runs; the note says why.
        if (mContext.mLastDataConn != null && mContext.mLastDataConn.mDataCmd.mDevInfo.SpatialAudioIsStart > 0) {
            Toast.makeText(mContext, R.string.note_SpatialAudioStarted, Toast.LENGTH_SHORT).show();
        }
    }

	void checkSpatialAudioIsOpen(){//檢驗空間音是否開啟, 如果開啟就禁止操作
		// Without a connection, all enabled states stay as they were.
		if(mContext.mLastDataConn != null) {
			// Any value above zero locks the page; zero or a negative value keeps it operable.
			boolean isOperable = (mContext.mLastDataConn.mDataCmd.mDevInfo.SpatialAudioIsStart > 0) ? false : true;

			// Both the switch and its row are disabled, so neither a direct touch nor a row tap
			// can change the setting.
			swh_GestureSensorCallControl.setEnabled(isOperable);
			lay_GestureSensorCallControl.setEnabled(isOperable);

			swh_GestureSensorMusicControl.setEnabled(isOperable);
			lay_GestureSensorMusicControl.setEnabled(isOperable);

			Utils.setEnable(lay_all, isOperable);
		}
	}

	//--------------------------------------------------------------

	void onSwh_GestureSensorCallControlClick(CompoundButton buttonView, boolean isChecked) {
		// isPressed is false for setChecked and toggle calls, so only a real touch reaches
		// onSwh_Changed.
		if (buttonView.isPressed()==false) {
			return;//避免非手動操作所觸發
		}

		onSwh_Changed();
	}

	void onSwh_GestureSensorMusicControlClick(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.isPressed()==false) {
			return;//避免非手動操作所觸發
		}

		onSwh_Changed();
	}

	//--------------------------------------------------------------

	void gesture_set() {
		if(mContext.mLastDataConn != null) {
			// The device command takes 1 for on and 0 for off for each flag.
			int _GestureSensorCallControl =(swh_GestureSensorCallControl.isChecked()?1:0);
			int _GestureSensorMusicControl =(swh_GestureSensorMusicControl.isChecked()?1:0);

			// Both flags are sent in one command even when only one changed; the other is sent
			// with its current switch state.
			mContext.mLastDataConn.mDataCmd.txCmdEBIC_Gesture_Set(_GestureSensorCallControl, _GestureSensorMusicControl);
		}
	}

	void onLaySwitch(View v) {
		// The id decides which switch toggles; a view with any other id does nothing.
		int id = v.getId();

		if(id == R.id.lay_GestureSensorCallControl) {
			// toggle does not press the switch, so its listener returns early; the change is sent
			// here once instead.
			swh_GestureSensorCallControl.toggle();
			onSwh_Changed();
		}
		else if(id == R.id.lay_GestureSensorMusicControl) {
			swh_GestureSensorMusicControl.toggle();
			onSwh_Changed();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// Codes 11 and 15 both trigger a redraw; all other codes are ignored.
			case 11:
            case 15:
				refresh_ui();
				break;
		}
	}
}
