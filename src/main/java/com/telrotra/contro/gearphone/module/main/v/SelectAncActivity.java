/*
 * Lets the user pick a noise-cancelling mode from eight list rows and set a gain with a slider.
 * Each choice is sent to the earbud as an AT+CS command through BtSppManager and saved in SPUtils
 * under key_CS and key_CS_Gain. initData builds the rows, wires the adapter and slider, then calls
 * changeSelect, which reloads both saved values into the slider, its label and the row marks;
 * onResume calls it again. A device returned for request code 384 is saved and connected to.
 */
package com.telrotra.contro.gearphone.module.main.v;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.akexorcist.haiprosebluetotohspp.library.BluetoothState;

import com.syvovan.saas.common.utils.AppTrace;
import com.syvovan.saas.common.utils.LogUtil;
import com.syvovan.saas.common.utils.SPUtils;
import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.base.BaseUiActivity;
import com.telrotra.contro.gearphone.manager.BtSppManager;
import com.telrotra.contro.gearphone.module.main.adapter.AncListAdapter;
import com.telrotra.contro.gearphone.module.main.bean.BtDevBean;
import com.telrotra.contro.gearphone.module.main.bean.SoundEffectBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectAncActivity extends BaseUiActivity {
    RecyclerView mRecyclerView;
    AncListAdapter<SoundEffectBean> mAdapter;
    List<SoundEffectBean> mDataList;
    TextView ancGainValue;
    SeekBar sbNoiseValue;
    /**
     * Raw slider progress; the dB value shown and sent is gain × single_step, so progress 7 means
     * 3.5 dB.
     */
    int gain = 0;
    /**
     * Row position of the current mode, which both a row click and the slider send.
     */
    int anc_mode = 0;
    double single_step = 0.5;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anc;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setHeadTitle(R.string.anc_title);
        mToolBar.setBgColor(R.color.all_bg);
        unImmerse();
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }

    @Override
    protected boolean showToolbar() {
        return true;
    }


    @Override
    protected void initData() {
        super.initData();
        // Must run before the adapter is built, because it creates the mDataList the adapter
        // receives.
        defalutSelect();
        ancGainValue = findViewById(R.id.text_anc_gain_value);
        sbNoiseValue = findViewById(R.id.seekbar_anc_gain_value);
        mAdapter = new AncListAdapter<SoundEffectBean>(mDataList, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_anc_select);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemClickListener(new AncListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                anc_mode = position;
                // A row click sends 255 as the second field instead of the slider's gain, so
                // clicking row 3 sends "AT+CS=3,255".
                BtSppManager.getInstance().sendData("AT+CS=" + anc_mode + "," + 255, true);
                SPUtils.getInstance().put("key_CS",anc_mode);
            }
        });
        sbNoiseValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    gain = progress;
                    // Only updates the label while dragging; nothing is sent until the touch ends.
                    // This format uses the default locale, unlike the command below.
                    ancGainValue.setText(String.format("%.1f", gain * single_step) + "db");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Locale.US keeps a decimal point in the command whatever the device locale, so
                // gain 7 in mode 2 sends "AT+CS=2,3.5".
                BtSppManager.getInstance().sendData("AT+CS=" + anc_mode + ","+ String.format(Locale.US, "%.1f", gain * single_step), true);
                SPUtils.getInstance().put("key_CS_Gain",gain);
            }
        });
        // Runs after the listeners are set. Its setProgress call is not fromUser, so it only moves
        // the slider and does not change gain through the listener.
        changeSelect();
    }

    /**
     * Builds a new list of eight rows from sound_ANC_title, which must hold at least eight
     * entries. Row 5 starts marked, but changeSelect redraws the marks from the stored mode.
     */
    private void defalutSelect() {
        mDataList = new ArrayList<>();
        mDataList.clear();
        String[] mStringAncTitle = AppTrace.getApp().getResources().getStringArray(R.array.sound_ANC_title);
        mDataList.add(new SoundEffectBean(mStringAncTitle[0], 0, false));
        mDataList.add(new SoundEffectBean(mStringAncTitle[1], 1, false));
        mDataList.add(new SoundEffectBean(mStringAncTitle[2], 2, false));
        mDataList.add(new SoundEffectBean(mStringAncTitle[3], 3, false));
        mDataList.add(new SoundEffectBean(mStringAncTitle[4], 4, false));
        mDataList.add(new SoundEffectBean(mStringAncTitle[5], 5, true));
        mDataList.add(new SoundEffectBean(mStringAncTitle[6], 6, false));
        mDataList.add(new SoundEffectBean(mStringAncTitle[7], 7, false));

    }

    private void changeSelect() {
        // Stored as an int by the slider listener; it defaults to 0 when nothing is saved, which
        // shows "0.0db".
        gain = (int) SPUtils.getInstance().get("key_CS_Gain",0);

        ancGainValue.setText(String.format("%.1f",gain * single_step)+"db");
        sbNoiseValue.setProgress(gain);
        // The stored mode also becomes the mode the slider sends until a row is clicked.
        anc_mode = (int) SPUtils.getInstance().get("key_CS",0);
        // Every row is cleared. A stored value of 9 or more leaves them so; a smaller value marks
        // only that row.
        for (int i = 0; i < mDataList.size(); i++) {
            mDataList.get(i).setSelect(false);
        }
        if (anc_mode < 9) {
            mDataList.get(anc_mode).setSelect(true);
        }
        mAdapter.setDate(mDataList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a device chosen in an activity started with request code 384. The BtDevBean
        // under EXTRA_DEVICE_ADDRESS supplies the name saved as key_CA and the MAC saved as
        // dev_address, and that MAC is then connected to.
        if (requestCode == 384 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            BtDevBean devBean = bundle.getParcelable(BluetoothState.EXTRA_DEVICE_ADDRESS);
            LogUtil.d("this is result+++++" + devBean.getBtMac());
            SPUtils.getInstance().put("key_CA", devBean.getBtName());
            SPUtils.getInstance().put("dev_address", devBean.getBtMac());
            BtSppManager.getInstance().connect(devBean.getBtMac());
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Rereads both stored values each time the page comes to the front.
        changeSelect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
