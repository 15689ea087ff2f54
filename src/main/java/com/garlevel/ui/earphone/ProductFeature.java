/*
 * Shows or hides three feature sections according to the connected product's model code. init
 * subscribes to MainActivity's MsgHandler and finds the three section layouts. onStart calls
 * refresh_ui, which changes nothing unless MainActivity reports the last connection as connected
 * and ready. The play-control section is shown for every model, while the spatial-audio and
 * gyro-sensor sections are shown only for some model codes. onDestroyView removes the subscription
 * that init added.
 */
package com.garlevel.ui.earphone;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.garlevel.MainActivity;
import com.garlevel.R;
import com.garlevel.databinding.ProductFeatureBinding;
import com.garlevel.msg.MsgHandler;
import com.garlevel.msg.MsgIF;

//產品功能
public class ProductFeature extends Fragment implements MsgIF {
	String TAG = getClass().getSimpleName();

	MainActivity mContext;
	MsgHandler mHandler;

	/**
	 * Valid only between onCreateView and onDestroyView.
	 */
	ProductFeatureBinding binding;

	//--------------------------------------------------------------
	LinearLayout lay_visibleSpatialAudio;
	LinearLayout lay_visiblePlayControl;
	LinearLayout lay_visibleGyroSensor;

	//--------------------------------------------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = ProductFeatureBinding.inflate(inflater, container, false);
		View root = binding.getRoot();

		// init reads the section layouts through the binding root, so it runs after inflate.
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

		lay_visibleSpatialAudio = binding.getRoot().findViewById(R.id.lay_visibleSpatialAudio);
		lay_visiblePlayControl = binding.getRoot().findViewById(R.id.lay_visiblePlayControl);
		lay_visibleGyroSensor = binding.getRoot().findViewById(R.id.lay_visibleGyroSensor);

	}


	void refresh_ui() {
		// Without a connected and ready device, the sections keep whatever visibility they already
		// have.
		if (mContext.checkLastDataConnIsConnectedAndReadly() == false) {
			return;
		}
		// The model code alone decides visibility, and each case sets all three sections so no
		// earlier state carries over.
		switch(mContext.mLastDataConn.mDataCmd.mDevInfo.ProductModelCode)
		{
			// Codes 514 and 8966 give the same result as the default branch: only play control is
			// shown.
			case 514:
				lay_visibleSpatialAudio.setVisibility(View.GONE);
				lay_visiblePlayControl.setVisibility(View.VISIBLE);
				lay_visibleGyroSensor.setVisibility(View.GONE);
				break;

			case 8966:
				lay_visibleSpatialAudio.setVisibility(View.GONE);
				lay_visiblePlayControl.setVisibility(View.VISIBLE);
				lay_visibleGyroSensor.setVisibility(View.GONE);
				break;

			// 8964 and 8965 share one branch that shows all three sections.
			case 8964:
			case 8965:
				lay_visibleSpatialAudio.setVisibility(View.VISIBLE);
				lay_visiblePlayControl.setVisibility(View.VISIBLE);
				lay_visibleGyroSensor.setVisibility(View.VISIBLE);
				break;

			// Any code not listed above hides spatial audio and gyro and shows play control.
			default:
				lay_visibleSpatialAudio.setVisibility(View.GONE);
				lay_visiblePlayControl.setVisibility(View.VISIBLE);
				lay_visibleGyroSensor.setVisibility(View.GONE);
				break;


		}

	}

	@Override
	public void onStart() {
		super.onStart();

		// Re-evaluated on every start, so a device that connected after the view was created is
		// taken into account.
		refresh_ui();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Matches the addHandler call in init.
		mHandler.removeHandler(this);//從 Handler 中移除本物件(使本物件不再訂閱訊息)
		binding = null;//避免有人把它(根目錄)的子目錄暫存下來, 連帶讓 binding 物件不會被 GC 回收, 造成記憶體洩漏.
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
	}
}
