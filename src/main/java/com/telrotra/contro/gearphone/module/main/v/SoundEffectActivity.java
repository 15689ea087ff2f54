/*
 * Shows six EQ presets as list rows; a click sends the earbud an AT+CH command through
 * BtSppManager and saves the row under key_CH in SPUtils. The custom-EQ row sends AT+CN=1, stores
 * 7 under key_CH and opens EQSelfActivity for a result with request code 384. changeSelect marks
 * the stored row in initData and on every onResume, and a returned device is saved and connected
 * to.
 */
package com.telrotra.contro.gearphone.module.main.v;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.akexorcist.haiprosebluetotohspp.library.BluetoothState;

import com.syvovan.saas.common.utils.AppTrace;
import com.syvovan.saas.common.utils.LogUtil;
import com.syvovan.saas.common.utils.SPUtils;
import com.telrotra.contro.gearphone.R;
import com.telrotra.contro.gearphone.base.BaseUiActivity;
import com.telrotra.contro.gearphone.manager.BtSppManager;
import com.telrotra.contro.gearphone.module.main.adapter.SoundEffectListAdapter;
import com.telrotra.contro.gearphone.module.main.bean.BtDevBean;
import com.telrotra.contro.gearphone.module.main.bean.SoundEffectBean;
import com.telrotra.contro.gearphone.utils.ClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 耳机音效设置页面
 */
public class SoundEffectActivity extends BaseUiActivity {
        RecyclerView mRecyclerView;
        SoundEffectListAdapter<SoundEffectBean> mAdapter;
        List<SoundEffectBean> mDataList;

        RelativeLayout mRlSelectEq;
        List<String> mData;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_sound_effect;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setHeadTitle(R.string.effect_title);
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
        /**
         * Sends AT+CN=1 before opening EQSelfActivity, whose result arrives in onActivityResult
         * under code 384.
         */
        public void connectOtaSpp() {
            BtSppManager.getInstance().sendData("AT+CN=1", true);
            Intent serverIntent = new Intent(SoundEffectActivity.this, EQSelfActivity.class);
            startActivityForResult(serverIntent, 384);
        }

        @Override
        protected void initData() {
            super.initData();
            // Creates mDataList first, because the adapter is built on that list.
            defalutSelect();
            mAdapter = new SoundEffectListAdapter<SoundEffectBean>(mDataList, this);
            mRecyclerView = (RecyclerView) findViewById(R.id.rv_sound_effect);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mAdapter.setOnItemClickListener(new SoundEffectListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The earbud counts presets from 1 ("AT+CH=3" for row 2), as its CH= replies
                    // do; key_CH stores the row position.
                    BtSppManager.getInstance().sendData("AT+CH=" + (position + 1), true);
                    SPUtils.getInstance().put("key_CH", position);
                }
            });
            changeSelect();
            mRlSelectEq = (RelativeLayout) findViewById(R.id.rl_select_eq);
            mRlSelectEq.setOnClickListener(view -> {
                // Continues only when ClickUtil.isFastClick() returns true; otherwise the tap does
                // nothing.
                if (!ClickUtil.isFastClick())
                    return;
                // Rebuilds the rows with no mark, then saves 7, a value of 6 or more, so
                // changeSelect on return leaves every preset row unmarked.
                defalutSelect();
                mAdapter.notifyDataSetChanged();
                SPUtils.getInstance().put("key_CH", 7);
                connectOtaSpp();
            });
        }


        /**
         * Builds six rows from sound_EQ_title, which must hold at least six entries. All rows
         * start unmarked, and each row's number equals its position.
         */
        private void defalutSelect() {
            mDataList = new ArrayList<>();
            mDataList.clear();
            String[] mStringEQTitle = AppTrace.getApp().getResources().getStringArray(R.array.sound_EQ_title);
            mDataList.add(new SoundEffectBean(mStringEQTitle[0], 0, false));
            mDataList.add(new SoundEffectBean(mStringEQTitle[1], 1, false));
            mDataList.add(new SoundEffectBean(mStringEQTitle[2], 2, false));
            mDataList.add(new SoundEffectBean(mStringEQTitle[3], 3, false));
            mDataList.add(new SoundEffectBean(mStringEQTitle[4], 4, false));
            mDataList.add(new SoundEffectBean(mStringEQTitle[5], 5, false));
        }

        private void changeSelect() {
            // A value of 6 or more, such as the 7 saved for custom EQ, clears every mark; a value
            // below 6 marks that row, so 2 marks the third title.
            int anc_mode = (int) SPUtils.getInstance().get("key_CH",0);
            if (anc_mode >= 6) {
                for (int i = 0; i < mDataList.size(); i++) {
                    mDataList.get(i).setSelect(false);
                }
            } else {
                mDataList.get(anc_mode).setSelect(true);
            }
            // Passes the current mDataList to the adapter's setDate before redrawing, so a list
            // rebuilt by defalutSelect is the one handed over.
            mAdapter.setDate(mDataList);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Handled as on the ANC page: the BtDevBean under EXTRA_DEVICE_ADDRESS supplies the
            // name saved as key_CA and the MAC saved as dev_address, and connect is then called
            // with that MAC.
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
            // Restores the row marks from key_CH each time the page returns, including after
            // EQSelfActivity closes.
            changeSelect();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
        }
    }
