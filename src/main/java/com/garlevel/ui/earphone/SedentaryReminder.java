/*
 * Shows the earphone's sedentary reminder switch and the sitting time reported by the device,
 * formatted as hh:mm:ss. onCreateView inflates the binding and calls init, which subscribes to
 * MainActivity's MsgHandler and wires up the switch and its row. refresh_ui redraws the switch and
 * the time from the cached device info, and runs on start and on messages 12 and 15. While the
 * device reports spatial audio as started, the switch, its row and lay_all are disabled, and
 * onStart shows a toast explaining why. A user toggle sends the new value to the device and then
 * redraws.
 */
package com.garlevel.ui.earphone;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.garlevel.MainActivity;
import com.garlevel.R;
import com.garlevel.databinding.SedentaryReminderBinding;
import com.garlevel.msg.MsgHandler;
import com.garlevel.msg.MsgIF;
import com.garlevel.ui.utils.Utils;

import java.util.Locale;

//久坐提醒
public class SedentaryReminder extends Fragment implements MsgIF {
	String TAG = getClass().getSimpleName();

	MainActivity mContext;
	MsgHandler mHandler;

	/**
	 * Valid only between onCreateView and onDestroyView.
	 */
	SedentaryReminderBinding binding;

	//--------------------------------------------------------------
	LinearLayout lay_setEnable;
	Switch swh_SedentarySensor;
	/**
	 * Shows SedentaryTime_s converted to hours, minutes and seconds.
	 */
	TextView text_SedentaryTime;
	LinearLayout lay_SedentarySensor;
	/**
	 * Wraps the whole page; it is disabled while spatial audio is started.
	 */
	LinearLayout lay_all;

	//------------------------------------------


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = SedentaryReminderBinding.inflate(inflater, container, false);
		View root = binding.getRoot();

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
		swh_SedentarySensor = binding.getRoot().findViewById(R.id.swh_SedentarySensor);
		text_SedentaryTime = binding.getRoot().findViewById(R.id.text_SedentaryTime);

		lay_SedentarySensor = binding.getRoot().findViewById(R.id.lay_SedentarySensor);
		lay_all = binding.getRoot().findViewById(R.id.lay_all);


		// The listener filters out programmatic changes, so ui_switch's setChecked sends nothing.
		swh_SedentarySensor.setOnCheckedChangeListener(this::onSwh_SedentarySensorClick);

		lay_SedentarySensor.setOnClickListener(this::onLaySwitch);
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

		// refresh_ui applies the spatial-audio lock; the toast that follows only explains it.
		refresh_ui();

        showSpatialAudioStartNote();
    }

	//--------------------------------------------------------------

	void ui_switch(){
		if(mContext.mLastDataConn != null) {
			// Any non-zero value means the reminder is on.
			boolean isSedentaryOn = mContext.mLastDataConn.mDataCmd.mDevInfo.SedentaryEnable != 0;

			swh_SedentarySensor.setChecked(isSedentaryOn);
		}
		if(swh_SedentarySensor.isChecked() == true) {
			Utils.setEnable(lay_setEnable, true);
		}
		else {
			Utils.setEnable(lay_setEnable, false);
		}

        // Runs last, so while spatial audio is started its disabling is the final state applied to
        // the switch and lay_all.
        checkSpatialAudioIsOpen();

	}

    void checkSpatialAudioIsOpen() {//檢驗空間音是否開啟, 如果開啟就禁止操作
        if(mContext.mLastDataConn != null) {
            // Any value above zero locks the page; zero or a negative value leaves it operable.
            boolean isOperable = (mContext.mLastDataConn.mDataCmd.mDevInfo.SpatialAudioIsStart > 0) ? false : true;

            // Both the switch and its row are disabled, so neither a touch nor a row tap can
            // change the setting.
            swh_SedentarySensor.setEnabled(isOperable);
            lay_SedentarySensor.setEnabled(isOperable);

            Utils.setEnable(lay_all, isOperable);
        }
    }

	void refresh_ui(){
		ui_switch();
		// The time is redrawn together with the switch on every refresh.
		ui_sedentary_time();
	}

	void ui_sedentary_time() {
		if(mContext.mLastDataConn != null) {
			// The value is a count of seconds.
			int totalSeconds = mContext.mLastDataConn.mDataCmd.mDevInfo.SedentaryTime_s;

			int hours=0, minutes=0, seconds=0;

			// Zero or a negative value leaves all fields at 0 and shows 00:00:00.
			if(totalSeconds>0) {
				// Example: 3725 s gives 62 minutes, then hours 62/60 = 1, minutes 62%60 = 2,
				// seconds 3725%60 = 5, shown as 01:02:05.
				minutes = (totalSeconds / 60);
				hours = (minutes / 60);
				minutes = (minutes % 60);
				seconds = (totalSeconds % 60);
			}

			// %02d sets only a minimum width, so 100 hours or more shows with more digits;
			// Locale.US keeps the digits ASCII on every device locale.
			String text = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
			Log.d(TAG, text);

			text_SedentaryTime.setText(text);
		}
	}

	//--------------------------------------------------------------

	void onSwh_Changed(){
		if(mContext.mLastDataConn != null) {
			// The device command takes 1 for on and 0 for off; without a connection nothing is
			// sent.
			int _BtnValSedentary =(swh_SedentarySensor.isChecked()?1:0);

			mContext.mLastDataConn.mDataCmd.txCmdEBIC_Sedentary_Set(_BtnValSedentary);
		}

		ui_switch();
	}

	void onSwh_SedentarySensorClick(CompoundButton buttonView, boolean isChecked) {
		// isPressed is false for setChecked and toggle calls, so only a real touch continues.
		if (buttonView.isPressed()==false) {
			return;//避免非手動操作所觸發
		}

		onSwh_Changed();
	}

	void onLaySwitch(View v) {
		// toggle does not press the switch, so its listener returns early; the value is sent here
		// once.
		swh_SedentarySensor.toggle();

		onSwh_Changed();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// Codes 12 and 15 both trigger a redraw; all other codes are ignored.
			case 12:
			case 15:
				refresh_ui();
				break;
		}
	}

	void showSpatialAudioStartNote() {
		// The page is locked while spatial audio runs; the note says why.
		if (mContext.mLastDataConn != null && mContext.mLastDataConn.mDataCmd.mDevInfo.SpatialAudioIsStart > 0) {
			Toast.makeText(mContext, R.string.note_SpatialAudioStarted, Toast.LENGTH_SHORT).show();
		}
	}
}
